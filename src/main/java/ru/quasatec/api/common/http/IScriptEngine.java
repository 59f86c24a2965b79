package ru.quasatec.api.common.http;

/**
 * Runs a page's JavaScript. What the script prints through the object put under a name wins over
 * the script's own value.
 */
public interface IScriptEngine {
    void put(String name, IZonaJsPrint jsPrint);

    String eval(String js);
}
