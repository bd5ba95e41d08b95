/*
 * Subclasses the NIM UI kit InputPanel only to provide a package-private constructor that narrows
 * the root view to ConstraintLayout.
 */
package com.sellelin.destiny.module.mine.activity;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.input.InputPanel;

import java.util.List;

import kotlin.Metadata;

@Metadata
public final class CustomerInputPanel extends InputPanel {
    /**
     * A view that is not a ConstraintLayout makes the cast throw ClassCastException.
     */
    CustomerInputPanel(com.netease.nim.uikit.business.session.module.Container container, View view, List<? extends BaseAction> list) {
        super(container, (ConstraintLayout) view, (List) list);
    }
}
