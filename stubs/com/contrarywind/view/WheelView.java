// Stand-in for Android-PickerView (com.bigkoo.pickerview / com.contrarywind), not served by Maven
// Central: a minimal working picker. The builder keeps the settings, build() makes a view with one
// NumberPicker wheel per column, show() displays it in a bottom Dialog, and returnData() reports the
// current selection to the listener.
package com.contrarywind.view;

/** Holds the divider style setting; the wheels themselves are NumberPickers in this stand-in. */
public final class WheelView {

    public enum DividerType {
        FILL
    }

    private WheelView() {
    }
}
