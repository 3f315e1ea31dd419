/*
 * Ad layout that, when a touch ending over it is intercepted, asks OpenFeint to unlock one fixed
 * achievement and reports the outcome as the hosting Activity's result. Success sets RESULT_OK;
 * failure shows a short error toast and sets RESULT_CANCELED. Every event is still handed to
 * AdWhirlLayout, so the ad keeps its own touch handling.
 */
package com.ixredex.game.tictactoe;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.openfeint.api.resource.Achievement;

public class mAdWhirlLayout extends AdWhirlLayout {
	public mAdWhirlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Achievement achievement = new Achievement("994842");
			// Both callbacks cast the view's context to Activity, so this layout must be placed
			// directly in an Activity.
			achievement.unlock(new Achievement.UnlockCB() {
				@Override
				public void onSuccess(boolean newUnlock) {
					((Activity) getContext()).setResult(Activity.RESULT_OK);
				}

				@Override
				public void onFailure(String exceptionMessage) {
					Toast t = Toast.makeText((Activity) getContext(), "Error" + " ("
							+ exceptionMessage + ") unlocking achievement.",
							Toast.LENGTH_SHORT);
					t.show();
					((Activity) getContext()).setResult(Activity.RESULT_CANCELED);
				}
			});

		}
		Log.d("mAdWhirlLayout", "super.onInterceptTouchEvent");

		return super.onInterceptTouchEvent(event);
	}

}
