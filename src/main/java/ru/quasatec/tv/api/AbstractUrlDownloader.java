package ru.quasatec.tv.api;

/**
 * Base of the platform's page downloaders.
 */
public abstract class AbstractUrlDownloader implements IUrlDownloader {
}
