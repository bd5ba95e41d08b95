/*
 * Placeholder dialog built with a null activity. Its layout id and data hooks throw
 * AbstractMethodError, so any call to them fails at once.
 */
package com.sellelin.destiny.module.mine.view;

import com.sellelin.destiny.base.CallbackDialog;

import kotlin.Metadata;

@Metadata
public final class PopupStub extends CallbackDialog {

    protected PopupStub() {
        super(null, false);
    }

    @Override
    protected void initData() {
        throw new AbstractMethodError();
    }

    @Override
    protected int getLayoutId() {
        throw new AbstractMethodError();
    }
}
