// Stand-in for the Facebook Audience Network ad slot: there is no ad SDK, so a load never fills.
package com.garnolia.ad;

public class FacebookAd extends BaseAd {
}
