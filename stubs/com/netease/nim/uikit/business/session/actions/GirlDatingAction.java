// Stand-in for this app's edit of the NIM UIKit: GirlDatingAction; written from this app's calls.
package com.netease.nim.uikit.business.session.actions;

import com.sellelin.destiny.R;

/** "Girl dating" entry of the input panel (a placeholder icon); runs the app's check when clicked. */
public class GirlDatingAction extends BaseAction {
    private final transient Runnable onClick;

    public GirlDatingAction(Runnable onClick) {
        super(R.drawable.ic_girl_dating_action, 0);
        this.onClick = onClick;
    }

    @Override
    public void onClick() {
        if (onClick != null) {
            onClick.run();
        }
    }
}
