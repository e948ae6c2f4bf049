/*
 * Drives the detail, review, book, add-poem, profile and login screens under Robolectric against a
 * backend, and checks what each screen shows and which Intent it starts next. Activities are built
 * with setup(). Each test then waits on a condition for asynchronous responses before it asserts.
 * A test reads the Intent a screen started from its shadow and launches the following screen by
 * hand, so a flow such as Home menu to Profile is chained one start at a time. Some state carries
 * across steps: login() leaves a token in Prefs, and PickedFiles writes files into the app cache
 * that later uploads point at.
 */
package com.quadavio.poetroll

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.like.LikeButton
import com.pixplicity.easyprefs.library.Prefs
import com.quadavio.ping.models.request.Input2
import com.quadavio.ping.models.request.Input4
import com.quadavio.ping.utils.Constant
import com.quadavio.poetroll.view.add_poem.AddPoemActivity
import com.quadavio.poetroll.view.book_details.BooksDetailsActivity
import com.quadavio.poetroll.view.home.HomeActivity
import com.quadavio.poetroll.view.login.LoginActivity
import com.quadavio.poetroll.view.profile.MyPoemsAdapter
import com.quadavio.poetroll.view.profile.ProfileActivity
import com.quadavio.poetroll.view.review.ReviewActivity
import com.quadavio.poetroll.view.video_details.FullScreenActivity
import com.quadavio.poetroll.view.video_details.VideoDetailsActivity
import com.quadavio.poetroll.view.zoom.Zoom
import com.quadavio.poetroll.view.zoom.ZoomingActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/** What a media picker hands back: content://picked/<mime type> has a small file's path in MediaStore's DATA column. */
class PickedFiles : ContentProvider() {
    /**
     * Returning true marks the provider as loaded, so Robolectric can register it.
     */
    override fun onCreate() = true
    /**
     * The MIME type is the URI path with its leading slash cut off, so a path of /image/jpeg
     * reports image/jpeg.
     */
    override fun getType(uri: Uri) = uri.path!!.substring(1)
    /**
     * Every query ignores projection, selection and sort, and returns one row whose DATA column is
     * a cache path named pick.<last path segment>; for image/jpeg that is pick.jpeg, the name the
     * profile check looks for.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply {
            // The file is overwritten with one character on each query, so the returned path
            // always names an existing, non-empty file.
            addRow(arrayOf(File(context!!.cacheDir, "pick." + uri.lastPathSegment).apply { writeText("x") }.path))
        }
    /**
     * Writes are not supported: insert gives back no URI, and delete and update report zero rows
     * touched.
     */
    override fun insert(uri: Uri, v: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/**
 * Tests that need a user call login(), which registers a new address every time, so runs don't
 * share accounts or favourites.
 */
@RunWith(RobolectricTestRunner::class)
class DetailScreensTest {
    /**
     * Application context used to build every Intent and to reach the shadowed connectivity
     * manager and permissions.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Exact toast text AddPoemActivity shows after a successful submit; any change to that wording
     * on the screen must be mirrored here.
     */
    private val added = "Poem added successfully Waiting for approval"

    /**
     * Launches whatever class the intent's component names, so an Intent captured from one screen
     * can be started as the next one; an intent with no explicit component makes the !! throw.
     */
    private fun <T : Activity> start(intent: Intent): T {
        // The cast is unchecked, so a wrong T surfaces only where the caller uses the result.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        // setup() runs the activity through create, start, resume and visible, so views are laid
        // out before the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get()
    }
    /**
     * A null id leaves the poem_id extra out entirely rather than putting a null value.
     */
    private fun <T : Activity> start(type: Class<T>, id: String? = null): T =
        start(Intent(app, type).apply { if (id != null) putExtra("poem_id", id) })
    /**
     * Each call consumes one started Intent from the shadow's queue.
     */
    private fun Activity.next(): Intent = shadowOf(this).nextStartedActivity
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Share buttons are expected to start a chooser; this reads the text of the Intent wrapped in
     * EXTRA_INTENT, and the !! fails the test if no wrapped Intent is there.
     */
    private fun Intent.shared() = getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
    /**
     * Looks only at fields declared on the object's own class, not inherited ones, and opens
     * private ones by reflection.
     */
    private fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
    /**
     * Asks the backend directly for this token's favourites and reduces them to poem ids, so like
     * and unlike are checked on the server, not on the button.
     */
    private fun favourites(token: String) = Constant.newapiServices!!.getFav(token).execute().body()!!.data.map { it.poemId }

    /** Signs a fresh user up on the backend and logs in through LoginActivity; gives the email and the Home intent. */
    private fun login(): Pair<String, Intent> {
        // Backend.url is touched before any request, as each test here that talks to the backend
        // does.
        Backend.url
        // nanoTime keeps each address unique, so registering doesn't run into an account made by
        // an earlier test.
        val email = "mira${System.nanoTime()}@example.com"
        // The registration result isn't checked; a failed registration shows up only as the login
        // screen never finishing.
        Constant.apiServices!!.userRegister(Input4("Mira", "Das", email, "9000000001", "mira1234", "55")).execute()
        val login = start(LoginActivity::class.java)
        login.username.setText(email)
        login.password.setText("mira1234")
        login.subnitBtn.performClick()
        // Finishing is the sign that login went through; the token it stores in Prefs is what the
        // liking test reads afterwards.
        waitUntil { login.isFinishing }
        return email to login.next()
    }

    @Test
    fun videoDetailsShowThePoemAndLeadOn() {
        Backend.url
        val ad = "http://media.example/images/advertisements/ad-1.jpg"
        // The advertisement list is kept in Prefs as a bracketed list with one address, and the
        // zoom screen must later load exactly that address.
        Prefs.putString("IMAGE_DATA", "[$ad]")
        val video = start(VideoDetailsActivity::class.java, "101")
        val recent = video.findViewById<RecyclerView>(R.id.recyclerview)
        // Details and the recent list arrive separately, so the wait needs both the title and a
        // bound first row before the asserts read them.
        waitUntil { video.text(R.id.item_name) == "Mazha" && recent.findViewHolderForAdapterPosition(0) != null }
        // Expected order: title, artist, music director, lyrics.
        assertEquals(listOf("Mazha", "K. S. Chithra", "Ramesh Narayan", "Sugathakumari"),
            listOf(R.id.p_name, R.id.text_artist, R.id.text_music_director, R.id.text_lyrics).map { video.text(it) })
        val source = "http://media.example/videos/101.mp4"
        val player = video.findViewById<PlayerView>(R.id.video_view).player!!
        // The source is reached through two private fields, mediaSource and then uri, so renaming
        // either in the player setup breaks this check.
        assertEquals(Uri.parse(source), player.field("mediaSource")!!.field("uri"))
        assertFalse(video.findViewById<LikeButton>(R.id.fav_like).isLiked)
        // Six items are expected in the recent list, the first titled Thulli.
        assertEquals(6, recent.adapter!!.itemCount)
        assertEquals("Thulli", recent.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.item_name).text)

        video.click(R.id.share)
        // Sharing a video sends its source address as the text.
        assertEquals(source, video.next().shared())
        video.click(R.id.comment)
        // Without a logged-in user, comment leads to LoginActivity instead of the review screen.
        assertEquals(LoginActivity::class.java.name, video.next().component!!.className)
        video.click(R.id.advetisement)
        val zoom = start<ZoomingActivity>(video.next())
        // The object Glide tags the zoom view with carries the loaded address in its model field,
        // which must be the advertisement from Prefs.
        assertEquals(ad, zoom.findViewById<View>(R.id.zoom_image).getTag(R.id.glide_custom_view_target_tag).field("model"))
        video.click(R.id.full_screen)
        val full = start<FullScreenActivity>(video.next())
        val fullPlayer = full.findViewById<PlayerView>(R.id.video_view).player!!
        // The full-screen player is set to play at once and uses the same source as the details
        // screen.
        assertTrue(fullPlayer.playWhenReady)
        assertEquals(Uri.parse(source), fullPlayer.field("mediaSource")!!.field("uri"))
        full.click(R.id.img_exit)
        assertTrue(full.isFinishing)

        // Poem 103 has lyrics text but no music details.
        val noMusic = start(VideoDetailsActivity::class.java, "103")
        waitUntil { noMusic.text(R.id.item_name) == "Kaattu" }
        assertEquals("Vyloppilli", noMusic.text(R.id.text_lyrics))
        // text_lyrics still holds the lyricist's name, yet both headings and both values are
        // hidden, so the check is on visibility and not on content.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.GONE),
            listOf(R.id.music_head, R.id.text_music_director, R.id.lyrics_head, R.id.text_lyrics)
                .map { noMusic.findViewById<View>(it).visibility })
    }

