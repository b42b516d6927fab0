/*
 * Carries the data for one request (name, headers, token, url, extras and the class of task that
 * runs it) and starts that request. Every send and execute overload ends in the five-argument
 * send. That send instantiates the task class through RequestTask.create, passes this object and
 * the callback to init, then calls execute with the error handler and cache key. setTaskClass must
 * be called before sending; with no task class, send does nothing and no callback fires.
 */
package frame.callback.response;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.callback.RequestCallback;
import frame.callback.RequestErrorHandler;
import frame.callback.RequestTarget;
import frame.d.task.RequestTask;

import java.util.Map;

public class RequestParams {
	private Map<String, String> headers;
	private String charset = StringDecryptor.decrypt("");
    private String encoding = StringDecryptor.decrypt("");
    private String name;
    private String token;
    /**
     * ExtendedRequestTask copies this, when not null, into HttpHelper.cookie; the first argument
     * the helpers receive is getName(), not this field.
     */
    public String url;
    private Map extras;//附加数据供其他类使用
    private Class taskClass;//执行请求的后台异步类
    
    public frame.listener.ProgressListener callback;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
    
    public RequestParams(){
    }
    public RequestParams(String name){
    	 this.name = name;
    }
    
	public String getName() {
		return name;
	}
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	public void setExtras(Map extras) {
		this.extras = extras;
	}

	public String getEncoding() {
		return encoding;
	}

	public Map getExtras() {
		return extras;
	}
	
	public Class getTaskClass() {
		return taskClass;
	}

	public void setTaskClass(Class taskClass) {
		this.taskClass = taskClass;
	}
    
	//---------------------------------------------------------------------
    //以下方法省略变量表示本参数为此类默认参数
	public void send(RequestTarget requestTarget, int taskId) {
		// Uses requestTarget as both the callback and the error handler, with no cache key and the
		// cancelled flag false.
		send(requestTarget, taskId, requestTarget, null, false);
	}
	public void send(RequestTarget requestTarget, int taskId, String cachedKey) {
		// Same as the two-argument form, but passes the cache key through to the task's execute.
		send(requestTarget, taskId, requestTarget, cachedKey, false);
	}
	public void send(RequestCallback requestCallback, int taskId, RequestErrorHandler requestErrorHandler, String cachedKey) {
		send(requestCallback, taskId, requestErrorHandler, cachedKey, false);
	}
	// The same send under the names callers chain on a request
	public void execute(RequestTarget requestTarget, int taskId) {
		send(requestTarget, taskId);
	}
	public void execute(RequestTarget requestTarget, int taskId, String cachedKey) {
		send(requestTarget, taskId, cachedKey);
	}
	public void executeTagged(RequestTarget requestTarget, int taskId, String cachedKey) {
		send(requestTarget, taskId, cachedKey);
	}
	public void sendWithTag(RequestTarget requestTarget, int taskId, String cachedKey) {
		send(requestTarget, taskId, cachedKey);
	}
	public void sendTagged(RequestTarget requestTarget, int taskId, String cachedKey) {
		send(requestTarget, taskId, cachedKey);
	}
	public void sendWithMessage(RequestTarget requestTarget, int taskId, String cachedKey) {
		send(requestTarget, taskId, cachedKey);
	}
	//具体实现
	public void send(RequestCallback requestCallback, int taskId, RequestErrorHandler requestErrorHandler, String cachedKey, boolean isCancelled) {
		// Returns null when taskClass is unset, cannot be instantiated or is not a RequestTask;
		// the request is then dropped without any callback.
		RequestTask task = RequestTask.create(taskClass);
		if (task != null) {
			// init stores this params object and the callback; a true isCancelled makes run skip
			// the request and only report onRequestEnd.
			task.init(this, requestCallback, taskId, isCancelled);
			task.execute(requestErrorHandler, cachedKey);
		}
	}
}
