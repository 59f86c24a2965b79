package ru.quasatec.tv.api.parser;

/**
 * Base of the parsers that a page download may be handed.
 */
public abstract class AbstractPageParser {
}
