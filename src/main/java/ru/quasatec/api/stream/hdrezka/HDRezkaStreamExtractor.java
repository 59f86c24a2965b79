package ru.quasatec.api.stream.hdrezka;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.quasatec.api.common.http.HttpResponse;
import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.stream.HostProvider;
import ru.quasatec.api.stream.IHostProvider;
import ru.quasatec.api.stream.IStreamExtractor;
import ru.quasatec.api.stream.PlayerjsParser;
import ru.quasatec.api.stream.StreamInfo;

public class HDRezkaStreamExtractor implements IStreamExtractor {

    public static final String TAG = "hdrezka";
    private static final String CDN_URL_PART = "/ajax/get_cdn_series/?t=";
    private static final String FILE_SEPARATOR = "//_//";
    private static final Pattern MOVIE_TRANSLATOR_PATTERN = Pattern.compile("<li title=\"([^\"]+)\".*? data-id=\"(\\d+)\" data-translator_id=\"(\\d+)\" data-camrip=\"(\\d+)\" data-ads=\"(\\d+)\" data-director=\"(\\d+)\"[^>]+>(.*?)</li>");
    private static final Pattern TRANSLATOR_LANG_PATTERN = Pattern.compile("<img title=\"([^\"]+)\"");
    private static final Pattern SERIES_TRANSLATOR_PATTERN = Pattern.compile("<li title=\"([^\"]+)\".*? data-translator_id=\"(\\d+)\"(.*?)</li>");
    private static final Pattern SERIES_DEF_TRANSLATOR_PATTERN = Pattern.compile("sof.tv.initCDNSeriesEvents\\(\\d+, (\\d+),");
    private static final Pattern STREAMS_PAGE_PATTERN = Pattern.compile("\"streams\":\"([^\"]+)\"");
    private static final Pattern STREAMS_JSON_PATTERN = Pattern.compile("\"url\":\"([^\"]+)\"");
    private static final String[] TYPES = new String[]{
            "films",
            "series",
            "cartoons"
    };
    private static final String[] GENRES = new String[]{
            "western", "arthouse", "crime", "fiction", "horror",
            "documentary", "cognitive", "short", "family", "action",
            "adventures", "comedy", "musical", "erotic", "theatre",
            "our", "fantasy", "military", "drama", "melodrama",
            "kids", "concert", "ukrainian", "biographical", "detective",
            "sport", "thriller", "historical", "travel", "standup",
            "foreign"
    };
    private static final String[] BK = new String[]{
            "$$#!!@#!@##", "^^^!@##!!##",
            "####^!!##!@@", "@@@@@!##!^^^",
            "$$!!@$$@^!@#$$@"
    };

    private final IHttpClient httpClient;
    private final PlayerjsParser playerjsParser;
    private final Map<String, String> qualityFixMap;
    private final IHostProvider hostProvider;

    private String host = "http://hdrezka-router.com";

    public HDRezkaStreamExtractor(IHttpClient httpClient) {
        this.httpClient = httpClient;
        this.playerjsParser = new PlayerjsParser(httpClient, TAG, BK, FILE_SEPARATOR);
        this.qualityFixMap = new HashMap<>();
        this.hostProvider = new HostProvider(Collections.singletonList(host));

        this.qualityFixMap.put("360p", "240p");
        this.qualityFixMap.put("480p", "360p");
        this.qualityFixMap.put("720p", "480p");
        this.qualityFixMap.put("1080p", "720p");
        this.qualityFixMap.put("1080p Ultra", "1080p");
    }

    private String executePost(Map<String, String> data, String streamsPage) throws IOException {
        for (int i = 0; i < 5; i++) {
            try {
                String url = this.getCdnUrl(streamsPage);

                Map<String, String> headers = new HashMap<>();
                headers.put("Origin", this.getBaseUrl());
                headers.put("Referer", streamsPage);
                headers.put("User-Agent", this.httpClient.getUserAgent(TAG));

                HttpResponse response = this.httpClient.post(url, data, headers, null);

                return response.getContent();
            } catch (IOException e) {
                try {
                    Thread.sleep((i + 1) * 500L);
                } catch (InterruptedException ex) {
                    // Ignore
                }
                if (i == 4) throw e;
            }
        }

        return null;
    }

    private String getActualPageUrl(String actualUrl) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(this.getBaseUrl());
        urlBuilder.append("/");
        urlBuilder.append(this.getRandomType());
        urlBuilder.append("/");
        urlBuilder.append(this.getRandomGenre());
        urlBuilder.append("/");
        urlBuilder.append(actualUrl);
        urlBuilder.append("-");
        urlBuilder.append(this.getRandomName());
        urlBuilder.append("-");
        urlBuilder.append(this.getRandomYear());
        urlBuilder.append(".html");

