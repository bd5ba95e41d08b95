/*
 * Renders each authentication item as a row. convert first applies the status-driven visibility
 * through updateAuthStatus, then picks the icon and tip text by type, then sets the reward tip
 * text. convert sets the visibility of tv_red_envelope_tip again from the reward text after
 * updateAuthStatus has run, so that later choice is the one shown.
 */
package com.sellelin.destiny.module.authentication.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO;

/**
 * 用户认证项目列表
 */
public final class UserAuthAdapter extends BaseQuickAdapter<UserAuthStatusBO, BaseViewHolder> {
    public UserAuthAdapter() {
        super(R.layout.view_select_auth);
    }

    /**
     * Status 1 shows the icon_certification_in_audit badge and status 2 the
     * icon_certification_pass badge, and both hide tv_to_auth. Any other status hides the badge
     * and shows tv_to_auth.
     */
    private final void updateAuthStatus(BaseViewHolder holder, int status) {
        if (status != 1) {
            if (status != 2) {
                holder.setVisible(R.id.iv_auth_pass, false);
                holder.setVisible(R.id.tv_to_auth, true);
                View view = holder.getView(R.id.tv_red_envelope_tip);
                ((TextView) view).setVisibility(View.VISIBLE);
                return;
            }
            holder.setVisible(R.id.iv_auth_pass, true);
            holder.setImageResource(R.id.iv_auth_pass, R.drawable.icon_certification_pass);
            holder.setVisible(R.id.tv_to_auth, false);
            View view2 = holder.getView(R.id.tv_red_envelope_tip);
            ((TextView) view2).setVisibility(View.GONE);
            return;
        }
        holder.setVisible(R.id.iv_auth_pass, true);
        holder.setImageResource(R.id.iv_auth_pass, R.drawable.icon_certification_in_audit);
        holder.setVisible(R.id.tv_to_auth, false);
        View view3 = holder.getView(R.id.tv_red_envelope_tip);
        ((TextView) view3).setVisibility(View.VISIBLE);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserAuthStatusBO item) {
        updateAuthStatus(holder, item.getStatus());
        // Only types 1 and 6 set the icon and tip; for any other type this method leaves those two
        // views unchanged.
        int type = item.getType();
        if (type == 1) {
            holder.setImageResource(R.id.iv_auth_icon, R.drawable.icon_auth_real);
            holder.setText(R.id.tv_auth_tip, getContext().getString(R.string.str_auth_real_tip));
        } else if (type == 6) {
            holder.setImageResource(R.id.iv_auth_icon, R.drawable.icon_auth_real_name);
            holder.setText(R.id.tv_auth_tip, getContext().getString(R.string.str_auth_real_name));
        }
        // An empty reward tip hides the tip view; otherwise the view is shown with that text.
        if (item.getRewardTip().length() == 0) {
            View view = holder.getView(R.id.tv_red_envelope_tip);
            ((TextView) view).setVisibility(View.GONE);
        } else {
            View view2 = holder.getView(R.id.tv_red_envelope_tip);
            ((TextView) view2).setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_red_envelope_tip, item.getRewardTip());
    }
}
