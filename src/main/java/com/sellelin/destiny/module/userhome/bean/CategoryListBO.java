/*
 * Serializable named category with a selection flag. The flag is stored as given and changes only
 * through setSelect.
 */
package com.sellelin.destiny.module.userhome.bean;

import java.io.Serializable;

public final class CategoryListBO implements Serializable {

    private String name;

    private boolean isSelect;

    public CategoryListBO(String name, boolean isSelect) {
        this.name = name;
        this.isSelect = isSelect;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isSelect() {
        return this.isSelect;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}
