/*
 * Keeps one floating view per process by attaching a GameFloatModel to an Activity's root view and
 * forwarding lifecycle events to it. startFloatView builds or rebuilds the model and keeps it both
 * in floatModel and in mStateCallbacks under key 0. That lets a rebuild release the old model and
 * reuse its last position. The resume, pause, destroy and configuration methods do nothing while
 * floatModel is null, but showFloat creates a model.
 */
package com.obbenex.sdk.view.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.SparseArray;

public class FloatManager {

    private static FloatManager ourInstance;
    /**
     * Created lazily on the first getInstance call.
     */
    public static FloatManager getInstance() {
        if (ourInstance == null)
            ourInstance = new FloatManager();
        return ourInstance;
    }
    private SparseArray<StateCallback> mStateCallbacks = new SparseArray<>();
    /**
     * Nothing in this class changes it from 0; it is passed to each new model and returned by
     * startFloatView.
     */
    private int mState = 0;
    private final Object obj = new Object();
    private boolean isShowFloat = true;
    private String mIcon = "";
	GameFloatModel floatModel;
    public int startFloatView(final Context context, final boolean defaultPosition) {
        if (context instanceof Activity) {
            ((Activity) context).getIntent().putExtra("com.game.dkmsdk.state_mask", true);
            // A single slot, so each call replaces whatever model is stored under key 0.
            final int id = 0;
            Point lastPoint = null;
            if (mStateCallbacks.get(id) != null) {
                // 非默认位置时沿用上次的悬浮窗位置
                if (!defaultPosition) {
                    // The cast works only while every entry stored under key 0 implements
                    // IFloatModel.
                    lastPoint = ((IFloatModel) mStateCallbacks.get(id)).getLastPosition();
                }
                // The old model is released and removed before the new one is created and
                // appended.
                mStateCallbacks.get(id).onRelease();
                mStateCallbacks.remove(id);
            }
            if (lastPoint == null) {
            	floatModel=new GameFloatModel((Activity) context, mState, ((Activity) context).getWindow().getDecorView().getRootView());
            } else {
				floatModel=new GameFloatModel((Activity) context, mState, ((Activity) context).getWindow().getDecorView().getRootView(), lastPoint);
            }
            // Sets the icon name on every start, which overrides any earlier setFloatIcon.
            getInstance().setFloatIcon("dkm_icon");
            mStateCallbacks.append(id, floatModel);
        }
        return mState;
    }
    
    public void setFloatIcon(String icon){
    	mIcon = icon;
    }
    
    public String getFloatIcon(){
    	return mIcon;
    }
    
    public void showFloat(Activity act){
    	// setFloatClose(false) makes this method do nothing; otherwise a missing model is built
    	// first and then shown.
    	if(isShowFloat){
    		if(floatModel==null){
    			startFloatView(act, false);
    			floatModel.switchFloatView(0, true);
    		}else
    			floatModel.switchFloatView(0, true);
    	}
    }
    public void closeFloat(){
    	if(floatModel!=null){
    		floatModel.onRelease();
    		floatModel=null;
    	}
    }
    public void floatResume(Activity activity){
    	if(floatModel!=null){
    		// Shows the view first (subject to isShowFloat) and then forwards onResume.
    		showFloat(activity);
			floatModel.onResume(activity);
    	}
    }
    public void floatPause(){
    	if(floatModel!=null)
    		floatModel.onPause();
    }
    public void floatDestroy(){
    	if(floatModel!=null)
    		floatModel.onActivityDestroy();
    }
    public void floatConfigurationChanged(Configuration newConfig){
    	if(floatModel!=null)
    		floatModel.onConfigurationChanged(newConfig);
    }
    
    /**
     * True lets showFloat show the view and false suppresses it; the flag starts as true.
     */
    public void setFloatClose(boolean isShow){
    	isShowFloat = isShow;
    }
    
    /**
     * Static, so it is shared by all instances; this class only stores and returns it.
     */
    private static FloatMangetListener mListener = null;
	public void setFloatViewListener(FloatMangetListener listener) {
		mListener = listener;
	}
	public FloatMangetListener getFloatViewListener(){
		return mListener;
	}
	public interface FloatMangetListener{
		void onFinished(int state ,String title);
	}
}