        return urlBuilder.toString();
    }

    private String getBaseUrl() {
        return this.host;
    }

    private String getCdnUrl(String streamsPage) {
        try {
            URL url = new URL(streamsPage);
            return url.getProtocol() + "://" + url.getAuthority() + CDN_URL_PART + System.currentTimeMillis();
        } catch (MalformedURLException e) {
            return this.getBaseUrl() + CDN_URL_PART + System.currentTimeMillis();
        }
    }

    private String getDataId(String actualUrl) {
        String[] strArr = actualUrl.split("/");
        String alias = strArr[strArr.length - 1];
        return alias.split("-")[0];
    }

    private String getRandomGenre() {
        Random random = new Random();
        int nextInt = random.nextInt(GENRES.length);
        return GENRES[nextInt];
    }

    private String getRandomName() {
        Random random = new Random();
        int random_title_length = random.nextInt(20) + 5;
        char[] chars = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < random_title_length; i++) {
            int index = (int) (Math.random() * chars.length);
            sb.append(chars[index]);
        }
        return sb.toString();
    }

    private String getRandomType() {
        Random random = new Random();
        int nextInt = random.nextInt(TYPES.length);
        return TYPES[nextInt];
    }

    private int getRandomYear() {
        Random random = new Random();
        return 1980 + random.nextInt(42);
    }

    private List<StreamInfo> getStreams(String streamsPage, String actualPageUrl, String responseData, String streamName, Pattern regexpPattern) {
        Matcher matcher = regexpPattern.matcher(responseData);

        if (matcher.find()) {
            String streamsData = matcher.group(1);
            return this.parseStreams(streamsPage, actualPageUrl, streamName, streamsData);
        } else {
            return Collections.emptyList();
        }
    }

    private List<StreamInfo> parseStreams(String streamsPage, String actualPageUrl, String streamName, String encoded_streams) {
        List<StreamInfo> result = new ArrayList<>();
        String decoded;
        try {
            decoded = this.playerjsParser.decode(streamsPage, actualPageUrl, encoded_streams);
        } catch (Exception e) {
            return result;
        }

        String[] streams = decoded.split(",");

        for (String str : streams) {

            String[] movie_match = str.split(" or ");

            String quality = null;
            if (movie_match[0].indexOf('[') >= 0) {
                quality = movie_match[0].substring(movie_match[0].indexOf('[') + 1, movie_match[0].indexOf(']'));
                String correctQuality = qualityFixMap.get(quality);
                if (correctQuality != null) {
                    quality = correctQuality;
                }
                movie_match[0] = movie_match[0].substring(movie_match[0].indexOf(']') + 1);
            }

            movie_match[0] = movie_match[0].replaceAll("\\\\/", "/");
            movie_match[0] = movie_match[0].replaceFirst("https:", "http:");

            if (streamName != null) {
                streamName = streamName.replaceAll("\\(\\+?субтитры\\)", "").trim();
            }

            // check url is not broken
            try {
                new URL(movie_match[0]);
                result.add(new StreamInfo(streamName, quality, movie_match[0], this.httpClient.getUserAgent(TAG)));
            } catch (MalformedURLException e) {
                // ignore stream
            }
        }

        return result;
    }

    @Override
    public List<StreamInfo> getStreams(String actualUrl) throws IOException {
        List<StreamInfo> result = new ArrayList<>();

        for (int i = 1; i <= 5 && result.isEmpty(); i++) {
            try {
                String actualPageUrl = this.getActualPageUrl(actualUrl);

                Map<String, String> requestHeaders = new HashMap<>();
                requestHeaders.put("User-Agent", this.httpClient.getUserAgent(TAG));

                if (Thread.interrupted()) {
                    throw new RuntimeException("Thread was interrupted");
                }

                HttpResponse response = this.httpClient.get(actualPageUrl, requestHeaders, null);
                String streamsPage = response.getContent();

                String redirectUrl = response.getRedirectUrl();
                if (redirectUrl != null && !redirectUrl.isEmpty()) {
                    actualPageUrl = redirectUrl;
                }

                if (streamsPage.contains("translators-list")) {
                    Matcher matcher = MOVIE_TRANSLATOR_PATTERN.matcher(streamsPage);
                    while (matcher.find()) {
                        Map<String, String> data = new HashMap<>();
                        data.put("action", "get_movie");
                        data.put("id", matcher.group(2));
                        data.put("translator_id", matcher.group(3));
                        data.put("is_camrip", matcher.group(4));
                        data.put("is_ads", matcher.group(5));
                        data.put("is_director", matcher.group(6));

                        if (Thread.interrupted()) {
                            throw new RuntimeException("Thread was interrupted");
                        }

                        String responseData = this.executePost(data, actualPageUrl);

                        if (responseData == null) {
                            continue;
                        }

                        Matcher streamsJsonMatcher = STREAMS_JSON_PATTERN.matcher(responseData);
                        if (streamsJsonMatcher.find()) {

                            String streamName = matcher.group(1).trim();
                            Matcher languageMatcher = TRANSLATOR_LANG_PATTERN.matcher(matcher.group(7));
                            if (languageMatcher.find()) {
                                streamName += " (" + languageMatcher.group(1) + ")";
                            }

                            if (Thread.interrupted()) {
                                throw new RuntimeException("Thread was interrupted");
                            }

                            synchronized (this) {
                                if (Thread.interrupted()) {
                                    throw new RuntimeException("Thread was interrupted");
                                }

                                List<StreamInfo> streams = this.parseStreams(streamsPage, actualPageUrl, streamName, streamsJsonMatcher.group(1));

                                result.addAll(streams);
                            }
                        }
                    }
                } else {
                    Matcher streamsPageMatcher = STREAMS_PAGE_PATTERN.matcher(streamsPage);
                    if (streamsPageMatcher.find()) {
                        if (Thread.interrupted()) {
                            throw new RuntimeException("Thread was interrupted");
                        }

                        synchronized (this) {
                            if (Thread.interrupted()) {
                                throw new RuntimeException("Thread was interrupted");
                            }

                            List<StreamInfo> streams = this.parseStreams(streamsPage, actualPageUrl, null, streamsPageMatcher.group(1));

                            result.addAll(streams);
                        }
                    }
                }
            } catch (IOException e) {
                this.host = this.hostProvider.getHost();

                if (i == 4) {
                    throw e;
                }
            }
        }

        return result;
    }

    @Override
    public List<StreamInfo> getStreams(String actualUrl, int season, int episode) throws IOException {
        List<StreamInfo> result = new ArrayList<>();

        for (int i = 1; i <= 5 && result.isEmpty(); i++) {
            try {
                String actualPageUrl = this.getActualPageUrl(actualUrl);

                String dataId = this.getDataId(actualPageUrl);

                Map<String, String> requestHeaders = new HashMap<>();
                requestHeaders.put("User-Agent", this.httpClient.getUserAgent(TAG));

                if (Thread.interrupted()) {
                    throw new RuntimeException("Thread was interrupted");
                }

                HttpResponse response = this.httpClient.get(actualPageUrl, requestHeaders, null);
                String streamsPage = response.getContent();

                String redirectUrl = response.getRedirectUrl();
                if (redirectUrl != null && !redirectUrl.isEmpty()) {
                    actualPageUrl = redirectUrl;
                }

                Map<String, String> data = new HashMap<>();
                data.put("action", "get_stream");
                data.put("id", dataId);
                data.put("season", String.valueOf(season));
                data.put("episode", String.valueOf(episode));

                if (streamsPage.contains("translators-list")) {
                    Matcher matcher = SERIES_TRANSLATOR_PATTERN.matcher(streamsPage);

                    while (matcher.find()) {
                        data.put("translator_id", matcher.group(2));

                        String streamName = matcher.group(1);
                        Matcher languageMatcher = TRANSLATOR_LANG_PATTERN.matcher(matcher.group(3));
                        if (languageMatcher.find()) {
                            streamName += " (" + languageMatcher.group(1) + ")";
                        }

                        if (Thread.interrupted()) {
                            throw new RuntimeException("Thread was interrupted");
                        }

                        String responseData = this.executePost(data, actualPageUrl);

                        if (Thread.interrupted()) {
                            throw new RuntimeException("Thread was interrupted");
                        }

                        if (responseData == null) {
                            continue;
                        }

                        synchronized (this) {
                            if (Thread.interrupted()) {
                                throw new RuntimeException("Thread was interrupted");
                            }

                            List<StreamInfo> streams = this.getStreams(streamsPage, actualPageUrl, responseData, streamName, STREAMS_JSON_PATTERN);
                            result.addAll(streams);
                        }
                    }
                } else {
                    Matcher definedMatcher = SERIES_DEF_TRANSLATOR_PATTERN.matcher(streamsPage);
                    if (definedMatcher.find()) {
                        data.put("translator_id", definedMatcher.group(1));

                        if (Thread.interrupted()) {
                            throw new RuntimeException("Thread was interrupted");
                        }

                        String responseData = this.executePost(data, actualPageUrl);

                        if (Thread.interrupted()) {
                            throw new RuntimeException("Thread was interrupted");
                        }

                        if (responseData == null) {
                            continue;
                        }

                        synchronized (this) {
                            if (Thread.interrupted()) {
                                throw new RuntimeException("Thread was interrupted");
                            }

                            List<StreamInfo> streams = this.getStreams(streamsPage, actualPageUrl, responseData, null, STREAMS_JSON_PATTERN);
                            result.addAll(streams);
                        }
                    }
                }
            } catch (IOException e) {
                this.host = this.hostProvider.getHost();

                if (i == 4) {
                    throw e;
                }
            }
        }

        return result;
    }

    @Override
    public void setHosts(List<String> hosts) {
        this.hostProvider.updateHosts(hosts);
        this.host = this.hostProvider.getHost();
    }
}
