/*
 * LinearLayoutManager whose smoothScrollToPosition reuses one SlowSmoothScroller built in the
 * constructor, giving it the new target position on each call before starting it.
 */
package com.sellelin.destiny.module.login.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * 功能描述：
 *  慢速平滑滚动
 */
public final class ScrollLinerLayoutManager extends LinearLayoutManager {

	private ScrollLinerLayoutManager.SlowSmoothScroller scroller;


	@Metadata
	public static final class SlowSmoothScroller extends LinearSmoothScroller {
		public SlowSmoothScroller(Context context) {
			super(context);

		}

		@Override
		protected float calculateSpeedPerPixel(DisplayMetrics dm) {
			//返回滑过1px需要多少时间，
			//毫秒/像素，值越大，滚动越慢

			Intrinsics.checkNotNullParameter(dm, "displayMetrics");
			// The result is milliseconds per pixel, and dividing by density makes it 27 ms per dp.
			// At density 3 that is 9 ms per pixel, so 300 px take about 2.7 s.
			return 27.0F / dm.density;
		}

		@Override
		public PointF computeScrollVectorForPosition(int targetPosition) {
			return super.computeScrollVectorForPosition(targetPosition);
		}
	}

	public ScrollLinerLayoutManager(Context context) {
		super(context);
		this.scroller = new ScrollLinerLayoutManager.SlowSmoothScroller(context);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView,
									   RecyclerView.State state,
									   int position) {
		// The scroller is created in the constructor, so it is non-null here, and the same
		// instance serves every call.
		RecyclerView.SmoothScroller smoothScroller = this.scroller;
		if (smoothScroller == null) {
			return;
		}

		if (smoothScroller != null) {
			smoothScroller.setTargetPosition(position);
		}

		this.startSmoothScroll(this.scroller);
	}
}
