/*
 * Checks the sidebar float under Robolectric. Created with an icon name, four item icons, labels
 * and a listener, the float must get its own window, become visible only after the main looper
 * runs, open a popup menu on a tap, report the tapped item with its position, save the y position
 * after a drag, and leave no window after destoryFloatView. A second test checks that OPENFLOAT
 * set to yes creates nothing.
 */
package cc.sylerel.framework;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.sylerel.framework.floatview.popupmenu.FloatViewListenter;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.UserDateCacheUtil;
import cc.sylerel.openapi.AkSDKTestBase;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatViewManagerTest extends AkSDKTestBase {

	@After
	public void tearDown() {
		// Runs after each test so that no float window is left over for the next one.
		FloatViewManager.destoryFloatView(activity);
	}

	/** The float's own window: a LinearLayout root that holds the icon. */
	private static LinearLayout floatWindow() {
		// Searches the root views known to the window manager for a LinearLayout whose first child
		// is an ImageView; null means the float has no window.
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		for (String name : global.getViewRootNames()) {
			View root = global.getRootView(name);
			if (root instanceof LinearLayout && ((LinearLayout) root).getChildAt(0) instanceof ImageView) {
				return (LinearLayout) root;
			}
		}
		return null;
	}

	@Test
	public void sidebarShowsOpensItsMenuReportsTheTappedItemAndSavesTheDrag() throws Exception {
		final List<String> taps = new ArrayList<>();
		FloatViewManager.createFloatView(activity, "raltato_sidebar_nomal",
				new String[] { "raltato_my", "raltato_bbs", "raltato_service", "raltato_my" },
				new String[] { "账户", "论坛", "联系客服", "切换账号" }, new FloatViewListenter() {
					@Override
					public void onFinished(String text, int position) {
						taps.add(text + ":" + position);
					}
				});
		assertTrue(FloatViewManager.isWorked(activity));
		LinearLayout window = floatWindow();
		assertNotNull(window);

		FloatViewManager.showFloatView(activity);
		// Showing is expected to be posted, so the window stays GONE until the main looper is
		// idled.
		assertEquals(View.GONE, window.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, window.getVisibility());
		// Showing is expected to record the diamond type in the shared AkSDKConfig.SIDEBAR_TYPE.
		assertEquals(FloatViewManager.SIDEBAR_TYPE_DIAMOND, AkSDKConfig.SIDEBAR_TYPE);

		View icon = window.getChildAt(0);
		// A down and an up at the same point, with no move between them, count as a tap and are
		// expected to open the menu.
		touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
		touch(icon, MotionEvent.ACTION_UP, 10, 10);
		PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		// The menu's content holds a container whose children are the item rows; the second child
		// of each row is its label.
		ViewGroup items = (ViewGroup) ((ViewGroup) menu.getContentView()).getChildAt(0);
		assertEquals(4, items.getChildCount());
		ViewGroup bbs = (ViewGroup) items.getChildAt(1);
		assertEquals("论坛", ((TextView) bbs.getChildAt(1)).getText().toString());
		// Clicking the second row should reach the listener with its label and position 1.
		bbs.performClick();
		assertEquals("[论坛:1]", taps.toString());

		touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
		// A move of 30 right and 190 down drags the icon; the saved y is expected to be 190, the
		// same as the distance moved down.
		touch(icon, MotionEvent.ACTION_MOVE, 40, 200);
		touch(icon, MotionEvent.ACTION_UP, 40, 200);
		// A drag is expected to close the menu.
		assertFalse(menu.isShowing());
		assertEquals(190, activity.getSharedPreferences(UserDateCacheUtil.PREFS_FILE, Context.MODE_PRIVATE)
				.getInt(UserDateCacheUtil.KEY_FLOAT_VIEW_Y, -1));

		FloatViewManager.hideFloatView(activity);
		assertEquals(View.GONE, window.getVisibility());
		FloatViewManager.destoryFloatView(activity);
		// After destoryFloatView the float no longer works and its window is gone.
		assertFalse(FloatViewManager.isWorked(activity));
		assertNull(floatWindow());

		// The half-hide that the last tap posted must not run on the removed window: past its
		// delay, then on to the end of its slide, which follows the wall clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void nothingIsCreatedUnlessOpenFloatIsTrue() throws Exception {
		// Sets OPENFLOAT on PlatformConfig's private properties by reflection, so no settings file
		// is needed.
		Field field = PlatformConfig.class.getDeclaredField("mProperties");
		field.setAccessible(true);
		((Properties) field.get(PlatformConfig.getInstance())).setProperty("OPENFLOAT", "yes");

		FloatViewManager.createFloatView(activity);
		FloatViewManager.showFloatView(activity);

		// With OPENFLOAT yes, neither create nor show may produce a window.
		assertFalse(FloatViewManager.isWorked(activity));
		assertNull(floatWindow());
	}
}
