package ru.quasatec.api.common.http;

/**
 * Base of the platform's HTTP clients.
 */
public abstract class AbstractHttpClient implements IHttpClient {
}
