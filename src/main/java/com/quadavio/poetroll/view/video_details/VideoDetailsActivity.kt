/*
 * Plays one poem's video with ExoPlayer and shows its details, a favorite toggle, share, review
 * and full-screen actions, a random ad image and a horizontal list of recent poems. onCreate shows
 * a progress dialog and asks the presenter for the details, the recent list and the reviews; the
 * presenter answers through onDetailSuccess, onSuccess(TalentBean) and onReviewListSuccess. The
 * player is built only once the source URL is known and the screen is resumed, so onResume and
 * onDetailSuccess both check the shared source and resumed fields. On pause and stop the player is
 * released, and its position is kept in fields for the next build.
 */
package com.quadavio.poetroll.view.video_details

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.MediaController

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.Model
import com.quadavio.poetroll.models.response.reviewlist.ReviewList
import com.quadavio.poetroll.models.response.talenthunt.TalentBean
import com.quadavio.poetroll.utils.MiscMethod
import com.quadavio.poetroll.view.home.RecentAdapter
import com.quadavio.poetroll.view.login.LoginActivity
import com.quadavio.poetroll.view.review.ReviewActivity
import com.quadavio.poetroll.view.zoom.ZoomingActivity
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.like.LikeButton
import com.like.OnLikeListener
import com.pixplicity.easyprefs.library.Prefs
import kotlinx.android.synthetic.main.activity_main.*

import java.io.Serializable
import java.util.Random

