/*
 * Horizontal row of up to three badges for a user: an age badge whose background depends on
 * gender, one auth badge shown only for real-person or real-name entries, and a same-city tag.
 * update is the entry point. It clears all children and the auth state, then updateGender,
 * setAuthInfo and setSameCity re-add badges in that order, each adding a 4dp start margin when
 * something precedes it. The gender and same-city views are created lazily once and reused, while
 * auth views are rebuilt on each update. needShowGender decides whether the age badge appears at
 * all.
 */
package com.sellelin.destiny.module.room.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class UserGenderAgeAuthView extends LinearLayout {

    /**
     * Created on the first getMGenderView call through GenderViewInitializer and reused across
     * updates.
     */
    private final Lazy genderView$delegate;

    private final List<TextView> authViews;

    private final Lazy sameCityView$delegate;


    /**
     * Last shown gender and age; the constructor sets both to -1 to mean nothing has been shown
     * yet.
     */
    private int gender;
    private int age;


    @Nullable
    private List<UserAuthStatusBO> authInfoList;
    private boolean needShowGender;


    private final TextView createTextView() {
        TextView view = new TextView(this.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(-1);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7.0F);
        view.getPaint().setFakeBoldText(true);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    /**
     * Fills in defaults for omitted arguments: mask bit 1 sets gender to -1, bit 2 sets age to -1,
     * bit 4 sets the list to null and bit 8 sets same-city to false. For example, mask 12 keeps
     * the passed gender and age and resets the other two.
     */
    public static void update$default(UserGenderAgeAuthView view, int gender, int age, List authInfoList, boolean isSameCity, int mask, Object marker) {
        if ((mask & 1) != 0) {
            gender = -1;
        }

        if ((mask & 2) != 0) {
            age = -1;
        }

        if ((mask & 4) != 0) {
            authInfoList = null;
        }

        if ((mask & 8) != 0) {
            isSameCity = false;
        }

        view.update(gender, age, authInfoList, isSameCity);
    }

    private final void updateGender(int gender, int age) {
        if (this.needShowGender) {
            // Re-adds the badge before the equality check because update's removeAllViews detaches
            // it but keeps gender and age, so an unchanged call must still reattach it.
            if (this.getMGenderView().getParent() == null) {
                this.addView(this.getMGenderView());
            }

            // Skips the text and background refresh when nothing changed; a first call with -1 and
            // -1 therefore attaches a badge with no text and no background.
            if (this.gender == gender && this.age == age) {
                return;
            }

            this.gender = gender;
            this.age = age;
            this.getMGenderView().setText(String.valueOf(age));
            int background;
            // Any gender other than 1, including -1, gets the woman icon.
            if (gender == 1) {
                background = R.drawable.icon_gender_man;
            } else {
                background = R.drawable.icon_gender_woman;
            }

            this.getMGenderView().setBackgroundResource(background);
        } else {
            this.removeView(this.getMGenderView());
        }

    }

    private final TextView getMGenderView() {
        return (TextView) this.genderView$delegate.getValue();
    }

    private final TextView getMSameCityView() {
        return (TextView) this.sameCityView$delegate.getValue();
    }

    private final void setAuthInfo(List<UserAuthStatusBO> authInfoList) {
        // After removeAllViews the stored list is null, so this returns early only when the
        // argument is also null.
        if (Intrinsics.areEqual(this.authInfoList, authInfoList)) {
            return;
        }

        if (authInfoList != null && !authInfoList.isEmpty()) {
            // Creates exactly one auth view; the loop stops as soon as the list holds it.
            if (this.authViews.isEmpty()) {
                while (this.authViews.isEmpty()) {
                    TextView authView = this.createTextView();
                    this.authViews.add(authView);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    // The start margin separates it from the age badge when that badge is shown.
                    if (this.needShowGender || this.authViews.size() > 1) {
                        params.setMarginStart(AutoSizeUtils.dp2px(this.getContext(), 4.0F));
                    }

                    this.addView(authView, params);
                }
            } else if (authInfoList.size() < this.authViews.size()) {
                while (this.authViews.size() > authInfoList.size()) {
                    this.removeView(this.authViews.remove(this.authViews.size() - 1));
                }
            }

            // only real-person or real-name authentication shows the badge
            Collection<UserAuthStatusBO> realAuthList = new ArrayList<>();
            Iterator<UserAuthStatusBO> iterator = authInfoList.iterator();

            while (iterator.hasNext()) {
                UserAuthStatusBO authStatus = iterator.next();
                if (authStatus.isRealAuth() || authStatus.isRealNameAuth()) {
                    realAuthList.add(authStatus);
                }
            }
            // At most one badge is shown even when several entries match; two real-name entries
            // still give one icon with empty text.
            if (!realAuthList.isEmpty()) {
                TextView authView = this.authViews.get(0);
                authView.setVisibility(View.VISIBLE);
                authView.setBackgroundResource(R.drawable.icon_auth_person);

                authView.setText("");
            } else {
                // Stays attached but GONE, so it takes no space.
                this.authViews.get(0).setVisibility(View.GONE);
            }
        } else {
            // Null or empty input detaches every auth view but leaves the authViews list as it is.
            Iterator<TextView> viewIterator = this.authViews.iterator();

            while (viewIterator.hasNext()) {
                TextView authView = viewIterator.next();
                this.removeView(authView);
            }
        }

    }

    private final void setSameCity(boolean isSameCity) {
        if (isSameCity) {
            // Adds the tag only once; if it is already attached, it stays where it is.
            if (this.getMSameCityView().getParent() == null) {
                TextView sameCityView = this.getMSameCityView();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                // authViews may hold a GONE badge, which still earns the tag a margin here.
                if (this.needShowGender || !this.authViews.isEmpty()) {
                    params.setMarginStart(AutoSizeUtils.dp2px(this.getContext(), 4.0F));
                }

                this.addView(sameCityView, params);
            }
        } else {
            this.removeView(this.getMSameCityView());
        }

    }

    public final void update(int gender, int age, @Nullable List<UserAuthStatusBO> authInfoList, boolean isSameCity) {
        // Clearing first is what lets the later steps rebuild the row in a fixed order.
        this.removeAllViews();
        this.updateGender(gender, age);
        this.setAuthInfo(authInfoList);
        this.setSameCity(isSameCity);
    }

    public void removeAllViews() {
        super.removeAllViews();
        // Also resets the auth state, so setAuthInfo's change check and view list stay in step
        // with the children.
        this.authInfoList = null;
        this.authViews.clear();
    }

    public final void setNeedShowGender(boolean needShowGender) {
        this.needShowGender = needShowGender;
        // Re-runs with the stored values, so only whether the badge is attached changes; when
        // turned on, the badge is appended after any existing children.
        this.updateGender(this.gender, this.age);
    }

    public UserGenderAgeAuthView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");

        this.setOrientation(HORIZONTAL);
        this.needShowGender = true;
        this.gender = -1;
        this.age = -1;
        this.genderView$delegate = LazyKt.lazy(new GenderViewInitializer(this));
        this.authViews = new ArrayList<>();
        this.sameCityView$delegate = LazyKt.lazy(new SameCityViewInitializer(this));
    }

    public UserGenderAgeAuthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
