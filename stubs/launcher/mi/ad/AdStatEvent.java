// Stand-in for an ad statistics record sent to the ad analytics back end.
package launcher.mi.ad;

public class AdStatEvent {
    public String channel;
    public String adType;
    public String place;
    public String event;
    public String source;
}
