package ru.quasatec.tv.api;

/**
 * A downloaded page, and the stream link found in it when there is one.
 */
public class UrlDownloaderResult {
    private final String content;
    private final String link;

    public UrlDownloaderResult(String content, String link) {
        this.content = content;
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
