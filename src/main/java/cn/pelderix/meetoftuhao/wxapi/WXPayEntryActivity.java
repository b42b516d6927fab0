/*
 * Handles WeChat payment results: the intent goes to an IWXAPI, which calls onResp, and only
 * responses of type 5 are acted on. Error code 0 shows a toast and broadcasts an intent with an
 * int extra of 2. Any other code shows a code-specific toast and then broadcasts with the code and
 * the SDK error string attached, after which the activity finishes.
 */
package cn.pelderix.meetoftuhao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "");


        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are ignored and leave the activity open.
        if (resp.getType() == 5) {
			if (resp.errCode == 0) {
				showToast2(StringDecryptor.decrypt(""));
				sendBroadcast(new Intent(StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), 2));
			} else {
				switch (resp.errCode) {
					// Codes -1 and -2 each get their own toast; every other nonzero code falls to
					// the default toast.
					case -1:

						showToast2(StringDecryptor.decrypt(""));
						break;
					case -2:

						showToast2(StringDecryptor.decrypt(""));
						break;
					default:
						showToast2(StringDecryptor.decrypt(""));
						break;
				}

                // "" + errCode stores the code as a String extra, so receivers must read it as a
                // string.
                sendBroadcast(new Intent(StringDecryptor.decrypt(""))
                        .putExtra(StringDecryptor.decrypt(""), 2)
                        .putExtra(StringDecryptor.decrypt(""), "" + resp.errCode)
                        .putExtra(StringDecryptor.decrypt(""), resp.errStr));
			}
            finish();
        }
    }
}
