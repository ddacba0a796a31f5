/*
 * Declares no members; all behavior comes from BaseWXEntryActivity.
 */
package com.valsavia.xmb.a.wxapi;

import cc.sylerel.framework.recharge.wxapi.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {


}
