/*
 * Generic wrapper for one API reply: a status code, a message and a typed payload, read through
 * getters only.
 */
package where.look.findmap.benn;

/**
 * 接口返回的外层结构 {code, msg, data}，由 ResponseParser 解析
 */
public class Response<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
