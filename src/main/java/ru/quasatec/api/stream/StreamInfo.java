package ru.quasatec.api.stream;

/**
 * One stream found on a site: its translation, quality label and address, and the User-Agent to
 * play it with.
 */
public class StreamInfo {
    private final String translation;
    private final String quality;
    private final String url;
    private final boolean isTrailer;
    private final String userAgent;

    public StreamInfo(String translation, String quality, String url, boolean isTrailer, String userAgent) {
        this.translation = translation;
        this.quality = quality;
        this.url = url;
        this.isTrailer = isTrailer;
        this.userAgent = userAgent;
    }

    public StreamInfo(String translation, String quality, String url, String userAgent) {
        this(translation, quality, url, false, userAgent);
    }

    public String getTranslation() {
        return translation;
    }

    public String getQuality() {
        return quality;
    }

    public String getUrl() {
        return url;
    }

    public boolean isTrailer() {
        return isTrailer;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
