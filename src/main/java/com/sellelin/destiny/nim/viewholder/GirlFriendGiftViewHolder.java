/*
 * Binds a gift message row as one clickable, single-line text: the sender nickname, the target
 * nickname in a fixed colour, a gift image, and then a count text. All data comes from the
 * message's remote extension: "userInfo" and "targetUserInfo" as nested objects, plus "type",
 * "imageUrl" and "count". A type match selects a remote image loaded by UrlImageSpan followed by
 * the raw number. Otherwise a local wine icon and phrase are picked by count.
 */
package com.sellelin.destiny.nim.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.girlfriend.view.CenteredImageSpan;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.nim.attachment.GiftUserInfo;
import com.sellelin.destiny.utils.JsonUtils;
import com.sellelin.destiny.view.UrlImageSpan;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.config.Dimens;

import java.util.Map;

import kotlin.text.StringsKt;

public final class GirlFriendGiftViewHolder extends RoomMessageBaseViewHolder {
    public GirlFriendGiftViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.item_girl_friend_message_gift;
    }

    @Override
    public void convertContentView(BaseViewHolder holder, IMMessage message, int position, boolean isScrolling) {
        TextView textView = holder.getView(R.id.tv_content);
        setTextSingleLine(textView);

        Map<String, Object> remoteExtension = message.getRemoteExtension();
        // The type is compared with a fixed literal. A null map or a missing type yields null,
        // which never equals that non-null literal, so such messages take the wine branch.
        boolean isGiftNumberType = TextUtils.equals("", remoteExtension != null && remoteExtension.get("type") != null ? remoteExtension.get("type").toString() : null);

        // LinkMovementMethod routes taps to the ClickableSpans below; without it, the nickname
        // spans would not react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Each user object is serialized back to JSON and parsed as GiftUserInfo, and if either
        // parse fails the method returns before setting any text.
        GiftUserInfo userInfo = JsonUtils.fromJson2(JsonUtils.toJson(remoteExtension == null ? null : remoteExtension.get("userInfo")), GiftUserInfo.class);
        if (userInfo == null) {
            return;
        }
        GiftUserInfo targetUserInfo = JsonUtils.fromJson2(JsonUtils.toJson(remoteExtension == null ? null : remoteExtension.get("targetUserInfo")), GiftUserInfo.class);
        if (targetUserInfo == null) {
            return;
        }

        SpannableStringBuilder giftSpannableStringBuilder = new SpannableStringBuilder();
        giftSpannableStringBuilder.append(userInfo.getNickname());
        giftSpannableStringBuilder.setSpan(new NicknameClickSpan(userInfo), 0, userInfo.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // sentIndex marks where the target name starts, so its click and colour spans begin after
        // the sender's span.
        int sentIndex = giftSpannableStringBuilder.length();

        giftSpannableStringBuilder.append("" + targetUserInfo.getNickname() + " ");
        giftSpannableStringBuilder.setSpan(new TargetNicknameClickSpan(targetUserInfo), sentIndex, sentIndex + 1 + targetUserInfo.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        giftSpannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.text_room_msg_normal_fsct)), sentIndex, sentIndex + 1 + targetUserInfo.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The image span is set over the one character starting at logoIndex.
        int logoIndex = giftSpannableStringBuilder.length();
        giftSpannableStringBuilder.append("");
        String countText = remoteExtension != null && remoteExtension.get("count") != null ? remoteExtension.get("count").toString() : null;
        // A missing or non-numeric count, such as "six", becomes 0 and falls to the default icon
        // and the str_more_bottles text with 0.
        Integer parsedCount = countText == null ? null : StringsKt.toIntOrNull(countText);
        int count = parsedCount != null ? parsedCount : 0;

        if (isGiftNumberType) {
            String imageUrl = remoteExtension != null && remoteExtension.get("imageUrl") != null ? remoteExtension.get("imageUrl").toString() : "";
            int imageSize = Dimens.instance.getDp20();
            UrlImageSpan headLogoImageSpan = new UrlImageSpan(textView, imageUrl, imageSize);
            giftSpannableStringBuilder.setSpan(headLogoImageSpan, logoIndex, logoIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Counts of 6, 12 and 24 each have their own icon; for example, count 12 picks
            // wine_full_icon_12 here and str_one_dozen below.
            Drawable drawable = ContextCompat.getDrawable(MainApplication.Companion.getInstance(), count == 6 ? R.drawable.wine_full_icon_6 :
                    count == 12 ? R.drawable.wine_full_icon_12 : count == 24 ? R.drawable.wine_full_icon_24 : R.drawable.wine_full_icon);
            if (drawable != null) {
                // Bounds size the icon at 20dp square, since a drawable with empty bounds would
                // draw at zero size.
                drawable.setBounds(0, 0, Dimens.instance.getDp20(), Dimens.instance.getDp20());
            }
            CenteredImageSpan headLogoImageSpan = new CenteredImageSpan(drawable);
            giftSpannableStringBuilder.setSpan(headLogoImageSpan, logoIndex, logoIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (isGiftNumberType) {
            // The number type shows the raw count after the image, for example "3" for a count of
            // 3.
            giftSpannableStringBuilder.append("" + count);
        } else {
            if (count == 6) {
                giftSpannableStringBuilder.append(MainApplication.Companion.getInstance().getString(R.string.str_one_lift));
            } else if (count == 12) {
                giftSpannableStringBuilder.append(MainApplication.Companion.getInstance().getString(R.string.str_one_dozen));
            } else if (count == 24) {
                giftSpannableStringBuilder.append(MainApplication.Companion.getInstance().getString(R.string.str_one_case));
            } else {
                giftSpannableStringBuilder.append(MainApplication.Companion.getInstance().getString(R.string.str_more_bottles, count));
            }
        }
        textView.setText(giftSpannableStringBuilder);
    }

    @Override
    public boolean needShowAvatarAndName(IMMessage message) {
        return false;
    }
}
