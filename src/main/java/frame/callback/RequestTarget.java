package frame.callback;

/**
 * A page or service that sends requests: it gets the callbacks and keeps the tasks it started.
 */
public interface RequestTarget extends RequestCallback, RequestErrorHandler {
}
