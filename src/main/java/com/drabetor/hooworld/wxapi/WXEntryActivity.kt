/*
 * Subclasses the Umeng WeChat callback activity unchanged, adding no behavior of its own.
 */
package com.drabetor.hooworld.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity() {

}
