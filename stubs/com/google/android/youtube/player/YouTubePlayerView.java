// Stand-in for the YouTube Android Player API, which no package registry serves. It plays nothing:
// initialize() hands the listener a player at once, and cueVideo keeps the cued id and shows it in
// the view as plain text, so a run can see which trailer is cued.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView cued;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cued = new TextView(context);
        addView(cued);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            private PlayerStateChangeListener stateListener;

            @Override
            public void cueVideo(String videoId) {
                cued.setText(videoId);
                if (stateListener != null) {
                    stateListener.onLoading();
                    stateListener.onLoaded(videoId);
                }
            }

            // The listener is dropped, so play, pause, stop, buffering and seek callbacks never
            // fire here; the real player reports them as playback changes.
            @Override
            public void setPlaybackEventListener(PlaybackEventListener listener) {
            }

            @Override
            public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
                stateListener = listener;
            }
        }, false);
    }
}
