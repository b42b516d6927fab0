/*
 * Receives callbacks from the WeChat Open SDK. onCreate and onNewIntent pass the launching intent
 * to an IWXAPI, which then calls onReq or onResp on this activity. onResp closes the screen on
 * denial, cancel or any unlisted code; a successful response of type 19 logs an analytics event,
 * sets a preference flag and opens NearbyActivity. onResponse handles the app's own API replies by
 * request id (999 and 998). For 998 it adds a returned distance to the current user's maximum
 * distance and saves the user data.
 */
package cn.pelderix.meetoftuhao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsEvents;
import frame.callback.response.ApiResponse;
import frame.cache.Logger;
import frame.cache.PrefsUtils;

import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;

    private String orderNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        api = WXAPIFactory.createWXAPI(this, "");
        // handleIntent reads the SDK data from the intent and calls back onReq or onResp on this
        // handler, so the api field must be set before this line.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return the new intent; the api created in
        // onCreate is reused for it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {

            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;            
            case BaseResp.ErrCode.ERR_OK:

                // A successful response of any other type only breaks, so the activity is not
                // finished on that path.
                if (resp.getType() == 19) {
                    AnalyticsEvents.logEventText54(PrefsUtils.getString(StringDecryptor.decrypt("")));
                    PrefsUtils.put(StringDecryptor.decrypt(""), true);
                    openActivity(NearbyActivity.class);
                    finish();
                }
                break;
            default:

                finish();
                break;
        }
    }

    @Override
    public void onNetworkError(int requestId) {
        super.onNetworkError(requestId);
        finish();
    }

    @Override
    public void onResponse(ApiResponse response, int requestId) {
        dismissProgress();
        JSONObject jsonObject = response.getJsonObject();
        int stateCode = jsonObject.optInt(StringDecryptor.decrypt(""));
        // A nonzero state code shows the server's message and skips the request-id switch
        // entirely.
        if (stateCode != 0) {
            // optString yields an empty string for a missing key, so the toast never receives
            // null.
            showToast2("" + jsonObject.optString(StringDecryptor.decrypt("")));
        } else {

            switch (requestId) {
                case 999:
                    showToast2(StringDecryptor.decrypt(""));
                    PrefsUtils.put(StringDecryptor.decrypt(""), null);
                    break;
                case 998:

                    showToast2(StringDecryptor.decrypt(""));
                    PrefsUtils.put(StringDecryptor.decrypt(""), null);
                    // The preference key is built from a prefix plus orderNo, so each order gets
                    // its own flag.
                    PrefsUtils.put(StringDecryptor.decrypt("") + orderNo, true);

                    double maxDistance = jsonObject.optDouble(StringDecryptor.decrypt(""));
                    // optDouble returns NaN for a missing or non-numeric value, and NaN is
                    // replaced by 0 so the sum below stays numeric. For example, a stored 5.0 plus
                    // a reply without the field gives 5.0, while a reply of 2.5 gives 7.5.
                    if (Double.isNaN(jsonObject.optDouble(StringDecryptor.decrypt("")))) {
                        maxDistance = 0;
                    }
                    MyApplication.currentUser.setMaxDistance(MyApplication.currentUser.getMaxDistance() + maxDistance);
                    MyApplication.saveUserData();

                    finish();
                    break;
            }
        }
        // Runs after either branch, so every reply that reaches this point closes the activity.
        finish();
    }
}
