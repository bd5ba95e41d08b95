/*
 * Runnable posted on the layout's handler to end a footer load. Its first run looks at the layout
 * state and does one of three things: clears a pending load, cancels an in-progress footer drag,
 * or switches to LoadFinish and reposts itself after delay. The second run asks the load component
 * for its finish delay, notifies the load listener and replays pending touch events. It then posts
 * a SettleTask that moves the spinner to its resting offset. The count field records which pass is
 * running and is never reset.
 */
package app.widget.refresh;

import android.view.MotionEvent;

import app.widget.refresh.api.FooterPart;
import app.widget.refresh.constant.LayoutState;

class MoveTask implements Runnable {
	

	/**
	 * 0 on the first run and 1 once the Loading branch has reposted this task.
	 */
	int count = 0;
	final RefreshLayout layout;
	final int delay;
	final boolean notifyFinish;
	final boolean isFooterPull;
	
	MoveTask(RefreshLayout layout, int delay, boolean notifyFinish, boolean isFooterPull){
		
		this.layout = layout;
		this.delay = delay;
		this.notifyFinish = notifyFinish;
		this.isFooterPull = isFooterPull;			
		
	}
	
	@Override
	public void run() {
		
		// First pass finishes the loading state; the re-posted second pass settles the footer.
		if(count == 0){
			// A load that was requested but never started is dropped by clearing pendingState.
			if(layout.state == LayoutState.None && layout.pendingState == LayoutState.Loading){
				layout.pendingState = LayoutState.None;
			} else if(layout.reboundAnimator != null && (layout.state.isDragging || layout.state == LayoutState.LoadReleased) && layout.state.isFooter){
				// Duration 0 before cancel makes the end listeners shown here ignore this end.
				layout.reboundAnimator.setDuration(0);
				layout.reboundAnimator.cancel();
				layout.reboundAnimator = null;
				// If animateSpinner(0) returns no animator, the state goes straight to None;
				// otherwise PullUpCanceled holds while the spinner returns.
				if(layout.animHelper.animateSpinner(0) == null){
					layout.changeState(LayoutState.None);
				}else {
					layout.changeState(LayoutState.PullUpCanceled);
				}
			} else if(layout.state == LayoutState.Loading && layout.loadComponent != null && layout.overScroll != null){
				// count is raised before reposting so the next run takes the second pass;
				// returning skips markLoadFinished here, leaving it to SettleEndListener.
				++count;
				layout.handler.postDelayed(this, delay);
				layout.changeState(LayoutState.LoadFinish);
				return;
			}
			if(notifyFinish){
				layout.markLoadFinished(true);
			}
		} else {
			// This local delay shadows the field and is the component's own finish duration;
			// Integer.MAX_VALUE means no settle step is posted.
			int delay = layout.loadComponent.onFinish(layout, isFooterPull);
			if(layout.loadListener != null && layout.loadComponent instanceof FooterPart){
				layout.loadListener.onFooterFinish((FooterPart)layout.loadComponent, isFooterPull);
			}
			if(delay < Integer.MAX_VALUE){
				// Example: offset -150, footerHeight 100, auto-load on, notifyFinish true and more
				// content loadable gives max(-150, -100) = -100, so targetOffset = -150 - (-100) =
				// -50; if any condition fails, targetOffset equals offset.
				int targetOffset = layout.offset - ((notifyFinish && layout.enableAutoLoad && layout.offset < 0 && layout.overScroll.canLoadMore()) ? Math.max(layout.offset, -layout.footerHeight) : 0);
				// Replay touch events so an ongoing gesture continues from the new offset.
				if(layout.needDownEvent || layout.needUpEvent){
					long now = System.currentTimeMillis();
					if(layout.needDownEvent){
						// lastOffset keeps the part of offset that is subtracted out (-100 in the
						// example), so the replayed gesture resumes from it.
						layout.lastOffset = layout.offset - targetOffset;
						layout.prevY = layout.curY;
						layout.needDownEvent = false;
						// Action 0 is ACTION_DOWN, placed touchSlop*2 further down (plus
						// targetOffset when offsetTouch is set), then action 2 is ACTION_MOVE at
						// the finger, so the two points are more than the touch slop apart.
						layout.dispatchTouchEvent(MotionEvent.obtain(now, now, 0, layout.curX, layout.curY + ((layout.offsetTouch) ? (float)targetOffset : 0f) + layout.touchSlop*2, 0));
						layout.dispatchTouchEvent(MotionEvent.obtain(now, now, 2, layout.curX, layout.curY + ((layout.offsetTouch) ? (float)targetOffset : 0f), 0));
					}
					if(layout.needUpEvent){
						layout.pointerState = 0;
						// Action 1 is ACTION_UP at the finger; pointerState and lastOffset are
						// cleared with it.
						layout.dispatchTouchEvent(MotionEvent.obtain(now, now, 1, layout.curX, layout.curY, 0));
						layout.needUpEvent = false;
						layout.lastOffset = 0;
					}
				}
				// When the spinner is pulled up (offset < 0) the settle waits for the component's
				// finish delay; otherwise it runs at once.
				layout.handler.postDelayed(new SettleTask(this, targetOffset), layout.offset < 0 ? delay : 0);
			}
		}
	}

}
