/*
 * Declares no members; all behavior comes from BaseWXEntryActivity, the same base as
 * WXEntryActivity.
 */
package com.valsavia.xmb.a.wxapi;

import cc.sylerel.framework.recharge.wxapi.BaseWXEntryActivity;

public class WXPayEntryActivity extends  BaseWXEntryActivity {

}
