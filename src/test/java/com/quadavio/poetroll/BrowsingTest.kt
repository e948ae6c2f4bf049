/*
 * Exercises the reading screens under Robolectric against the test backend. Each list is fetched
 * straight over HTTP, the matching screen is opened from one lazily built HomeActivity, and the
 * rows its adapter binds are compared with the backend's JSON. Likes are checked against the
 * favourites endpoint. The offline cache is read and cleared through the app's
 * OfflineDataRepository by polling its callback. Helpers reach the fragment in the container, bind
 * rows without layout and wait with waitUntil.
 */
package com.quadavio.poetroll

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.like.LikeButton
import com.pixplicity.easyprefs.library.Prefs
import com.quadavio.poetroll.app.PoetrollApplication
import com.quadavio.poetroll.data.local.roomdb.OfflineDataRepository
import com.quadavio.poetroll.data.local.roomdb.OfflineEntity
import com.quadavio.poetroll.view.book_details.BooksDetailsActivity
import com.quadavio.poetroll.view.books.BookListFragment
import com.quadavio.poetroll.view.coming_soon.ComingSoonActivity
import com.quadavio.poetroll.view.favourite.MyFavouriteActivity
import com.quadavio.poetroll.view.home.HomeActivity
import com.quadavio.poetroll.view.home.HomeFragment
import com.quadavio.poetroll.view.kathakavyam.KathaKavyamFragment
import com.quadavio.poetroll.view.login.LoginActivity
import com.quadavio.poetroll.view.micropoem.MicroPoemListFragment
import com.quadavio.poetroll.view.most_viewed.MostViewdFragment
import com.quadavio.poetroll.view.naatyolsavam.NaatyolsavamFragment
import com.quadavio.poetroll.view.poemlist.PoemListFragment
import com.quadavio.poetroll.view.recent.RecentHuntFragment
import com.quadavio.poetroll.view.spplash.SplashActivity
import com.quadavio.poetroll.view.talent_hunt.TalentHuntFragment
import com.quadavio.poetroll.view.video_details.FullScreenActivity
import com.quadavio.poetroll.view.video_details.VideoDetailsActivity
import com.quadavio.poetroll.view.wishes_compliments.WishesFragment
import com.quadavio.poetroll.view.wishes_details.WishesDetailsActivity
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The reading screens, each started from Home as the user starts it, against the backend and its offline cache. */
@RunWith(RobolectricTestRunner::class)
class BrowsingTest {
    /**
     * Lazy, so Backend.url is read before the first screen is built, and a test that never touches
     * home builds no HomeActivity.
     */
    private val home by lazy { Backend.url; Robolectric.buildActivity(HomeActivity::class.java).setup().get() }
    /**
     * The platform fragment manager's fragment in the container, read again on each use since
     * open() and back() replace it.
     */
    private val screen get() = home.fragmentManager.findFragmentById(R.id.container)
    /**
     * Every list screen used below keeps its rows under this id, so one getter serves them all.
     */
    private val list get() = screen.view.findViewById<RecyclerView>(R.id.poem_recycler_view)

