/*
 * Binds a paged list of users for a fans or follow screen, with LoadMoreModule adding load-more
 * paging. Tapping the avatar or nickname opens that user's home page. The status of each row picks
 * one of three follow buttons. Button taps go back to the owning fragment, which asks to cancel a
 * follow or sends a follow request, along with the row's current position.
 */
package com.sellelin.destiny.module.userhome.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.module.userhome.bean.FansFollowBO;
import com.sellelin.destiny.module.userhome.fragment.FansFollowListFragment;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Unit;

public final class FansFollowListAdapter extends BaseAdapter<FansFollowBO, BaseViewHolder> implements LoadMoreModule {

    /**
     * Owning fragment; it receives follow and cancel-follow actions, and each call is guarded by a
     * null check.
     */
    private FansFollowListFragment fragment;

    public FansFollowListAdapter(FansFollowListFragment fragment) {
        super(R.layout.item_fans_follow_list);
        this.fragment = fragment;
    }

    public final FansFollowListFragment getFragment() {
        return fragment;
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    protected void convert(BaseViewHolder holder, FansFollowBO fansFollowBO) {

        ImageView avatarView = holder.getView(R.id.iv_avatar);
        ImageLoader.INSTANCE.loadImageWithPlaceholder(getContext(), fansFollowBO.getUserAvatar(), avatarView);
        // Listeners are set again on every bind because recycled holders would otherwise keep the
        // listener of a user bound before.
        ClickUtils.INSTANCE.setClickListener(avatarView, it -> {
            // Opens the user's home page with that user's ID and false as the last argument.
            UserHomePageActivity.launcher.start(getContext(),
                    fansFollowBO.getUserID(), false);
            return Unit.INSTANCE;
        });

        TextView nicknameView = holder.getView(R.id.tv_nickname);
        nicknameView.setText(fansFollowBO.getNickname());
        ClickUtils.INSTANCE.setClickListener(nicknameView, it -> {
            UserHomePageActivity.launcher.start(getContext(),
                    fansFollowBO.getUserID(), false);
            return Unit.INSTANCE;
        });

        TextView followedView = holder.getView(R.id.tv_followed);
        TextView followView = holder.getView(R.id.tv_follow);
        TextView eachFollowView = holder.getView(R.id.tv_each_follow);

        // Status 1, 2 and 3 each show exactly one button. Any other value hides all three, so the
        // row shows no follow action.
        switch (fansFollowBO.getStatus()) {
            case 1:
                //已关注
                followedView.setVisibility(View.VISIBLE);
                followView.setVisibility(View.GONE);
                eachFollowView.setVisibility(View.GONE);
                ClickUtils.INSTANCE.setClickListener(followedView, it ->{
                    if (getFragment() != null){
                        // The position is read when the tap happens rather than at bind time, so
                        // it stays correct after rows above are inserted or removed.
                        getFragment().showCancelFollowDialog(fansFollowBO.getUserID(), holder.getAdapterPosition());
                    }
                    return Unit.INSTANCE;
                });
                break;
            case 2:
                //未关注
                followedView.setVisibility(View.GONE);
                followView.setVisibility(View.VISIBLE);
                eachFollowView.setVisibility(View.GONE);
                ClickUtils.INSTANCE.setClickListener(followView, it -> {
                    if (getFragment() != null) {
                        // A tap on the follow button sends the follow request right away, while
                        // both the followed and mutual buttons go through the cancel dialog first.
                        getFragment().requestFollow(fansFollowBO.getUserID(), holder.getAdapterPosition());
                    }
                    return Unit.INSTANCE;
                });
                break;
            case 3:
                //互关
                followedView.setVisibility(View.GONE);
                followView.setVisibility(View.GONE);
                eachFollowView.setVisibility(View.VISIBLE);
                ClickUtils.INSTANCE.setClickListener(eachFollowView, it -> {
                    if (getFragment() != null) {
                        getFragment().showCancelFollowDialog(fansFollowBO.getUserID(), holder.getAdapterPosition());
                    }
                    return Unit.INSTANCE;
                });
                break;
            default:
                followedView.setVisibility(View.GONE);
                followView.setVisibility(View.GONE);
                eachFollowView.setVisibility(View.GONE);
                break;
        }
    }
}
