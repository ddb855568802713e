package pl.obranix.pradar.map;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * The server's Towny map, fetched in the background from squaremap's markers.json. A failed load
 * keeps the previous index and its time.
 */
public final class TownyMap {

    public enum Status { NONE, LOADING, OK, ERROR }

    private static final HttpClient HTTP = HttpClient.newBuilder()
            .followRedirects(HttpClient.Redirect.NORMAL).build();

    // Written by the fetch, read by the client thread.
    private volatile Status status = Status.NONE;
    private volatile NationIndex index = NationIndex.EMPTY;
    private volatile long updatedAt;
    /** Client thread only. */
    private long lastTry;

    public Status status() { return status; }

    public NationIndex index() { return index; }

    public long updatedAt() { return updatedAt; }

    /** Called on every client tick; starts a fetch at once, then every interval after the last try. */
    public void refresh(String url, long intervalMs) {
        long now = System.currentTimeMillis();
        if (status != Status.NONE && now - lastTry < intervalMs) return;
        lastTry = now;
        status = Status.LOADING;
        HttpRequest request;
        try {
            request = HttpRequest.newBuilder(URI.create(url)).build();
        } catch (IllegalArgumentException e) {
            status = Status.ERROR;
            return;
        }
        HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString()).whenComplete((response, error) -> {
            try {
                if (error != null || response.statusCode() != 200) throw new IllegalStateException("no map");
                index = NationIndex.parse(response.body());
                updatedAt = System.currentTimeMillis();
                status = Status.OK;
            } catch (RuntimeException e) {
                status = Status.ERROR;
            }
        });
    }
}
