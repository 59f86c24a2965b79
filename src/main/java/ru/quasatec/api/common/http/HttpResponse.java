package ru.quasatec.api.common.http;

import java.util.List;
import java.util.Map;

/**
 * A response body; redirectUrl is the final address when the request was redirected, else null.
 */
public class HttpResponse {
    private final String content;
    private final String redirectUrl;
    private final Map<String, List<String>> headers;

    public HttpResponse(String content, String redirectUrl, Map<String, List<String>> headers) {
        this.content = content;
        this.redirectUrl = redirectUrl;
        this.headers = headers;
    }

    public String getContent() {
        return content;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
