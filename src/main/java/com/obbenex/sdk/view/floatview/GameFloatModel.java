package com.obbenex.sdk.view.floatview;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cc.sylerel.framework.util.CommonUtils;
import cc.sylerel.framework.util.ResourcesUtil;

/**
 * A draggable icon over the game's activity, added to the root view that it is given. A tap tells
 * FloatManager's listener the state and the icon's name.
 */
public class GameFloatModel implements StateCallback, IFloatModel {

	private static final int ICON_SIZE_DP = 48;

	private final ViewGroup mRoot;
	private final ImageView mIcon;
	private final int mIconSize;
	private final int mTouchSlop;
	private final Point mPosition;
	private int mState;
	private boolean isShown = false;

	public GameFloatModel(Activity activity, int state, View root) {
		this(activity, state, root, null);
	}

	public GameFloatModel(Activity activity, int state, View root, Point lastPoint) {
		mState = state;
		mRoot = (ViewGroup) root;
		mIconSize = CommonUtils.dip2px(activity, ICON_SIZE_DP);
		mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		// Without a last place the icon starts on the left edge, a third of the way down.
		mPosition = lastPoint != null ? new Point(lastPoint)
				: new Point(0, activity.getResources().getDisplayMetrics().heightPixels / 3);
		mIcon = new ImageView(activity);
		mIcon.setVisibility(View.GONE);
		mIcon.setOnTouchListener(new View.OnTouchListener() {
			private float mDownRawX;
			private float mDownRawY;
			private Point mDownPosition;
			private boolean isDragging;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mDownRawX = event.getRawX();
						mDownRawY = event.getRawY();
						mDownPosition = new Point(mPosition);
						isDragging = false;
						break;
					case MotionEvent.ACTION_MOVE:
						float dx = event.getRawX() - mDownRawX;
						float dy = event.getRawY() - mDownRawY;
						if (isDragging || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
							isDragging = true;
							DisplayMetrics dm = mIcon.getResources().getDisplayMetrics();
							place(mDownPosition.x + (int) dx, mDownPosition.y + (int) dy, dm.widthPixels, dm.heightPixels);
						}
						break;
					case MotionEvent.ACTION_UP:
						if (!isDragging) {
							onTap();
						}
						break;
					default:
						break;
				}
				return true;
			}
		});
		mRoot.addView(mIcon, new FrameLayout.LayoutParams(mIconSize, mIconSize));
		mIcon.setX(mPosition.x);
		mIcon.setY(mPosition.y);
	}

	/** Moves the icon to x, y, kept inside a screen of that size. */
	private void place(int x, int y, int screenWidth, int screenHeight) {
		mPosition.x = Math.max(0, Math.min(x, screenWidth - mIconSize));
		mPosition.y = Math.max(0, Math.min(y, screenHeight - mIconSize));
		mIcon.setX(mPosition.x);
		mIcon.setY(mPosition.y);
	}

	private void onTap() {
		FloatManager.FloatMangetListener listener = FloatManager.getInstance().getFloatViewListener();
		if (listener != null) {
			listener.onFinished(mState, FloatManager.getInstance().getFloatIcon());
		}
	}

	/** Keeps the state and shows the icon, drawn from FloatManager's icon name, or hides it. */
	public void switchFloatView(int state, boolean show) {
		mState = state;
		isShown = show;
		if (show) {
			mIcon.setImageResource(ResourcesUtil.getDrawableId(mIcon.getContext(), FloatManager.getInstance().getFloatIcon()));
		}
		mIcon.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public Point getLastPosition() {
		return new Point(mPosition);
	}

	/** Removes the icon from the root view; a second call does nothing. */
	@Override
	public void onRelease() {
		if (mIcon.getParent() != null) {
			mRoot.removeView(mIcon);
		}
	}

	public void onPause() {
		mIcon.setVisibility(View.GONE);
	}

	public void onResume(Activity activity) {
		if (isShown) {
			mIcon.setVisibility(View.VISIBLE);
		}
	}

	public void onActivityDestroy() {
		onRelease();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		float density = mIcon.getResources().getDisplayMetrics().density;
		place(mPosition.x, mPosition.y, (int) (newConfig.screenWidthDp * density),
				(int) (newConfig.screenHeightDp * density));
	}
}
