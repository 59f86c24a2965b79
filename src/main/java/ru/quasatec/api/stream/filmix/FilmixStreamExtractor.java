/*
 * Extracts playable stream links and episode lists for a page identifier from a video site. Each
 * public lookup calls getDecodedData, which loads the play page to collect cookies, posts to the
 * player-data API, and decodes every translation and trailer entry through PlayerjsParser;
 * decodeNameLinksPair follows ".txt" indirections along the way. The stream methods then pull
 * quality-tagged URLs out of the decoded text with LINK_PATTERN, and getEpisodes scans the same
 * text for season/episode ids. Every request uses the mutable host field. When a stream lookup
 * throws, host is replaced with whatever the host provider returns and the lookup is tried again,
 * up to five attempts.
 */
package ru.quasatec.api.stream.filmix;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.quasatec.api.common.http.HttpResponse;
import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.common.json.JSON;
import ru.quasatec.api.common.utils.Cookies;
import ru.quasatec.api.common.utils.StringUtils;
import ru.quasatec.api.stream.HostProvider;
import ru.quasatec.api.stream.IHostProvider;
import ru.quasatec.api.stream.IStreamExtractor;
import ru.quasatec.api.stream.PlayerjsParser;
import ru.quasatec.api.stream.StreamInfo;

public class FilmixStreamExtractor implements IStreamExtractor {

    public static final String TAG = "filmix";
    /**
     * Each request appends the current time in milliseconds to this path as the t parameter.
     */
    private static final String API_URL = "/api/movies/player_data?t=";
    private static final String FILE_SEPARATOR = ":<:";
    /**
     * These keys and FILE_SEPARATOR are used only as constructor arguments to PlayerjsParser.
     */
    private static final String[] BK = new String[]{
            "2owKDUoGzsuLNEyhNx", "19n1iKBr89ubskS5zT",
            "IDaBt08C9Wf7lYr0eH", "lNjI9V5U1gMnsxt4Qr",
            "o9wPt0ii42GWeS7L7A"
    };

    private static final Pattern LINK_PATTERN = Pattern.compile("\\[(\\d+p)]([^,]+)");
    /**
     * Groups 1 and 2 are the season and episode digits of an id such as "id":"s3e10". Ids written
     * with a space after the colon do not match.
     */
    private static final Pattern EPISODE_KEY_PATTERN = Pattern.compile("\"id\":\"s(\\d+)e(\\d+)\"");

    private final IHttpClient httpClient;
    private final PlayerjsParser playerjsParser;
    private final IHostProvider hostProvider;

    /**
     * Default base URL. It also seeds the host provider, and both setHosts and the retry paths
     * overwrite it.
     */
    private String host = "https://filmix.beer";

    public FilmixStreamExtractor(IHttpClient httpClient) {
        this.httpClient = httpClient;
        this.playerjsParser = new PlayerjsParser(httpClient, TAG, BK, FILE_SEPARATOR);
        this.hostProvider = new HostProvider(Collections.singletonList(host));
    }

    /**
     * Decodes one encoded entry against the play page. If the decoded text ends with ".txt", it is
     * treated as the URL of a file whose content is decoded again with the same page HTML and play
     * URL. Otherwise the decoded text itself is the links. The returned map always has "name" and
     * "links".
     */
    private Map<String, String> decodeNameLinksPair(String playUrl, String streamsPageHtml, Map<String, String> headers, String name, String links) throws MalformedURLException {
        Map<String, String> result = new HashMap<>();

        String decodedLinks = this.playerjsParser.decode(streamsPageHtml, playUrl, links);

        if (decodedLinks.endsWith(".txt")) {
            // Only spaces are escaped; all other characters pass through unchanged.
            String linksUrl = decodedLinks.replaceAll(" ", "%20");

            // By this point the headers carry the user agent, the play-page cookies and
            // X-Requested-With, all set in getDecodedData.
            HttpResponse response = this.httpClient.get(linksUrl, headers, null);

            result.put("name", name);
            result.put("links", this.playerjsParser.decode(streamsPageHtml, playUrl, response.getContent()));
        } else {
            result.put("name", name);
            result.put("links", decodedLinks);
        }

        return result;
    }

