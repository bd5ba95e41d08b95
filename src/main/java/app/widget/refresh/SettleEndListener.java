/*
 * Ends the settle step of a footer finish when the settle animator ends, or at once when none was
 * started. It clears isSettling, marks the load finished if requested and turns a LoadFinish state
 * back into None.
 */
package app.widget.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.widget.refresh.constant.LayoutState;

class SettleEndListener extends AnimatorListenerAdapter {
	
	final SettleTask settleTask;
	
	SettleEndListener(SettleTask settleTask){
		
		this.settleTask = settleTask;
		
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		
		// A zero-duration animator was cancelled on purpose; ignore its end.
		if(animation == null || animation.getDuration() != 0){
			settleTask.moveTask.layout.isSettling = false;
			if(settleTask.moveTask.notifyFinish){
				settleTask.moveTask.layout.markLoadFinished(true);
			}
			if(settleTask.moveTask.layout.state == LayoutState.LoadFinish){
				settleTask.moveTask.layout.changeState(LayoutState.None);
			}
		}
	}

}
