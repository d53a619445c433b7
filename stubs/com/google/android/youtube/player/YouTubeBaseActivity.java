// Stand-in for the YouTube Android Player API, which no package registry serves: the screen that
// hosts a YouTubePlayerView. Only what the app calls.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * The real YouTubeBaseActivity passes its lifecycle on to the player views it hosts; here the body
 * is empty.
 */
public class YouTubeBaseActivity extends Activity {
}
