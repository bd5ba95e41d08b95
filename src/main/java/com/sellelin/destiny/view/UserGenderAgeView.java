/*
 * Text view badge that shows an age next to a gender icon, on a gradient background colored by
 * gender. The constructor sets default icons, paddings, text size and color. Layout attributes can
 * then replace the icons and the icon size, and any non-zero horizontal padding from XML is kept.
 * setAgeAndGender picks the background, icon and text on each bind, or hides the view.
 */
package com.sellelin.destiny.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import android.view.View;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import com.sellelin.destiny.R;
import com.noober.background.drawable.DrawableCreator;

import app.resources.StyleableAttrs;
import app.config.Dimens;

public final class UserGenderAgeView extends AppCompatTextView {
    private int maleIconRes;
    private int femaleIconRes;
    /**
     * Stays 0 unless the layout attribute at index 2 sets it; at 0 the icon keeps its intrinsic
     * size.
     */
    private float iconSize;
    private int drawablePadding;
    private int paddingStart;
    private int paddingEnd;
    private int textSize;
    private int textColor;

    public UserGenderAgeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UserGenderAgeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        maleIconRes = R.drawable.sex_male_white_icon;
        femaleIconRes = R.drawable.sex_female_white_icon;
        drawablePadding = Dimens.StatusBarUtil.tagIconPadding();
        paddingStart = Dimens.StatusBarUtil.smallPadding();
        paddingEnd = Dimens.StatusBarUtil.tagEndPadding();
        textSize = Dimens.StatusBarUtil.tagTextSize();
        textColor = -1;
        setGravity(16);
        // Index 1 is the male icon, 0 the female icon and 2 the icon size; an attribute that is
        // missing keeps the default set above.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.UserGenderAgeView, defStyleAttr, 0);
        maleIconRes = obtainStyledAttributes.getResourceId(1, maleIconRes);
        femaleIconRes = obtainStyledAttributes.getResourceId(0, femaleIconRes);
        iconSize = obtainStyledAttributes.getDimension(2, iconSize);
        obtainStyledAttributes.recycle();
        if (getCompoundDrawablePadding() <= 0) {
            setCompoundDrawablePadding(drawablePadding);
        }
        // A non-zero padding from XML wins over the default, while a padding of exactly 0 is
        // replaced by the default.
        if (getPaddingLeft() != 0) {
            paddingStart = getPaddingLeft();
        }
        if (getPaddingRight() != 0) {
            paddingEnd = getPaddingRight();
        }
        setPadding(paddingStart, getPaddingTop(), paddingEnd, getPaddingBottom());
        setTextSize(0, (float) textSize);
        setTextColor(textColor);
    }

    public final void setAgeAndGender(Integer age, Integer gender) {
        int iconResId;
        // If either value is missing, the whole badge is hidden rather than showing part of it.
        if (age == null || gender == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        DrawableCreator.Builder cornersRadius = new DrawableCreator.Builder().setCornersRadius(Dimens.StatusBarUtil.tagCornerRadius());
        cornersRadius.setGradientAngle(0);
        // Only gender 1 selects the male colors and icon; any other value, including 0, uses the
        // female ones.
        if (gender.intValue() == 1) {
            cornersRadius.setGradientColor(Color.parseColor("#82D2FF"), Color.parseColor("#6BC9FE"));
        } else {
            cornersRadius.setGradientColor(Color.parseColor("#FF82B3"), Color.parseColor("#FE6BA5"));
        }
        setBackground(cornersRadius.build());
        if (gender.intValue() == 1) {
            iconResId = this.maleIconRes;
        } else {
            iconResId = this.femaleIconRes;
        }
        // A positive iconSize draws a square icon at the start, truncated to whole pixels (for
        // example, 14.6 becomes 14). If the drawable cannot be loaded, the method returns before
        // setText, so the age text is not updated.
        if (this.iconSize > 0.0f) {
            Drawable iconDrawable = AppCompatResources.getDrawable(getContext(), iconResId);
            if (iconDrawable == null) {
                return;
            }
            Drawable drawable = iconDrawable;
            int sizePx = (int) this.iconSize;
            drawable.setBounds(0, 0, sizePx, sizePx);
            setCompoundDrawablesRelative(drawable, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        setText(age.toString());
    }
}
