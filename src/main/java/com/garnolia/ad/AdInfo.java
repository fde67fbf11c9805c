/*
 * Package-private holder for one ad's enabled flag, url, title, description and network.
 */
package com.garnolia.ad;

public final class AdInfo {
    boolean enabled;
    String url;
    String title;
    String description;
    String network;

    protected AdInfo() {}
}
