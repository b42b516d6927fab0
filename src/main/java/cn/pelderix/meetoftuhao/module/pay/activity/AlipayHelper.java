/*
 * Runs an Alipay SDK payment off the main thread and turns the raw result string into user
 * feedback on the thread that built the helper. pay2 starts a worker thread whose PayTask.pay call
 * blocks until the payment flow ends. The result comes back as message 1 to the handler, which
 * parses it with PayResult, shows a toast for the matched status and sends a broadcast with the
 * outcome. The no-argument Handler binds to the constructing thread's looper, so the helper must
 * be created on a thread with a looper, normally the main thread.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;

import com.alipay.sdk.app.PayTask;

public class AlipayHelper {

    /**
     * Host activity that the PayTask is built with and that serves as the context for every toast
     * and broadcast. It is held for the helper's whole lifetime.
     */
    Activity activity;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns at once, and the result arrives later through the handler. payInfo is passed
     * unchanged to PayTask.pay.
     */
    public void pay2(final String payInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                // what 1 routes the raw result string to the parsing branch of the handler.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // A new thread is started on each call, so two calls run two payment flows in parallel.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();

                    String status = payResult.getResultStatus();

                    String memo = payResult.getMemo();

                    // Only the first status branch broadcasts with just the flag extra 1. Every
                    // other status, including one that matches no toast branch, reaches the
                    // broadcast below, which also carries status and resultInfo.
                    if (TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                        Toast.makeText(activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                        activity.sendBroadcast(new Intent(StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), 1));
                    } else {
                        if (TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                            Toast.makeText(activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                            Toast.makeText(activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                            Toast.makeText(activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                            Toast.makeText(activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                        }

                        // Receivers of this broadcast get the raw status and result text, so they
                        // can tell failure kinds apart without parsing.
                        activity.sendBroadcast(new Intent(StringDecryptor.decrypt(""))
                                .putExtra(StringDecryptor.decrypt(""), 1)
                                .putExtra(StringDecryptor.decrypt(""), status)
                                .putExtra(StringDecryptor.decrypt(""), resultInfo));
                    }

                    break;

                case 2:
                    Toast.makeText(activity, StringDecryptor.decrypt("") + msg.obj, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }

        ;
    };

}
