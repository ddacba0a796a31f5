package com.obbenex.sdk.view.floatview;

import android.graphics.Point;

/**
 * A float whose place FloatManager hands on to the next one.
 */
public interface IFloatModel {
	Point getLastPosition();
}
