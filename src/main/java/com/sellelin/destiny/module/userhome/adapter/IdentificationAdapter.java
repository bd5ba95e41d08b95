/*
 * Binds a row of small profile badges, where the type field of each UserAuthStatusBO picks which
 * one badge the row shows. Type -3 gives a wealth level, -2 an ID label, -1 a gender chip with the
 * age, and 1 or 6 a verified icon. Every badge view is hidden first, so a recycled holder never
 * keeps a badge from an earlier row.
 */
package com.sellelin.destiny.module.userhome.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO;
import com.sellelin.destiny.view.UserWealthLevelView;
import com.noober.background.view.BLTextView;

public final class IdentificationAdapter extends BaseQuickAdapter<UserAuthStatusBO, BaseViewHolder> {
    /**
     * These fields hold the views of the most recently bound row and are reassigned on every
     * convert call.
     */
    private BLTextView maleGenderView;
    private BLTextView femaleGenderView;
    private ImageView identificationView;
    private TextView authPlatformView;
    private BLTextView uuidView;
    private UserWealthLevelView wealthLevelView;

    /**
     * Text after "ID:" for type -2 rows; while it is empty, that row's ID label stays hidden.
     */
    private String uuidValue = "";

    public IdentificationAdapter() {
        super(R.layout.item_identification);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder holder, UserAuthStatusBO userAuthStatusBO) {
        maleGenderView = holder.getView(R.id.tv_gender_male);
        femaleGenderView = holder.getView(R.id.tv_gender_female);
        identificationView = holder.getView(R.id.iv_identification);
        authPlatformView = holder.getView(R.id.tv_auth_platform);
        uuidView = holder.getView(R.id.tv_uuid);
        wealthLevelView = holder.getView(R.id.tv_wealth_level);

        // All badge views are hidden before the switch, so each case only has to make its own
        // badge visible.
        uuidView.setVisibility(View.GONE);
        maleGenderView.setVisibility(View.GONE);
        femaleGenderView.setVisibility(View.GONE);
        authPlatformView.setVisibility(View.GONE);
        identificationView.setVisibility(View.GONE);
        wealthLevelView.setVisibility(View.GONE);

        switch (userAuthStatusBO.getType()) {
            case -3: {
                wealthLevelView.setVisibility(View.VISIBLE);
                wealthLevelView.setLevel(userAuthStatusBO.getWealthLevel());
            }
            break;
            case -2: {
                uuidView.setText("ID:" + uuidValue);
                uuidView.setVisibility(TextUtils.isEmpty(uuidValue) ? View.GONE : View.VISIBLE);
            }
            break;
            case -1: {
                // Gender 1 uses the male chip and 2 the female chip, each showing the age as text.
                // Any other gender leaves both hidden.
                switch (userAuthStatusBO.getGender()) {
                    case 1: {
                        maleGenderView.setVisibility(View.VISIBLE);
                        femaleGenderView.setVisibility(View.GONE);
                        maleGenderView.setText(userAuthStatusBO.getAge() + "");
                    }
                    break;
                    case 2: {
                        maleGenderView.setVisibility(View.GONE);
                        femaleGenderView.setVisibility(View.VISIBLE);
                        femaleGenderView.setText(userAuthStatusBO.getAge() + "");
                    }
                    break;
                }
            }
            break;
            // Types 1 and 6 show the same person verification icon.
            case 1:
            case 6: {
                identificationView.setVisibility(View.VISIBLE);
                identificationView.setImageResource(R.drawable.icon_auth_person);
            }
            break;
            // Every view is already hidden, so other types end up as an empty row.
            default: {
                uuidView.setVisibility(View.GONE);
                maleGenderView.setVisibility(View.GONE);
                femaleGenderView.setVisibility(View.GONE);
                authPlatformView.setVisibility(View.GONE);
                identificationView.setVisibility(View.GONE);
                wealthLevelView.setVisibility(View.GONE);
            }
            break;
        }
    }

    public final void setAuthStatus(int status) {

    }

    public final void setPlatformName(String platformName) {
        // the value is not kept
    }

    public final void setUuidValue(String uuidValue) {
        // the value is not kept
    }
}
