/*
 * Renders feedback conversation items by view type. Types 1 and 2 share one binding: the text
 * content when non-empty, plus a horizontal strip of images through a fresh
 * FeedbackImgDisplayAdapter. Type 3 shows a rounded video cover and wires the play button to a
 * listener that does nothing.
 */
package com.sellelin.destiny.module.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.mine.bean.FeedbackBO;
import com.sellelin.destiny.module.mine.bean.ImageBO;
import com.sellelin.destiny.module.mine.bean.VideoBO;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.List;

/**
 * 支持图文 / 图视频消息的多类型适配器。
 */
public final class FeedbackAdapter extends BaseMultiItemQuickAdapter<FeedbackBO, BaseViewHolder> {

  public FeedbackAdapter() {
    // Starts without a data list. The layouts registered below are keyed by the same type values
    // that convert switches on.
    super(null);
    addItemType(1, R.layout.item_user_feedback);
    addItemType(2, R.layout.item_return_content);
    addItemType(3, R.layout.item_user_feedback_video);
  }

  @Override
  protected void convert(BaseViewHolder holder, FeedbackBO item) {
    // Any view type other than 1, 2 or 3 binds nothing.
    switch (holder.getItemViewType()) {
      case 1:
      case 2: {
        TextView textView = holder.getView(R.id.tv_content);
        // getContent is dereferenced directly, so it must be non-null; empty text collapses the
        // view with GONE.
        if (item.getContent().length() > 0) {
          textView.setText(item.getContent());
          textView.setVisibility(View.VISIBLE);
        } else {
          textView.setVisibility(View.GONE);
        }
        List<ImageBO> iList = item.getImageList();
        RecyclerView rv = holder.getView(R.id.rv_img);
        // A new layout manager and image adapter are built on every bind, so a recycled row never
        // keeps a previous item's images.
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        BaseQuickAdapter adapter = new FeedbackImgDisplayAdapter();
        rv.setAdapter(adapter);
        adapter.setList(iList);
        break;
      }
      case 3: {
        ImageView imageView = holder.getView(R.id.iv_right1);
        VideoBO videoInfo = item.getVideoInfo();
        // A null video info passes a null URL to the loader instead of skipping the load.
        ImageLoader.INSTANCE.loadRoundedImage(getContext(), videoInfo==null?null:videoInfo.getCoverUrl(), imageView, 8);
        ClickUtils.INSTANCE.setClickListener(holder.getView(R.id.iv_play_video), EmptyClickListener.INSTANCE);
        break;
      }
    }
  }
}
