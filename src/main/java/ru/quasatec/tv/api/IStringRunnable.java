package ru.quasatec.tv.api;

import java.util.Map;

/**
 * Produces a page's text in place of a request.
 */
public interface IStringRunnable {
    String run(String url, Map<String, String> headers);
}
