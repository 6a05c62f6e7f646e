/*
 * Copies a request into a builder and appends each map entry as a header, keeping the original
 * method and body.
 */
package com.cytaria.professional.scan.api;

import java.util.Map;
import java.util.Objects;

import okhttp3.Request;

public class RequestHeaderHelperScan {
    public static Request.Builder getCommonHeaders(Request request, Map<String , Object> map) {
        if (request == null) {
            // A null request yields a null builder, which the caller must handle.
            return null;
        }
        Request.Builder newBuilder = request.newBuilder();

        if (null != map && map.size() > 0) {
            for (String key : map.keySet()) {
                // addHeader appends, so a key already on the request gets a second value; a null
                // map value throws NullPointerException.
                newBuilder.addHeader(key, Objects.requireNonNull(map.get(key)).toString());
            }

        }
        newBuilder.method(request.method(), request.body());
        return newBuilder;
    }
}
