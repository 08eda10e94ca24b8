/*
 * Each test builds a fresh activity hosting a WheelView over a ten-item adapter whose items are
 * all H pixels high. The wheel's changed, scrolling and clicked listeners record their calls in
 * events as short strings. The tests then move the wheel and assert the current item and the exact
 * event order. Touches are synthetic MotionEvents dispatched straight to the wheel, and the main
 * looper is idled after each gesture so posted scroll work runs.
 */
package com.solnotix.community.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnotix.community.AppTest;
import com.solnotix.community.view.WheelView;
import com.solnotix.community.wheel.OnWheelChangedListener;
import com.solnotix.community.wheel.OnWheelClickedListener;
import com.solnotix.community.wheel.OnWheelScrollListener;
import com.solnotix.community.wheel.WheelViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * view.WheelView with the wheel/ parts: items from an adapter, moved by setCurrentItem, a drag or a
 * tap. Drags are whole items and slow, so no fling or justify animation runs (WheelScroller steps
 * those with undelayed messages, which a paused looper never gets past).
 */
public class WheelViewTest extends AppTest {

	/**
	 * Item height in pixels. The wheel measures to five items, so H is the distance from the
	 * centre to its neighbours.
	 */
	private static final int H = 40;

	/**
	 * Shared by all three listeners, so its order is the order of the callbacks.
	 */
	private final List<String> events = new ArrayList<>();
	private WheelView wheel;

	private void showWheel(boolean cyclic) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		wheel = new WheelView(host);
		wheel.setViewAdapter(new WheelViewAdapter() {
			public View getItemView(int index, View cachedView, ViewGroup parent) {
				// Reuses a cached view when the wheel passes one, and sets height and text on
				// every call.
				TextView item = cachedView != null ? (TextView) cachedView : new TextView(parent.getContext());
				item.setHeight(H);
				item.setText("item" + index);
				return item;
			}

			public int getItemsCount() {
				return 10;
			}

			public View getEmptyView(View cachedView, ViewGroup parent) {
				TextView empty = new TextView(parent.getContext());
				empty.setHeight(H);
				return empty;
			}

			// No-ops, because the adapter's ten items never change.
			public void registerDataSetObserver(DataSetObserver observer) {
			}

			public void unregisterDataSetObserver(DataSetObserver observer) {
			}
		});
		wheel.setCyclic(cyclic);
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				events.add(oldValue + ">" + newValue);
			}
		});
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView w) {
				events.add("start");
			}

			public void onScrollingFinished(WheelView w) {
				events.add("end");
			}
		});
		wheel.addClickingListener(new OnWheelClickedListener() {
			public void onItemClicked(WheelView w, int itemIndex) {
				events.add("click" + itemIndex);
			}
		});
		// Width is fixed at 200 and height is wrap_content, so the wheel sizes itself from the
		// item heights.
		host.setContentView(wheel, new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger down at the centre, moved by dy, held still a while, and lifted. */
	private void drag(int dy) {
		// The first move jumps the full dy at once. The second move, with no change, comes about
		// two seconds later, so the speed at lift is about zero and nothing flings.
		long t = SystemClock.uptimeMillis();
		float y = wheel.getHeight() / 2f;
		touch(t, t, MotionEvent.ACTION_DOWN, y);
		touch(t, t + 10, MotionEvent.ACTION_MOVE, y + dy);
		touch(t, t + 1990, MotionEvent.ACTION_MOVE, y + dy);
		touch(t, t + 2000, MotionEvent.ACTION_UP, y + dy);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(long down, long at, int action, float y) {
		// x is 100, the middle of the 200-pixel width. down is the gesture's start time and at is
		// this event's time.
		MotionEvent event = MotionEvent.obtain(down, at, action, 100, y, 0);
		wheel.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void itemsMoveBySetCurrentItemDragAndTap() {
		showWheel(false);
		// 5 * H = 200 pixels, five visible items.
		assertEquals(5 * H, wheel.getHeight());
		wheel.setCurrentItem(3);
		// On a non-cyclic wheel, 10 and -1 are out of range and are ignored, so the item stays 3.
		// events shows only the single 0>3 change.
		wheel.setCurrentItem(10);
		wheel.setCurrentItem(-1);
		assertEquals(3, wheel.getCurrentItem());
		// Dragging two items up brings the fifth to the centre.
		drag(-2 * H);
		assertEquals(5, wheel.getCurrentItem());
		// A tap one item below the centre reports that item and leaves the wheel where it is.
		long t = SystemClock.uptimeMillis();
		// One H below the centre is the item after the current one, 5 + 1 = 6.
		touch(t, t, MotionEvent.ACTION_DOWN, wheel.getHeight() / 2f + H);
		touch(t, t + 50, MotionEvent.ACTION_UP, wheel.getHeight() / 2f + H);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, wheel.getCurrentItem());
		// The change 3>5 comes between start and end of the drag's scroll. The tap adds only
		// click6 and no change.
		assertEquals(Arrays.asList("0>3", "start", "3>5", "end", "click6"), events);
	}

	@Test
	public void cyclicWheelWrapsRound() {
		showWheel(true);
		wheel.setCurrentItem(-1);
		// On a cyclic wheel, -1 wraps to the last index, 9.
		assertEquals(9, wheel.getCurrentItem());
		wheel.setCurrentItem(0);
		// Dragging down by 2 * H goes back two items from 0, wrapping to 8.
		drag(2 * H);
		assertEquals(8, wheel.getCurrentItem());
	}
}