    /**
     * Returns one name/links map per translation, in the order the API response yields them,
     * followed by trailer maps flagged with "isTrailer". A response without "message" or
     * "translations" throws a NullPointerException on the chained lookups, and so does a missing
     * "video" map when it is iterated.
     */
    private List<Map<String, String>> getDecodedData(String actualPageUrl) throws MalformedURLException {
        List<Map<String, String>> result = new ArrayList<>();

        Map<String, List<String>> responseHeaders = new HashMap<>();
        Map<String, String> requestHeaders = new HashMap<>();

        requestHeaders.put("User-Agent", this.httpClient.getUserAgent(TAG));

        String playUrl = host + "/play/" + actualPageUrl;
        HttpResponse firstResponse = this.httpClient.get(playUrl, requestHeaders, responseHeaders);

        // Copying the play-page cookies into the request headers makes the API POST and any ".txt"
        // fetches send them.
        Cookies.toRequestHeaders(Cookies.fromResponseHeaders(responseHeaders), requestHeaders);

        String streamsPageUrl = host + API_URL + new Date().getTime();

        Map<String, String> data = new LinkedHashMap<>();
        data.put("post_id", actualPageUrl);
        data.put("showfull", "true");

        // This header is added only after the play-page GET, so only the API POST and the later
        // link fetches carry it.
        requestHeaders.put("X-Requested-With", "XMLHttpRequest");

        HttpResponse v2FirstResponse = this.httpClient.post(streamsPageUrl, data, requestHeaders, null);

        // Expected shape: {"message":{"translations":{"video":{name:encoded},
        // "trailers":{name:encoded}}}}.
        Map<String, Object> dataMap = (Map<String, Object>) JSON.parse(v2FirstResponse.getContent());
        dataMap = (Map<String, Object>) dataMap.get("message");
        dataMap = (Map<String, Object>) dataMap.get("translations");

        Map<String, String> streams = (Map<String, String>) dataMap.get("video");
        @SuppressWarnings("unchecked")
        Map<String, String> trailers = (Map<String, String>) dataMap.get("trailers");

        for (Map.Entry<String, String> stream : streams.entrySet()) {
            // The decoding context is the play page HTML, not the API response.
            result.add(this.decodeNameLinksPair(playUrl, firstResponse.getContent(), requestHeaders, stream.getKey(), stream.getValue()));
        }

        // Trailers are optional. Each trailer map is marked so that getStreams can set the
        // StreamInfo trailer flag.
        if (trailers != null) {
            for (Map.Entry<String, String> stream : trailers.entrySet()) {
                Map<String, String> trailerData = this.decodeNameLinksPair(playUrl, firstResponse.getContent(), requestHeaders, stream.getKey(), stream.getValue());
                trailerData.put("isTrailer", "true");
                result.add(trailerData);
            }
        }

        return result;
    }

    /**
     * Maps each translation name to a ';'-joined list of its episodes. For example, links
     * containing "id":"s1e2" and "id":"s1e10" give "S01E02;S01E10". Entries with empty links are
     * skipped, and a name with no matched ids maps to "". A repeated name keeps its first
     * insertion position but takes the last value. Network errors propagate without any retry.
     */
    public Map<String, String> getEpisodes(String actualPageUrl) throws MalformedURLException {
        Map<String, String> result = new LinkedHashMap<>();

        List<Map<String, String>> pairs = this.getDecodedData(actualPageUrl);

        for (Map<String, String> pair : pairs) {
            String links = pair.get("links");
            if (StringUtils.isEmpty(links)) continue;

            String name = pair.get("name");

            List<String> episodesList = new ArrayList<>();

            // matches entries like "id":"s1e1"
            Matcher matcher = EPISODE_KEY_PATTERN.matcher(links);
            while (matcher.find()) {
                String season = matcher.group(1);
                String episode = matcher.group(2);

                int s = Integer.parseInt(season);
                int e = Integer.parseInt(episode);
                // Parsing to int lets the codes be zero-padded to at least two digits: s1e5
                // becomes S01E05 and s12e100 becomes S12E100. A digit run beyond int range throws
                // NumberFormatException.
                String episodeStr = String.format("S%02dE%02d", s, e);

                episodesList.add(episodeStr);
            }

            // The first code is appended bare and each later one is prefixed with ";", so there is
            // no trailing separator.
            StringBuilder episodesStr = new StringBuilder();
            Iterator<String> iterator = episodesList.iterator();
            if (iterator.hasNext()) {
                String episode = iterator.next();
                episodesStr.append(episode);

                for (; iterator.hasNext(); ) {
                    episode = iterator.next();
                    episodesStr.append(";");
                    episodesStr.append(episode);
                }
            }

            result.put(name, episodesStr.toString());
        }

        return result;
    }

