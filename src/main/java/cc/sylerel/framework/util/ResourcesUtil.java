package cc.sylerel.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * Finds the app's drawables by name.
 */
public class ResourcesUtil {

	/** The id of the app's drawable of that name, 0 when there is none. */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/** The app's drawable of that name, null when there is none. */
	public static Drawable getDrawable(Context context, String name) {
		int id = getDrawableId(context, name);
		return id == 0 ? null : context.getResources().getDrawable(id);
	}

	/**
	 * The app's nine-patch drawable of that name (a trailing ".9" dropped) at that density, null
	 * when there is none.
	 */
	public static NinePatchDrawable getNinePatchDrawable(Context context, String name, int density) {
		if (name.endsWith(".9")) {
			name = name.substring(0, name.length() - 2);
		}
		int id = getDrawableId(context, name);
		if (id == 0) {
			return null;
		}
		Drawable drawable = context.getResources().getDrawableForDensity(id, density);
		return drawable instanceof NinePatchDrawable ? (NinePatchDrawable) drawable : null;
	}
}
