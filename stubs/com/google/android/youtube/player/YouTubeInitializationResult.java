// Stand-in for the YouTube Android Player API, which no package registry serves: why a player
// could not start. Only what the app calls.
package com.google.android.youtube.player;

/**
 * The real enum has many more values, SUCCESS among them; this one has only SERVICE_MISSING.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