    @Test
    fun homeShowsRecentAndMostViewedOpensTheirDetailsAndSwitchesTabs() {
        val data = http("list-recent-most-view.php?user_token=").getAsJsonObject("data")
        val recent = data.items("recent_poems")
        val most = data.items("Most_viewed_poems").reversed().take(4) // Home reverses them and shows four
        val recentList = home.findViewById<RecyclerView>(R.id.recent_recyclerview)
        val mostList = home.findViewById<RecyclerView>(R.id.most_view_recyclerview)
        // Both lists load later, so the test polls until the bound names match the backend's.
        waitUntil { recentList.names() == recent.names() && mostList.names() == most.names() }
        val opened = mutableSetOf<String>()
        for ((rows, poems) in listOf(recentList to recent, mostList to most)) poems.forEachIndexed { i, poem ->
            rows.row(i).findViewById<View>(R.id.top_lay).performClick()
            val intent = home.lastStarted()
            // Rows typed "video" must open the video details screen and every other type the book
            // details screen, with the poem id passed as an extra.
            val type = if (poem.str("type") == "video") VideoDetailsActivity::class.java else BooksDetailsActivity::class.java
            assertEquals(type.name, intent.component!!.className)
            assertEquals(poem.str("poem_id"), intent.getStringExtra("poem_id"))
            opened += type.name
        }
        // The backend's rows must include both kinds, so that both details screens were reached.
        assertEquals(2, opened.size)

        // The bar's children: Home, Poems, the centre button, Micro poems, Books.
        val bar = home.findViewById<ViewGroup>(R.id.space)
        // Home comes last so that later steps start from the home screen. Each list tab waits
        // until its adapter is set.
        for ((child, type) in listOf(1 to PoemListFragment::class.java, 3 to MicroPoemListFragment::class.java,
                4 to BookListFragment::class.java, 0 to HomeFragment::class.java)) {
            bar.getChildAt(child).performClick()
            waitUntil { screen.javaClass == type && (screen is HomeFragment || list.adapter != null) }
        }
        home.findViewById<View>(R.id.favourite_book).performClick()
        // No TOKEN is stored in this test, so the favourites shortcut must open login.
        assertEquals(LoginActivity::class.java.name, home.lastStarted().component!!.className)
        home.findViewById<View>(R.id.contributions).performClick()
        val soon = Robolectric.buildActivity(ComingSoonActivity::class.java, home.lastStarted()).setup().get()
        soon.findViewById<View>(R.id.back).performClick()
        assertTrue(soon.isFinishing)
    }

    @Test
    fun centreButtonOpensTheMenuAgainHoweverItWasClosed() {
        val centre = home.findViewById<ViewGroup>(R.id.space).getChildAt(2)
        val menu = { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow }
        centre.performClick()
        // After an outside dismissal, the button must open the menu again rather than treat it as
        // still showing.
        menu().dismiss() // a touch outside
        centre.performClick()
        assertTrue(menu().isShowing)
        menu().contentView.findViewById<View>(R.id.about_app).performClick()
        // Choosing a menu item closes the menu, and a tap on the centre button while it shows
        // closes it too.
        assertFalse(menu().isShowing)
        centre.performClick()
        assertTrue(menu().isShowing)
        centre.performClick()
        assertFalse(menu().isShowing)
    }

    @Test
    fun splashPrefetchIsWhatHomeShowsOffline() {
        Backend.url
        // The cache is emptied first, so only the splash's prefetch can fill RECENT.
        clearCache()
        val recent = http("list-recent-most-view.php?user_token=").getAsJsonObject("data").items("recent_poems")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits for both the cached RECENT entry and the splash's launch, then opens home offline
        // with that intent so it must show the cached names.
        waitUntil { cached("RECENT") != null && shadowOf(splash).peekNextStartedActivity() != null }
        val intent = splash.lastStarted()
        offline {
            val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
            waitUntil { home.findViewById<RecyclerView>(R.id.recent_recyclerview).names() == recent.names() }
        }
    }

