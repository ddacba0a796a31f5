/*
 * Builds a draggable floating button in the Activity's own window through WindowManager, plus a
 * horizontal popup menu of icon-and-label items that reports taps to a FloatViewListenter. The
 * button starts hidden. show() makes it visible and arms a timer; after delay ms, HalfRunnable
 * slides the button partly past the left edge, makes it translucent and sets isHalf. A press
 * restores the button and cancels the timer, a drag moves the window, and a release either toggles
 * the menu or snaps the button to the left edge, saves its y and rearms the timer. destory removes
 * the view from the window and ends its use.
 */
package cc.sylerel.framework.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.sylerel.framework.floatview.popupmenu.FloatViewListenter;
import cc.sylerel.framework.util.CommonUtils;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.framework.util.UserDateCacheUtil;

/**
 * 服务专区悬浮拖动类
 *
 */
@SuppressLint("NewApi")
public class ServerFloatView {
/** 底层窗口视图，用来实现点击后,外围阴影部分点击后不消失*/
private PopupWindow popupBg;
/** 游戏中心浮窗菜单*/
private PopupWindow popupWindow;
private WindowManager mWindowManager;
/**
 * With left-top gravity, x and y are pixel offsets from the window's top-left corner; dragging
 * rewrites them.
 */
private WindowManager.LayoutParams wmParams;
private int screenWidth, screenHeight;
private LinearLayout bgLayout, popmenuLayout,mainLayout;
private Activity mContext;
private Handler handler;
private Runnable halfRunnable;
/**
 * Milliseconds the button stays fully shown before collapsing when the timer is armed with a
 * delay.
 */
private int delay=3000;
/**
 * True once the collapse has finished or been cut short. While it is set, a tap only restores the
 * button instead of opening the menu.
 */
private boolean isHalf=false;

/**
 * Pixel sizes of the dp values in their names, computed once from the Activity's density.
 */
private int dip_2;
private int dip_5 ;
private int dip_10;
private int dip_15;
private int dip_20;
private int dip_45;
private int dip_50;
private int dip_60;
private int dip_75;
private FloatViewListenter mFloatViewListener = null;

private ImageView floatView ;

