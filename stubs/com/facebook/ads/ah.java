// Stand-in for the Facebook Audience Network native-ads manager (the app's obfuscated name "ah";
// b() gives the next native ad): there is no ad SDK, so it has no ad to give.
package com.facebook.ads;

public class ah {
    public ac b() {
        return null;
    }
}
