/*
 * Request contract: a message on success, or a status code with a message on failure.
 */
package app.callback;

public interface RequestCallback {
    /*
        请求回调接口
    */

    void onSuccess(String message);

    void onFailure(int statusCode, String message);
}
