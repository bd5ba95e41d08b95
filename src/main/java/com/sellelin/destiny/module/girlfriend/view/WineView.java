/*
 * Custom view that shows a desk member's wine as an icon plus an "x" count label, along with buy
 * and tap actions. bindDesk stores the desk and shows or hides the view; notifyWineChanged and
 * refreshFromDesk then push a count through applyWineIcons, which picks the icon through
 * getWineDrawable, and through setWineText, which formats it with formatWineCount. Two image views
 * have their alphas swapped so the previous icon can fade into the next, and currentDrawable
 * remembers the last icon shown. Taps act only when the signed-in user's ID equals the bound
 * member's user ID.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;
import app.helper.UserRepository;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager;
import com.sellelin.destiny.module.girlfriend.bean.DeskListBO;
import com.sellelin.destiny.module.mine.activity.MyCabinetActivity;
import com.sellelin.destiny.module.room.bean.RoomMemberBO;
import com.ixveno.baselibrary.common.ClickUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class WineView extends ConstraintLayout {
    /**
     * Called from notifyWineChanged with the member's user ID, or an empty string when it is
     * missing, and the new count, before the icons are redrawn.
     */
    private Function2<? super String, ? super Float, Unit> onWineChange;
    /**
     * Called with the member's user ID when the owner taps a wine icon while holding more than
     * zero wine.
     */
    private Function1<? super String, Unit> onWineClick;
    /**
     * Set by bindDesk and may be null along with its member; every read here guards both.
     */
    private DeskListBO desk;
    //酒数量列表
    private final List<Integer> bottleDrawables = CollectionsKt.mutableListOf(new Integer[]{R.drawable.my_wine_bottle_one,
            R.drawable.my_wine_bottle_two, R.drawable.my_wine_bottle_three,
            R.drawable.my_wine_bottle_four, R.drawable.my_wine_bottle_five,
            R.drawable.my_wine_bottle_six, R.drawable.my_wine_bottle_seven,
            R.drawable.my_wine_bottle_eight, R.drawable.my_wine_bottle_nine,
            R.drawable.my_wine_bottle_full});
    /**
     * Point icons for counts above one, in the same tenths order as the bottle list;
     * applyWineIcons uses the two lists only to decide whether a change stays within one set.
     */
    private final List<Integer> doubleDrawables = CollectionsKt.mutableListOf(new Integer[]{R.drawable.my_wine_point_one,
            R.drawable.my_wine_point_two, R.drawable.my_wine_point_three,
            R.drawable.my_wine_point_four, R.drawable.my_wine_point_five,
            R.drawable.my_wine_point_six, R.drawable.my_wine_point_seven,
            R.drawable.my_wine_point_eight, R.drawable.my_wine_point_nine,
            R.drawable.my_wine_point_full});

    /**
     * Resource ID last put on the new image view; it starts at 0, which is in neither list, so the
     * first update never fades.
     */
    private int currentDrawable;

    /**
     * The layout is inflated before the listeners are bound because binding looks up its image
     * views.
     */
    public WineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.room_wine_view_layout,this, true);
        bindClickListeners();
    }

    /**
     * Each handler first compares the current user's ID with the bound member's and does nothing
     * if they differ; a missing image view skips its handler.
     */
    private void bindClickListeners() {
        ImageView iv_wine_new = findViewById(ViewIds.iv_wine_new);
        if (iv_wine_new != null) {
            ClickUtils.INSTANCE.setClickListener(iv_wine_new, v -> {
                if(!Intrinsics.areEqual(UserRepository.Companion.getUserId(), this.desk != null && this.desk.getMember() != null ? this.desk.getMember().getUserID() : null)){
                    return Unit.INSTANCE;
                }

                // No member, or a count of zero or less, ends the tap here, so only an owner with
                // wine reaches the callback.
                if((this.desk != null && this.desk.getMember() != null ? this.desk.getMember().getWineCounts() : 0F) <= 0){
                    return Unit.INSTANCE;
                }

                // Without a registered onWineClick the tap ends silently after passing the checks.
                Function1<String, Unit> wineClick = getOnWineClick();
                if (wineClick != null) {
                    wineClick.invoke(this.desk != null && this.desk.getMember() != null && this.desk.getMember().getUserID() != null ? this.desk.getMember().getUserID() : "");
                }
                return Unit.INSTANCE;
            });
        }
        ImageView iv_wine_old = findViewById(ViewIds.iv_wine_old);
        if (iv_wine_old != null) {
            // Same checks and callback as the new-icon handler, so a tap on either icon behaves
            // alike.
            ClickUtils.INSTANCE.setClickListener(iv_wine_old, v -> {
                if(!Intrinsics.areEqual(UserRepository.Companion.getUserId(), this.desk != null && this.desk.getMember() != null ? this.desk.getMember().getUserID() : null)){
                    return Unit.INSTANCE;
                }

                if((this.desk != null && this.desk.getMember() != null ? this.desk.getMember().getWineCounts() : 0F) <= 0){
                    return Unit.INSTANCE;
                }

                Function1<String, Unit> wineClick = getOnWineClick();
                if (wineClick != null) {
                    wineClick.invoke(this.desk != null && this.desk.getMember() != null && this.desk.getMember().getUserID() != null ? this.desk.getMember().getUserID() : "");
                }
                return Unit.INSTANCE;
            });
        }

        ImageView iv_buy_wine = findViewById(ViewIds.iv_buy_wine);
        if (iv_buy_wine != null) {
            ClickUtils.INSTANCE.setClickListener(iv_buy_wine, v -> {
                if(!Intrinsics.areEqual(UserRepository.Companion.getUserId(), this.desk != null && this.desk.getMember() != null ? this.desk.getMember().getUserID() : null)){
                    return Unit.INSTANCE;
                }

                // Opens the cabinet screen with argument 2; unlike the icon taps, this needs no
                // wine in stock.
                MyCabinetActivity.companion.start(2);
                return Unit.INSTANCE;
            });
        }
    }

    // Bit 2 of the mask selects the default type (2), bit 4 the default animate flag (false).
    public static void applyWineIconsWithDefaults(WineView wineView, float count, int type, boolean animate, int mask, Object unused) {
        // Example: refreshFromDesk and notifyWineChanged pass mask 6, which sets both bits, so
        // their type and animate are replaced by 2 and false; the last argument is ignored.
        wineView.applyWineIcons(count, (mask & 2) != 0 ? 2 : type, (mask & 4) != 0 ? false : animate);
    }

    /**
     * Hides the old icon and fully shows the new one at once, with no fade.
     */
    private static void showNewWineIcon(WineView wineView) {
        ImageView iv_wine_old = wineView.findViewById(ViewIds.iv_wine_old);
        if (iv_wine_old != null) {
            iv_wine_old.setAlpha(0.0f);
        }
        ImageView iv_wine_new = wineView.findViewById(ViewIds.iv_wine_new);
        if (iv_wine_new != null) {
            iv_wine_new.setAlpha(1.0f);
        }
    }

    public final String formatWineCount(float count){
        String str;
        // Below 1000 the count is floored to a whole number, e.g. 999.7 gives "999".
        if (count < 1000) {
            str = String.valueOf((int) Math.floor(count));
        } else if (count >= 1000 && count < 10000) {
            // Floored to one decimal in thousands, e.g. 1580 gives 15.8, floored to 15 and divided
            // by 10 to give "1.5k"; exactly 1000 gives "1.0k".
            str = String.valueOf(Math.floor((double) count / 100) / 10) + "k";
        } else if (count >= 10000) {
            // Same in ten-thousands, e.g. 25600 gives 25.6, floored to 25 and divided by 10 to
            // give "2.5w".
            str = String.valueOf(Math.floor((double) count / 1000) / 10) + "w";
        }else {
            // Only NaN fails all three comparisons and reaches this branch.
            str = String.format("%.0f", Arrays.copyOf(new Object[]{Float.valueOf(count)}, 1));
        }
        return str;
    }

    // Picks the icon by the tenths digit: point icons above one bottle, bottle icons otherwise.
    public final int getWineDrawable(float count){
        // Only an exact zero gets the empty icon.
        if(count == 0f){
            return R.drawable.wine_empty_icon;
        }

        boolean moreThanOne = count > 1.0f;
        // The fractional part is taken in decimal from Float.toString so that it equals the float
        // literals below: 2.3f becomes "2.3" minus 2, giving 0.3, where plain float subtraction
        // would give about 0.29999995.
        float floatValue = new BigDecimal(Float.toString(count)).subtract(new BigDecimal((int) Math.floor(count))).floatValue();
        // Fractions that are not a whole tenth, and whole counts above one, keep the full point
        // icon, e.g. 3.0 or 2.25; a whole count of one or less ends on the full bottle, e.g. 1.0,
        // while 0.4 gives bottle four and 2.4 point four.
        int drawable = R.drawable.my_wine_point_full;
        if (floatValue == 0.1f) {
            if (moreThanOne) {
                drawable = R.drawable.my_wine_point_one;
            } else {
                drawable = R.drawable.my_wine_bottle_one;
            }
        } else if (floatValue == 0.2f) {
            if (moreThanOne) {
                drawable = R.drawable.my_wine_point_two;
            } else {
                drawable = R.drawable.my_wine_bottle_two;
            }
        } else if (floatValue == 0.3f) {
            if (moreThanOne) {
                drawable = R.drawable.my_wine_point_three;
            } else {
                drawable = R.drawable.my_wine_bottle_three;
            }
        } else if (floatValue == 0.4f) {
            if (moreThanOne) {
                drawable = R.drawable.my_wine_point_four;
            } else {
                drawable = R.drawable.my_wine_bottle_four;
            }
        } else if (floatValue == 0.5f) {
            if (moreThanOne) {
                drawable = R.drawable.my_wine_point_five;
            } else {
                drawable = R.drawable.my_wine_bottle_five;
            }
        } else if (floatValue == 0.6f) {
            if (moreThanOne) {
                drawable = R.drawable.my_wine_point_six;
            } else {
                drawable = R.drawable.my_wine_bottle_six;
            }
        } else if (floatValue == 0.7f) {
            if (moreThanOne) {
                drawable = R.drawable.my_wine_point_seven;
            } else {
                drawable = R.drawable.my_wine_bottle_seven;
            }
        } else if (floatValue == 0.8f) {
            if (moreThanOne) {
                drawable = R.drawable.my_wine_point_eight;
            } else {
                drawable = R.drawable.my_wine_bottle_eight;
            }
        } else if (floatValue == 0.9f) {
            if (moreThanOne) {
                drawable = R.drawable.my_wine_point_nine;
            } else {
                drawable = R.drawable.my_wine_bottle_nine;
            }
        } else if (!moreThanOne) {
            drawable = R.drawable.my_wine_bottle_full;
        }
        return drawable;
    }

    /**
     * Redraws the icon and label from the bound member's stored count, without a fade and without
     * calling onWineChange; with no member it does nothing.
     */
    public final void refreshFromDesk() {
        DeskListBO deskListBO = this.desk;
        RoomMemberBO member = deskListBO == null ? null : deskListBO.getMember();
        if (member != null) {
            int type = 0;
            boolean animate = false;
            float wineCounts = member.getWineCounts();
            applyWineIconsWithDefaults(this, wineCounts, type, animate, 6, null);
            setWineText(wineCounts);
        }
    }

    /**
     * The desk is stored even when it or its member is null, so later taps and refreshes see the
     * cleared state; only a VIP bind goes on to push the count through notifyWineChanged.
     */
    public final void bindDesk(DeskListBO deskInfo, boolean isVip) {
        this.desk = deskInfo;
        if ((deskInfo == null ? null : deskInfo.getMember()) == null) {
            // INVISIBLE hides the view but keeps its layout space.
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (!isVip) {
            return;
        }
        RoomMemberBO member = deskInfo.getMember();
        notifyWineChanged(member == null ? 0.0f : member.getWineCounts());
    }

    /**
     * Returns the live list held by the view.
     */
    public final List<Integer> getMWineBottleDrawables() {
        return this.bottleDrawables;
    }

    public final List<Integer> getMWineDoubleDrawables() {
        return this.doubleDrawables;
    }

    public final RoomMemberBO getMemberBO() {
        DeskListBO deskListBO = this.desk;
        if (deskListBO == null) {
            return null;
        }
        return deskListBO.getMember();
    }

    /**
     * Narrows the stored wildcard types for callers through an unchecked cast.
     */
    public final Function2<String, Float, Unit> getOnWineChange() {
        return (Function2<String, Float, Unit>) this.onWineChange;
    }

    public final Function1<String, Unit> getOnWineClick() {
        return (Function1<String, Unit>) this.onWineClick;
    }

    /**
     * Moves the previous icon onto the old view and the icon for count onto the new view, then
     * either fades between them or shows the new one at once.
     */
    public final void applyWineIcons(float count, int type, boolean animate){
        ImageView iv_wine_old = findViewById(ViewIds.iv_wine_old);
        if (iv_wine_old != null){
            iv_wine_old.setImageResource(currentDrawable);
        }

        int wineDrawable = getWineDrawable(count);
        ImageView iv_wine_new = findViewById(ViewIds.iv_wine_new);
        if (iv_wine_new != null){
            iv_wine_new.setImageResource(wineDrawable);
        }

        ImageView iv_buy_wine = findViewById(ViewIds.iv_buy_wine);
        if (iv_buy_wine != null) {
            // The buy button is shown only to the member's owner, and only when the count is zero
            // or less.
            iv_buy_wine.setVisibility(Intrinsics.areEqual(UserRepository.Companion.getUserId(), this.desk != null && this.desk.getMember() != null ?
                    this.desk.getMember().getUserID() : null) &&
                    count <= 0 ? View.VISIBLE : View.GONE);
        }

        // Only cross-fade when the old and new icons belong to the same icon set.
        boolean sameSet = this.bottleDrawables.contains(currentDrawable)
                &&
                this.bottleDrawables.contains(wineDrawable);
        // Bottle to bottle or point to point counts as one set; crossing sets, e.g. from 0.5
        // (bottle five) to 1.5 (point five), swaps without a fade, as does any change to or from
        // the empty icon.
        if (this.doubleDrawables.contains(currentDrawable) && this.doubleDrawables.contains(wineDrawable)) {
            sameSet = true;
        }
        // Updated before fading so that the next call treats this icon as the previous one.
        this.currentDrawable = wineDrawable;
        if (animate && sameSet) {
            // Type 3 or 4 lengthens the fade; any other type uses the base duration.
            long animationDuration = getAnimationDuration(type);

            // Alphas are reset first so that each fade starts with the old icon fully shown and
            // the new one hidden.
            ImageView iv_wine_old1 = findViewById(ViewIds.iv_wine_old);
            if (iv_wine_old1 != null) {
                iv_wine_old1.setAlpha(1.0f);
            }
            ImageView iv_wine_new1 = findViewById(ViewIds.iv_wine_new);
            if (iv_wine_new1 != null) {
                iv_wine_new1.setAlpha(0.0f);
            }
            if (!sameSet) {
                postDelayed(() -> showNewWineIcon(this), animationDuration);
            }

            // Both fades share one duration, so the old icon fades out while the new one fades in.
            animateAlpha(iv_wine_old, 0.0f, animationDuration);

            animateAlpha(iv_wine_new, 1.0f, animationDuration);
        } else {
            // Without a fade the old view is hidden and the new one shown at once.
            if (iv_wine_old != null) {
                iv_wine_old.setAlpha(0.0f);
            }

            if (iv_wine_new != null) {
                iv_wine_new.setAlpha(1.0f);
            }
        }
    }

    /**
     * Expects a non-null view; the animation runs on the view's animator and this method returns
     * at once.
     */
    public final void animateAlpha(View view, float alpha, long duration) {
        view.animate().alpha(alpha).setDuration(duration).start();
    }

    /**
     * Does nothing when the member's card in the room's video group reports its own drink-wine
     * view; otherwise it reports the count to onWineChange, redraws the icons without a fade and
     * updates the label.
     */
    @SuppressLint("SetTextI18n")
    public final void notifyWineChanged(float count) {
        String userID;
        GirlfriendRoomContentView roomView = GirlfriendRoomViewManager.INSTANCE.getRoomView();
        RoomCardView findCardByUserId = null;

        RoomVideoViewGroup videoGroupView = roomView == null ? null : roomView.getVideoGroupView();
        Boolean hasDrinkWineView = null;
        if (videoGroupView != null) {
            DeskListBO deskListBO = this.desk;
            RoomMemberBO member = deskListBO == null ? null : deskListBO.getMember();
            // A missing member or user ID falls back to an empty ID for the card lookup.
            if (member == null || (userID = member.getUserID()) == null) {
                userID = "";
            }
            findCardByUserId = videoGroupView.findCardByUserId(userID);
            if (findCardByUserId != null) {
                hasDrinkWineView = findCardByUserId.hasDrinkWineView();
            }
        }
        // hasDrinkWineView stays null when there is no room view, video group or card, and null
        // does not equal true, so those cases carry on.
        if(Intrinsics.areEqual(hasDrinkWineView, true)){
            return;
        }

        Function2<? super String, ? super Float, Unit> listener = this.onWineChange;
        if (listener != null) {
            DeskListBO deskListBO2 = this.desk;
            listener.invoke(deskListBO2 != null && deskListBO2.getMember() != null && this.desk.getMember().getUserID() != null ?
                    this.desk.getMember().getUserID() : "", count);
        }

        int mask = 6;
        // As in refreshFromDesk, the mask forces the icons to change without a fade, whatever type
        // and animate are passed.
        applyWineIconsWithDefaults(this, count, 0, false, mask, null);

        setWineText(count);
    }

    public final void setOnWineChange(Function2<? super String, ? super Float, Unit> listener) {
        this.onWineChange = listener;
    }

    public final void setOnWineClick(Function1<? super String, Unit> listener) {
        this.onWineClick = listener;
    }

    public final void setWineText(float count) {
        // A count of one or more shows "x" and the formatted count, e.g. 1580 gives x1.5k; below
        // one, including fractions such as 0.7, the label is hidden but keeps its space.
        if (count >= 1) {
            TextView tv_count = findViewById(ViewIds.tv_count);
            if (tv_count != null) {
                tv_count.setVisibility(View.VISIBLE);
            }
            TextView textView = findViewById(ViewIds.tv_count);
            if (textView != null) {
                textView.setText('x' + formatWineCount(count));
            }
        } else {
            TextView textView = findViewById(ViewIds.tv_count);
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Type 3 gives 5640 ms, type 4 gives 7080 ms, and any other type, including 2, gives 5200 ms.
     */
    public final long getAnimationDuration(int type) {
        long duration = 5200;
        if (type != 2) {
            if (type != 3) {
                if (type == 4) {
                    duration = 7080;
                }
            } else {
                duration = 5640;
            }
        }
        return duration;
    }
}
