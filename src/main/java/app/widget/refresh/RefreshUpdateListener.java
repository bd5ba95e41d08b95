/*
 * Passes each animated value of the refresh-start animator to moveSpinner, but only while the
 * layout still holds a rebound animator and a refresh component, so frames after a cancel are
 * ignored.
 */
package app.widget.refresh;

import android.animation.ValueAnimator;

class RefreshUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final RefreshStartTask startTask;
	
	RefreshUpdateListener(RefreshStartTask startTask){
		this.startTask = startTask;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if(startTask.layout.reboundAnimator != null && startTask.layout.refreshComponent != null){
			startTask.layout.animHelper.moveSpinner((int)animation.getAnimatedValue(), true);
		}
	}

}
