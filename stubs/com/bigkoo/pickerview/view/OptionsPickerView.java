// Stand-in for Android-PickerView (com.bigkoo.pickerview / com.contrarywind), not served by Maven
// Central: a minimal working picker. The builder keeps the settings, build() makes a view with one
// NumberPicker wheel per column, show() displays it in a bottom Dialog, and returnData() reports the
// current selection to the listener.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/** One or two linked wheels: the second column shows the items of the first column's choice. */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<T> options1 = new ArrayList<>();
    private List<List<T>> options2;

    public OptionsPickerView(PickerOptions options) {
        super(options, "optionspicker");
        wheel1 = newWheel();
        wheel2 = newWheel();
        wheel2.setVisibility(android.view.View.GONE);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fillSecond(0));
    }

    private NumberPicker newWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheelsView.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        options1 = options1Items != null ? options1Items : new ArrayList<>();
        options2 = options2Items;
        fill(wheel1, options1, options.cyclic1);
        wheel2.setVisibility(options2 == null ? android.view.View.GONE : android.view.View.VISIBLE);
        fillSecond(0);
    }

    public void setSelectOptions(int option1) {
        if (!options1.isEmpty()) {
            wheel1.setValue(Math.max(0, Math.min(option1, options1.size() - 1)));
        }
        fillSecond(0);
    }

    /** Reports the current selection to the listener (indexes; 0 for a column that is absent). */
    public void returnData() {
        if (options.optionsSelectListener == null) {
            return;
        }
        int o1 = options1.isEmpty() ? 0 : wheel1.getValue();
        int o2 = options2 == null ? 0 : wheel2.getValue();
        options.optionsSelectListener.onOptionsSelect(o1, o2, 0, null);
    }

    private void fillSecond(int selected) {
        if (options2 == null) {
            return;
        }
        int i = wheel1.getValue();
        List<T> items = i < options2.size() && options2.get(i) != null ? options2.get(i) : new ArrayList<>();
        fill(wheel2, items, options.cyclic2);
        if (!items.isEmpty()) {
            wheel2.setValue(Math.min(selected, items.size() - 1));
        }
    }

    private static <E> void fill(NumberPicker wheel, List<E> items, boolean cyclic) {
        String[] values = new String[Math.max(1, items.size())];
        values[0] = "";
        for (int i = 0; i < items.size(); i++) {
            values[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(cyclic);
    }
}
