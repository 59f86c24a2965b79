package ru.quasatec.api.stream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quasatec.provider.api.models.VideoSource;
import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.stream.filmix.FilmixStreamExtractor;
import ru.quasatec.api.stream.hdrezka.HDRezkaStreamExtractor;

/**
 * Finds the streams of the video sources that the API returned, one source after another, and
 * hands each source's streams to the consumer. The source's type picks the site's extractor; a
 * source of a type without one is a stream that the API server gave itself.
 */
public class StreamsProvider {
    public static final int TYPE_FILMIX = 1;
    public static final int TYPE_HDREZKA = 2;

    private static final Pattern EPISODE_PATTERN = Pattern.compile("[sS](\\d+)[eE](\\d+)$");

    private final IHttpClient httpClient;
    private final Map<Integer, IStreamExtractor> extractors = new HashMap<>();

    public StreamsProvider(IHttpClient httpClient) {
        this.httpClient = httpClient;
        extractors.put(TYPE_FILMIX, new FilmixStreamExtractor(httpClient));
        extractors.put(TYPE_HDREZKA, new HDRezkaStreamExtractor(httpClient));
        // the sites' hosts are settings: comma-separated lists in zona.filmix.hosts / zona.hdrezka.hosts
        setHosts(TYPE_FILMIX, System.getProperty("zona.filmix.hosts"));
        setHosts(TYPE_HDREZKA, System.getProperty("zona.hdrezka.hosts"));
    }

    private void setHosts(int type, String hosts) {
        if (hosts != null && !hosts.isEmpty()) {
            extractors.get(type).setHosts(Arrays.asList(hosts.split(",")));
        }
    }

    public void getStreams(List<VideoSource> videoSources, IStreamsConsumer consumer) {
        for (VideoSource videoSource : videoSources) {
            IStreamExtractor extractor = extractors.get(videoSource.getVideoSourceTypeId());
            if (extractor == null) {
                List<StreamInfo> streams = Collections.singletonList(
                        new StreamInfo(null, null, videoSource.getUrl(), httpClient.getUserAgent("")));
                consumer.accept(new VideoSourceStreams(videoSource, streams, true));
                continue;
            }
            List<StreamInfo> streams;
            try {
                Matcher episode = EPISODE_PATTERN.matcher(videoSource.getEpisodeKey() == null ? "" : videoSource.getEpisodeKey());
                streams = episode.find()
                        ? extractor.getStreams(videoSource.getUrl(), Integer.parseInt(episode.group(1)), Integer.parseInt(episode.group(2)))
                        : extractor.getStreams(videoSource.getUrl());
            } catch (Exception e) {
                e.printStackTrace();
                streams = new ArrayList<>();
            }
            consumer.accept(new VideoSourceStreams(videoSource, streams, false));
        }
    }
}
