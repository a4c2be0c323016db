/*
 * A single fetch operation for a project, taking HttpFetch request and response objects.
 */
package network.cronet;

public interface Fetcher {
    void fetch(String projectName, HttpFetch.Request request, HttpFetch.Response response);
}
