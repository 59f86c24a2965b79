package ru.quasatec.api.stream;

import java.util.List;

public interface IHostProvider {
    /**
     * The next host to try; after the last comes the first again.
     */
    String getHost();

    void updateHosts(List<String> hosts);
}
