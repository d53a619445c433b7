/*
 * Plays one YouTube video whose id arrives in the launching intent's extras under "movieId".
 * onCreate reads the id and starts asynchronous initialization of the player view, with this
 * activity as the listener. Only when initialization succeeds does onInitializationSuccess
 * register the activity for state and playback events and cue the video. Without extras the player
 * is never initialized. Every event callback has an empty body, so they only satisfy the listener
 * interfaces.
 */
package com.calnomex.moviebrowser.Activities;

import android.os.Bundle;

import com.calnomex.moviebrowser.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubePlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener, YouTubePlayer.PlaybackEventListener {
    YouTubePlayerView youTubePlayerView;
    String videoId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        Bundle extra = getIntent().getExtras();
        if (extra!= null) {
            videoId = extra.getString("movieId");
            youTubePlayerView = findViewById(R.id.youtubePlayerTrailer);
            // videoId must be assigned before initialize is called, because the success callback
            // reads it.
            youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        youTubePlayer.setPlayerStateChangeListener(this);
        youTubePlayer.setPlaybackEventListener(this);

        // wasRestored is true when the player restored its state. The video is cued only on a fresh
        // start, so a restored player keeps its place. Cueing loads the video without starting
        // playback.
        if (!wasRestored) {
            youTubePlayer.cueVideo(videoId);
        }
    }

    /**
     * A failure is ignored: no message is shown and the player view stays blank.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onBuffering(boolean b) {

    }

    @Override
    public void onSeekTo(int i) {

    }


    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded(String s) {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoEnded() {

    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {

    }
}
