// Stand-in for the Alipay SDK (com.alipay.sdk.app.H5PayActivity): the Alipay payment screen; an empty
// Activity here (the app only compares its name with the screen in front).
package com.alipay.sdk.app;

import android.app.Activity;

public class H5PayActivity extends Activity {
}