    /** The five list screens: backend list, search, like, a refresh replacing the rows, then each one's own cache. */
    @Test
    fun listScreensShowSearchAndLikeTheBackendsListAndFallBackToTheirOwnCache() {
        val screens = listOf(Triple(R.id.card_poems, PoemListFragment::class.java, "list-search-poem"),
            Triple(R.id.card_micro_poem, MicroPoemListFragment::class.java, "list-micro-poem"),
            Triple(R.id.card_books, BookListFragment::class.java, "list-book-poem"),
            Triple(R.id.natyolsavam, NaatyolsavamFragment::class.java, "list-dance"),
            Triple(R.id.katha_kavyam, KathaKavyamFragment::class.java, "list-story"))
        // Two separate users, so the second one's hearts can differ from the likes the first one
        // leaves.
        val (token, other) = newUser() to newUser()
        val shown = mutableMapOf<String, List<String>>()
        for ((card, type, endpoint) in screens) {
            Prefs.putString("TOKEN", token)
            open(card, type)
            val poems = items(endpoint, token)
            shown[endpoint] = poems.names()
            // Names and heart states must both match the backend before search and likes are
            // tried.
            waitUntil { list.names() == poems.names() && list.likes() == poems.likes() }
            searchNarrows(poems.names())
            list.row(1).like.performClick()
            waitUntil { poems[1].str("poem_id") in favs(token) }
            assertTrue(list.row(1).like.isLiked) // bound again, as when scrolled back into view
            likeAndUnlike(list.row(0), poems[0].str("poem_id")!!, token)
            back()
            // Another user, who likes the third poem, gets the backend's answer in place of the cached rows.
            http("add-favourite-unfavourite-poem.php?user_token=$other&poem_id=${poems[2].str("poem_id")}&response=1")
            Prefs.putString("TOKEN", other)
            open(card, type)
            // For the second user only the third row may show liked.
            waitUntil { list.names() == poems.names() && list.likes() == poems.indices.map { it == 2 } }
            // With Prefs cleared no token exists, so tapping a heart must open login instead of
            // sending a like.
            Prefs.clear()
            list.row(0).like.performClick()
            assertEquals(LoginActivity::class.java.name, home.lastStarted().component!!.className)
            back()
        }
        offline {
            // Offline, each screen must show exactly the names it showed online, so each keeps its
            // own cache entry.
            for ((card, type, endpoint) in screens) {
                open(card, type)
                waitUntil { list.names() == shown[endpoint] }
                back()
            }
        }
    }

    /** Every list answers with a server error: Home and the list screens stay up, show their cached rows, and the cache keeps what it held. */
    @Test
    fun aServerErrorLeavesEachListAndItsCacheAsTheyWere() {
        val screens = listOf(Triple(R.id.card_poems, PoemListFragment::class.java, "POEMS_DATA" to "list-search-poem"),
            Triple(R.id.card_micro_poem, MicroPoemListFragment::class.java, "MICRO_DATA" to "list-micro-poem"),
            Triple(R.id.natyolsavam, NaatyolsavamFragment::class.java, "STORY_DATA" to "list-dance"),
            Triple(R.id.katha_kavyam, KathaKavyamFragment::class.java, "DANCE_DATA" to "list-story"),
            Triple(R.id.wishes, WishesFragment::class.java, "WISHES_DATA" to "list-wishes"))
        Backend.url
        // The answers are fetched before BackendServer.failing is set, so seeding uses real
        // backend data.
        val answers = (screens.map { it.third } + ("RECENT" to "list-recent-most-view")).associate { (key, list) -> key to http("$list.php?user_token=") }
        var errors = 0
        // Each server error is logged as the body "null" before anything else is done with it.
        val step = { n: Int, action: () -> Unit ->
            action(); errors += n; waitUntil { ShadowLog.getLogsForTag("RESPONSE").count { it.msg == "null" } == errors } }
        ShadowLog.reset()
        // Two passes: first with an empty cache, then with every key seeded from the answers. The
        // finally block clears failing even when an assertion throws.
        for (filled in listOf(false, true)) try {
            clearCache()
            if (filled) answers.forEach { (key, json) -> PoetrollApplication.offLineDataRepository!!.insert(OfflineEntity(key, json.toString())) }
            waitUntil { !filled || answers.keys.all { cached(it) != null } }
            BackendServer.failing = "list-"
            // home is built lazily, so only the first pass creates it and expects its two error
            // logs.
            if (!filled) step(2) { home } // its recent and most viewed poems, and its ads
            for ((card, type, keyAndList) in screens) {
                step(1) { open(card, type) }
                val key = keyAndList.first
                // The cached entry must be unchanged: absent in the empty pass, the seeded JSON
                // text in the filled one.
                assertEquals(answers[key].takeIf { filled }?.toString(), cached(key))
                // In the filled pass the screen shows one row for each item of the seeded "data"
                // array.
                if (filled) assertEquals(answers[key]!!.items("data").size, list.rows().size)
                // Returning to home adds two more logged error bodies.
                step(2) { back() }
            }
            assertEquals(answers["RECENT"].takeIf { filled }?.toString(), cached("RECENT"))
            if (filled) assertEquals(answers["RECENT"]!!.getAsJsonObject("data").items("recent_poems").names(),
                home.findViewById<RecyclerView>(R.id.recent_recyclerview).names())
        } finally { BackendServer.failing = null }
    }

