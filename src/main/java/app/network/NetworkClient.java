/*
 * Sends the services' requests on a worker thread: GET url+query or POST a JSON body, the token in the
 * "accessToken" header like the app's other requests. A reply {"code":"0",...,"data":...} goes to
 * onSuccess(data); another code to onFailure(code, msg); an HTTP error to onFailure(status, body); a failed
 * connection or an unreadable reply to onFailure(-1, reason).
 */
package app.network;

import app.callback.ResponseCallback;
import com.obnotro.lock.manage.config.Config;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each call runs on its own new thread and returns at once; the callback is invoked on that worker
 * thread, not the caller's.
 */
public class NetworkClient {

    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 30000;

    public void get(String url, String query, ResponseCallback callback, String token) {
        // The query is appended verbatim, so any "?" and escaping are left to the caller.
        send("GET", url + query, null, callback, token);
    }

    public void post(String url, JSONObject body, ResponseCallback callback, String token) {
        // The body is turned into text here on the caller's thread, so later changes to the
        // JSONObject do not reach the request.
        send("POST", url, body.toString(), callback, token);
    }

    private void send(final String method, final String url, final String body, final ResponseCallback callback,
                      final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                request(method, url, body, callback, token);
            }
        }).start();
    }

    private void request(String method, String url, String body, ResponseCallback callback, String token) {
        try {
            URL target = new URL(Config.url(url));
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestProperty("accessToken", token);
            // Only POST passes a body, and it must be written before getResponseCode, which sends
            // the request.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // Codes of 400 and up carry their text on the error stream, which may be null; read
            // turns that into "".
            String text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            connection.disconnect();
            // Any status but 200, other 2xx and 3xx codes included, is reported with the raw text
            // and no JSON parsing.
            if (status != HttpURLConnection.HTTP_OK) {
                callback.onFailure(status, text);
                return;
            }
            JSONObject reply = new JSONObject(text);
            String code = reply.optString("code");
            if ("0".equals(code)) {
                // A JSON object or array in "data" arrives as its JSON text and a string as
                // itself; a missing "data" gives "".
                callback.onSuccess(reply.has("data") ? String.valueOf(reply.get("data")) : "");
            } else {
                // A missing or non-numeric code becomes -1, the same code used for connection and
                // parse failures.
                callback.onFailure(toInt(code), reply.optString("msg"));
            }
        } catch (IOException | JSONException e) {
            // Covers a failed connection or write, and reply text that is not a JSON object.
            callback.onFailure(-1, e.toString());
        }
    }

    private static int toInt(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The bytes are decoded as UTF-8 only once all are read, so a multi-byte character split
        // across two buffers stays intact.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
