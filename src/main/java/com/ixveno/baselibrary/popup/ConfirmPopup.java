/*
 * Shows a confirmation popup that covers its whole parent, with an optional title, optional body
 * text and up to two action labels, each styled from nullable fields fixed at construction.
 * Nothing is bound in initViews or initData. Instead, showAtCenter returns early when both title
 * and content are null or empty; otherwise it runs the bind methods in a fixed order and only then
 * lets the base class show the window. Each bind method hides its view when the text is null or
 * empty, and leaves a layout attribute untouched when its style field is null. Taps on the
 * backdrop and on the two actions go through ClickUtils listeners, which read the dismiss flags
 * and callbacks through the static accessors at the end of the class.
 */
package com.ixveno.baselibrary.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.noober.background.view.BLConstraintLayout;
import com.ixveno.baselibrary.common.ClickUtils;

import app.core.LayoutIds;
import app.resources.ViewIds;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class ConfirmPopup extends DimmedPopupWindow {
   /**
    * Style fields are nullable on purpose: a null color, size, bold flag or gravity keeps whatever
    * the layout defines, while null or empty text hides the matching view entirely.
    */
   private final CharSequence title;
   private final Integer titleColor;
   private final Boolean titleBold;
   private final Float titleSize;
   private final CharSequence content;
   private final Integer contentColor;
   private final Boolean contentBold;
   private final Float contentSize;
   private final Integer contentGravity;
   private final CharSequence leftActionText;
   private final Integer leftActionColor;
   private final Boolean leftActionBold;
   private final Float leftActionSize;
   /**
    * When true, a tap on the left action dismisses the popup before leftAction runs;
    * dismissOnRightAction does the same for the right action.
    */
   private final boolean dismissOnLeftAction;
   private final Function0<Unit> leftAction;
   private final CharSequence rightActionText;
   private final Integer rightActionColor;
   private final Boolean rightActionBold;
   private final Float rightActionSize;
   private final boolean dismissOnRightAction;
   private final Function0<Unit> rightAction;
   /**
    * Divider colors; lineVerColor only has an effect when both action texts are non-empty, because
    * bindLines hides the vertical divider otherwise.
    */
   private final Integer lineHorColor;
   private final Integer lineVerColor;
   /**
    * Kept here as well as passed to the base constructor, because the backdrop listener reads it
    * to decide whether a tap on cl_bg dismisses.
    */
   private final boolean dismissOnOutsideTouch;

   @Override
   protected int getLayoutID() {
      // Every id looked up in the bind methods must exist under the root view; findViewById
      // returns null for a missing id, and the call that follows would then throw.
      return LayoutIds.d_view_common_confirm_pop;
   }

   /**
    * Left empty because all binding happens in showAtCenter, again on each call.
    */
   @Override
   protected void initViews() {
   }

   @Override
   protected void initData() {
   }

   @Override
   protected void applySize() {
      // -1 is MATCH_PARENT, so the window fills its parent and cl_bg acts as the outside area that
      // can be tapped.
      this.setWidth(-1);
      this.setHeight(-1);
      this.setBackgroundAlpha(1.0F);
   }

   @Override
   public void showAtCenter() {
      CharSequence title = this.title;
      // A popup with no title and no content is never shown and gets no listeners; either a title
      // alone or content alone is enough to continue.
      if (title == null || title.length() == 0) {
         CharSequence content = this.content;
         if (content == null || content.length() == 0) {
            // Neither title nor content: nothing to show
            return;
         }
      }

      // Binding precedes super.showAtCenter so the window appears with its final text, visibility
      // and listeners; bindContent reads title, so its default styling follows the same emptiness
      // check as bindTitle.
      this.bindClickListeners();
      this.bindTitle();
      this.bindContent();
      this.bindLeftAction();
      this.bindRightAction();
      this.bindLines();
      super.showAtCenter();
   }

   private final void bindClickListeners() {
      ClickUtils clickUtils = ClickUtils.INSTANCE;
      BLConstraintLayout background = (BLConstraintLayout)this.getMRootView().findViewById(ViewIds.cl_bg);
      Function1<View, Unit> listener = new Function1<View, Unit>() {
         @Override
         public Unit invoke(View it) {
            // A backdrop tap only closes the popup when dismissOnOutsideTouch is true; otherwise
            // the listener returns without doing anything.
            if (ConfirmPopup.access$getDismissOnOutsideTouch$p(ConfirmPopup.this)) {
               ConfirmPopup.this.dismiss();
            }
            return Unit.INSTANCE;
         }
      };
      clickUtils.setClickListener(background, listener);
      BLConstraintLayout body = (BLConstraintLayout)this.getMRootView().findViewById(ViewIds.cl_body);
      // Without a handler on the body, a tap inside the dialog would fall through to the parent
      // cl_bg and could close the popup.
      clickUtils.setClickListener(body, EmptyClickListener.INSTANCE);
   }

   private final void bindTitle() {
      CharSequence title = this.title;
      // With no title the view is hidden and none of its styling is applied, which also keeps
      // bindContent from applying the grey default.
      if (title == null || title.length() == 0) {
         ((TextView)this.getMRootView().findViewById(ViewIds.tv_title)).setVisibility(View.GONE);
         return;
      }

      View rootView = this.getMRootView();
      int titleId = ViewIds.tv_title;
      ((TextView)rootView.findViewById(titleId)).setText(this.title);
      // Color and size are set only when given, and size is always read as dip: titleSize 18f
      // gives 18dip whatever unit the layout used.
      Integer color = this.titleColor;
      if (color != null) {
         ((TextView)this.getMRootView().findViewById(titleId)).setTextColor(color.intValue());
      }

      Float size = this.titleSize;
      if (size != null) {
         ((TextView)this.getMRootView().findViewById(titleId)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.floatValue());
      }

      TextView titleView = (TextView)this.getMRootView().findViewById(titleId);
      this.applyTypeface(titleView, this.titleBold);
   }

   private final void bindContent() {
      CharSequence content = this.content;
      if (content == null || content.length() == 0) {
         ((TextView)this.getMRootView().findViewById(ViewIds.tv_content)).setVisibility(View.GONE);
         return;
      }

      CharSequence title = this.title;
      // The grey color and 13dip size are applied before the explicit fields below, so
      // contentColor and contentSize still win when they are set.
      if (title != null && title.length() != 0) {
         // Below a title, the content is shown as smaller grey text
         View rootView = this.getMRootView();
         int contentId = ViewIds.tv_content;
         ((TextView)rootView.findViewById(contentId)).setTextColor(Color.parseColor("#9896A0"));
         ((TextView)this.getMRootView().findViewById(contentId)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
      }

      View rootView = this.getMRootView();
      int contentId = ViewIds.tv_content;
      ((TextView)rootView.findViewById(contentId)).setText(this.content);
      // Example: with a title, contentSize 15f and contentColor null, the text ends at 15dip and
      // stays grey.
      Integer color = this.contentColor;
      if (color != null) {
         ((TextView)this.getMRootView().findViewById(contentId)).setTextColor(color.intValue());
      }

      Float size = this.contentSize;
      if (size != null) {
         ((TextView)this.getMRootView().findViewById(contentId)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.floatValue());
      }

      // contentGravity holds Gravity flags as an int; null keeps the layout's alignment.
      Integer gravity = this.contentGravity;
      if (gravity != null) {
         ((TextView)this.getMRootView().findViewById(contentId)).setGravity(gravity.intValue());
      }

      TextView contentView = (TextView)this.getMRootView().findViewById(contentId);
      this.applyTypeface(contentView, this.contentBold);
   }

   private final void bindLeftAction() {
      CharSequence text = this.leftActionText;
      // The defaulting constructor supplies a fixed label, so this view is hidden only when the
      // caller passes null or empty text without setting that default bit.
      if (text == null || text.length() == 0) {
         ((TextView)this.getMRootView().findViewById(ViewIds.tv_left_action)).setVisibility(View.GONE);
         return;
      }

      View rootView = this.getMRootView();
      int leftActionId = ViewIds.tv_left_action;
      ((TextView)rootView.findViewById(leftActionId)).setText(this.leftActionText);
      ClickUtils clickUtils = ClickUtils.INSTANCE;
      TextView actionView = (TextView)this.getMRootView().findViewById(leftActionId);
      Function1<View, Unit> listener = new Function1<View, Unit>() {
         @Override
         public Unit invoke(View it) {
            // Dismiss runs before the callback, so with dismissOnLeftAction true the callback
            // executes after the popup has been dismissed; with it false the popup stays open. A
            // null leftAction means the tap can only dismiss.
            if (ConfirmPopup.access$getDismissOnLeftAction$p(ConfirmPopup.this)) {
               ConfirmPopup.this.dismiss();
            }

            Function0<Unit> action = ConfirmPopup.access$getLeftAction$p(ConfirmPopup.this);
            if (action != null) {
               action.invoke();
            }
            return Unit.INSTANCE;
         }
      };
      clickUtils.setClickListener(actionView, listener);
      Integer color = this.leftActionColor;
      if (color != null) {
         ((TextView)this.getMRootView().findViewById(leftActionId)).setTextColor(color.intValue());
      }

      Float size = this.leftActionSize;
      if (size != null) {
         ((TextView)this.getMRootView().findViewById(leftActionId)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.floatValue());
      }

      TextView styledView = (TextView)this.getMRootView().findViewById(leftActionId);
      this.applyTypeface(styledView, this.leftActionBold);
   }

   private final void bindRightAction() {
      CharSequence text = this.rightActionText;
      if (text == null || text.length() == 0) {
         ((TextView)this.getMRootView().findViewById(ViewIds.tv_right_action)).setVisibility(View.GONE);
         return;
      }

      View rootView = this.getMRootView();
      int rightActionId = ViewIds.tv_right_action;
      ((TextView)rootView.findViewById(rightActionId)).setText(this.rightActionText);
      ClickUtils clickUtils = ClickUtils.INSTANCE;
      TextView actionView = (TextView)this.getMRootView().findViewById(rightActionId);
      Function1<View, Unit> listener = new Function1<View, Unit>() {
         @Override
         public Unit invoke(View it) {
            // Same order as the left action: the popup is dismissed first when
            // dismissOnRightAction is true, then rightAction runs if it is non-null.
            if (ConfirmPopup.access$getDismissOnRightAction$p(ConfirmPopup.this)) {
               ConfirmPopup.this.dismiss();
            }

            Function0<Unit> action = ConfirmPopup.access$getRightAction$p(ConfirmPopup.this);
            if (action != null) {
               action.invoke();
            }
            return Unit.INSTANCE;
         }
      };
      clickUtils.setClickListener(actionView, listener);
      Integer color = this.rightActionColor;
      if (color != null) {
         ((TextView)this.getMRootView().findViewById(rightActionId)).setTextColor(color.intValue());
      }

      Float size = this.rightActionSize;
      if (size != null) {
         ((TextView)this.getMRootView().findViewById(rightActionId)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.floatValue());
      }

      TextView styledView = (TextView)this.getMRootView().findViewById(rightActionId);
      this.applyTypeface(styledView, this.rightActionBold);
   }

   private final void bindLines() {
      Integer horColor = this.lineHorColor;
      if (horColor != null) {
         // The horizontal divider is never hidden, only recolored when lineHorColor is set.
         this.getMRootView().findViewById(ViewIds.line_hor).setBackgroundColor(horColor.intValue());
      }

      CharSequence text = this.rightActionText;
      CharSequence leftText = this.leftActionText;
      // The vertical divider sits between the two actions, so it stays only when both texts are
      // non-empty; for example, leftActionText "" with the default right label hides it.
      if (text == null || text.length() == 0 || leftText == null || leftText.length() == 0) {
         this.getMRootView().findViewById(ViewIds.line_ver).setVisibility(View.GONE);
      } else {
         Integer verColor = this.lineVerColor;
         if (verColor != null) {
            this.getMRootView().findViewById(ViewIds.line_ver).setBackgroundColor(verColor.intValue());
         }
      }
   }

   private final void applyTypeface(TextView $this$applyTypeface, Boolean bool) {
      // Null keeps the layout's typeface; false forces style 0 (Typeface.NORMAL) even when the
      // layout made the text bold, and true applies style 1 (Typeface.BOLD).
      if (bool == null) {
         return;
      }

      if (bool.booleanValue()) {
         $this$applyTypeface.setTypeface(Typeface.defaultFromStyle(1));
      } else {
         $this$applyTypeface.setTypeface(Typeface.defaultFromStyle(0));
      }
   }

   public ConfirmPopup(Activity context, boolean dismissOnOutsideTouch, CharSequence title, Integer titleColor, Boolean titleBold, Float titleSize, CharSequence content, Integer contentColor, Boolean contentBold, Float contentSize, Integer contentGravity, CharSequence leftActionText, Integer leftActionColor, Boolean leftActionBold, Float leftActionSize, boolean dismissOnLeftAction, Function0<Unit> leftAction, CharSequence rightActionText, Integer rightActionColor, Boolean rightActionBold, Float rightActionSize, boolean dismissOnRightAction, Function0<Unit> rightAction, Integer lineHorColor, Integer lineVerColor) {
      // dismissOnOutsideTouch goes to the base class first and is then stored for the backdrop
      // listener.
      super(context, dismissOnOutsideTouch);
      this.dismissOnOutsideTouch = dismissOnOutsideTouch;
      this.title = title;
      this.titleColor = titleColor;
      this.titleBold = titleBold;
      this.titleSize = titleSize;
      this.content = content;
      this.contentColor = contentColor;
      this.contentBold = contentBold;
      this.contentSize = contentSize;
      this.contentGravity = contentGravity;
      this.leftActionText = leftActionText;
      this.leftActionColor = leftActionColor;
      this.leftActionBold = leftActionBold;
      this.leftActionSize = leftActionSize;
      this.dismissOnLeftAction = dismissOnLeftAction;
      this.leftAction = leftAction;
      this.rightActionText = rightActionText;
      this.rightActionColor = rightActionColor;
      this.rightActionBold = rightActionBold;
      this.rightActionSize = rightActionSize;
      this.dismissOnRightAction = dismissOnRightAction;
      this.rightAction = rightAction;
      this.lineHorColor = lineHorColor;
      this.lineVerColor = lineVerColor;
   }

   // Default-argument constructor: each set bit in mask replaces that parameter with its default
   public ConfirmPopup(Activity context, boolean dismissOnOutsideTouch, CharSequence title, Integer titleColor, Boolean titleBold, Float titleSize, CharSequence content, Integer contentColor, Boolean contentBold, Float contentSize, Integer contentGravity, CharSequence leftActionText, Integer leftActionColor, Boolean leftActionBold, Float leftActionSize, boolean dismissOnLeftAction, Function0<Unit> leftAction, CharSequence rightActionText, Integer rightActionColor, Boolean rightActionBold, Float rightActionSize, boolean dismissOnRightAction, Function0<Unit> rightAction, Integer lineHorColor, Integer lineVerColor, int mask, DefaultConstructorMarker marker) {
      // Bit n of mask stands for parameter n, counting context as parameter 0, which is never
      // defaulted. For example, mask 0x8002 sets dismissOnOutsideTouch and dismissOnLeftAction to
      // true and keeps every other argument as passed. The three dismiss flags default to true,
      // the two action texts to fixed labels, and everything else to null.
      this(context, (mask & 2) != 0 ? true : dismissOnOutsideTouch, (mask & 4) != 0 ? null : title,
              (mask & 8) != 0 ? null : titleColor, (mask & 0x10) != 0 ? null : titleBold,
              (mask & 0x20) != 0 ? null : titleSize, (mask & 0x40) != 0 ? null : content,
              (mask & 0x80) != 0 ? null : contentColor, (mask & 0x100) != 0 ? null : contentBold,
              (mask & 0x200) != 0 ? null : contentSize, (mask & 0x400) != 0 ? null : contentGravity,
              (mask & 0x800) != 0 ? "\u53d6\u6d88" : leftActionText, (mask & 0x1000) != 0 ? null : leftActionColor,
              (mask & 0x2000) != 0 ? null : leftActionBold, (mask & 0x4000) != 0 ? null : leftActionSize,
              (mask & 0x8000) != 0 ? true : dismissOnLeftAction, (mask & 0x10000) != 0 ? null : leftAction,
              (mask & 0x20000) != 0 ? "\u786e\u5b9a" : rightActionText, (mask & 0x40000) != 0 ? null : rightActionColor,
              (mask & 0x80000) != 0 ? null : rightActionBold, (mask & 0x100000) != 0 ? null : rightActionSize,
              (mask & 0x200000) != 0 ? true : dismissOnRightAction, (mask & 0x400000) != 0 ? null : rightAction,
              (mask & 0x800000) != 0 ? null : lineHorColor, (mask & 0x1000000) != 0 ? null : lineVerColor);
   }

   /**
    * Static readers that the bind methods' listeners use to get the callbacks and dismiss flags;
    * each returns the value fixed at construction.
    */
   public static final Function0 access$getLeftAction$p(ConfirmPopup $this) {
      return $this.leftAction;
   }

   public static final boolean access$getDismissOnLeftAction$p(ConfirmPopup $this) {
      return $this.dismissOnLeftAction;
   }

   public static final boolean access$getDismissOnOutsideTouch$p(ConfirmPopup $this) {
      return $this.dismissOnOutsideTouch;
   }

   public static final Function0 access$getRightAction$p(ConfirmPopup $this) {
      return $this.rightAction;
   }

   public static final boolean access$getDismissOnRightAction$p(ConfirmPopup $this) {
      return $this.dismissOnRightAction;
   }
}
