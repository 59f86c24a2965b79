package ru.quasatec.api.stream;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out a site's hosts in turn.
 */
public class HostProvider implements IHostProvider {
    private List<String> hosts;
    private int next;

    public HostProvider(List<String> hosts) {
        this.hosts = new ArrayList<>(hosts);
    }

    @Override
    public synchronized String getHost() {
        String host = hosts.get(next % hosts.size());
        next = (next + 1) % hosts.size();
        return host;
    }

    @Override
    public synchronized void updateHosts(List<String> hosts) {
        if (!hosts.isEmpty()) {
            this.hosts = new ArrayList<>(hosts);
            this.next = 0;
        }
    }
}
