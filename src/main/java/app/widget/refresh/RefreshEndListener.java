/*
 * Completes a programmatic refresh when the start animator ends: it drops the animator reference,
 * then either passes through ReleaseToRefresh into the refreshing state when a refresh component
 * exists, or returns the layout to None.
 */
package app.widget.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.widget.refresh.constant.LayoutState;

class RefreshEndListener extends AnimatorListenerAdapter {
	
	final RefreshStartTask startTask;

	RefreshEndListener(RefreshStartTask startTask){
		this.startTask = startTask;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		// A zero-duration animator was cancelled on purpose; ignore its end.
		if(animation == null || animation.getDuration() != 0){
			startTask.layout.reboundAnimator = null;
			if(startTask.layout.refreshComponent != null){
				if(startTask.layout.state != LayoutState.ReleaseToRefresh){
					startTask.layout.animHelper.setState(LayoutState.ReleaseToRefresh);
				}
				startTask.layout.setStateRefreshing(!startTask.notifyFinish);
			} else {
				startTask.layout.animHelper.setState(LayoutState.None);
			}
		}
	}

}