    /**
     * Flattens every quality link of every translation and trailer into StreamInfo objects. The
     * attempt repeats up to five times while it returns nothing or throws. An exception on the
     * fifth attempt propagates, and five empty attempts return an empty list.
     */
    @Override
    public List<StreamInfo> getStreams(String actualPageUrl) throws MalformedURLException {
        List<StreamInfo> result = new ArrayList<>();

        for (int i = 1; i <= 5; i++) {
            try {
                List<Map<String, String>> pairs = this.getDecodedData(actualPageUrl);

                for (Map<String, String> pair : pairs) {
                    String streamName = pair.get("name");
                    String links = pair.get("links");
                    boolean isTrailer = pair.containsKey("isTrailer");

                    Matcher matcher = LINK_PATTERN.matcher(links);
                    while (matcher.find()) {
                        String name = matcher.group(1);
                        // Links labelled exactly "1080p" are dropped; every other label is kept.
                        if ("1080p".equals(name)) continue;

                        String link = matcher.group(2);

                        result.add(new StreamInfo(streamName, name, link, isTrailer, this.httpClient.getUserAgent(TAG)));
                    }
                }

                if (result.size() > 0) {
                    return result;
                }
            } catch (Exception e) {
                // Switches the host before the next attempt, using the provider's choice.
                host = hostProvider.getHost();

                if (i == 5) {
                    throw e;
                }
            }
        }

        return result;
    }

    /**
     * Uses the same retry scheme, but here the decoded links are parsed as a JSON array of
     * objects, each with a "folder" array of episodes. Only items whose id equals the unpadded
     * code contribute links; season 2, episode 5 gives "s2e5". A non-array links value, or an item
     * without "folder", throws and triggers a retry.
     */
    @Override
    public List<StreamInfo> getStreams(String actualPageUrl, int season, int episode) throws MalformedURLException {
        List<StreamInfo> result = new ArrayList<>();
        String episodeStr = String.format("s%de%d", season, episode);

        for (int i = 1; i <= 5; i++) {
            try {
                List<Map<String, String>> pairs = this.getDecodedData(actualPageUrl);

                for (Map<String, String> pair : pairs) {
                    String streamName = pair.get("name");
                    String strLinks = pair.get("links");
                    boolean isTrailer = pair.containsKey("isTrailer");

                    if (strLinks != null) {
                        Object[] arrLinks = (Object[]) JSON.parse(strLinks);
                        for (Object item : arrLinks) {
                            Map<String, Object> links = (Map<String, Object>) item;
                            Object[] folder = (Object[]) links.get("folder");
                            for (Object folderItem : folder) {
                                Map<String, Object> episodeData = (Map<String, Object>) folderItem;
                                Object id = episodeData.get("id");
                                if (!episodeStr.equals(id)) continue;

                                // A missing "file" becomes "", which yields no links.
                                String fileStr = (String) episodeData.getOrDefault("file", "");

                                Matcher matcher = LINK_PATTERN.matcher(fileStr);
                                while (matcher.find()) {
                                    String name = matcher.group(1);
                                    if ("1080p".equals(name)) continue;

                                    String link = matcher.group(2);

                                    result.add(new StreamInfo(streamName, name, link, isTrailer, this.httpClient.getUserAgent(TAG)));
                                }

                                // Stops at the first matching episode in this folder; the other
                                // folders and translations are still searched.
                                break;
                            }
                        }
                    }
                }

                if (result.size() > 0) {
                    return result;
                }
            } catch (Exception e) {
                host = hostProvider.getHost();

                if (i == 5) {
                    throw e;
                }
            }
        }

        return result;
    }

    /**
     * Replaces the provider's host list and immediately picks the host that the next request will
     * use.
     */
    @Override
    public void setHosts(List<String> hosts) {
        this.hostProvider.updateHosts(hosts);
        this.host = this.hostProvider.getHost();
    }
}
