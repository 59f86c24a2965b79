package ru.quasatec.tv.api;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import ru.quasatec.api.common.http.IScriptEngine;
import ru.quasatec.tv.api.parser.AbstractPageParser;

/**
 * Fetches the pages of the TV channels and runs their scripts.
 */
public interface IUrlDownloader {
    /**
     * The page at url; a stringRunnable, when given, produces the page instead of a request.
     */
    UrlDownloaderResult downloadUrl(String url, Charset charset, int timeout, Map<String, String> headers,
                                    Map<String, List<String>> responseHeaders, IStringRunnable stringRunnable,
                                    AbstractPageParser parser) throws IOException;

    /**
     * The host that url ends up on after redirects.
     */
    String getRealHost(String url) throws IOException;

    String htmlUnescape(String str);

    /**
     * A new engine for one script.
     */
    IScriptEngine createScriptEngine();
}
