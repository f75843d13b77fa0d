// Stand-in for AMap's search SDK (not served by the registry): the result codes of its services.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
}
