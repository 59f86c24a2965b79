package ru.quasatec.api.stream.mobilink;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.quasatec.api.common.http.IHttpClient;

/**
 * Streams of the mobilink source, whose links are signed with the client's time.
 */
public class MobilinkStreamExtractor {
    public static final String TAG = "mobilink";

    /**
     * The host whose clock the signed links are checked against; a setting, so runs can point it
     * at this machine.
     */
    public static String host = System.getProperty("zona.mobilink.url", "https://mobilink.example");

    /**
     * The server's time in milliseconds, from the Date header of a HEAD request to the host.
     */
    public static String getServerTime(IHttpClient httpClient) throws MalformedURLException, ParseException {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", httpClient.getUserAgent(TAG));
        Map<String, List<String>> responseHeaders = new HashMap<>();
        httpClient.head(host, headers, responseHeaders);
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            if ("Date".equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
                SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                return String.valueOf(format.parse(header.getValue().get(0)).getTime());
            }
        }
        throw new ParseException("no Date header from " + host, 0);
    }
}
