/*
 * Listener base with empty start, success, failure and progress hooks, so subclasses override only
 * the ones they need.
 */
package app.callback;

public abstract class RequestListenerAdapter {
    /*
            请求监听回调接口（实际使用过程中仅需重写对应的方法）
    */

    public void onStart() {}
    public void onSuccess(String message) {}
    public void onFailure(int statusCode, String message) {}
    public void onProgress(String progress) {}

}