class VideoDetailsActivity :Activity(), VideoDetailsView.View{
    /**
     * playbackPosition, currentWindow and playWhenReady are saved by releasePlayer and applied by
     * initializePlayer, so playback resumes at the same spot after a pause.
     */
    private var playbackPosition: Long = 0
    private var currentWindow: Int = 0
    private var playWhenReady = true
    private var player: SimpleExoPlayer? = null
    private var playbackStateListener: PlaybackStateListener? = null
    private var poemId: String? = null
    private var mediacontroller: MediaController? = null
    private var mPresenter: VideoDetailsView.Presenter? = null
    private var dialog: Dialog? = null
    private var reviewlist: ReviewList? = null
    /**
     * Stays empty until onDetailSuccess sets it, and initializePlayer skips empty values.
     */
    private var source:String = ""
    private var shareUrl:String = ""
    /**
     * Ad image URL chosen by setImages; stays empty when no image data is stored.
     */
    private var imagePath:String = ""
    /**
     * True between onResume and onPause; onDetailSuccess reads it to decide whether to start the
     * player itself.
     */
    private var resumed = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // May be null if the extra is absent; it is passed on to the presenter as is.
        poemId = intent.getStringExtra("poem_id")
        mPresenter = VideoDetailsPresenter(this, this)
        dialog = MiscMethod.showProgresDialog(this)
        // Dismissed only in initializePlayer, after a non-empty source has produced a player.
        dialog!!.show()
        // The three requests are sent together, so their callbacks may arrive in any order.
        mPresenter!!.getPoemDetails(poemId)
        mPresenter!!.getPoemList()
        mPresenter!!.getReviewList(poemId)
        setImages()
        recyclerview.layoutManager =LinearLayoutManager(this, LinearLayout.HORIZONTAL, false);
        comment.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // A null or empty token both lead to login; only a non-empty token opens the
                // review screen.
                val token: String? = Prefs.getString("TOKEN", null)
                if (token != null) {
                    if (token.length > 0) {
                        val options =
                            ActivityOptions.makeSceneTransitionAnimation(this@VideoDetailsActivity)
                        val intent: Intent =
                            Intent(this@VideoDetailsActivity, ReviewActivity::class.java)
                        intent.putExtra("poem_id", poemId)
                        // Null if onReviewListSuccess has not yet run, and it is passed to the
                        // review screen that way.
                        intent.putExtra("review", reviewlist as Serializable?)
                        startActivity(intent, options.toBundle())
                    } else {
                        val intent: Intent = Intent(this@VideoDetailsActivity, LoginActivity::class.java)
                        startActivity(intent)
                    }
                } else {
                    val intent: Intent = Intent(this@VideoDetailsActivity, LoginActivity::class.java)
                    startActivity(intent)
                }
            }

        })
        fav_like.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                // Only a null token leads to login here; otherwise flag 1 marks the poem as a
                // favorite.
                var token: String? = Prefs.getString("TOKEN", null)
                if (token != null) {
                    Log.e("LIKED", "ON LIKE")
                    mPresenter!!.addTofav(1, poemId)
                } else {
                    val intent: Intent = Intent(this@VideoDetailsActivity, LoginActivity::class.java)
                    startActivity(intent)
                }
            }

            override fun unLiked(likeButton: LikeButton) {
                val token: String? = Prefs.getString("TOKEN", null)
                if (token != null) {
                    Log.e("DISLIKKE", "ON LIKE")
                    // Flag 0 removes the favorite mark.
                    mPresenter!!.addTofav(0, poemId)
                } else {
                    val intent: Intent = Intent(this@VideoDetailsActivity, LoginActivity::class.java)
                    startActivity(intent)
                }
            }
        })

        full_screen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The player is stopped but not released here; onPause then releases it and saves
                // its position. The full-screen screen gets the source, which is empty if details
                // have not loaded.
                player?.stop()
                val intent : Intent =  Intent(this@VideoDetailsActivity,FullScreenActivity::class.java)
                intent.putExtra("source",source)
                startActivity(intent)
            }

        })
        share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Poetroll");
                // The shared text is the media source URL itself.
                shareIntent.putExtra(Intent.EXTRA_TEXT, source);
                    startActivity(
                        Intent.createChooser(
                            shareIntent,
                            "Share via"
                        )
                    )
            }

        })

        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                finish()
            }

        })

        advetisement.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent:Intent =  Intent(this@VideoDetailsActivity,ZoomingActivity::class.java)
                // Empty string when setImages found no stored image data.
                intent.putExtra("AD_URL",imagePath)
                startActivity(intent)
            }

        })
    }


    /**
     * Picks one random entry from a stored comma-separated list. For "[a.jpg, b.jpg]" the split
     * gives "[a.jpg" and " b.jpg]", and the chosen entry is trimmed and stripped of the bracket to
     * give "a.jpg" or "b.jpg". split always returns at least one element, so nextInt gets a
     * positive bound.
     */
    private fun setImages() {
        val imageData: String? = Prefs.getString("IMAGE_DATA", null)
        Log.e("IMAGE DARA","${imageData}")
        if (imageData!=null){
            imageData.removePrefix("[")
            imageData.removeSuffix("]")
            val imageList:List<String> = imageData.split(",")
            val index: Int = Random().nextInt(imageList.toTypedArray().size)
            Log.e("SELECTED DATA","${imageList.toTypedArray()[index].trimStart().toString()}")
            imagePath =
                imageList.toTypedArray()[index].trimStart().toString().trim().removePrefix("[")
                    .removeSuffix("]")
            Glide.with(this)
                .load(imageList.toTypedArray()[index].trimStart().toString().trim().removePrefix("[").removeSuffix("]"))
                .centerCrop()
                .into(advetisement)
        }

    }

    private fun initializePlayer(source: String) {
        // An empty source means details have not loaded yet, as on the first onResume;
        // onDetailSuccess calls this again once the source is set, if the screen is resumed.
        if (source != "") {
            playbackStateListener = PlaybackStateListener()
            // A new player is created on each call, and releasePlayer frees the previous one.
            player = ExoPlayerFactory.newSimpleInstance(this)
            video_view.player = player
            val uri = Uri.parse(source)
            val mediaSource = buildMediaSource(uri)
            player?.playWhenReady = playWhenReady
            // Restores the window and position saved by releasePlayer, which are 0 and 0 on the
            // first start.
            player?.seekTo(currentWindow, playbackPosition)
            player?.addListener(playbackStateListener!!)
            // resetPosition is false, so the seek above is kept when the media is prepared.
            player?.prepare(mediaSource, false, false)
            dialog!!.dismiss()
        }
    }

    private fun buildMediaSource(uri: Uri): MediaSource {
        // The second argument is the user-agent string sent with HTTP requests.
        val dataSourceFactory = DefaultDataSourceFactory(this, "exoplayer-codelab")
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(uri)
    }


    public override fun onStart() {
        super.onStart()
    }

    /**
     * resumed is set before initializePlayer runs, and the review list is fetched again on every
     * resume, including the first one after onCreate.
     */
    public override fun onResume() {
        super.onResume()
        resumed = true
        initializePlayer(source)
        if (mPresenter!=null){
            mPresenter!!.getReviewList(poemId)
        }

    }

    /**
     * resumed is cleared first, so a detail response that arrives while paused only stores the
     * source.
     */
    public override fun onPause() {
        super.onPause()
        resumed = false

        releasePlayer()
    }

    public override fun onStop() {
        super.onStop()

        // Calling release a second time after onPause does nothing, because the player is already
        // null.
        releasePlayer()
    }

    private fun releasePlayer() {
        player?.run {
            playbackPosition = this.currentPosition
            currentWindow = this.currentWindowIndex
            // The qualified name is needed because inside run an unqualified playWhenReady would
            // refer to the player's own property.
            this@VideoDetailsActivity.playWhenReady = this.playWhenReady
            removeListener(playbackStateListener!!)
            release()
        }
        // Setting the player to null lets later releases and the full-screen stop call skip it
        // safely.
        player = null
    }

    @SuppressLint("InlinedApi")
    private fun hideSystemUi() {
        video_view.systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    /**
     * Shows the recent poems in the horizontal list; a null data field throws here.
     */
    override fun onSuccess(body: TalentBean) {
        val commonAdapter = RecentAdapter(this, body.data!!.recentPoems)
        recyclerview.setAdapter(commonAdapter)
    }

    override fun onDetailSuccess(response: Model) {
        // Liked only when is_favorite is exactly "1"; null or any other value shows the button as
        // not liked.
        fav_like.isLiked = response.data!!.is_favorite != null && response.data!!.is_favorite == "1"
        // A null source throws here; otherwise this is the URL used for playback, full screen and
        // sharing.
        source = response.data!!.source!!
        // While the screen is paused onResume starts the player with this source.
        if (resumed) initializePlayer(source)
        // A null or empty music field hides both the music rows and the lyrics rows.
        if (response.data!!.music != null && response.data!!.music!!.isNotEmpty()){
            text_music_director.text = response.data!!.music
        }else{
            text_music_director.visibility= View.GONE
            music_head.visibility = View.GONE
            lyrics_head.visibility= View.GONE
            text_lyrics.visibility = View.GONE
        }

        text_artist.text = response.data!!.singer
        item_name.text = response.data!!.title
        p_name.text = response.data!!.title
        // The lyrics row shows the poet field.
        text_lyrics.text = response.data!!.poet
    }

    override fun onReviewListSuccess(body: ReviewList) {
        // Kept so the comment button can pass it to the review screen.
        reviewlist = body
    }

    /**
     * The response to addTofav is received here, and nothing is done with it.
     */
    override fun onSuccess(action: Model) {

    }

    /**
     * Basic implementation of an ExoPlayer listener
     */
    class PlaybackStateListener : Player.EventListener {

        /**
         * Log tag built from the listener's fully qualified class name.
         */
        private val TAGS = PlaybackStateListener::class.java.name

        override fun onPlayerStateChanged( playWhenReady: Boolean,playbackState: Int) {
            // Turns each known state into a padded label, so the log lines stay aligned.
            val stateString: String = when (playbackState) {
                Player.STATE_IDLE -> "ExoPlayer.STATE_IDLE      -"
                Player.STATE_BUFFERING -> "ExoPlayer.STATE_BUFFERING -"
                Player.STATE_READY -> "ExoPlayer.STATE_READY     -"
                Player.STATE_ENDED -> "ExoPlayer.STATE_ENDED     -"
                else -> "UNKNOWN_STATE             -"
            }
            Log.d(
                TAGS, "changed state to " + stateString
                        + " playWhenReady: " + playWhenReady
            )
        }
    }

}
