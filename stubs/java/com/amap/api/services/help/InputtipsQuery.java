// Stand-in for AMap's search SDK (not served by the registry): the typed text of a tip query and its city.
package com.amap.api.services.help;

public class InputtipsQuery {

    private final String mKeyword;
    private final String mCity;

    public InputtipsQuery(String keyword, String city) {
        mKeyword = keyword;
        mCity = city;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public String getCity() {
        return mCity;
    }
}
