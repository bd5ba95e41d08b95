/*
 * Holds an ActivityBean and a list of ImageBO photos. There is no explicit constructor, so both
 * fields stay null until their setters are called.
 */
package com.sellelin.destiny.module.userhome.bean;

import com.sellelin.destiny.module.authentication.bean.ImageBO;
import com.sellelin.destiny.module.message.bean.ActivityBean;

import java.util.ArrayList;

public final class UserEditDataReturnBean {
    private ActivityBean activity;
    private ArrayList<ImageBO> photoList;

    public final ActivityBean getActivity() {
        return this.activity;
    }

    public final ArrayList<ImageBO> getPhotoList() {
        return this.photoList;
    }

    public final void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public final void setPhotoList(ArrayList<ImageBO> photoList) {
        this.photoList = photoList;
    }
}
