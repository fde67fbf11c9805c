// Stand-in for an ad display session of the ad SDK layer: nothing to reset without an ad SDK.
package launcher.mi.ad;

public class AdSession {
    public String name = "";

    public void reset() {
    }
}
