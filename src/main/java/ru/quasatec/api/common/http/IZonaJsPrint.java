package ru.quasatec.api.common.http;

/**
 * Collects what a script prints.
 */
public interface IZonaJsPrint {
    String getOut();
}
