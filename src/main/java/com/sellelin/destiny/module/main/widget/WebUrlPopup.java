/*
 * Ad popup with id 1003 that uses the pop_main_ad layout. On a tap it opens the ad's web URL in
 * CommonWebViewActivity and then closes.
 */
package com.sellelin.destiny.module.main.widget;

import android.app.Activity;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.message.bean.ActivityBean;
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WebUrlPopup extends AdPopupDialog {
    public WebUrlPopup(Activity activity) {
        super(activity, false);
        Intrinsics.checkNotNullParameter(activity, "act");
    }
    
    @Override
    protected int getLayoutID2() {
        return R.layout.pop_main_ad;
    }
    
    @Override
    public Integer getId() {
        return 1003;
    }
    
    @Override
    public void onAdClick() {
        // The parent's click handling always runs first. If the bean is missing or the URL is null
        // or empty, nothing is launched and the popup stays open.
        super.onAdClick();
        final ActivityBean adBean = this.getAdBean();
        final CharSequence charSequence = adBean == null ? null : adBean.getWebUrl();
        if (charSequence != null && charSequence.length() != 0) {
            final CommonWebViewActivity.Companion companion = CommonWebViewActivity.Companion;
            final ActivityBean adBean2 = this.getAdBean();
            final String webUrl2 = adBean2 != null ? adBean2.getWebUrl() : null;
            // The bean is read a second time here. The not-null assertion relies on getAdBean
            // returning the same bean whose URL was just found non-empty.
            Intrinsics.checkNotNull(webUrl2);
            companion.launch(webUrl2, 0, false, true);
            this.dismiss();
        }
    }
}
