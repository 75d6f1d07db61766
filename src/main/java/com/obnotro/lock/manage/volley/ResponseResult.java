/*
 * Gson target for the outer layer of each server reply, with the JSON field "msg" read into
 * message; all three values stay strings.
 */
package com.obnotro.lock.manage.volley;

import com.google.gson.annotations.SerializedName;

/**
 * 返回值外层：错误码、描述信息、总数
 */
public class ResponseResult {
    private String code;
    @SerializedName("msg")
    private String message;
    private String count;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getCount() {
        return count;
    }
}
