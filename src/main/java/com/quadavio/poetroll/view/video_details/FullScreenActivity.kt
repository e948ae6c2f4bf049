/*
 * Plays the video whose URI arrives in the "source" extra, full screen with ExoPlayer. A new
 * player is built in onResume and released in onPause and onStop. Release saves the play flag,
 * window and position into fields, and the next initializePlayer seeks back to them, so playback
 * resumes where it stopped. An empty source means no player is ever created. The nested listener
 * only logs state changes.
 */
package com.quadavio.poetroll.view.video_details

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View

import com.quadavio.poetroll.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import kotlinx.android.synthetic.main.full_screen_lay.*

class FullScreenActivity : Activity() {
    // Non-null only between initializePlayer and releasePlayer.
    private var player: SimpleExoPlayer? = null
    private var playbackStateListener: PlaybackStateListener? = null
    // These three fields carry state across a release and rebuild. Their defaults start playback
    // at once from the beginning.
    private var playWhenReady = true
    private var currentWindow = 0
    private var playbackPosition: Long = 0
    // Stays empty until onCreate reads the extra.
    private var source = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.full_screen_lay)

        source = intent.getStringExtra("source")

        img_exit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    private fun initializePlayer(video: String) {
        // An empty URI creates no player, so releasePlayer then has nothing to do.
        if (video != "") {
            playbackStateListener = PlaybackStateListener()
            player = ExoPlayerFactory.newSimpleInstance(this)
            video_view.setPlayer(player)
            val uri = Uri.parse(video)
            val mediaSource = buildMediaSource(uri)
            // Restore the state saved by releasePlayer()
            player?.playWhenReady = playWhenReady
            // Seeking before prepare makes playback start at the saved spot. For example, leaving
            // at 42000 ms in window 0 resumes at seekTo(0, 42000).
            player?.seekTo(currentWindow, playbackPosition)
            player?.addListener(playbackStateListener!!)
            // The two false arguments keep the seek just made instead of resetting position and
            // state.
            player?.prepare(mediaSource!!, false, false)
        }
    }

    // A progressive source reads a single media file rather than an adaptive stream. The string is
    // the HTTP user agent.
    private fun buildMediaSource(uri: Uri): MediaSource? {
        val dataSourceFactory: DataSource.Factory =
            DefaultDataSourceFactory(this, "exoplayer-codelab")
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        // Building here and releasing in onPause gives every resume a fresh player.
        initializePlayer(source)
    }

    override fun onPause() {
        super.onPause()
        releasePlayer()
    }

    override fun onStop() {
        super.onStop()
        // After onPause has run, player is already null and this call does nothing.
        releasePlayer()
    }

    private fun releasePlayer() {
        if (player != null) {
            // State must be read before release() frees the player.
            playWhenReady = player!!.playWhenReady
            playbackPosition = player!!.currentPosition
            currentWindow = player!!.currentWindowIndex
            // The listener !! holds because it is assigned whenever a player is created.
            player!!.removeListener(playbackStateListener!!)
            player!!.release()
            player = null
        }
    }

    @SuppressLint("InlinedApi")
    private fun hideSystemUi() {
        // Immersive sticky mode hides the status and navigation bars. A swipe shows them briefly,
        // and they hide again. The flags are reapplied on each resume.
        video_view.systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    // Logs under its own class name. The padding in each label lines up the log output.
    class PlaybackStateListener : Player.EventListener {
        private val TAGS = PlaybackStateListener::class.java.name
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            val stateString: String
            when (playbackState) {
                ExoPlayer.STATE_IDLE -> stateString = "ExoPlayer.STATE_IDLE      -"
                ExoPlayer.STATE_BUFFERING -> stateString = "ExoPlayer.STATE_BUFFERING -"
                ExoPlayer.STATE_READY -> stateString = "ExoPlayer.STATE_READY     -"
                ExoPlayer.STATE_ENDED -> stateString = "ExoPlayer.STATE_ENDED     -"
                else -> stateString = "UNKNOWN_STATE             -"
            }
            Log.d(
                TAGS, "changed state to " + stateString
                        + " playWhenReady: " + playWhenReady
            )
        }
    }
}