    @Test
    fun recentMostViewedAndTalentHuntShowHomesDataWithSearchAndLike() {
        Backend.url
        clearCache()
        val token = newUser()
        val data = http("list-recent-most-view.php?user_token=$token").getAsJsonObject("data")
        for ((card, type, key) in listOf(Triple(R.id.view_all_recent, RecentHuntFragment::class.java, "recent_poems"),
                Triple(R.id.most_viewd, MostViewdFragment::class.java, "Most_viewed_poems"),
                Triple(R.id.talent, TalentHuntFragment::class.java, "TalentHunt"))) {
            Prefs.putString("TOKEN", token)
            // Home hands its most viewed poems on in the reversed order it shows them in.
            val poems = data.items(key).let { if (type == MostViewdFragment::class.java) it.reversed() else it }
            // Home must have loaded its lists before these screens open, since their rows are
            // compared at once with home's data.
            waitUntil { home.findViewById<RecyclerView>(R.id.recent_recyclerview)?.adapter != null }
            open(card, type)
            // Compared without waiting: the rows are expected as soon as the screen opens.
            assertEquals(poems.names(), list.names())
            searchNarrows(poems.names())
            likeAndUnlike(list.row(0), poems[0].str("poem_id")!!, token)
            Prefs.clear()
            list.row(0).like.performClick()
            assertEquals(LoginActivity::class.java.name, home.lastStarted().component!!.className)
            back()
        }
    }

    @Test
    fun wishesListOpensImagesAndPlaysVideos() {
        open(R.id.wishes, WishesFragment::class.java)
        val wishes = items("list-wishes")
        // Wish rows put the title, not a poem name, into item_name.
        waitUntil { list.names() == wishes.map { it.str("title") } }
        wishes.forEachIndexed { i, wish ->
            list.row(i).findViewById<View>(R.id.top_lay).performClick()
            val details = Robolectric.buildActivity(WishesDetailsActivity::class.java, home.lastStarted()).setup().get()
            val video = wish.str("video_path")
            // A wish with no video_path opens as an image carrying its path extra. With one, the
            // details screen forwards it as "source" to the full-screen player, which must be set
            // to play.
            if (video == null) {
                assertEquals(wish.str("image_path"), details.intent.getStringExtra("path"))
                assertTrue(details.findViewById<ImageView>(R.id.wish_image).isShown)
            } else {
                val play = details.lastStarted()
                assertEquals(video, play.getStringExtra("source"))
                val player = Robolectric.buildActivity(FullScreenActivity::class.java, play).setup().get()
                assertTrue(player.findViewById<PlayerView>(R.id.video_view).player.playWhenReady)
            }
        }
    }

    @Test
    fun favouritesListTheUsersPoemsAndUnlikingRemovesThem() {
        val token = newUser()
        Prefs.putString("TOKEN", token)
        val openFavourites = {
            home.findViewById<View>(R.id.favourite_book).performClick()
            Robolectric.buildActivity(MyFavouriteActivity::class.java, home.lastStarted()).setup().get()
        }
        var favourites = openFavourites()
        // A new user has no favourites, so the empty view must show.
        waitUntil { favourites.findViewById<View>(R.id.no_items).visibility == View.VISIBLE }
        // Two favourites are added straight through the backend before the list is reopened.
        for (id in listOf("101", "501")) http("add-favourite-unfavourite-poem.php?user_token=$token&poem_id=$id&response=1")
        favourites = openFavourites()
        val rows = favourites.findViewById<RecyclerView>(R.id.favourite_recycler_view)
        waitUntil { rows.names() == items("list-favourite-poem", token).names() && rows.names().size == 2 }
        rows.row(0).like.performClick()
        // Unliking row 0 removes poem 101 from the backend and from the rows, leaving only poem
        // 501.
        waitUntil { favs(token) == listOf("501") && rows.names() == listOf("Mohiniyattam Padam") }
        rows.row(0).like.performClick()
        waitUntil { favs(token).isEmpty() && favourites.findViewById<View>(R.id.no_items).visibility == View.VISIBLE }
    }

