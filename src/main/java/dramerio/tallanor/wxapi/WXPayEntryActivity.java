/*
 * Receives WeChat payment results and republishes them on the event bus. The API object built in
 * onCreate handles the launching intent and any later intent passed to onNewIntent, and then calls
 * back onResp. Responses of any other type are ignored, and the activity stays open.
 */
package dramerio.tallanor.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dramerio.activity.AbstractBaseActivity;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.WeixinPayBean;
import com.dramerio.eventbus.EventBus;

public class WXPayEntryActivity extends AbstractBaseActivity implements IWXAPIEventHandler {
	public static final String tallanor_appid = "YOUR_WEIXIN_APP_ID";
	private IWXAPI api;
	private static final String TAG = "lb";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String APP_ID;
		try {
			// The constant is used both when the key is missing and when loading the properties
			// throws.
			APP_ID = UIHelper.getApp_loadProperties(this).getProperty("weixin_appId", tallanor_appid);
		} catch (Exception e) {
			APP_ID = tallanor_appid;
			e.printStackTrace();
		}
		Utils.printLog(TAG, "appid:"+APP_ID);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current after this redelivery.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResp(BaseResp resp) {
		Utils.printLog(TAG, "微信:" + "onPayFinish, errCode =" + resp.errCode);
		// 5: 微信支付的回调类型
		if (resp.getType() == 5) {
			WeixinPayBean wxBean = new WeixinPayBean();
			// Only errCode 0 counts as paid. -2 and every other code post paySuccess false and
			// differ only in the toast text.
			if (resp.errCode == 0) {
				wxBean.paySuccess = true;
			} else if(resp.errCode == -2) {//取消支付
				wxBean.paySuccess = false;
				ToastUtil.shortToast(this, "取消支付");
			} else {
				wxBean.paySuccess = false;
				ToastUtil.shortToast(this, "支付失败");
			}
			EventBus.getDefault().post(wxBean);
			finish();
		}
	}
}
