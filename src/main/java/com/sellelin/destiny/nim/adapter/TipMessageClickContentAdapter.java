/*
 * Binds clickable tip rows in a chat. Each item is an int code: bindTipContent picks a string for
 * it, may fill in a price, replaces a placeholder with the chat partner's gender word, and shows
 * the result underlined. It reads the currency unit from ConfigHelper, and the partner's gender
 * and voice price from the ChatContact of the given ChatListAdapter. The agreeable flag turns the
 * agree tip into a disabled grey already-agreed label. The flag is read only during binding, so a
 * change shows only when the row is bound again.
 */
package com.sellelin.destiny.nim.adapter;

import android.annotation.SuppressLint;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.helper.bean.ConfigInfoBean;
import com.sellelin.destiny.module.chat.bean.ChatConfigBO;
import com.sellelin.destiny.module.chat.bean.EnterChatBean;
import com.sellelin.destiny.module.chat.bean.UserConfigBO;
import com.sellelin.destiny.utils.GenderUtils;

import app.chat.messages.ChatListAdapter;
import app.helper.ConfigHelper;

import kotlin.Metadata;
import kotlin.text.StringsKt;

@Metadata
public final class TipMessageClickContentAdapter extends BaseAdapter {

    private final ChatListAdapter messagePanel;
    /**
     * True by default, so the agree tip starts out active.
     */
    private boolean agreeable = true;

    public TipMessageClickContentAdapter(ChatListAdapter messagePanel) {
        super(R.layout.item_click_tip_message);
        this.messagePanel = messagePanel;
    }

    @SuppressLint("StringFormatInvalid")
    protected void bindTipContent(BaseViewHolder holder, int item) {

        ConfigInfoBean configInfo = ConfigHelper.INSTANCE.getConfigInfo();
        // The unit is null when no config info is available.
        String tv_unit = configInfo == null ? null : configInfo.getCurrencyUnit();
        //根据item获取到那个内容，进行赋值
        String tip_content = "";
        // A code not listed here leaves the text empty, which hides the row further down.
        switch (item) {
            //掀开他的面纱
            case 1001:
                tip_content = MainApplication.Companion.getApplication().getString(R.string.str_tip_lift_her_veil);
                break;
            //购买玫瑰
            case 1002:
            // These codes all show the buy-roses text, as does 1015 below.
            case 1008:
            case 1009:
            case 1013:
                tip_content = MainApplication.Companion.getApplication().getString(R.string.str_tip_buy_roses);
                break;
            //立即真人认证
            case 1003:
                tip_content = MainApplication.Companion.getApplication().getString(R.string.str_tip_to_real_person_authentication);
                break;
            //查看奖励
            case 1004:
                tip_content = MainApplication.Companion.getApplication().getString(R.string.str_tip_check_the_reward);
                break;
            //试试用语音回复
            case 1005: {
                UserConfigBO incomeUserConfig = null;
                EnterChatBean enterChatBean = messagePanel.getContact().getEnterChatBean();
                if (enterChatBean != null) {
                    ChatConfigBO chatConfig = enterChatBean.getChatConfig();
                    if (chatConfig != null) {
                        incomeUserConfig = chatConfig.getIncomeUserConfig();
                    }
                }
                // The voice price falls back to 60 when any link in the contact's config chain is
                // null. It is divided by 100 as a float before the currency unit is appended, so
                // 60 gives "0.6" and 150 gives "1.5" ahead of the unit.
                tip_content = MainApplication.Companion.getApplication().getString(R.string.str_tip_try_using_voice, ((incomeUserConfig == null ? 60 : incomeUserConfig.getVoice()) / 100f) + tv_unit);
                break;
            }
            //同意视频聊天
            case 1006:
                tip_content = MainApplication.Companion.getApplication().getString(R.string.str_agree);
                break;
            //视频基本规范
            case 1007:
                tip_content = MainApplication.Companion.getApplication().getString(R.string.str_tip_video_basic_specification);
                break;
            //立即举报
            case 10010:
                tip_content = MainApplication.Companion.getApplication().getString(R.string.str_report_tip);
                break;
            //开启通知权限
            case 10012:
                tip_content = MainApplication.Companion.getApplication().getString(R.string.str_open_notification);
                break;
            case 1015:
                tip_content = MainApplication.Companion.getApplication().getString(R.string.str_tip_buy_roses);
                break;
            case 1016:
                tip_content = MainApplication.Companion.getApplication().getString(R.string.str_tip_upload_photo);
                break;
            case 1017:
                tip_content = MainApplication.Companion.getApplication().getString(R.string.str_tip_upload_three_photo);
                break;
            case 1018:
                tip_content = MainApplication.Companion.getApplication().getString(R.string.str_tip_upload_dynamic);
                break;
        }
        // This branch checks only the code and the flag, so it runs for code 1006 whatever text
        // the switch chose. It does not touch the view's visibility.
        if (!agreeable && item == 1006) {
            ((TextView) holder.getView(R.id.tv_click_tip_content)).setText(MainApplication.Companion.getApplication().getString(R.string.str_has_agreed));
            ((TextView) holder.getView(R.id.tv_click_tip_content)).setTextColor(ContextCompat.getColor(getContext(), R.color.c_C5C5D1));
            holder.getView(R.id.tv_click_tip_content).setEnabled(false);
        } else {
            // Visibility is decided from the text the switch chose, before the gender replacement.
            holder.getView(R.id.tv_click_tip_content).setVisibility((tip_content.length() > 0) ? View.VISIBLE : View.GONE);
            // Enabled state and colour are reset here because a recycled row may still carry the
            // disabled grey state from the agreed branch.
            holder.getView(R.id.tv_click_tip_content).setEnabled(true);
            ((TextView) holder.getView(R.id.tv_click_tip_content)).setTextColor(ContextCompat.getColor(getContext(), R.color.c_app_color));
            String ta = MainApplication.Companion.getApplication().getString(R.string.str_tip_click_Ta);
            // Every occurrence of the Ta placeholder text is replaced, matching case-sensitively,
            // with the word GenderUtils gives for the partner's gender.
            tip_content = StringsKt.replace(tip_content, ta, GenderUtils.INSTANCE.formatGender(messagePanel.getContact().getTargetGender()), false);
            SpannableString str = new SpannableString(tip_content);
            // The underline covers the whole final text, from 0 to its length after replacement.
            str.setSpan(new UnderlineSpan(), 0, tip_content.length(), 33);
            ((TextView) holder.getView(R.id.tv_click_tip_content)).setText(str);
        }
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        // Items must be Numbers: a null or non-Number item throws, and intValue truncates any
        // fractional value.
        bindTipContent(holder, ((Number) item).intValue());
    }

    public final void setAgreeable(boolean agreeable){
        // Setting the flag triggers no refresh.
        this.agreeable = agreeable;
    }
}
