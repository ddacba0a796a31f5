package cc.sylerel.framework.utils.http;

import org.json.JSONObject;

/**
 * Gets the reply of an AKHttpApi request as JSON.
 */
public interface IHttpRequestJsonCallBack {
	void callBack(JSONObject jsObj);
}
