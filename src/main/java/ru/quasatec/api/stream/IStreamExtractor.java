package ru.quasatec.api.stream;

import java.io.IOException;
import java.util.List;

/**
 * Finds the playable streams of a title on one stream site.
 */
public interface IStreamExtractor {
    /**
     * The streams of a film; url is the title's address (or id) on the site.
     */
    List<StreamInfo> getStreams(String url) throws IOException;

    /**
     * The streams of one episode of a series.
     */
    List<StreamInfo> getStreams(String url, int season, int episode) throws IOException;

    /**
     * The site's hosts, tried in turn when one fails.
     */
    void setHosts(List<String> hosts);
}
