// Stand-in for Android-PickerView (com.bigkoo.pickerview / com.contrarywind), not served by Maven
// Central: a minimal working picker. The builder keeps the settings, build() makes a view with one
// NumberPicker wheel per column, show() displays it in a bottom Dialog, and returnData() reports the
// current selection to the listener.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
