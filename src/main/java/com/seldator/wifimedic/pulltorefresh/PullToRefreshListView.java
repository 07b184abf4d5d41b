/*
 * Steps through three states in onTouchEvent. A down touch while the first row is visible records
 * its Y, a move at least PULL_DISTANCE pixels below that arms RELEASE_TO_REFRESH, and the up touch
 * turns it into REFRESHING and calls the listener. Further pulls are ignored until the owner calls
 * onRefreshComplete. Every event still goes to ListView, so normal scrolling keeps working.
 */
package com.seldator.wifimedic.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldator.wifimedic.activity.R;

/**
 * A ListView with a header row: pulled down from its top and released, it calls the
 * OnRefreshListener and shows "refreshing" until onRefreshComplete().
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_DISTANCE = 60;
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	private OnRefreshListener onRefreshListener;
	private TextView text;
	private ProgressBar spinner;
	private int state = PULL_TO_REFRESH;
	/**
	 * -1 means the gesture did not start at the top of the list, so moves cannot arm a refresh.
	 */
	private float startY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = LayoutInflater.from(context).inflate(R.layout.ptr_header, this, false);
		text = (TextView) header.findViewById(R.id.ptr_id_text);
		spinner = (ProgressBar) header.findViewById(R.id.ptr_id_spinner);
		// Passed as not selectable, so the header cannot be clicked like a list row.
		addHeaderView(header, null, false);
		// Reuses the reset to show the idle text and hide the spinner.
		onRefreshComplete();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		state = PULL_TO_REFRESH;
		text.setText(R.string.ptr_pull_to_refresh);
		spinner.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, a touch at y=100 arms once the finger passes y=160. Moving back up
			// afterwards leaves the state armed.
			if (state != REFRESHING && startY >= 0 && event.getY() - startY >= PULL_DISTANCE) {
				state = RELEASE_TO_REFRESH;
				text.setText(R.string.ptr_release_to_refresh);
			}
			break;
		case MotionEvent.ACTION_UP:
			startY = -1;
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				text.setText(R.string.ptr_refreshing);
				spinner.setVisibility(View.VISIBLE);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
