/*
 * Base class with empty callback bodies; subclasses override only the outcomes they handle.
 */
package app.callback;

public abstract class CallbackAdapter {
    /*
        回调接口（实际使用过程中仅需重写对应的方法）
    */

    public void onSuccess(String result) {}
    public void onFailure(int code, String msg) {}
    public void onError(int code, String msg) {}

}
