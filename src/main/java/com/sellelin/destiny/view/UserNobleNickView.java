/*
 * Text view that shows a nickname with a noble icon, loaded from a URL, at its start.
 * applyNickname sets the text and copies it into the tv_nick tag. setNobleUrl loads the icon with
 * Glide and applies it only if the text still matches that tag, so a late load does not land on a
 * different nickname. Top, end and bottom drawables from the overridden setters are kept in fields
 * and re-applied together with the noble icon.
 */
package com.sellelin.destiny.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;

import java.util.Objects;

import app.resources.StyleableAttrs;
import app.config.Dimens;

/**
 * 用户vip等级&昵称 view
 */
public final class UserNobleNickView extends AppCompatTextView {
    private Drawable nobleIcon;
    private Drawable topDrawable;
    private Drawable endDrawable;
    private Drawable bottomDrawable;
    private int iconSize;
    /**
     * Holds the target of the current icon load; setNobleUrl clears it before starting another, so
     * only the latest request can set the icon.
     */
    private CustomTarget<Drawable> nobleTarget;

    public UserNobleNickView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }


    public UserNobleNickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        iconSize = Dimens.StatusBarUtil.nobleIconSize();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.UserNobleNickView,
                defStyle, 0);

        // Attribute index 0 is the drawable padding and index 1 the icon size, and each falls back
        // to the shared dimensions.
        setCompoundDrawablePadding((int) typedArray.getDimension(0, Dimens.StatusBarUtil.smallPadding()));
        iconSize = (int) typedArray.getDimension(1, Dimens.StatusBarUtil.nobleIconSize());

        typedArray.recycle();
    }

    public final void setNickname(String nick, String color) {
        // Delegates with clearIconUrl false, so the current noble icon stays in place.
        applyNickname(nick, false);
    }

    /**
     * When bit 2 of mask is set, clearIconUrl is forced to true whatever value was passed.
     */
    public static void applyNickname$default(UserNobleNickView view, String nick, boolean clearIconUrl, int mask, Object marker) {
        if ((mask & 2) != 0) {
            clearIconUrl = true;
        }
        view.applyNickname(nick, clearIconUrl);
    }

    public final void applyNickname(String nick, boolean clearIconUrl) {
        boolean hasText;
        // Null and empty nicknames both end as empty text. The tag is set from getText() after
        // setText, so it holds exactly what the view shows.
        if (nick != null) {
            if (nick.length() > 0) {
                hasText = true;
            } else {
                hasText = false;
            }
            if (hasText) {
                setText(nick);
                setTag(R.id.tv_nick, getText());
                if (clearIconUrl) {
                    setNobleUrl("");
                    return;
                }
                return;
            }
        }
        setText("");
        setTag(R.id.tv_nick, getText());
        // Clearing goes through setNobleUrl(""), which also cancels any pending icon load.
        if (clearIconUrl) {
            setNobleUrl("");
        }
    }


    public final void setNobleUrl(String url) {
        // Clearing first cancels a load still in flight, so an older URL cannot overwrite the icon
        // chosen by this call.
        Glide.with(MainApplication.companion.getInstance()).clear(nobleTarget);
        boolean isEmpty;
        if (url != null) {
            if (url.length() == 0) {
                isEmpty = true;
            } else {
                isEmpty = false;
            }
            if (!isEmpty) {
                RequestBuilder<Drawable> builder = Glide.with(MainApplication.companion.getInstance()).asDrawable().load(url);
                nobleTarget = builder.into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Skips the icon when the text no longer equals the tag, for example after
                        // setText was called elsewhere without updating the tag.
                        if (!Objects.equals(UserNobleNickView.this.getTag(R.id.tv_nick), UserNobleNickView.this.getText())) {
                            return;
                        }
                        // Every noble icon is sized to a square of iconSize pixels, whatever the
                        // size of its source.
                        resource.setBounds(0, 0, iconSize, iconSize);
                        nobleIcon = resource;
                        setCompoundDrawablesRelative(nobleIcon, topDrawable, endDrawable, bottomDrawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
                return;
            }
        }
        // A null or empty URL removes the icon but keeps the stored top, end and bottom drawables.
        nobleIcon = null;
        setCompoundDrawablesRelative(nobleIcon, topDrawable, endDrawable, bottomDrawable);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        topDrawable = top;
        endDrawable = right;
        bottomDrawable = bottom;
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        if (top != 0) {
            Drawable topIcon = ContextCompat.getDrawable(MainApplication.companion.getInstance(), top);
            if (topIcon != null) {
                topIcon.setBounds(0, 0, topIcon.getIntrinsicWidth(), topIcon.getIntrinsicHeight());
            } else {
                topIcon = null;
            }
            topDrawable = topIcon;
        } else {
            topDrawable = null;
        }
        if (right != 0) {
            Drawable endIcon = ContextCompat.getDrawable(MainApplication.companion.getInstance(), right);
            if (endIcon != null) {
                endIcon.setBounds(0, 0, endIcon.getIntrinsicWidth(), endIcon.getIntrinsicHeight());
            } else {
                endIcon = null;
            }
            endDrawable = endIcon;
        } else {
            endDrawable = null;
        }
        if (bottom != 0) {
            Drawable bottomIcon = ContextCompat.getDrawable(MainApplication.companion.getInstance(), bottom);
            if (bottomIcon != null) {
                bottomIcon.setBounds(0, 0, bottomIcon.getIntrinsicWidth(), bottomIcon.getIntrinsicHeight());
            } else {
                bottomIcon = null;
            }
            bottomDrawable = bottomIcon;
            return;
        }
        bottomDrawable = null;
    }
}
