// Stand-in for com.github.liujingxing:rxhttp (not served by the registry): base of reply parsers; the reply
// body is read as JSON with Gson.
package rxhttp.wrapper.parse;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class AbstractParser<T> {

    private static final Gson GSON = new Gson();

    protected Type mType;

    /** Takes T from the subclass's generic superclass, e.g. {@code new ResponseParser<User>() {}}. */
    public AbstractParser() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public AbstractParser(Type type) {
        mType = type;
    }

    public abstract T onParse(Response response) throws IOException;

    protected <R> R convert(Response response, Type type) throws IOException {
        return GSON.fromJson(response.body().string(), type);
    }
}
