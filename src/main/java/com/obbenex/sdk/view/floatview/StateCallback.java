package com.obbenex.sdk.view.floatview;

/**
 * A float that FloatManager keeps and releases.
 */
public interface StateCallback {
	void onRelease();
}