    /** An error answer (HTTP 500) neither fills nor replaces a list's offline cache, and the screens stay up. */
    @Test
    fun errorAnswersLeaveTheOfflineCacheAsItWas() {
        Backend.url
        clearCache()
        val books = items("list-book-poem").names()
        // A failing first fetch must leave BOOKS_DATA absent; the next normal opening fills it and
        // shows the backend's books.
        failing("list-book-poem") {
            open(R.id.card_books, BookListFragment::class.java)
            settle()
        }
        assertEquals(null, cached("BOOKS_DATA"))
        back()
        open(R.id.card_books, BookListFragment::class.java)
        waitUntil { list.names() == books }
        back()
        val booksCache = cached("BOOKS_DATA")
        failing("list-book-poem") {
            open(R.id.card_books, BookListFragment::class.java)
            settle()
        }
        // A second failing fetch must keep both the stored entry and the rows already shown.
        assertEquals(booksCache to books, cached("BOOKS_DATA") to list.names())
        back()

        val token = newUser()
        val talent = http("list-recent-most-view.php?user_token=$token").toString()
        Prefs.putString("TOKEN", token)
        for ((card, type) in listOf(R.id.most_viewd to MostViewdFragment::class.java, R.id.view_all_recent to RecentHuntFragment::class.java)) {
            waitUntil { home.findViewById<RecyclerView>(R.id.recent_recyclerview)?.adapter != null }
            open(card, type)
            settle()
            // TALENT_DATA is seeded by hand, so the failing refetch below must leave exactly this
            // text in place.
            PoetrollApplication.offLineDataRepository!!.insert(OfflineEntity("TALENT_DATA", talent))
            failing("list-recent-most-view") {
                list.row(0).like.performClick() // the list is fetched again after a favourite
                settle()
            }
            assertEquals(talent, cached("TALENT_DATA"))
            back()
        }

        settle()
        clearCache()
        failing("list-recent-most-view") {
            // The video details screen also fetches the recent list, and that failure must not
            // create RECENT.
            Robolectric.buildActivity(VideoDetailsActivity::class.java, Intent(home, VideoDetailsActivity::class.java).putExtra("poem_id", "101")).setup()
            settle()
        }
        assertEquals(null, cached("RECENT"))
    }

    private fun open(card: Int, type: Class<*>) {
        home.findViewById<View>(card).performClick()
        waitUntil { screen.javaClass == type }
    }

    private fun back() {
        screen.view.findViewById<View>(R.id.back).performClick()
        waitUntil { screen is HomeFragment }
    }

    /** Types part of the first row's name in capitals, then a text nothing matches, then clears it. */
    private fun searchNarrows(names: List<String>) {
        val box = screen.view.findViewById<EditText>(R.id.search_poem)
        // The last three letters in capitals must still match case-insensitively; a name ending
        // "Padam" would search "DAM".
        val query = names[0].takeLast(3).uppercase()
        box.setText(query)
        waitUntil { list.names() == names.filter { it.contains(query, true) } }
        box.setText("zzz")
        // A query nothing matches hides the recycler and shows the empty message.
        waitUntil { screen.view.findViewById<View>(R.id.no_poems).isShown && list.visibility == View.GONE }
        box.setText("")
        waitUntil { list.names() == names }
    }