    @Test
    fun videoDetailsWaitForTheirScreenAndTheirDetails() {
        Backend.url
        // Built without start() so the controller stays at hand to pause and resume the activity.
        val paused = Robolectric.buildActivity(VideoDetailsActivity::class.java, Intent(app, VideoDetailsActivity::class.java).putExtra("poem_id", "101")).setup()
        val video = paused.get()
        // The first load is allowed to settle before pausing, so the only details that matter are
        // the ones delivered by hand below.
        settle()
        paused.pause()
        // Details handed over while paused must not create a player yet.
        video.onDetailSuccess(Constant.apiServices!!.getPoemImageDetails(Input2("", 101)).execute().body()!!) // details arriving now
        assertEquals(null, video.field("player"))
        // On resume the activity builds the player from the details it kept; the identity check
        // proves the view shows that very player.
        paused.resume()
        assertTrue(video.findViewById<PlayerView>(R.id.video_view).player === video.field("player"))

        // Inside failing for the user/poemview path the details never arrive, yet the full-screen
        // button must still start FullScreenActivity.
        failing("user/poemview") {
            val early = start(VideoDetailsActivity::class.java, "102")
            settle()
            early.click(R.id.full_screen)
            assertEquals(FullScreenActivity::class.java.name, early.next().component!!.className)
        }
    }

