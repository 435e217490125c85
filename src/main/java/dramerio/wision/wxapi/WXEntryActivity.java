/*
 * Umeng WeChat callback activity for this package, inheriting all of its handling.
 */
package dramerio.wision.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调接口
 */

public class WXEntryActivity extends WXCallbackActivity {
	private void onComplete() {

	}
}
