// A small working replacement for okhttputils' GET/POST request builders; used because no registry serves it.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class OkHttpRequestBuilder {
    private final boolean post;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String url;

    public OkHttpRequestBuilder(boolean post) {
        this.post = post;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder addParams(String key, String val) {
        // A null value is stored as an empty string here; the library's builders store null as
        // given.
        params.put(key, val == null ? "" : val);
        return this;
    }

    public RequestCall build() {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (post) {
                form.add(p.getKey(), p.getValue());
            } else {
                u.addQueryParameter(p.getKey(), p.getValue());
            }
        }
        Request.Builder r = new Request.Builder().url(u.build());
        if (post) {
            r.post(form.build());
        }
        return new RequestCall(r.build());
    }
}