    @Test
    fun aCommentThatFailsLeavesTheReviewScreenUsable() {
        Backend.url
        // Poem 702 starts with no reviews.
        val review = start<ReviewActivity>(Intent(app, ReviewActivity::class.java).putExtra("poem_id", "702"))
        review.findViewById<TextView>(R.id.comment_val).text = "Well sung"
        // The send runs inside offline, and the expected outcome is the On Error toast.
        offline {
            review.click(R.id.send)
            waitUntil { ShadowToast.getTextOfLatestToast() == "On Error" }
        }
        // After the failure the latest dialog must be closed and the review screen still open, so
        // the user can send again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing || review.isFinishing)
        // Resetting clears the old toast, so the next wait can only be met by a new one.
        ShadowToast.reset()
        // A failing add_comment call must end the same way as a network failure: same toast, same
        // usable screen.
        failing("add_comment") {
            review.click(R.id.send)
            waitUntil { ShadowToast.getTextOfLatestToast() != null }
        }
        assertEquals("On Error", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing || review.isFinishing)
    }

    @Test
    fun theZoomViewDrawsWithoutAnImage() {
        // No image is set; the test passes as long as drawing onto a 40x40 bitmap doesn't throw.
        Zoom(app).draw(Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun aLoggedInUserLikesReadsReviewsAndComments() {
        login()
        // Token stored under TOKEN by the login above; it is used for server checks and to make
        // the comment unique.
        val token = Prefs.getString("TOKEN", null)
        val video = start(VideoDetailsActivity::class.java, "101")
        waitUntil { video.text(R.id.item_name) == "Mazha" }
        // The like is sent to the server; the wait holds until the favourites hold exactly poem
        // 101.
        video.click(R.id.fav_like)
        waitUntil { favourites(token) == listOf("101") }
        // A fresh screen for the same poem must show the button already liked from the server, and
        // unliking it must empty the favourites.
        val again = start(VideoDetailsActivity::class.java, "101")
        waitUntil { again.findViewById<LikeButton>(R.id.fav_like).isLiked }
        again.click(R.id.fav_like)
        waitUntil { favourites(token).isEmpty() }

        fun reviews(id: String): ReviewActivity {
            val details = start(VideoDetailsActivity::class.java, id)
            var review: Intent? = null
            // The review data may still be loading at the first click, so the click is repeated
            // until the started Intent carries a review extra; each round consumes one started
            // Intent.
            waitUntil { details.click(R.id.comment); review = details.next(); review!!.getSerializableExtra("review") != null }
            return start(review!!)
        }
        // Gives the name, text and date of a bound row, or null while that position isn't bound
        // yet.
        fun ReviewActivity.row(position: Int) = findViewById<RecyclerView>(R.id.recyclerview).findViewHolderForAdapterPosition(position)
            ?.itemView?.let { row -> listOf(R.id.text_name, R.id.text_description, R.id.date).map { row.findViewById<TextView>(it).text.toString() } }
        val read = reviews("101")
        // Waiting for row 1 ensures at least two reviews are bound before row 0 is read.
        waitUntil { read.row(1) != null }
        assertEquals(listOf("Ravi", "Beautiful rendition.", "12/03/2024"), read.row(0))

        val none = reviews("702")
        // With no reviews the list is hidden and the no_reviews notice shown.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.recyclerview, R.id.no_reviews).map { none.findViewById<View>(it).visibility })
        // Adding the token makes the comment unique to this run, so the reloaded row can only
        // match this send.
        val comment = "Well sung, $token"
        none.findViewById<TextView>(R.id.comment_val).text = comment
        none.click(R.id.send)
        // A successful send finishes the review screen.
        waitUntil { none.isFinishing }
        val one = reviews("702")
        waitUntil { one.row(0) != null }
        // Only name and text are compared, because the date of a new comment isn't fixed.
        assertEquals(listOf("Mira", comment), one.row(0)!!.take(2))
        assertEquals(View.GONE, one.findViewById<View>(R.id.no_reviews).visibility)
    }

    @Test
    fun bookDetailsShowTheTitleShareTheLinkAndOpenTheBundledPdf() {
        Backend.url
        // Each entry gives the book id, the expected title and the bundled PDF asset name.
        for ((id, title, pdf) in listOf(Triple("1054", "Anukavyam", "anukavyam_1001.pdf"), Triple("381", "Abhinandan", "abhinandan.pdf"))) {
            val book = start(BooksDetailsActivity::class.java, id)
            // PDFView copies the named asset to its cache before pdfium (absent here) fails to open it
            waitUntil { book.text(R.id.title_book) == title && File(app.cacheDir, "$pdf-pdfview.pdf").exists() }
            book.click(R.id.share)
            // The share link is built from the book id.
            assertEquals("http://media.example/share/book/$id", book.next().shared())
        }
    }

    @Test
    fun poemsAddedFromTheCentreMenuShowInTheProfile() {
        val (email, home) = login()
        // Granting these up front keeps permission prompts out of the attachment picking below.
        shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // Registers PickedFiles under the picked authority, so the URIs handed back as picker
        // results resolve to it.
        Robolectric.setupContentProvider(PickedFiles::class.java, "picked")
        // Each call starts a fresh Home from the login intent, clicks the first Button among the
        // space view's children to open the centre menu, clicks the given item in the latest
        // popup, and starts the activity that click launched.
        fun <T : Activity> menu(item: Int): T {
            val space = start<HomeActivity>(home).findViewById<ViewGroup>(R.id.space)
            (0 until space.childCount).map { space.getChildAt(it) }.first { it is Button }.performClick()
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(item).performClick()
            // The space view's context is the Home activity, which holds the started Intent.
            return start((space.context as Activity).next())
        }
        val empty = menu<ProfileActivity>(R.id.profile_lay)
        // A new user's profile shows the no_items notice.
        waitUntil { empty.findViewById<View>(R.id.no_items).visibility == View.VISIBLE }
        assertEquals(listOf("Mira", email), listOf(empty.text(R.id.user_name), empty.text(R.id.email_text)))

        val lyrics = menu<AddPoemActivity>(R.id.l_upload)
        // Opens the type popup, checks its four entries and their order, then clicks the one
        // wanted; the position is its index, for example 1 for Audio.
        fun AddPoemActivity.choose(type: String) {
            click(R.id.type)
            val list = shadowOf(app).latestPopupWindow.contentView as ListView
            val types = (0 until list.adapter.count).map { list.adapter.getItem(it) }
            assertEquals(listOf("Lyrics", "Audio", "Image", "Video"), types)
            list.performItemClick(null, types.indexOf(type), 0)
            assertEquals(type, text(R.id.type))
        }
        fun AddPoemActivity.fill(id: Int, value: String) { findViewById<TextView>(id).text = value }
        lyrics.choose("Lyrics")
        lyrics.fill(R.id.title_txt, "Lyrics poem")
        lyrics.fill(R.id.subtitle, "Varikal")
        lyrics.fill(R.id.lyrics, "Mazha peyyunnu")
        // Lyrics need no attachment, so submitting goes straight through.
        lyrics.click(R.id.submit)
        waitUntil { lyrics.isFinishing }
        assertEquals(added, ShadowToast.getTextOfLatestToast())

        // Reuses the menu's intent to open a second add form without going back through Home.
        val upload = start<AddPoemActivity>(lyrics.intent)
        upload.choose("Image")
        // Submitting with no title puts Required on the title field.
        upload.click(R.id.submit)
        assertEquals("Required", upload.findViewById<TextView>(R.id.title_txt).error)
        upload.fill(R.id.subtitle, "Ormakal")
        upload.fill(R.id.title_txt, "Image poem")
        upload.click(R.id.submit)
        // A titled Image poem with no attachment is refused with a toast.
        assertEquals("Select Attachment file", ShadowToast.getTextOfLatestToast())
        for ((type, store, mime) in listOf(Triple("Image", MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg"),
                Triple("Audio", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/mpeg"),
                Triple("Video", MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4"))) {
            upload.choose(type)
            // The title follows the type, for example Audio poem, matching the profile list
            // checked at the end.
            upload.fill(R.id.title_txt, "$type poem")
            upload.click(R.id.uplod_logo)
            val pick = shadowOf(upload).nextStartedActivityForResult
            // Picking uses ACTION_PICK on the MediaStore collection for the chosen type.
            assertEquals(Intent.ACTION_PICK to store, pick.intent.action to pick.intent.data)
            // The result URI's path is the MIME type, which PickedFiles turns into a cache file
            // named pick.<subtype>, for example pick.mp4 for video/mp4.
            shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picked/$mime")))
            // Clears the previous success toast so the wait below can only be met by this submit.
            ShadowToast.reset()
            upload.click(R.id.submit)
            waitUntil { ShadowToast.getTextOfLatestToast() == added }
        }

        val profile = menu<ProfileActivity>(R.id.profile_lay)
        val poems = profile.findViewById<RecyclerView>(R.id.my_poem_recycler)
        waitUntil { poems.adapter != null }
        val data = (poems.adapter as MyPoemsAdapter).dataList
        // Poems are listed in the order they were added, and the lyrics poem is stored with type
        // text.
        assertEquals(listOf("Lyrics poem" to "text", "Image poem" to "image", "Audio poem" to "audio", "Video poem" to "video"),
            data.map { it.poemName to it.type })
        // The image poem's path is the pick.jpeg file that PickedFiles wrote for image/jpeg.
        assertTrue(data[1].imagePath.endsWith("/pick.jpeg"))
    }

    @Test
    fun connectivityBroadcastsShowAndDismissTheNetworkNotice() {
        // LoginActivity is the screen that is open when the broadcasts arrive.
        start(LoginActivity::class.java)
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Sets the active network, sends the connectivity-change action and runs the main looper,
        // so the receiver and dialog have reacted before the asserts.
        fun broadcast(network: NetworkInfo?) {
            connectivity.setActiveNetworkInfo(network)
            app.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A null network stands for no connection and must bring up the notice.
        broadcast(null)
        val notice = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(notice.isShowing)
        assertEquals("Connection failed", shadowOf(notice).title)
        val retry = notice.getButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("RETRY" to View.VISIBLE, retry.text to retry.visibility)
        // A connected Wi-Fi network must dismiss the same notice.
        broadcast(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true))
        assertFalse(notice.isShowing)
    }
}
