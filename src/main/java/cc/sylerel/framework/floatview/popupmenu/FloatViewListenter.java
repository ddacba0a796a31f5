package cc.sylerel.framework.floatview.popupmenu;

/**
 * Told which item of the sidebar's menu was tapped.
 */
public interface FloatViewListenter {
	void onFinished(String text, int position);
}
