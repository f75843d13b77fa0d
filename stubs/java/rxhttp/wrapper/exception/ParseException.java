// Stand-in for com.github.liujingxing:rxhttp (not served by the registry): a reply that could not be used,
// with the server's code and message in its text.
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

public class ParseException extends IOException {

    public ParseException(String code, String message, Response response) {
        super(message + " (code " + code + ", " + response.request().url() + ")");
    }
}
