package ru.quasatec.api.stream;

import java.nio.charset.StandardCharsets;

import ru.quasatec.api.common.http.IHttpClient;

/**
 * Decodes the links that a site's player hands over in the player's encoding: "#" and a version
 * character, then Base64 with markers mixed in, each marker the file separator followed by the
 * Base64 of one of the site's keys. A value without the leading "#" is plain already.
 */
public class PlayerjsParser {
    private final IHttpClient httpClient;
    private final String[] bk;
    private final String fileSeparator;

    public PlayerjsParser(IHttpClient httpClient, String tag, String[] bk, String fileSeparator) {
        this.httpClient = httpClient;
        this.bk = bk;
        this.fileSeparator = fileSeparator;
    }

    /**
     * pageHtml and pageUrl are the player page the value came from; tag names the site.
     */
    public String decode(String pageHtml, String pageUrl, String encoded) {
        if (encoded == null || !encoded.startsWith("#")) {
            return encoded;
        }
        String data = encoded.substring(2).replace("\\/", "/");
        for (String key : bk) {
            data = data.replace(fileSeparator + httpClient.encodeBase64(key), "");
        }
        return httpClient.decodeBase64(data, StandardCharsets.UTF_8);
    }
}
