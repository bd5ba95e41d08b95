/*
 * Popup window subclass whose four overridden hooks all throw instead of doing work: the three
 * setup hooks raise AbstractMethodError and dismiss throws a NullPointerException through throw
 * null, while the constructor passes null and false to the parent.
 */
package com.sellelin.destiny.module.girlfriend.view;

import com.sellelin.destiny.base.CallbackPopupWindow;

public final class AbstractPopupDialog extends CallbackPopupWindow {
    @Override
    protected void initViews() {
        throw new AbstractMethodError();
    }

    @Override
    protected int getLayoutID2() {
        throw new AbstractMethodError();
    }

    @Override
    protected void initData() {
        throw new AbstractMethodError();
    }

    @Override
    public void dismiss() {
        throw null;
    }

    protected AbstractPopupDialog() {
        super(null, false);
    }
}
