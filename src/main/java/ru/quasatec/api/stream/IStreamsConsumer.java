package ru.quasatec.api.stream;

/**
 * Receives the streams of each video source as soon as they are found.
 */
public interface IStreamsConsumer {
    void accept(VideoSourceStreams streams);
}
