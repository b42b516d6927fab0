/*
 * Base fragment that acts as a RequestTarget. It forwards error reports and cancellations to
 * RequestDispatcher, and when destroyed it unregisters itself and dismisses its loading dialog.
 * Each response is split by an integer error field into onErrorWithCode or onSuccessData, which
 * subclasses can override. Both toast helpers create one Toast lazily and then reuse it. The
 * dialog field holds the current loading dialog, so showing a new one first dismisses the old one.
 */
package frame.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.callback.RequestTarget;
import frame.callback.RequestDispatcher;
import frame.callback.response.ApiResponse;
import frame.cache.LoadingDialog;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements RequestTarget{
    /**
     * Holds the dialog from the most recent showProgressDialog call. It is null until the first
     * call, and dismissProgress closes it.
     */
    public Dialog dialog;

    @Override
    public void reportError(BackgroundTask task, String errorMessage) {
        RequestDispatcher.dispatch(this, task, errorMessage);
    }

    /**
     * Created by whichever toast helper runs first and reused after that, so a new message
     * replaces the text of the same toast instead of stacking another.
     */
    protected Toast toast = null;

    public void showError(String errorMessage) {
        // Cancels through RequestDispatcher with a null task and the given message. The loading
        // dialog's cancel listener calls this.
        RequestDispatcher.cancel(this, null, errorMessage);
    }

    @Override
    public void onDestroy() {
        // Unregistering and closing the dialog both run before super.onDestroy.
        RequestDispatcher.removeTarget(this);
        dismissProgress();
        super.onDestroy();
    }


    @Override
    public void onNetworkError(int requestCode) {
        dismissProgress();
        showToast(StringDecryptor.decrypt(""));
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        JSONObject jo = response.getJson();
        // optInt gives 0 when the key is missing or not numeric, so a response without this field
        // goes to onSuccessData.
        int err = jo.optInt(StringDecryptor.decrypt(""));
        if (err != 0) {
            onErrorWithCode(err, jo, requestCode);
        } else {
            onSuccessData(jo, requestCode);
        }
    }

    public void onErrorWithCode(int err, JSONObject jo, int requestCode) {
        String msg;
        // optString gives an empty string when the key is missing, so the toast can come out
        // blank.
        msg = jo.optString(StringDecryptor.decrypt(""));
        showToast(msg);
    }

    public void onSuccessData(JSONObject jo, int requestCode) {
    }

    @Override
    public void onRequestStart(int requestCode) {
    }

    @Override
    public void onResponseData(ApiResponse response, int requestCode) {
    }

    @Override
    public void onRequestEnd(int requestCode) {
    }

    /**
     * 显示Toast
     *
     */
    public void showToast(String text) {
        if (toast == null) {
            // Only the first call creates the toast, using the fragment's activity as context.
            // Later calls only change its text.
            toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * 屏幕居中显示Toast
     * @param text
     */
    public void showToastCentered(String text) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        // The gravity stays on the shared toast, so later showToast calls also appear centered.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public BaseFragment getSelf() {
        return this;
    }

    /*** 关闭提示框 */
    public void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     *	自定义的提示框，带旋转条
     */
    public void showProgressDialog( final String cancelString) {
        // The previous dialog is dismissed first because the field is overwritten next, and the
        // old dialog could not be reached afterward.
        dismissProgress();
        dialog = LoadingDialog.createLoadingDialog(getActivity());

        // With a null cancelString no listener is attached, so cancelling the dialog reaches
        // nothing else here.
        if (cancelString != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    showError(cancelString);

                }
            });
        }
        dialog.show();
    }
}