	public ServerFloatView(Activity activity,
						   String imageResource, String[] imageName,
						   String[] textName,
						   FloatViewListenter floatViewListener) {
	mContext = activity;
	dip_2 = CommonUtils.dip2px(mContext, 2);
	dip_5 = CommonUtils.dip2px(mContext, 5);
	dip_10= CommonUtils.dip2px(mContext, 10);
	dip_15= CommonUtils.dip2px(mContext, 15);
	dip_20= CommonUtils.dip2px(mContext, 20);
	dip_45= CommonUtils.dip2px(mContext, 45);
	dip_50= CommonUtils.dip2px(mContext, 50);
	dip_60 = CommonUtils.dip2px(activity, 60);
	dip_75 = CommonUtils.dip2px(activity, 75);
	handler = new Handler(activity.getMainLooper());
	
	mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
	// Not focusable, so focus and key input stay with the Activity underneath.
	wmParams = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.WRAP_CONTENT, 
			WindowManager.LayoutParams.WRAP_CONTENT, 
			WindowManager.LayoutParams.TYPE_APPLICATION,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
	wmParams.gravity = Gravity.LEFT | Gravity.TOP;
	
	DisplayMetrics dm = new DisplayMetrics();
	mWindowManager.getDefaultDisplay().getMetrics(dm);
	screenWidth = dm.widthPixels; 
	screenHeight = dm.heightPixels;

	mainLayout = new LinearLayout(activity);
	mainLayout.setVisibility(View.GONE); // 默认应该是.GONE的状态

	LinearLayout.LayoutParams floatViewLayoutParams = new LinearLayout.LayoutParams(
			dip_60, dip_60);
	
		floatView = new ImageView(activity);
	// Prefers a drawable loaded by name, stretched to the 60dp square; otherwise falls back to a
	// lookup by resource id.
	Drawable sidebarNormalDrawable = ResourcesUtil.getDrawable(activity, imageResource);
	if (sidebarNormalDrawable != null) {
		floatView.setImageDrawable(sidebarNormalDrawable);
		floatView.setScaleType(ImageView.ScaleType.FIT_XY);
		floatView.setAdjustViewBounds(true);
	} else {
		floatView.setImageResource(ResourcesUtil.getDrawableId(activity, imageResource));
	}

	floatView.setOnTouchListener(new View.OnTouchListener() {
		private float mTouchStartX;
		private float mTouchStartY;
		private float x;
		private float y;

		/**
		* 是否单击事件
		*/
		private boolean isClick = false;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			x = event.getRawX();
			y = event.getRawY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isClick = true;
					// Offset of the finger inside the button, kept so the grabbed point stays
					// under the finger while dragging.
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();

					// Brings a collapsed button back to full alpha and zero scroll as soon as it
					// is pressed.
					stopHalfRunable();
					break;

				case MotionEvent.ACTION_MOVE:
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					float moveX = Math.abs(event.getX() - mTouchStartX);
					float moveY = Math.abs(event.getY() - mTouchStartY);
					
					//x轴和y轴都有移动才算作move事件
					if (moveX != 0 && moveY != 0) {
						isClick = false;
					} else {
						// A move along only one axis is consumed without moving the window, so the
						// press can still count as a tap.
						return true;
					}
					
					moveX = x - mTouchStartX;
					moveY = y - mTouchStartY;
					// Keeps the grabbed point under the raw finger position. For example, a touch
					// at 20,30 inside the button with the finger at 300,500 puts the window at
					// 280,470.
					wmParams.x = (int) moveX;
					wmParams.y = (int) moveY;
					mWindowManager.updateViewLayout(mainLayout, wmParams);
					break;

				case MotionEvent.ACTION_UP:
					//单击显示菜单
					if (isClick&&!isHalf) {
						if (popupWindow != null && popupWindow.isShowing()) {
							hidePopupMenu();
						} else {
							showPopupMenu();
						}
					} else {
						UserDateCacheUtil.saveFloatViewYPosition(mContext, wmParams.y);//x永远不变化，只记录y

						wmParams.x = 0;
						mWindowManager.updateViewLayout(mainLayout, wmParams);

						startHalfRunable(true);
					}
					break;

				default:
					break;
			}
			// Every event is consumed, so the view never gets a separate click.
			return true;
		}

	});

	mainLayout.addView(floatView, floatViewLayoutParams);
	mWindowManager.addView(mainLayout, wmParams);
	this.mFloatViewListener = floatViewListener;

	initPopupBg();
	initPopupMenu(imageName, textName);

}

    private void initPopupBg() {
        bgLayout = new LinearLayout(mContext);
        bgLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collapses at once, with no delay.
                startHalfRunable(false);
            }
        });

    }

    private void initPopupMenu(String[] imageName, String[] textName) {
        popmenuLayout = new LinearLayout(mContext);
        popmenuLayout.setPadding(dip_10, 0, dip_10, 0);
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutLp.topMargin = CommonUtils.dip2px(mContext, 5);
        layoutLp.bottomMargin = CommonUtils.dip2px(mContext, 5);
        layoutLp.leftMargin =  CommonUtils.dip2px(mContext, 5);
        // These later assignments replace the ones above, so the item row ends with 5dp top and
        // bottom margins and a 20dp left margin.
        layoutLp.topMargin = dip_5;
        layoutLp.bottomMargin = dip_5;
        layoutLp.leftMargin = dip_20;
        LinearLayout itemLayout = new LinearLayout(mContext);
        itemLayout.setGravity(Gravity.CLIP_VERTICAL);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        //创建item
        int length = imageName.length;
        // textName is indexed up to imageName's length, so it must have at least as many entries.
        // Each item's index is the position reported to the listener.
        for (int i = 0; i < length; i++) {
            createItemView(itemLayout, imageName[i], textName[i], i);
        }
        popmenuLayout.addView(itemLayout, layoutLp);
        NinePatchDrawable cxsdk_popwindow_bg = ResourcesUtil.getNinePatchDrawable(mContext, "raltato_popwindow_bg.9",240);
        if (cxsdk_popwindow_bg != null) {
            popmenuLayout.setBackgroundDrawable(cxsdk_popwindow_bg);
        } else {
            popmenuLayout.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "raltato_popwindow_bg"));
        }

        if (popupWindow == null) {
            popupWindow = new PopupWindow(popmenuLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//这3个参数都是底层屏蔽显示页面的实现，实现点外围阴影位置点击后不会消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside the menu arrive here. Those that land on the floating button are
                // consumed, so the button's own release toggles the menu instead of this path
                // collapsing it.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    float x = event.getRawX();
                    float y = event.getRawY();

                    float sx = wmParams.x;
                    float ex = sx + floatView.getWidth();
                    float sy = wmParams.y;
                    float ey = sy + floatView.getHeight();
                    if (x >= sx && x <= ex && y >= sy && y <= ey) {
                        return true;
                    }
                    // Any other outside touch collapses the button at once, which also dismisses
                    // the menu; returning false passes the event on to the popup.
                    startHalfRunable(false);
                }
                return false;
            }
        });

    }

    /** 显示菜单 */
    private void showPopupMenu() {
        // Vertical lift for the drop-down. At density 1 it is 60 - (60 - 45) / 2 = 60 - 7 = 53 px,
        // so the menu's top sits 7 px below the button's top; the menu opens 50dp right of the
        // button's left edge.
        int y = dip_60 - (dip_60 - dip_45) / 2;
        if (popupWindow != null) {
            popupWindow.showAsDropDown(floatView, dip_50, -y);
        }

        // When the rearmed timer fires, HalfRunnable dismisses the menu, so an open menu closes by
        // itself after delay ms.
        startHalfRunable(true);
    }

    private void hidePopupMenu() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        startHalfRunable(true);
    }

    /** 显示悬浮框 */
    public void show() {
        //浮标半透明后isHalf为true，因此重新开始半透明

        startHalfRunable(true);
        mainLayout.setVisibility(View.VISIBLE);
        mWindowManager.updateViewLayout(mainLayout, wmParams);
    }

    /** 隐藏悬浮框（相当于onStop） */
    public void hide() {
        mainLayout.setVisibility(View.GONE);
    }

    /** 销毁悬浮框 */
    public void destory() {
        stopHalfRunable();
        // After removal the layout is no longer attached, so show, which updates that layout, must
        // not be called on this instance again.
        mWindowManager.removeViewImmediate(mainLayout);
        if (popupBg != null) {
            popupBg.dismiss();
            popupBg = null;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }



    /**若强制half，则相对于当前delay，而不是在指定时间后再half**/
    public void startHalfRunable(boolean isDelay){
        // Only one collapse is pending at a time: the previous one is cancelled before a new one
        // replaces it.
        if(halfRunnable!=null){
            handler.removeCallbacks(halfRunnable);
        }
        // Slides from 0 to two thirds of 75dp over 150 ms. At density 2, dip_75 is 150 px, so to
        // is 100 and distance is -100.
        halfRunnable =new HalfRunnable(0,(int) (dip_75/1.5), 150);
        if (isDelay) {
            isHalf=false;
            if (popupBg != null && popupBg.getWidth() == 0) {// 点击一次显示后，popupBg 的width不为0，再次显示此popupBg时候会出错
                popupBg.update(bgLayout, screenWidth, screenHeight);
            }
            handler.postDelayed(halfRunnable,delay);
        }else{
            handler.post(halfRunnable);
        }


    }
    /**点击或者显示菜单时，把半透明转化为不透明*/
    public void stopHalfRunable(){
        // Undoes the collapse's translucency and slide before cancelling any further frames.
        mainLayout.setAlpha(1f);
        mainLayout.scrollTo(0, 0);
        if(halfRunnable!=null){
            handler.removeCallbacks(halfRunnable);
        }
    }

    private void createItemView(LinearLayout itemLayout, String imgName,
                                final String text, final int position) {
        LinearLayout.LayoutParams layoutPp = new LinearLayout.LayoutParams(
                CommonUtils.dip2px(mContext, 30),
                CommonUtils.dip2px(mContext, 30));
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(
                dip_50,
                dip_50);
        LinearLayout verticallin = new LinearLayout(mContext);
        verticallin.setOrientation(LinearLayout.VERTICAL);
        verticallin.setLayoutParams(layoutLp);
        ImageView itemIv = new ImageView(mContext);
        itemIv.setImageResource(ResourcesUtil.getDrawableId(mContext, imgName));
        layoutPp.gravity = Gravity.CENTER_HORIZONTAL;
        verticallin.addView(itemIv, layoutPp);

        // layoutLp is the same object the column already holds, so these margins apply to the
        // column too, and the label is also laid out at 50dp square.
        layoutLp.topMargin = dip_2;
        layoutLp.rightMargin = dip_5;
        TextView itemTv = new TextView(mContext);
        itemTv.setText(text);
        itemTv.setTextSize(10);
        itemTv.setGravity(Gravity.CENTER_HORIZONTAL);
        verticallin.addView(itemTv, layoutLp);
        itemLayout.addView(verticallin);
        verticallin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener gets the label text and the item's index.
                if (mFloatViewListener != null) {
                    mFloatViewListener.onFinished(text, position);
                }
            }
        });
    }
    
    private class HalfRunnable implements Runnable{
	
	private Interpolator interpolator = new DecelerateInterpolator();
	private long delay;
	/**
	 * -1 means no frame has run yet; the first frame only records the start time.
	 */
	private long time;
    /**
     * Stays -1 until an offset is computed, which never equals the non-negative to passed here, so
     * the first frame always reposts.
     */
    private int currentOffset;//某一时刻偏移量
	private int from;
	private int to;
	private int distance;
	
	public HalfRunnable(int from,int to,long delay) {
		this.delay = delay;
		this.from=from;
		this.to=to;
		this.time=-1;
		this.distance=from-to;
		this.currentOffset=-1;
	}

	@Override
	public void run() {
	    if (popupBg != null) {
            // Each frame first shrinks the background popup to nothing and closes the menu, so a
            // collapse always leaves the menu shut.
            popupBg.update(bgLayout, 0, 0);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

		if(delay<=0){
			floatView.scrollTo(0, to);
		}else{
			if (time == -1) {
                time = System.currentTimeMillis();
            } else {
                long duration = System.currentTimeMillis() - time;
                // Progress is counted in thousandths of the duration and clamped to 0..1000. For
                // example, 75 ms into 150 gives 500, interpolation 0.75 and offset round(-100 *
                // 0.75) = -75, so currentOffset is 75.
                long progress = (long) (duration * 1000 / delay);
                progress = Math.max(progress, 0);
                progress = Math.min(progress, 1000);
                float interpolation = interpolator.getInterpolation(progress / 1000f);
                int offset = Math.round(distance * interpolation);
                currentOffset=from - offset;
                //如果move，则类似停止动画
                if (mainLayout.getX() != 0) {
                    // If the layout has shifted within its window, the slide stops here, but the
                    // button still turns translucent.
                    isHalf = true;
                    mainLayout.setAlpha(180 / 255f);           //设置透明
                    mWindowManager.updateViewLayout(mainLayout, wmParams);
                    return;
                }
                
                // A positive x scroll shifts the content left, hiding that many pixels of the
                // button past the left edge.
                mainLayout.scrollTo(currentOffset, 0);
			}
			
			// Ends only when currentOffset equals to exactly, which happens once progress reaches
			// 1000 and the interpolation returns 1.
			if(to!=currentOffset){
				handler.postDelayed(this, 8);//每8ms刷新一次
			}else{//动画结束，转化为半透明
				isHalf = true;
                mainLayout.setAlpha(180 / 255f);//设置透明
                mWindowManager.updateViewLayout(mainLayout, wmParams);
            }
		}
		
	}
    }
}
