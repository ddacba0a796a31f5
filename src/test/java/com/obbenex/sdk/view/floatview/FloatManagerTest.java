package com.obbenex.sdk.view.floatview;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.sylerel.openapi.AkSDKTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Exercises the FloatManager singleton's floating icon on the activity's decor view: showing,
 * dragging, tapping, pausing and resuming, restarting with and without a position reset, closing,
 * and the flag that stops it showing. The singleton outlives each test, so tearDown closes the
 * float, sets that flag back to true and drops the listener.
 */
public class FloatManagerTest extends AkSDKTestBase {

	private final FloatManager manager = FloatManager.getInstance();

	@After
	public void tearDown() {
		manager.closeFloat();
		manager.setFloatClose(true);
		manager.setFloatViewListener(null);
	}

	/** The icons that the float added to the activity's decor view. */
	private List<ImageView> icons() {
		List<ImageView> icons = new ArrayList<>();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			// Only ImageView children count, so other views on the decor view do not change the
			// size checks.
			if (decor.getChildAt(i) instanceof ImageView) {
				icons.add((ImageView) decor.getChildAt(i));
			}
		}
		return icons;
	}

	@Test
	public void floatShowsDragsReportsTapsAndRestartsWhereAsked() {
		final List<String> taps = new ArrayList<>();
		manager.setFloatViewListener(new FloatManager.FloatMangetListener() {
			@Override
			public void onFinished(int state, String title) {
				taps.add(state + ":" + title);
			}
		});
		manager.startFloatView(activity, true);
		manager.showFloat(activity);
		assertEquals(1, icons().size());
		ImageView icon = icons().get(0);
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertNotNull(icon.getDrawable());
		Point start = manager.floatModel.getLastPosition();
		assertEquals(0, start.x);

		touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
		// Worked drag: down at (10,10) then move to (110,60) is a shift of (100,50), so the icon
		// is expected at (0+100, start.y+50).
		touch(icon, MotionEvent.ACTION_MOVE, 110, 60);
		touch(icon, MotionEvent.ACTION_UP, 110, 60);
		Point dragged = new Point(100, start.y + 50);
		assertEquals(dragged, manager.floatModel.getLastPosition());
		assertEquals(100f, icon.getX(), 0f);
		// A drag must not be reported as a tap.
		assertEquals("[]", taps.toString());

		touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
		// Down and up at the same point count as a tap, reported as state 0 with title dkm_icon.
		touch(icon, MotionEvent.ACTION_UP, 10, 10);
		assertEquals("[0:dkm_icon]", taps.toString());

		manager.floatPause();
		assertEquals(View.GONE, icon.getVisibility());
		manager.floatResume(activity);
		assertEquals(View.VISIBLE, icon.getVisibility());

		// With false the dragged position stays and no second icon is added; with true it goes
		// back to start.
		manager.startFloatView(activity, false);
		assertEquals(dragged, manager.floatModel.getLastPosition());
		assertEquals(1, icons().size());
		manager.startFloatView(activity, true);
		assertEquals(start, manager.floatModel.getLastPosition());

		manager.closeFloat();
		assertEquals(0, icons().size());
		// With the flag false, showFloat is expected to build no model and add no icon.
		manager.setFloatClose(false);
		manager.showFloat(activity);
		assertNull(manager.floatModel);
		assertEquals(0, icons().size());
	}
}
