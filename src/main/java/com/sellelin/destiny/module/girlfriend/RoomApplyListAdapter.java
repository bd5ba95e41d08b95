/*
 * Binds each pending join request to a row that first shows an alert card and, 1500 ms later,
 * fades over 1000 ms to the user's details. The item's applyItemInfoShowIng flag records that the
 * fade has begun, so a later rebind shows the details straight away. The alert layout's tag holds
 * the bound item, so a delayed fade can tell whether the view now belongs to another item. Each
 * bind also fills the avatar, the optional nameplate, the name, and a location and age line.
 */
package com.sellelin.destiny.module.girlfriend;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.push.bean.RoomChatUserInfoBO;
import com.sellelin.destiny.utils.MainThread;
import com.sellelin.destiny.utils.image.ImageLoader;

public final class RoomApplyListAdapter extends BaseQuickAdapter<RoomChatUserInfoBO, BaseViewHolder> {
    public RoomApplyListAdapter() {
        super(R.layout.item_room_apply, null);
        // Registering both ids routes taps on the close and agree buttons to the item child click
        // listener set by the activity.
        addChildClickViewIds(R.id.iv_close);
        addChildClickViewIds(R.id.tv_agree);
    }

    /**
     * The flag is set before the animations start, so a rebind during the fade lands in the else
     * branch of convert and shows the details at full alpha.
     */
    private static final void showInfoLayout(RoomChatUserInfoBO roomChatUserInfoBO, View alertLayout, View infoLayout) {
        roomChatUserInfoBO.setApplyItemInfoShowIng(true);
        alertLayout.animate().alpha(0.0f).setDuration(1000L).withEndAction(new Runnable() {
            @Override
            public final void run() {
                // Setting the alert to GONE once it is fully transparent stops it from covering
                // the details layout.
                hideAlertLayout(alertLayout);
            }
        }).start();
        infoLayout.animate().alpha(1.0f).setDuration(1000L).start();
    }

    private static final void hideAlertLayout(View alertLayout) {
        alertLayout.setVisibility(View.GONE);
    }

    @Override
    protected void convert(BaseViewHolder holder, RoomChatUserInfoBO item) {
        View alertLayout = holder.getView(R.id.layout_alert);
        View infoLayout = holder.getView(R.id.layout_info);
        ImageView alertImage = (ImageView) holder.getView(R.id.pag_alert);
        boolean applyItemInfoShowIng = item.getApplyItemInfoShowIng();
        // The tag links this view to the current item; the delayed callback compares it by
        // identity and skips the fade if the view was rebound to another item within 1500 ms.
        alertLayout.setTag(item);
        if (!applyItemInfoShowIng) {
            // Show the alert card first, then fade over to the user info
            alertLayout.setAlpha(1.0f);
            alertLayout.setVisibility(View.VISIBLE);
            infoLayout.setAlpha(0.0f);
            ImageLoader.INSTANCE.loadResource(MainApplication.companion.getInstance(), R.drawable.pag_apply_list_card, alertImage);
            MainThread.postDelayed(() -> {
                if (alertLayout.getTag() == item) {
                    showInfoLayout(item, alertLayout, infoLayout);
                }
            }, 1500L);
        } else {
            alertLayout.setAlpha(0.0f);
            alertLayout.setVisibility(View.GONE);
            infoLayout.setAlpha(1.0f);
        }
        String avatar = item.getAvatar();
        if (avatar != null) {
            ((StatusAnimationImageView) holder.getView(R.id.avatar_view)).buildParams(avatar, 0, 0,
                    item.getAvatarMarkUrl(), false);
        }
        ImageView nameplateView = (ImageView) holder.getView(R.id.iv_nameplate);
        CharSequence nameplateUrl = item.getNameplateUrl();
        // A null or empty nameplate URL hides the view, so a recycled row does not keep a previous
        // user's image.
        if (nameplateUrl != null && nameplateUrl.length() != 0) {
            nameplateView.setVisibility(View.VISIBLE);
            ImageLoader.INSTANCE.loadUrl(MainApplication.companion.getInstance(), item.getNameplateUrl(), nameplateView);
        } else {
            nameplateView.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_name, item.getNickname());
        StringBuilder builder = new StringBuilder();
        CharSequence locate = item.getLocate();
        // For example, locate "X" and age 20 give "X | 20" followed by the age-year string; with
        // no locate the text is only the age part.
        if (locate != null && locate.length() != 0) {
            builder.append(item.getLocate() + " | ");
        }
        holder.setText(R.id.tv_desc,
                builder.append(item.getAge() + MainApplication.companion.getInstance().getString(R.string.str_age_year)));
    }
}
