package ru.quasatec.api.common.http;

import java.net.MalformedURLException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * The HTTP side that the stream extractors use. The response headers of a request are copied
 * into responseHeaders when it is not null.
 */
public interface IHttpClient {
    HttpResponse get(String url, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws MalformedURLException;

    HttpResponse head(String url, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws MalformedURLException;

    /**
     * Sends params as a url-encoded form.
     */
    HttpResponse post(String url, Map<String, String> params, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws MalformedURLException;

    /**
     * The User-Agent that requests for the site named by tag go out with.
     */
    String getUserAgent(String tag);

    String encodeBase64(String str);

    String decodeBase64(String str, Charset charset);

    String getClientTime();

    String htmlUnescape(String str);
}
