/*
 * Response envelope filled by Gson: a numeric code, a message, a payload read from the JSON key
 * "result", and a list.
 */
package net.valvarex.http.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result<T> {
    public int code;
    public String message;
    @SerializedName("result")
    public T data;
    public List<T> list;

    public Result() {
        this(100, "", null);
    }

    public Result(int code, String message) {
        this(code, message, null);
    }

    public Result(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
        this.list = null;
    }

    /**
     * Only code 0 counts as success, so the default code 100 reads as failure.
     */
    public boolean isSuccessful() {
        return this.code == 0;
    }
}
