// Stand-in for com.zzxy.httplibrary.QdResponse (the maker's HTTP library, not served): the server's reply envelope.
package com.zzxy.httplibrary;

/**
 * Server reply: code (200 = ok), message and the payload, read by Gson from
 * {"code": 200, "message": "...", "data": {...}}.
 */
public class QdResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
