// Stand-in for AMap's search SDK (not served by the registry): the typed text of a tip query.
package com.amap.api.services.help;

public class InputtipsQuery {

    private final String mKeyword;

    /** The city narrows the real service's search; the built-in list has no need of it. */
    public InputtipsQuery(String keyword, String city) {
        mKeyword = keyword;
    }

    public String getKeyword() {
        return mKeyword;
    }
}
