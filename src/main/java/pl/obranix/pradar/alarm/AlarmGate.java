package pl.obranix.pradar.alarm;

import java.util.HashMap;
import java.util.Map;

/** Cooldown per-klucz — ten sam gracz nie robi drugiego alarmu, zanim nie zniknie z zasięgu. */
public final class AlarmGate {

    private final Map<String, Long> lastSeen = new HashMap<>();

    /** @return true, jeśli wolno odpalić alarm o tym kluczu w tym momencie. */
    public boolean seen(String key, long nowMs, long cooldownMs) {
        // Every sighting refreshes the timestamp. A player who stays in range never passes the
        // gate again; only a gap longer than the cooldown does.
        Long last = lastSeen.put(key, nowMs);
        return last == null || nowMs - last > cooldownMs;
    }

    /** Usuń z pamięci klucze, o których nic nie było przez cooldown (ekwiwalent "zniknięcia na cooldown"). */
    public void prune(long nowMs, long cooldownMs) {
        // This drops keys whose last sighting is older than the cooldown, keeping the map small.
        lastSeen.values().removeIf(t -> nowMs - t > cooldownMs);
    }

    public void clear() {
        lastSeen.clear();
    }
}
