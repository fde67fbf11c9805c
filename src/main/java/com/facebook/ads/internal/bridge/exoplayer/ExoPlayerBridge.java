/*
 * Wraps one SimpleExoPlayer behind a small facade. The constructor builds the player with an
 * adaptive track selector, and prepare() gives it a media source for a single URI. The other
 * instance methods pass playback, seek, volume, surface and listener calls straight to that
 * player. One bandwidth meter is shared by track selection and data loading. The static
 * hasExoPlayer() lets callers check that the library is present before they build a bridge.
 */
package com.facebook.ads.internal.bridge.exoplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.Surface;

import com.facebook.ads.internal.api.BuildConfigApi;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Bridge to ExoPlayer on devices that support it (API 14+).
 */
@Keep
@TargetApi(14)
public class ExoPlayerBridge {

    /**
     * These values match ExoPlayer's own playback state constants (1 to 4), so a state the player
     * reports can be compared with them directly.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;
    /**
     * The constructor and prepare() share this instance, so bandwidth measured while media loads
     * steers the adaptive track choice.
     */
    private final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private final SimpleExoPlayer player;

    public ExoPlayerBridge(Context context) {
        final AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        player = ExoPlayerFactory.newSimpleInstance(
            context,
            new DefaultTrackSelector(videoTrackSelectionFactory),
            new DefaultLoadControl());
    }

    @SuppressLint("CatchGeneralException")
    public static boolean hasExoPlayer() {
        boolean hasExoPlayer;
        try {
            // Touching the class fails with an Error such as NoClassDefFoundError when the library
            // is absent, which is why Throwable is caught rather than Exception.
            Class.forName(ExoPlayer.class.getName());
            hasExoPlayer = true;
        } catch (final Throwable throwable) {
            hasExoPlayer = false;
            if (BuildConfigApi.isDebug()) {
                Log.e("FBAudienceNetwork", "Can't find ExoPlayer class", throwable);
            }
        }
        return hasExoPlayer;
    }

    public void addListener(final ExoPlayerBridge.EventListener eventListener) {
        // Each call wraps the listener in a new adapter and keeps no reference to it, so this
        // bridge offers no way to remove it later.
        player.addListener(new EventListenerAdapter(this, eventListener));
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public boolean hasSound() {
        // The player only has an audio format once it has picked an audio track, so this is false
        // before prepare() and for video with no sound.
        return player != null && player.getAudioFormat() != null;
    }

    public void prepare(final Context context, final Uri uri) {
        final DefaultDataSourceFactory dataSourceFactory =
            new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ads"), bandwidthMeter);
        final DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The two nulls are the event handler and the listener, so load errors from this source
        // are not reported through it.
        final ExtractorMediaSource videoSource =
            new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
        player.prepare(videoSource);
    }

    public void release() {
        player.release();
    }

    public void seekTo(final long positionMs) {
        player.seekTo(positionMs);
    }

    public void seekToDefaultPosition() {
        player.seekToDefaultPosition();
    }

    public void setPlayWhenReady(final boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void setVideoListener(final ExoPlayerBridge.VideoListener videoListener) {
        // Unlike addListener(), this sets the player's single video listener and replaces any
        // earlier one.
        player.setVideoListener(new VideoListenerAdapter(this, videoListener));
    }

    public void setVideoSurface(final Surface surface) {
        player.setVideoSurface(surface);
    }

    public void setVolume(final float audioVolume) {
        player.setVolume(audioVolume);
    }

    public void stop() {
        player.stop();
    }
}
