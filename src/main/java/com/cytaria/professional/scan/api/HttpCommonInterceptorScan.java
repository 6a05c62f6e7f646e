/*
 * Adds the configured common headers to each outgoing request, then reads the whole response body
 * into a string and returns a copy of the response carrying that string. The body is parsed as
 * JSON only so a failure prints a stack trace; the response is returned either way.
 */
package com.cytaria.professional.scan.api;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpCommonInterceptorScan implements Interceptor {
    public static String TAG = "okhttp";
    /**
     * Passed to RequestHeaderHelperScan on every request; a null or empty map means no headers are
     * added.
     */
    public Map<String, Object> headMap = null;

    public HttpCommonInterceptorScan(Map<String, Object> headMap) {
        this.headMap = headMap;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = RequestHeaderHelperScan.getCommonHeaders(chain.request(),
                headMap);
        Request request = builder.build();

        Response response = chain.proceed(request);

        String content = "";
        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                content = body.string();
                // only checks that the body parses as JSON
                try {
                    new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // the body was consumed above, so it is rebuilt from the read content
        Response.Builder newBuilder = response.newBuilder();
        // With a null media type the rebuilt body carries no content type of its own.
        newBuilder.body(ResponseBody.create(null, content));
        return newBuilder.build();
    }

}
