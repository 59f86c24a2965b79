package ru.quasatec.api.stream;

import java.util.List;

import mobi.quasatec.provider.api.models.VideoSource;

/**
 * The streams found for one video source; isLoadedFromServer tells those that the API server gave
 * from those that the app found on the site.
 */
public class VideoSourceStreams {
    private final VideoSource videoSource;
    private final List<StreamInfo> streams;
    private final boolean isLoadedFromServer;

    public VideoSourceStreams(VideoSource videoSource, List<StreamInfo> streams, boolean isLoadedFromServer) {
        this.videoSource = videoSource;
        this.streams = streams;
        this.isLoadedFromServer = isLoadedFromServer;
    }

    public VideoSource getVideoSource() {
        return videoSource;
    }

    public List<StreamInfo> getStreams() {
        return streams;
    }

    public boolean isLoadedFromServer() {
        return isLoadedFromServer;
    }
}
