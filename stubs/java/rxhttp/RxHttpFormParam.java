// Stand-in for com.github.liujingxing:rxhttp (not served by the registry): one request's parameters
// and its execution as an RxJava 2 Observable on the io scheduler.
package rxhttp;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.wrapper.exception.ParseException;

public class RxHttpFormParam {

    private final String mUrl;
    private final boolean mPost;
    private final List<String> mKeys = new ArrayList<>();
    private final List<String> mValues = new ArrayList<>();

    RxHttpFormParam(String url, boolean post) {
        mUrl = url;
        mPost = post;
    }

    public RxHttpFormParam add(String key, Object value) {
        mKeys.add(key);
        mValues.add(String.valueOf(value));
        return this;
    }

    /** Emits the reply body on an io thread; a non-2xx reply is a ParseException carrying the status code. */
    public Observable<String> asString() {
        return Observable.fromCallable(this::execute).subscribeOn(Schedulers.io());
    }

    private String execute() throws IOException {
        Request.Builder request = new Request.Builder();
        if (mPost) {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < mKeys.size(); i++) {
                form.add(mKeys.get(i), mValues.get(i));
            }
            request.url(mUrl).post(form.build());
        } else {
            HttpUrl.Builder url = HttpUrl.get(mUrl).newBuilder();
            for (int i = 0; i < mKeys.size(); i++) {
                url.addQueryParameter(mKeys.get(i), mValues.get(i));
            }
            request.url(url.build());
        }
        try (Response response = RxHttp.getClient().newCall(request.build()).execute()) {
            String body = response.body().string();
            if (RxHttp.isDebug()) {
                Log.d("RxHttp", mUrl + " " + mKeys + " -> " + response.code() + " " + body);
            }
            if (!response.isSuccessful()) {
                // RxHttp itself reports a non-2xx reply with HttpStatusCodeException; this stub
                // throws ParseException instead, with the status code as its code.
                throw new ParseException(String.valueOf(response.code()), response.message(), response);
            }
            return body;
        }
    }
}
