/*
 * Runnable that starts a programmatic pull-down refresh. If Refreshing is still pending, it
 * cancels any running rebound animation, enters PullDownToRefresh and animates the offset from its
 * current value to the target height. RefreshUpdateListener moves the spinner on each frame, and
 * RefreshEndListener switches to refreshing when the animation ends.
 */
package app.widget.refresh;

import android.animation.ValueAnimator;

import app.widget.refresh.constant.LayoutState;
import app.widget.refresh.util.SmoothInterpolator;

class RefreshStartTask implements Runnable {
	
	final RefreshLayout layout;
	final float targetOffset;
	final int duration;
	final boolean notifyFinish;
	
	RefreshStartTask(RefreshLayout layout, float targetOffset, int duration, boolean notifyFinish){
		
		this.layout = layout;
		this.targetOffset = targetOffset;
		this.duration = duration;
		this.notifyFinish = notifyFinish;
		
	}
	
	@Override
	public void run() {
		
		// The request may have been withdrawn between posting and running, in which case nothing
		// happens.
		if(layout.pendingState != LayoutState.Refreshing){
			return;
		}
		
		if(layout.reboundAnimator != null){
			// Zero duration lets the end listeners shown here recognise this cancel and skip their
			// state changes.
			layout.reboundAnimator.setDuration(0);
			layout.reboundAnimator.cancel();
			layout.reboundAnimator = null;
		}
	
		// The touch x position is set to the horizontal centre of the layout.
		layout.curX = layout.getMeasuredWidth() / 2.0F;
		layout.animHelper.setState(LayoutState.PullDownToRefresh);
		float offset = (float)(layout.dragRate == 0 ? layout.defaultDragRate : layout.dragRate);
		float fromHeight = targetOffset;
		// Values below 10 are treated as a multiple of the drag rate.
		if(fromHeight < 10){
			// Example: targetOffset 2 with dragRate 0 uses defaultDragRate; were that 60, the
			// animation would end at 120.
			fromHeight *= offset;
		}
		
		// The int cast truncates, so 2.5 × 45 = 112.5 becomes 112.
		layout.reboundAnimator = ValueAnimator.ofInt(layout.offset, (int)fromHeight);
		layout.reboundAnimator.setDuration((long)duration);
		layout.reboundAnimator.setInterpolator(new SmoothInterpolator(SmoothInterpolator.DEFAULT_TYPE));
		layout.reboundAnimator.addUpdateListener(new RefreshUpdateListener(this));
		layout.reboundAnimator.addListener(new RefreshEndListener(this));
		layout.reboundAnimator.start();
	}

}
