package com.sellelin.destiny.module.girlfriend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelin.destiny.R;

/**
 * A number picker of minus, value and plus, used to choose how many dice each player rolls. The
 * value stays between MIN_VALUE and MAX_VALUE; every change made with the buttons is reported to
 * the listener, a value set with setDefaultValue is not.
 */
public final class NumberView extends LinearLayout {
    public static final int MIN_VALUE = 1;
    public static final int MAX_VALUE = 10;

    public interface OnValueChangeListener {
        void onValueChange(int value);
    }

    private int value = MIN_VALUE;
    private OnValueChangeListener listener;

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_number, this);
        findViewById(R.id.tv_minus).setOnClickListener(v -> change(value - 1));
        findViewById(R.id.tv_plus).setOnClickListener(v -> change(value + 1));
        showValue();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setDefaultValue(int value) {
        this.value = Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
        showValue();
    }

    public int getValue() {
        return value;
    }

    private void change(int newValue) {
        if (newValue < MIN_VALUE || newValue > MAX_VALUE) {
            return;
        }
        value = newValue;
        showValue();
        if (listener != null) {
            listener.onValueChange(value);
        }
    }

    private void showValue() {
        ((TextView) findViewById(R.id.tv_value)).setText(String.valueOf(value));
        findViewById(R.id.tv_minus).setEnabled(value > MIN_VALUE);
        findViewById(R.id.tv_plus).setEnabled(value < MAX_VALUE);
    }
}
