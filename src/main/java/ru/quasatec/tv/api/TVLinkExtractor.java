package ru.quasatec.tv.api;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.quasatec.api.common.http.IScriptEngine;
import ru.quasatec.api.common.http.IZonaJsPrint;

/**
 * Resolves a TV channel's page to its stream link by running the page's scripts: what they print
 * through the object named "zona" (or else their value) is the link.
 */
public class TVLinkExtractor {
    public static final String PRINT_NAME = "zona";

    private static final Pattern SCRIPT_PATTERN = Pattern.compile("<script[^>]*>([\\s\\S]*?)</script>");

    private final IUrlDownloader downloader;

    public TVLinkExtractor(IUrlDownloader downloader) {
        this.downloader = downloader;
    }

    /**
     * What the proxy that plays a channel needs: the Referer that its page expects.
     */
    public static class TVProxySpecs {
        public final String referer;

        public TVProxySpecs(String referer) {
            this.referer = referer;
        }
    }

    /**
     * Collects what a script prints.
     */
    public static class ZonaJsPrint implements IZonaJsPrint {
        private final StringBuilder out = new StringBuilder();

        public void print(String text) {
            out.append(text);
        }

        @Override
        public String getOut() {
            return out.toString();
        }
    }

    /**
     * The page at url with its link; the link is null when the page's scripts give no http(s)
     * address.
     */
    public UrlDownloaderResult extractLink(String url, int timeoutMs) throws IOException {
        Map<String, String> headers = new HashMap<>();
        TVProxySpecs specs = getTVProxySpecs(url);
        if (specs != null) {
            headers.put("Referer", specs.referer);
        }
        String page = downloader.downloadUrl(url, StandardCharsets.UTF_8, timeoutMs, headers, null, null, null).getContent();
        StringBuilder scripts = new StringBuilder();
        Matcher matcher = SCRIPT_PATTERN.matcher(page);
        while (matcher.find()) {
            scripts.append(matcher.group(1)).append('\n');
        }
        if (scripts.length() == 0) {
            return new UrlDownloaderResult(page, null);
        }
        IScriptEngine engine = downloader.createScriptEngine();
        engine.put(PRINT_NAME, new ZonaJsPrint());
        String link = engine.eval(scripts.toString()).trim();
        return new UrlDownloaderResult(page, link.startsWith("http://") || link.startsWith("https://") ? link : null);
    }

    public TVProxySpecs getTVProxySpecs(String url) {
        String baseUrl = getBaseUrl(url);
        return baseUrl == null ? null : new TVProxySpecs(baseUrl + "/");
    }

    /**
     * scheme://host[:port] of url, or null when url is no URL.
     */
    public String getBaseUrl(String url) {
        try {
            URL parsed = new URL(url);
            return parsed.getProtocol() + "://" + parsed.getAuthority();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * The domains that answer; one that can't be reached is left out.
     */
    public Set<String> removeBadDomains(Set<String> domains) {
        Set<String> good = new LinkedHashSet<>();
        for (String domain : domains) {
            try {
                downloader.getRealHost(domain);
                good.add(domain);
            } catch (IOException | RuntimeException e) {
                // unreachable: dropped
            }
        }
        return good;
    }
}
