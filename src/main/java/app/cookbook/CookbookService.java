/*
 * Turns cookbook operations into NetworkClient requests, passing the caller's ResponseCallback and
 * token straight through. Every method first checks its inputs with the shared InputValidator.
 * Look-ups then send a GET with a query string built by hand, while collect, submit and upload
 * send a POST whose JSON body holds only the cookbook id. When a check fails, the callback goes to
 * validator.notifyInvalid and no request is sent. The instance keeps no per-call state, so the
 * methods need no particular call order.
 */
package app.cookbook;

import app.callback.ResponseCallback;
import app.util.ApiEndpoints;
import app.util.InputValidator;
import app.network.NetworkClient;
import android.net.Uri;
import org.json.JSONException;
import org.json.JSONObject;

public class CookbookService {
    /*
        食谱相关服务

        1、根据类型和productid获取食谱列表
        2、收藏食谱
        3、提交食谱
        4、根据食谱id获取食谱
        5、上传食谱
        6、查询食谱
        7、获取所有食谱列表

    */
    private NetworkClient network = new NetworkClient();
    private InputValidator validator = new InputValidator();

    public void getProductCookbooks(int type, String productId, ResponseCallback callback, String token) {
        /*
            根据类型和productid获取食谱列表
        */

        if (validator.areValid(productId, token)) {
            // For type 2 and productId "p1" this yields "?type=2&productid=p1", which
            // network.get receives separately from the endpoint.
            String params = "?type=" + type + "&productid=" + productId;
            network.get(ApiEndpoints.getProductCookbooksUrl(), params, callback, token);
        } else {
            validator.notifyInvalid(callback);
        }
    }

    public void collectCookbook(int id, ResponseCallback callback, String token) {
        /*
            收藏食谱
        */

        if (id > 0 && validator.isValidToken(token)) {
            JSONObject params = new JSONObject();
            try {
                params.put("cookbook", id);
                network.post(ApiEndpoints.getCollectCookbookUrl(), params, callback, token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            validator.notifyInvalid(callback);
        }
    }

    public void submitCookbook(int id, ResponseCallback callback, String token) {
        /*
            提交食谱
        */

        if (id > 0 && validator.isValidToken(token)) {
            JSONObject params = new JSONObject();
            try {
                params.put("cookbook", id);
                network.post(ApiEndpoints.getSubmitCookbookUrl(), params, callback, token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            validator.notifyInvalid(callback);
        }
    }

    public void getCookbookById(int id, ResponseCallback callback, String token) {
        /*
            根据食谱id获取食谱信息
        */

        if (validator.isValidToken(token) && id > 0) {
            String params = "?cookbookid=" + id;
            network.get(ApiEndpoints.getCookbookByIdUrl(), params, callback, token);
        } else {
            validator.notifyInvalid(callback);
        }
    }

    public void uploadCookbook(int id, ResponseCallback callback, String token) {
        /*
            上传食谱
        */

        if (id > 0 && validator.isValidToken(token)) {
            JSONObject params = new JSONObject();
            try {
                params.put("cookbook", id);
                network.post(ApiEndpoints.getUploadCookbookUrl(), params, callback, token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            validator.notifyInvalid(callback);
        }
    }

    public void searchCookbooks(String cookbook_name, ResponseCallback callback, String token) {
        /*
            根据食谱名称查询食谱
        */

        if (validator.areValid(cookbook_name, token)) {
            // The name is URL-encoded, so "soup" becomes "?cookbook_name=soup" and "a&b" "?cookbook_name=a%26b".
            String params = "?cookbook_name=" + Uri.encode(cookbook_name);
            network.get(ApiEndpoints.getSearchCookbookUrl(), params, callback, token);
        } else {
            validator.notifyInvalid(callback);
        }
    }

    public void getCookbookList(ResponseCallback callback, String token) {
        /*
            获取所有食谱列表
        */

        if (validator.isValidToken(token)) {
            // An empty string means no query parameters are added to the list endpoint; only the
            // token is required.
            network.get(ApiEndpoints.getCookbookListUrl(), "", callback, token);
        } else {
            validator.notifyInvalid(callback);
        }
    }


}
