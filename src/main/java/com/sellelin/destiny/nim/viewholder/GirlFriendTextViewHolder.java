/*
 * Renders a text chat message into one single-line TextView as a single spannable. The line holds
 * an optional noble icon, an optional wealth-level badge, the sender name in a fixed color, a
 * colon separator and the emoji-parsed body. Icon, badge and flag data are read from the message's
 * remote extension map. The name and the body each carry their own click span, and the
 * LinkMovementMethod set at the end is what lets the TextView pass taps to them. WealthLevelSpan
 * calls back into this holder for the shared paint it uses to draw the level digits.
 */
package com.sellelin.destiny.nim.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.config.Dimens;
import app.helper.UserRepository;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.utils.GenderUtils;
import com.sellelin.destiny.view.UrlImageSpan;
import com.sellelin.destiny.view.UserWealthLevelView;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public class GirlFriendTextViewHolder extends RoomMessageBaseViewHolder {

    /**
     * Digit paint for the wealth badges, built by WealthPaintFactory on first access and then
     * reused by every badge this holder draws.
     */
    private final Lazy wealthLevelPaintDelegate = LazyKt.lazy(WealthPaintFactory.INSTANCE);

    public GirlFriendTextViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    /**
     * Package-visible so WealthLevelSpan can draw its number with this shared paint instead of
     * making a new Paint on each draw.
     */
    final Paint getWealthLevelPaint() {
        return (Paint) this.wealthLevelPaintDelegate.getValue();
    }

    @Override
    public void convertContentView(BaseViewHolder holder, final IMMessage message, int position, boolean isShowHeadImage) {
        UserRepository userRepository = UserRepository.instance;
        String fromAccount = message.getFromAccount();
        CharSequence extraFlag = "";
        if (fromAccount == null) {
            fromAccount = "";
        }
        // The null check above turns a missing sender into an empty string, so removeKeyPrefix
        // always receives a non-null value; the stripped account is what the name's click span
        // posts.
        final String account = userRepository.removeKeyPrefix(fromAccount);
        TextView contentTextView = holder.getView(R.id.tv_content);
        setTextSingleLine(contentTextView);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // Each extension lookup below re-reads the map and treats a missing map or key as null, so
        // a message without extras still renders.
        Map<String, Object> re = message.getRemoteExtension();
        Object extraObject = re == null ? null : re.get("");
        if (extraObject != null) {
            extraFlag = extraObject.toString();
        }
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        Object nobleLevel = remoteExtension == null ? null : remoteExtension.get("t_user_noble");
        String nobleUrl = nobleLevel == null ? null : nobleLevel.toString();
        Map<String, Object> remoteExtension1 = message.getRemoteExtension();
        Object wealthLevel = remoteExtension1 == null ? null : remoteExtension1.get("t_user_avatar_mark");
        String levelUrl = wealthLevel == null ? null : wealthLevel.toString();
        // The Kotlin equality is false when the URL is null, because null is not Boolean.TRUE, so
        // the icon is added only for a non-null, non-empty URL.
        if (Intrinsics.areEqual(nobleUrl == null ? null : Boolean.valueOf(nobleUrl.length() > 0), Boolean.TRUE)) {
            // Placeholder character replaced by the noble icon
            spannableString.append("1 ");
            UrlImageSpan imageSpanStart = new UrlImageSpan(contentTextView, nobleUrl, Dimens.StatusBarUtil.getNobleIconSize());
            // The noble icon is always the first item, so its span is 0..1 over the placeholder
            // digit, and the following space is left as a gap.
            spannableString.setSpan(imageSpanStart, 0, 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        Map<String, Object> rem = message.getRemoteExtension();
        Object wealthObject = rem == null ? null : rem.get("t_user_wealth_level");
        String wealthLevelString = wealthObject == null ? null : wealthObject.toString();
        // A missing wealth value defaults to level 1, so the badge still shows; only a parsed
        // level of zero or below skips it.
        int wealth = wealthLevelString == null ? 1 : Integer.parseInt(wealthLevelString);
        if (wealth >= 1) {
            // The badge starts at the current length, so it follows the icon when there is one: 2
            // after "1 ", or 0 with no icon.
            int wealthStart = spannableString.length();
            // Placeholder characters replaced by the wealth level badge
            spannableString.append("2  ");
            Pair<Integer, Integer> wealthSize = new Pair<>(Dimens.StatusBarUtil.getWealthIconWidth(), Dimens.StatusBarUtil.getWealthIconHeight());
            Drawable drawable = UserWealthLevelView.Companion.createLevelDrawable(wealth, wealthSize);
            // The span covers two of the three appended characters, and the third stays as a gap
            // before the name. For example, with the icon present, start 2 gives span 2..4. The
            // drawable stands in for those characters and WealthLevelSpan draws the digits over
            // it.
            spannableString.setSpan(new WealthLevelSpan(wealth, this, drawable), wealthStart, wealthStart + 2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String name = getNameByMessage(message);
        // One range is shared by the color span and the optional click span, so both cover exactly
        // the name.
        int start = spannableString.length();
        spannableString.append(name);
        int color = ContextCompat.getColor(MainApplication.companion.getApplication(), R.color.white70);
        spannableString.setSpan(new ForegroundColorSpan(color), start, start + name.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The name opens the avatar popup only when the extension value is empty
        if (extraFlag.length() == 0) {
            spannableString.setSpan(new AvatarPopClickSpan(account), start, start + name.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableString.append(": ");
        // The body starts after ": ", and the message click span is set over this range.
        int start1 = spannableString.length();
        CharSequence contentText = getContentText(holder, message, position, isShowHeadImage);
        spannableString.append(contentText);
        // Taps anywhere in the body go to the adapter contact's onMessageClick with this message
        // and the tapped view; the underline is turned off so the body still looks like plain
        // text.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                getMAdapter().getContact().onMessageClick(message, widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start1, start1 + (contentText == null ? 0 : contentText.length()), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTextView.setText(spannableString);
        // Without this movement method, the ClickableSpans on the name and body would never
        // receive taps.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getContentResId() {
        return R.layout.item_girl_friend_message_text;
    }

    /**
     * The raw content goes through GenderUtils.formatContent and is then turned into a spannable
     * by MoonUtil with the fixed 0.6 scale and other fixed arguments.
     */
    public CharSequence getContentText(BaseViewHolder holder, IMMessage message, int position, boolean isShowHeadImage) {
        Context context = holder.getContext();
        GenderUtils genderUtils = GenderUtils.INSTANCE;
        String contentStr = message.getContent();
        return MoonUtil.makeSpannableStringTags(context, genderUtils.formatContent(contentStr), 0.6F, -1, false);
    }
}
