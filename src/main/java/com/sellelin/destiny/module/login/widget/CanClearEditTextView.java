/*
 * Text field that shows a clear icon at its end while it holds text, and empties itself when a
 * touch is released over that icon. The constructor registers the view as its own touch listener
 * and text watcher. It then loads the icon from the styled attribute at index 0, falls back to a
 * default drawable, and sets the icon's bounds. Every text change runs manageClearButton, which
 * swaps the end compound drawable between the icon and null and keeps the start icon and the top
 * and bottom drawables. The icon setters only store values, which take effect at the next add or
 * remove.
 */
package com.sellelin.destiny.module.login.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellelin.destiny.R;

import app.resources.StyleableAttrs;

public final class CanClearEditTextView extends AppCompatEditText implements View.OnTouchListener, TextWatcher {
    /**
     * Default loaded at field init; initAttributes replaces it with the attribute value or the
     * same default.
     */
    private Drawable deleteImage = getResources().getDrawable(R.drawable.icon_close_search);
    private Drawable icon;

    public CanClearEditTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(attributeSet);
    }

    private final void initAttributes(AttributeSet attributeSet) {
        TypedArray typedArray;
        setOnTouchListener(this);
        addTextChangedListener(this);
        Context context = getContext();
        Drawable drawable = null;
        if (context == null) {
            typedArray = null;
        } else {
            typedArray = context.obtainStyledAttributes(attributeSet, StyleableAttrs.CanClearEditTextView);
        }
        if (typedArray != null) {
            drawable = typedArray.getDrawable(0);
        }
        if (drawable == null) {
            drawable = getResources().getDrawable(R.drawable.icon_close_search);
        }
        this.deleteImage = drawable;
        if (typedArray != null) {
            typedArray.recycle();
        }
        Drawable image = this.deleteImage;
        if (image != null) {
            // Drawables passed to setCompoundDrawablesRelative are drawn at their existing bounds,
            // so the icon needs them before it is shown.
            image.setBounds(0, 0, image.getIntrinsicWidth(), this.deleteImage.getIntrinsicHeight());
        }
        // Applies the first state, so text set from XML during the super constructor shows the
        // icon at once.
        manageClearButton();
    }

    public final void addClearButton() {
        setCompoundDrawablesRelative(this.icon, getCompoundDrawables()[1], this.deleteImage, getCompoundDrawables()[3]);
    }

    public final Drawable getDeleteImage() {
        return this.deleteImage;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final void manageClearButton() {
        if (String.valueOf(getText()).equals("")) {
            removeClearButton();
        } else {
            addClearButton();
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        manageClearButton();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Index 2 is the right drawable; when no icon is shown, the touch is left to the field.
        if (getCompoundDrawables()[2] == null) {
            return false;
        }
        // Only ACTION_UP (1) is handled.
        if (motionEvent.getAction() != 1) {
            return false;
        }
        // A release over the trailing clear icon empties the field.
        if (motionEvent.getX() > getWidth() - getPaddingRight() - this.deleteImage.getIntrinsicWidth()) {
            // E.g. width 300, right padding 20 and icon width 40: a release with x above 240
            // reaches here.
            setText("");
            removeClearButton();
        }
        // Returns false so the field still gets its normal touch handling.
        return false;
    }

    public final void removeClearButton() {
        setCompoundDrawablesRelative(this.icon, getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
    }

    public final void setDeleteImage(Drawable drawable) {
        this.deleteImage = drawable;
    }

    public final void setIcon(Drawable drawable) {
        this.icon = drawable;
    }
}
