/*
 * Turns raw touches on the subclass's list into swipe and tap callbacks. The listener is attached
 * in onPostCreate, after the subclass's onCreate has set the list up, and it compares where a
 * finger went down with where it lifted. Intermediate moves are ignored, and only the down and up
 * points matter.
 */
package com.alrilix.securoadslite;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A screen with a list whose rows are swiped sideways or tapped. The touches are watched once the
 * subclass has set its list up in onCreate.
 */
public abstract class SwipeListViewActivity extends Activity {

	public abstract ListView getListView();

	public abstract void getSwipeItem(boolean isRight, int position);

	public abstract void onItemClickListener(ListAdapter adapter, int position);

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Touch slop is the device's minimum movement in pixels that counts as a drag.
		final int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		getListView().setOnTouchListener(new View.OnTouchListener() {
			// Holds the down point of the current gesture until its matching up event.
			private float downX;
			private float downY;

			/**
			 * A row is swiped when the finger moved farther sideways than up or down, and past the
			 * touch slop; it is tapped when the finger stayed within the slop.
			 */
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getX();
					downY = event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					ListView list = getListView();
					// The row is the one under the down point, not under the point where the
					// finger lifted.
					int position = list.pointToPosition((int) downX, (int) downY);
					float dx = event.getX() - downX;
					float dy = event.getY() - downY;
					// Gestures that start outside any row are ignored.
					if (position != ListView.INVALID_POSITION) {
						// With a slop of 16: dx 40, dy 10 is a right swipe; dx -40 is a left
						// swipe, passing false; dx 10, dy 5 is a tap; dx 20, dy 30 is neither.
						if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy))
							getSwipeItem(dx > 0, position);
						else if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop)
							onItemClickListener(list.getAdapter(), position);
					}
				}
				// Returning false leaves the events to the ListView, so its own scrolling and
				// click handling still run.
				return false;
			}
		});
	}
}
