// Stand-in for com.github.liujingxing:rxhttp (not served by the registry): keeps the OkHttpClient and
// starts form POST and plain GET requests.
package rxhttp;

import okhttp3.OkHttpClient;

public final class RxHttp {

    private static OkHttpClient sClient = new OkHttpClient();
    private static boolean sDebug;

    private RxHttp() {}

    public static void init(OkHttpClient client, boolean debug) {
        sClient = client;
        sDebug = debug;
    }

    static OkHttpClient getClient() {
        return sClient;
    }

    static boolean isDebug() {
        return sDebug;
    }

    /** A POST whose parameters go in a form body. */
    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url, true);
    }

    /** A GET whose parameters go in the query string. */
    public static RxHttpFormParam get(String url) {
        return new RxHttpFormParam(url, false);
    }
}
