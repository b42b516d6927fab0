/*
 * Abstract base for support-library fragments that send requests through RequestDispatcher.
 * Visibility changes reported through setUserVisibleHint update userVisible and drive the
 * onLazyLoad and onAfterInvisible hooks. JSON responses are split by result code: nonzero goes to
 * handleFailure, zero goes to onJsonResult. It keeps at most one loading dialog, forwards that
 * dialog's cancellation to the dispatcher, and unregisters from the dispatcher in onDestroy.
 */
package cn.pelderix.meetoftuhao.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.base.BackgroundTask;
import frame.callback.RequestDispatcher;
import frame.callback.RequestTarget;
import frame.callback.response.ApiResponse;
import frame.cache.LoadingDialog;
import frame.cache.Logger;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Fragment的基类
 *
 */
public abstract class BaseFragment extends Fragment implements RequestTarget {

    /**
     * Only one dialog is referenced at a time; showLoadingDialog dismisses the previous one before
     * replacing it.
     */
    public Dialog loadingDialog;

    protected boolean userVisible;


    /**
     * userVisible is updated before the hook runs, so the hooks can read it. onLazyLoad runs every
     * time the hint turns true, not only the first time.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (getUserVisibleHint()) {
            userVisible = true;
            onUserVisible();
        } else {
            userVisible = false;
            onUserInvisible();
        }
    }


    /**
     * Subclasses load their data here. In this class it is called only from onUserVisible.
     */
    protected abstract void onLazyLoad();

    protected void onUserVisible() {

        onLazyLoad();

    }

    protected void onUserInvisible() {

        onAfterInvisible();

    }

    protected void onAfterInvisible() {
    }



    public void startActivityWithExtra(Class target, String extraName, Serializable value) {
        Intent intent = new Intent(getActivity(), target);
        // REORDER_TO_FRONT brings an existing instance of target to the top of the task instead of
        // creating a new one. This helper and startActivityReordered set it; the other helpers do
        // not.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        intent.putExtra(extraName, value);
        self().startActivity(intent);
    }

    public void startActivityWithExtras(Class target, String extraName1, Serializable value1, String extraName2, Serializable value2) {
        Intent intent = new Intent(getActivity(), target);
        intent.putExtra(extraName1, value1);
        intent.putExtra(extraName2, value2);
        self().startActivity(intent);
    }

    public void startActivityWithExtraNoFlag(Class target, String key, Serializable extra) {
        Intent intent = new Intent(getActivity(), target);
        intent.putExtra(key,extra);
        self().startActivity(intent);
    }


    @Override
    public void reportError(BackgroundTask task, String message) {
        // Errors are handed to RequestDispatcher together with this fragment and the failing task.
        RequestDispatcher.dispatch(this, task, message);
    }

    public void sendRequest(String message) {
        // Calls RequestDispatcher.cancel with a null task and the message. The loading dialog's
        // cancel listener calls this.
        RequestDispatcher.cancel(this, null, message);
    }


    @Override
    public void onDestroy() {
        // The fragment is removed from the dispatcher before super.onDestroy, so the dispatcher
        // stops tracking it before destruction.
        RequestDispatcher.removeTarget(this);
        super.onDestroy();
    }


    /**
     * 服务器没有响应的处理
     */
    @Override
    public void onNetworkError(int requestId) {

        // Any loading dialog is closed before the error toast appears.
        dismissLoadingDialog();

        showToast(StringDecryptor.decrypt(""));

    }



    @Override
    public void onResponse(ApiResponse response, int requestId) {

        JSONObject json = response.getData();
        // optInt gives 0 when the field is missing or not numeric, so a response without a result
        // code is treated as success.
        int resultCode = json.optInt(StringDecryptor.decrypt(""));
        if (resultCode != 0) {
            handleFailure(resultCode, json, requestId);
        } else {
            onJsonResult(json, requestId);
        }

    }

    /**
     * Subclasses can override this to react to specific codes; by default it only toasts the
     * message field.
     */
    public void handleFailure(int resultCode, JSONObject json, int requestId) {
        String failText = json.optString(StringDecryptor.decrypt(""));
        showToast(failText);
    }

    /**
     * Success hook, empty by default; subclasses tell requests apart by requestId.
     */
    public void onJsonResult(JSONObject json,int requestId){}

    @Override
    public void onRequestStart(int requestId) {

    }

    @Override
    public void onResponseData(ApiResponse response, int requestId) {

    }

    @Override
    public void onRequestEnd(int requestId) {

    }

    public void showToast(String msg){

        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();

    }

    /**
     * 居中显示toast
     * @param msg
     */
    public void showCenterToast(String msg){

        Toast toast = Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }


    public BaseFragment self(){
        return this;
    }



    public void startActivity2(Class target) {
        Intent intent = new Intent(getActivity(), target);
        getActivity().startActivity(intent);
    }

    public void startActivityReordered(Class target) {
        Intent intent = new Intent(getActivity(), target);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getActivity().startActivity(intent);
    }

    public void startActivityReordered(Class target, String key, String value) {
        Intent intent = new Intent(getActivity(), target);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(key, value);
        getActivity().startActivity(intent);
    }

    public void startActivityClearTop(Class target) {
        Intent intent = new Intent(getActivity(), target);
        // CLEAR_TOP finishes the activities above an existing instance of target in the task, so
        // that instance ends up on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }


    /**
     *  关闭对话框
     */
    public void dismissLoadingDialog(){

        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();

        }

    }


    /**
     * If the dialog is cancelled, a non-null message is passed to sendRequest; with null, no
     * cancel listener is set.
     */
    public void showLoadingDialog(final String message){

        // Dismissing first keeps a single dialog on screen, because the field is overwritten on
        // the next line.
        dismissLoadingDialog();

        loadingDialog = LoadingDialog.createLoadingDialog(getActivity());

        if(message != null){
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    sendRequest(message);

                }
            });

        }

        loadingDialog.show();

    }
}
