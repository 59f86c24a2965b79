package ru.quasatec.api.common.utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries a site's cookies from its responses into the next requests.
 */
public final class Cookies {
    private Cookies() {
    }

    /**
     * Name to value of every Set-Cookie header (any letter case); attributes are dropped.
     */
    public static Map<String, String> fromResponseHeaders(Map<String, List<String>> headers) {
        Map<String, String> cookies = new LinkedHashMap<>();
        if (headers == null) {
            return cookies;
        }
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (header.getKey() == null || !header.getKey().equalsIgnoreCase("Set-Cookie")) {
                continue;
            }
            for (String setCookie : header.getValue()) {
                String pair = setCookie.split(";", 2)[0];
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return cookies;
    }

    /**
     * Adds the cookies to the request headers' Cookie header.
     */
    public static void toRequestHeaders(Map<String, String> cookies, Map<String, String> headers) {
        if (cookies.isEmpty()) {
            return;
        }
        StringBuilder cookie = new StringBuilder(headers.containsKey("Cookie") ? headers.get("Cookie") : "");
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (cookie.length() > 0) {
                cookie.append("; ");
            }
            cookie.append(entry.getKey()).append('=').append(entry.getValue());
        }
        headers.put("Cookie", cookie.toString());
    }
}
