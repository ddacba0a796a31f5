/*
 * Holds one process-wide floating sidebar button and shows it only when
 * syleRelManager.isSideBarCanWork allows it. A create method must run first, with an Activity.
 * Both create variants store the OPENFLOAT platform setting, which counts as on only when it is
 * exactly "true" and defaults to "false". They build a view only if none is held, so repeated
 * calls keep the first one. showFloatView posts show() to the main thread, hideFloatView only
 * makes the button invisible, and destoryFloatView tears it down and clears the reference so the
 * next create builds a new one.
 */
package cc.sylerel.framework;

import android.app.Activity;
import android.content.Context;

import cc.sylerel.framework.floatview.ServerFloatView;
import cc.sylerel.framework.floatview.popupmenu.FloatViewListenter;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.UserDateCacheUtil;
import cc.sylerel.openapi.AkSDK;

public class FloatViewManager{
	/**
	 * Shared by every static method here; it is null before creation and after destoryFloatView.
	 */
	private static ServerFloatView floatView;
	public static final int SIDEBAR_TYPE_NONE           =   0;//代表不显示侧边栏
    public static final int SIDEBAR_TYPE_HORUZONTAL_BAR =   1;//侧边栏横向效果
    public static final int SIDEBAR_TYPE_DIAMOND        =   2;//侧边栏钻石效果

	public static void showFloatView(Context context) {
		if (syleRelManager.isSideBarCanWork(context)) {
			// Every call that passes the check records the diamond sidebar style in the shared SDK
			// config, even when no view has been created yet.
			AkSDKConfig.SIDEBAR_TYPE=SIDEBAR_TYPE_DIAMOND;
			if (floatView != null) {
                AkSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // destoryFloatView may have run after this was posted.
                        if (floatView != null) {
                            floatView.show();
                        }
                    }
                });
            }
		}
	}

	public static void hideFloatView(Context context) {
		if (floatView != null) {
			floatView.hide();
		}
	}

	public static void destoryFloatView(Context context) {
		if (floatView != null) {
			floatView.hide();
			floatView.destory();
			floatView = null;
		}
	}

	public static void createFloatView(Activity context) {
			UserDateCacheUtil.setUserCenterCanWord(context, PlatformConfig.getInstance().getData("OPENFLOAT", "false").equals("true"));
			if (syleRelManager.isSideBarCanWork(context))
			{
				// The first and fourth items share an icon. No listener is passed, so tapping a
				// menu item here does nothing.
				String[] imageName = new String[] { "raltato_my","raltato_bbs","raltato_service","raltato_my"};
				String[] textName=new String[] {  "账户", "论坛", "联系客服", "切换账号"};
				if (floatView == null)
				{
					floatView=new ServerFloatView(context,"raltato_sidebar_nomal",
							imageName,
							textName,
							null
					);
				}
			}

	}

    public static void createFloatView(Activity context, String imageResource, String[] imageName
            ,String[] textName,FloatViewListenter floatViewListener) {
        UserDateCacheUtil.setUserCenterCanWord(context, PlatformConfig.getInstance().getData("OPENFLOAT", "false").equals("true"));
        if (syleRelManager.isSideBarCanWork(context) && floatView == null) {
            floatView = new ServerFloatView(context, imageResource,
					imageName,
					textName, floatViewListener);

        }
    }

	/**
	 * Reports only whether a view is held, not whether it is visible; the context is not read.
	 */
	public static boolean isWorked(Context context) {
		return floatView != null;
	}

}