    /** A tap on a heart likes it and sends 1, the next unlikes it and sends 0: the backend's favourites follow. */
    private fun likeAndUnlike(row: View, id: String, token: String) {
        row.like.performClick()
        waitUntil { id in favs(token) }
        row.like.performClick()
        waitUntil { id !in favs(token) }
    }

    /** Empties the offline cache: a marker row shows when the delete has run. */
    private fun clearCache() {
        val repository = PoetrollApplication.offLineDataRepository!!
        // The marker is awaited after the insert too, so the final wait cannot pass before the
        // insert itself has landed.
        repository.insert(OfflineEntity("MARK", ""))
        waitUntil { cached("MARK") != null }
        repository.deleteTable()
        waitUntil { cached("MARK") == null }
    }

    private fun cached(name: String): String? {
        var result: String? = null
        var done = false
        PoetrollApplication.offLineDataRepository!!.getApiResponse(name, object : OfflineDataRepository.ApiResponseCallback {
            override fun onError(message: String?) { done = true }
            // Only the first row for the name is read. onError leaves result null, which callers
            // treat as no cache entry.
            override fun onFetchListCompleted(list: List<OfflineEntity>?) { result = list!![0].apiResponse; done = true }
        })
        // The repository answers through its callback, so done is polled before the result is
        // returned.
        waitUntil { done }
        return result
    }

    private fun http(path: String, body: String? = null): JsonObject {
        val connection = URL("${Backend.url}/webservices/$path").openConnection() as HttpURLConnection
        // With a body, doOutput makes HttpURLConnection send a POST carrying the JSON; otherwise
        // the request is a GET.
        if (body != null) connection.apply { doOutput = true; setRequestProperty("Content-Type", "application/json") }
            .outputStream.use { it.write(body.toByteArray()) }
        // getInputStream throws for an HTTP error status, so an error answer fails the test here
        // instead of yielding JSON.
        return connection.inputStream.reader().use { JsonParser.parseReader(it).asJsonObject }
    }

    /**
     * An empty token leaves user_token blank in the query.
     */
    private fun items(list: String, token: String = "") = http("$list.php?user_token=$token").items("data")

    private fun favs(token: String) = items("list-favourite-poem", token).map { it.str("poem_id") }

    /**
     * Uses a unique address on each call and reads the token from data.user.utoken in the sign-up
     * answer.
     */
    private fun newUser() = http("user/signup", """{"email":"b${System.nanoTime()}@example.com","password":"pw"}""")
        .getAsJsonObject("data").getAsJsonObject("user").str("utoken")!!

    private fun JsonObject.items(key: String) = getAsJsonArray(key).map { it.asJsonObject }
    /**
     * Null when the key is absent from the object.
     */
    private fun JsonObject.str(key: String) = get(key)?.asString
    private fun List<JsonObject>.names() = map { it.str("poem_name")!! }
    private fun List<JsonObject>.likes() = map { it.str("is_favourite") == "1" }

    /**
     * Pops the next launched intent, so each call returns a different launch.
     */
    private fun Activity.lastStarted(): Intent = shadowOf(this).nextStartedActivity

    /** Row i as the adapter binds it (the grid need not lay it out). */
    private fun RecyclerView.row(i: Int): View {
        @Suppress("UNCHECKED_CAST")
        val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A holder is created and bound on every call, so rows beyond the screen are read too and
        // each read binds afresh.
        return adapter.createViewHolder(this, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
    }

    /**
     * A hidden recycler, or one without an adapter, counts as no rows; this is how the empty
     * search state compares.
     */
    private fun RecyclerView.rows() =
        if (visibility != View.VISIBLE || adapter == null) emptyList() else (0 until adapter!!.itemCount).map { row(it) }

    private fun RecyclerView.names() = rows().map { it.findViewById<TextView>(R.id.item_name).text.toString() }
    private fun RecyclerView.likes() = rows().map { it.like.isLiked }
    /**
     * Row layouts use one of two heart ids, and the first one found is used.
     */
    private val View.like: LikeButton get() = findViewById(R.id.like_button) ?: findViewById(R.id.like_book_button)
}
