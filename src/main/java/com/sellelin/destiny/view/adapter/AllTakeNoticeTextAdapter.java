/*
 * List adapter that turns each broadcast item into one styled notice line in its tv_content view.
 * For each item it builds a highlighted name segment for the main user and, when present, for the
 * second user, optionally led by a nameplate image span. It also builds highlighted gift name,
 * rose count and nobility segments. The item's service type then picks which segments are joined
 * with localized string resources. Types 1 to 4 have templates, and any other value, including a
 * null type read as 0, leaves the text empty.
 */
package com.sellelin.destiny.view.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.tabmain.bean.ContentInfoBO;
import com.sellelin.destiny.module.tabmain.bean.MainBroadCastBO;
import com.sellelin.destiny.module.tabmain.bean.TipBubbleUserInfoBO;
import com.sellelin.destiny.view.UrlImageSpan;

import app.config.Dimens;

import kotlin.jvm.internal.Intrinsics;

public final class AllTakeNoticeTextAdapter extends BaseAdapter<MainBroadCastBO, BaseViewHolder> {
    public AllTakeNoticeTextAdapter() {
        super(R.layout.item_all_take_notice_view);
    }

    /**
     * Colors the whole segment and, if a nameplate URL is given, covers its first character with a
     * 24dp UrlImageSpan; callers put a space there so no letter of the name is hidden.
     */
    private final void applyNameplate(
            TextView textView,
            SpannableStringBuilder spannableStringBuilder,
            String nameplateUrl) {
        int nameColor = Color.parseColor("#FFDD00");
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(nameColor),
                0,
                spannableStringBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (nameplateUrl.length() > 0) {
            spannableStringBuilder.setSpan(
                    new UrlImageSpan(
                            textView,
                            nameplateUrl,
                            Dimens.instance.getDp24()),
                    0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private final void buildNoticeText(TextView textView, MainBroadCastBO mainBroadCastBO) {
        SpannableStringBuilder mView = new SpannableStringBuilder();
        int colorTransfer = Color.parseColor("#FFDD00");
        String nameplateUrl0 = mainBroadCastBO.getUserInfo().getNameplateUrl();
        nameplateUrl0 = nameplateUrl0 != null ? nameplateUrl0 : "";
        String nameplateUrl = nameplateUrl0;
        String names;
        // A leading space is added only when there is a nameplate, to give the image span a
        // character to replace. For example, a nameplate URL with the nickname Ann gives " Ann",
        // with the image over index 0 and the color over indexes 0 to 3.
        if (nameplateUrl.length() > 0) {
            names = " ";
        } else {
            names = "";
        }
        String name = mainBroadCastBO.getUserInfo().getNickname();
        String str = Intrinsics.stringPlus(
                names,
                name);
        SpannableStringBuilder sign1 = new SpannableStringBuilder(str);
        applyNameplate(textView, sign1, nameplateUrl);
        SpannableStringBuilder sign2 = new SpannableStringBuilder();
        // sign2 stays empty when there is no second user, so templates that append it add nothing
        // for that part.
        if (mainBroadCastBO.getSecondUserInfo() != null) {
            TipBubbleUserInfoBO other = mainBroadCastBO.getSecondUserInfo();
            String url = other != null ? other.getNameplateUrl() : null;
            String url2 = url != null?url:"";
            if (url2.length() > 0) {
                // url is reused here for the spacer, while url2 keeps the real nameplate address
                // for applyNameplate.
                url = " ";
            } else {
                url = "";
            }
            other = mainBroadCastBO.getSecondUserInfo();
            String nameP = other != null ? other.getNickname() : null;
            String iTextView = nameP != null?nameP:"";
            String text = Intrinsics.stringPlus(
                    url,
                    iTextView);
            sign2 = new SpannableStringBuilder(text);
            applyNameplate(textView, sign2, url2);
        }

        ContentInfoBO contentInfoBO = mainBroadCastBO.getContentInfo();
        String str3 = contentInfoBO != null?contentInfoBO.getGiftName():null;
        // A missing content info or gift name falls back to an empty string.
        str3 = str3 != null ? str3 : "";
        SpannableStringBuilder mTextView = new SpannableStringBuilder(
                str3);
        mTextView.setSpan(
                new ForegroundColorSpan(colorTransfer),
                0,
                mTextView.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ContentInfoBO giftByNum = mainBroadCastBO.getContentInfo();
        Integer gift = null;
        if (giftByNum != null) {
            gift = giftByNum.getRoseCount();
        }
        String text2 = "";
        if (gift != null) {
            // A null rose count becomes an empty string rather than 0; a count of 5 becomes "5".
            text2 = gift.toString();
        }
        SpannableStringBuilder how_many = new SpannableStringBuilder(text2);
        how_many.setSpan(
                new ForegroundColorSpan(colorTransfer),
                0,
                how_many.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ContentInfoBO disAmount = mainBroadCastBO.getContentInfo();
        String level = "";
        SpannableStringBuilder local;
        if (disAmount != null) {
            String nobility = disAmount.getNobility();
            if (nobility != null) {
                level = nobility;
            }
        }
        local = new SpannableStringBuilder(level);
        local.setSpan(
                new ForegroundColorSpan(colorTransfer),
                0,
                local.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A null service type is treated as 0, which matches no template.
        Integer serviceType = mainBroadCastBO.getServiceType();
        int businessType = serviceType != null?serviceType:0;
        // The nested checks act as a switch. Type 1 builds the user plus nobility level, 2 the
        // user plus rose count and gift, 3 the user plus gift, and 4 both users, each placed
        // between the matching str_notice_text resources.
        if (businessType != 1) {
            if (businessType != 2) {
                if (businessType != 3) {
                    if (businessType == 4) {
                        // Types 1 and 4 start with an extra space before the first name segment,
                        // while types 2 and 3 start with a string resource.
                        mView.append(" ");
                        mView.append(sign1);
                        mView.append(MainApplication.companion.getInstance().getString(R.string.str_notice_text_7));
                        mView.append(sign2);
                        mView.append(MainApplication.companion.getInstance().getString(R.string.str_notice_text_8));
                    }
                } else {
                    mView.append(MainApplication.companion.getInstance().getString(R.string.str_notice_text_5));
                    mView.append(sign1);
                    mView.append(MainApplication.companion.getInstance().getString(R.string.str_notice_text_6));
                    mView.append(mTextView);
                }
            } else {
                mView.append(MainApplication.companion.getInstance().getString(R.string.str_notice_text_3));
                mView.append(sign1);
                mView.append(MainApplication.companion.getInstance().getString(R.string.str_notice_text_4));
                mView.append(how_many);
                mView.append(MainApplication.companion.getInstance().getString(R.string.str_the_rose));
                mView.append(mTextView);
            }
        } else {
            mView.append(" ");
            mView.append(sign1);
            mView.append(MainApplication.companion.getInstance().getString(R.string.str_notice_text_1));
            mView.append(local);
            mView.append(MainApplication.companion.getInstance().getString(R.string.str_notice_text_2));
        }
        textView.setText(mView);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull MainBroadCastBO mainBroadCastBO) {
        // Called for every bound row; the text is rebuilt from scratch each time, so reused rows
        // never keep spans from an earlier item.
        buildNoticeText(baseViewHolder.getView(R.id.tv_content), mainBroadCastBO);
    }
}
