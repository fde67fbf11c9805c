// Stand-in for a house ad offer (an app to promote) of the offers server.
package com.charging.model;

public class MobiOffer {
    public String packageName;
    public String imageUrl;
}
