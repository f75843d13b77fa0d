/*
 * Unwraps RxHttp responses: the body is parsed as a Response wrapper around T, and its data is
 * returned.
 */
package where.look.findmap.benn;

import java.io.IOException;
import java.lang.reflect.Type;

import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.parse.AbstractParser;

public class ResponseParser<T> extends AbstractParser<T> {
    protected ResponseParser() {
    }

    public ResponseParser(Type type) {
        super(type);
    }

    @Override
    public T onParse(okhttp3.Response response) throws IOException {
        // The body is read as Response of mType, so the server must send that wrapper shape.
        Response<T> data = (Response) convert(response, ParameterizedTypeImpl.get(Response.class, this.mType));
        T t = data.getData();
        // Only code 200 with non-null data succeeds. Anything else, including code 200 with null
        // data, throws a ParseException carrying the code and message.
        if (data.getCode() == 200 && t != null) {
            return t;
        }
        throw new ParseException(String.valueOf(data.getCode()), data.getMsg(), response);
    }
}
