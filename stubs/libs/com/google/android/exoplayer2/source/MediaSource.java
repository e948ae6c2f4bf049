/* Stand-in for the ExoPlayer 2 library (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
