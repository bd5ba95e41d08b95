// Stand-in for this app's edit of the NIM UIKit: GirlDatingAction; written from this app's calls.
package com.netease.nim.uikit.business.session.actions;

/** "Girl dating" entry of the input panel; runs the app's check when clicked. */
public class GirlDatingAction extends BaseAction {
    private final transient Runnable onClick;

    public GirlDatingAction(Runnable onClick) {
        super(0, 0);
        this.onClick = onClick;
    }

    @Override
    public void onClick() {
        if (onClick != null) {
            onClick.run();
        }
    }
}
