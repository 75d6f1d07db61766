/*
 * Response contract: a data string on success, or a status code and message on failure.
 */
package app.callback;

public interface ResponseCallback {
    /*
        响应回调接口
    */

    void onSuccess(String data);
    void onFailure(int statusCode, String message);
}
