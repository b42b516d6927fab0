/*
 * Relays signaling events to one registered SignalingListener, held by a lazily created
 * process-wide singleton. Each forward method passes its arguments unchanged to the callback with
 * the matching suffix. When no listener is set, the forward method does nothing, so events that
 * arrive before setListener are dropped rather than queued. Because there is only one listener
 * slot, a later setListener replaces the earlier listener instead of adding a second one.
 */
package cn.pelderix.meetoftuhao.module.agoracall.control;

import cn.pelderix.meetoftuhao.StringDecryptor;

/**
 * Performs signaling events dispatcher.
 */
public class SignalingDispatcher
{
    private static final String TAG = StringDecryptor.decrypt("");

    // the member functions to receive signaling events
    public interface SignalingListener
    {
        /**
         * Callbacks run on whatever thread called the matching forward method, because the
         * dispatcher does no thread switching of its own.
         */
        void onIntPair(int code, int extra);
        void onText(String text);
        void onTextIntPair(String text, int code, int extra);
        void onTextIntText(String text, int code, String extra);
        void onPair(String key, String value);
        void onPeerEvent(String key, String value, int status);
        void onMessageCode(String key, String value, int status, int code, String name);
        void onMessage(String key, String value, int status, String name);
        void onFullMessage(String key, String value, int status, String name, String extra, String text);
        void onTextOnly(String text);
        void onTextInt(String text, int code);
        void onPeerEventAlt(String key, String value, int status);
        void onMessageAlt(String key, String value, int status, String name);
        void onTextOnlyAlt(String text);
        void onTextCode(String text, int code);
        void onMessageExtra(String key, String value, int status, String name);
        void onAction(int code);
        void onTextLevel(String text, int code);
        void onMessageTag(String key, String value, int status, String name);
        void onStatus(int code);
        void onTextFlag(String text, int code);
        void onMessageLast(String key, String value, int status, String name);
        void onCode(int code);
        void onTextFlagAlt(String text, int code);
        void onLevel(int code);
    }

    /**
     * Public, so code outside the class can read or replace the shared instance directly.
     * getInstance only builds one when this is null.
     */
    public static SignalingDispatcher instance;
    /**
     * Double-checked creation. The outer null test avoids taking the class lock on every call. The
     * inner test stops two threads that both saw null from each building a dispatcher.
     */
    public static SignalingDispatcher getInstance()
    {
        if (instance == null) {
            synchronized (SignalingDispatcher.class) {
                if (instance == null) {
                    instance = new SignalingDispatcher();
                }
            }
        }
        return instance;
    }
    /**
     * Private, so instances come only from getInstance.
     */
    private SignalingDispatcher(){}

    /**
     * Single slot: registering a new listener replaces the previous one, and setting null silences
     * all forwarding.
     */
    private SignalingListener listener;
    /**
     * Returns this so registration can be chained with a forward call, for example
     * getInstance().setListener(l).forwardStatus(2).
     */
    public SignalingDispatcher setListener(SignalingListener listener)
    {
        this.listener = listener;
        return this;
    }

    /**
     * Every forward method has this shape: check the listener, then call the matching callback
     * with the same arguments. With no listener, the event is silently lost.
     */
    public void forwardAction(int code)
    {
        if (listener != null){
            listener.onAction(code);
        }
    }

    public void forwardStatus(int code)
    {
        if (listener != null){
            listener.onStatus(code);
        }
    }

    public void forwardIntPair(int code, int extra)
    {
        if (listener != null){
            listener.onIntPair(code, extra);
        }
    }

    public void forwardCode(int code)
    {
        if (listener != null){
            listener.onCode(code);
        }
    }

    public void forwardLevel(int code)
    {
        if (listener != null){
            listener.onLevel(code);
        }
    }

    public void forwardText(String text)
    {
        if (listener != null){
            listener.onText(text);
        }
    }

    public void forwardTextInt(String text, int code)
    {
        if (listener != null){
            listener.onTextInt(text, code);
        }
    }

    public void forwardTextCode(String text, int code)
    {
        if (listener != null){
            listener.onTextCode(text, code);
        }
    }

    public void forwardTextLevel(String text, int code)
    {
        if (listener != null){
            listener.onTextLevel(text, code);
        }
    }

    public void forwardTextFlag(String text, int code)
    {
        if (listener != null){
            listener.onTextFlag(text, code);
        }
    }

    public void forwardTextIntPair(String text, int code, int extra)
    {
        if (listener != null){
            listener.onTextIntPair(text, code, extra);
        }
    }

    /**
     * Forward methods pair with callbacks by name suffix, not by argument shape. Several methods
     * share the signature (String, String, int, String), so calling the wrong forward method
     * compiles but reaches the wrong callback.
     */
    public void forwardMessage(String key, String value, int status, String name)
    {
        if (listener != null){
            listener.onMessage(key, value, status, name);
        }
    }

    public void forwardPeerEvent(String key, String value, int status)
    {
        if (listener != null){
            listener.onPeerEvent(key, value, status);
        }
    }

    public void forwardMessageAlt(String key, String value, int status, String name)
    {
        if (listener != null){
            listener.onMessageAlt(key, value, status, name);
        }
    }

    public void forwardMessageExtra(String key, String value, int status, String name)
    {
        if (listener != null){
            listener.onMessageExtra(key, value, status, name);
        }
    }

    /**
     * The argument order is kept as given, with code before name, matching the onMessageCode
     * parameter list.
     */
    public void forwardMessageCode(String key, String value, int status, int code, String name)
    {
        if (listener != null){
            listener.onMessageCode(key, value, status, code, name);
        }
    }

    public void forwardMessageTag(String key, String value, int status, String name)
    {
        if (listener != null){
            listener.onMessageTag(key, value, status, name);
        }
    }

    public void forwardPeerEventAlt(String key, String value, int status)
    {
        if (listener != null){
            listener.onPeerEventAlt(key, value, status);
        }
    }

    /**
     * All six values are passed through in order, and none of them is checked for null.
     */
    public void forwardFullMessage(String key, String value, int status, String name, String extra, String text)
    {
        if (listener != null){
            listener.onFullMessage(key, value, status, name, extra, text);
        }
    }

    public void forwardTextFlagAlt(String text, int code)
    {
        if (listener != null){
            listener.onTextFlagAlt(text, code);
        }
    }

    public void forwardTextOnly(String text)
    {
        if (listener != null){
            listener.onTextOnly(text);
        }
    }

    public void forwardTextOnlyAlt(String text)
    {
        if (listener != null){
            listener.onTextOnlyAlt(text);
        }
    }

    public void forwardTextIntText(String text, int code, String extra)
    {
        if (listener != null){
            listener.onTextIntText(text, code, extra);
        }
    }

    public void forwardMessageLast(String key, String value, int status, String name)
    {
        if (listener != null){
            listener.onMessageLast(key, value, status, name);
        }
    }

    public void forwardPair(String key, String value)
    {
        if (listener != null){
            listener.onPair(key, value);
        }
    }

    /**
     * Accepts the session details and returns without reaching the listener, because
     * SignalingListener has no callback for them.
     */
    public void onSessionInfo(String key, String value, String name, String extra)
    {

    }

    /**
     * Takes parallel key and value arrays and returns without invoking any listener callback.
     */
    public void onBatchResult(String[] keys, int[] values)
    {

    }
}
