package com.seldator.wifimedic.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports swipes to a SwipeActivity. A gesture whose longer side is at least
 * the minimum distance is a swipe; anything shorter is handed on to the view itself, so lists
 * still scroll, pull and click.
 */
public class ActivitySwipeDetector implements View.OnTouchListener {

	static final int MIN_DISTANCE = 100;
	private SwipeActivity activity;
	private int minDistance;
	private float downX, downY;

	public ActivitySwipeDetector(SwipeActivity activity) {
		this(activity, MIN_DISTANCE);
	}

	public ActivitySwipeDetector(SwipeActivity activity, int minDistance) {
		this.activity = activity;
		this.minDistance = minDistance;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float deltaX = event.getX() - downX;
			float deltaY = event.getY() - downY;
			if (Math.max(Math.abs(deltaX), Math.abs(deltaY)) >= minDistance) {
				event.setAction(MotionEvent.ACTION_CANCEL);
				v.onTouchEvent(event);
				if (Math.abs(deltaX) > Math.abs(deltaY)) {
					if (deltaX > 0) {
						activity.onLeftToRightSwipe();
					} else {
						activity.onRightToLeftSwipe();
					}
				} else if (deltaY > 0) {
					activity.onTopToBottomSwipe();
				} else {
					activity.onBottomToTopSwipe();
				}
				return true;
			}
			break;
		}
		v.onTouchEvent(event);
		return true;
	}
}
