package com.garnolia.ad;

/** One ad entry of the remote ad config. */
public class AdConfig {
    public String source;
    public String pid;
    public String place;
    public String type;
    public boolean preload;
}
