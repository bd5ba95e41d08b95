/*
 * Runnable posted by MoveTask's second pass to bring the spinner to rest after a load. With
 * over-scroll on and a negative target, it asks the over-scroll helper for a scroll listener and
 * fires it once. It then either animates the spinner to 0 or to minus the footer height, or snaps
 * it to 0 and None. SettleEndListener runs when the animator ends, or directly when no animator
 * was made.
 */
package app.widget.refresh;

import android.animation.ValueAnimator;

import app.widget.refresh.constant.LayoutState;

class SettleTask implements Runnable {
	
	final MoveTask moveTask;
	final int targetOffset;
	
	SettleTask(MoveTask moveTask, int targetOffset){
		this.moveTask = moveTask;
		this.targetOffset = targetOffset;
	}
	
	@Override
	public void run() {
	
		ValueAnimator.AnimatorUpdateListener updateListener = null;
		
		if(moveTask.layout.enableOverScroll && targetOffset < 0){
			updateListener = moveTask.layout.overScroll.createScrollListener(moveTask.layout.offset);
			if(updateListener != null){
				// The listener is called once with a fresh 0-to-0 animator instead of being
				// attached to one, so it acts on the current offset immediately.
				updateListener.onAnimationUpdate(ValueAnimator.ofInt(0, 0));
			}
		}
		
		SettleEndListener settleEndListener = new SettleEndListener(this);
		
		ValueAnimator animator = null;
		if(moveTask.layout.offset > 0){
			animator = moveTask.layout.animHelper.animateSpinner(0);
		} else if(updateListener != null || moveTask.layout.offset == 0){
			if(moveTask.layout.reboundAnimator != null){
				moveTask.layout.reboundAnimator.setDuration(0);
				moveTask.layout.reboundAnimator.cancel();
				moveTask.layout.reboundAnimator = null;
			}
			moveTask.layout.animHelper.moveSpinner(0, false);
			moveTask.layout.animHelper.setState(LayoutState.None);
		} else if(moveTask.notifyFinish && moveTask.layout.enableAutoLoad){
			// Example with footerHeight 100: offset -150 animates to -100 and leaves the footer
			// showing; offset -80 is already within the footer, so only the state is reset.
			if(moveTask.layout.offset < -moveTask.layout.footerHeight){
				animator = moveTask.layout.animHelper.animateSpinner(-moveTask.layout.footerHeight);
			} else {
				moveTask.layout.changeState(LayoutState.None);
			}
		} else {
			animator = moveTask.layout.animHelper.animateSpinner(0);
		}
		if(animator != null){
			animator.addListener(settleEndListener);
		} else {
			// Passing null meets the end listener's null check, so the finish steps still run.
			settleEndListener.onAnimationEnd(null);
		}
	}

}
