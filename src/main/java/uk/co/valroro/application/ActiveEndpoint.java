/*
 * Exposes a mutable URL through Retrofit's Endpoint interface: setUrl changes what getUrl returns,
 * and toString prints only the URL.
 */
package uk.co.valroro.application;

import retrofit.Endpoint;

public class ActiveEndpoint implements Endpoint {

    private String name;
    private String url;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ActiveEndpoint{" +
                "url='" + url + '\'' +
                '}';
    }
}
