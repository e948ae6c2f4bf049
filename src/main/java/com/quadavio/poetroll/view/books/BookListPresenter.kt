/*
 * Loads the book list for a view. It first serves the copy cached in the offline repository under
 * the "BOOKS_DATA" key, then refreshes it from the server in the background and writes each fresh
 * response back to that key. Searching filters only that cached copy, so it reflects whatever the
 * last successful fetch stored. For each cached book the presenter also looks up a per-poem cache
 * keyed "POEM/" plus the poem id; when that lookup reports an error, it downloads the details and
 * caches them. Favourite toggles go straight to the server, and the response is handed to the
 * view.
 */
package com.quadavio.poetroll.view.books

import android.app.Activity
import android.util.Log
import com.quadavio.ping.models.request.Input2
import com.quadavio.ping.utils.Constant
import com.quadavio.poetroll.app.PoetrollApplication
import com.quadavio.poetroll.data.local.roomdb.OfflineDataRepository
import com.quadavio.poetroll.data.local.roomdb.OfflineEntity
import com.quadavio.poetroll.models.response.Model
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean
import com.quadavio.poetroll.models.response.poems.DataItem
import com.quadavio.poetroll.models.response.poems.PoemsBean
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.pixplicity.easyprefs.library.Prefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * [BookListPresenter] provide implementation related to
 * fetching poemList from server and perform actions according to response.
 * Implements [BookListView.Presenter]
 */

class BookListPresenter(
    var mView: BookListView.View,
    var mActivity: Activity
) : BookListView.Presenter {

    /**
     * Holds the result of the last local search; each getDataFromLocal call replaces it with a new
     * list rather than appending to it.
     */
    private var poemList: MutableList<DataItem>? = null


    /**
     * When the cache holds an entry, the view can receive onSuccess twice for page 1: once with
     * cached data and again when the server replies. On the cached path, other pages never reach
     * the view; on the error path, the server result is shown for any page.
     */
    override fun getPoemList(page: Int) {


        // Read from shared preferences; an empty string is sent when no token is stored.
        val auth_token = Prefs.getString("TOKEN", "")
        PoetrollApplication.offLineDataRepository
            ?.getApiResponse("BOOKS_DATA", object :
                OfflineDataRepository.ApiResponseCallback {
                override fun onFetchListCompleted(offlineEntities: List<OfflineEntity>?) {
                    // Only the first cached entity is read. A null or empty result ends here, with
                    // no network request and no call to the view.
                    if (offlineEntities != null && offlineEntities.size > 0) {

                        //local data is available
                        val poemsBean = Gson().fromJson(offlineEntities[0].apiResponse, PoemsBean::class.java)

                        // Starts one detail lookup per book; each runs on its own, and nothing
                        // waits for them before the list is shown.
                        for (item in poemsBean!!.data!!) {
                            getPoemDetails(item!!.poemId)
                        }

                        if (page == 1) {
                            mView.onSuccess(poemsBean)
                        }
                        //refresh data from server bg
                        Constant.newapiServices!!.getBooks(auth_token).enqueue(
                            object : Callback<PoemsBean> {
                                override fun onResponse(
                                    call: Call<PoemsBean>,
                                    response: Response<PoemsBean>
                                ) {
                                    Log.e("RESPONSE", Gson().toJson(response.body()))
                                    // A response with no body, such as a non-2xx reply, is neither
                                    // cached nor shown, so the view keeps the cached list.
                                    if (response.body() == null) return
                                    val apiResponse = OfflineEntity(
                                        "BOOKS_DATA",
                                        Gson().toJson(response.body())
                                    )
                                    // Overwrites the "BOOKS_DATA" entry, which is what later
                                    // searches in getDataFromLocal read.
                                    PoetrollApplication.offLineDataRepository?.insert(apiResponse)

                                    if (page == 1) {
                                        mView.onSuccess(response.body())
                                    }
                                }

                                override fun onFailure(call: Call<PoemsBean>, t: Throwable) {
                                    Log.e("MESSAGE", t.message!!)
                                }

                            })
                    }
                }

                // Reached when the repository lookup fails; the server result is cached and passed
                // to the view.
                override fun onError(error: String?) {
                    Constant.newapiServices!!.getBooks(auth_token).enqueue(
                        object : Callback<PoemsBean> {
                            override fun onResponse(
                                call: Call<PoemsBean>,
                                response: Response<PoemsBean>
                            ) {
                                Log.e("RESPONSE", Gson().toJson(response.body()))
                                if (response.body() == null) return
                                val apiResponse = OfflineEntity(
                                    "BOOKS_DATA",
                                    Gson().toJson(response.body())
                                )
                                PoetrollApplication.offLineDataRepository?.insert(apiResponse)
                                // Unlike the cached path, this call is not limited to page 1.
                                mView.onSuccess(response.body())

                            }

                            override fun onFailure(call: Call<PoemsBean>, t: Throwable) {
                                Log.e("MESSAGE", t.message!!)
                            }

                        })
                }
            })

    }


    /**
     * poemId must be non-null. The isFav value goes to the server unchanged.
     */
    override fun addToFav(isFav: Int, poemId: String?) {

        val auth_token = Prefs.getString("TOKEN", "")

        // poemId!! throws before any request is made when poemId is null.
        Constant.newapiServices!!.addToFav(auth_token, poemId!!, isFav).enqueue(object : Callback<AddPoemBean> {
            override fun onResponse(
                call: Call<AddPoemBean>,
                response: Response<AddPoemBean>
            ) {
                Log.e("RESPONSE", Gson().toJson(response.body()))
                // The body is forwarded even when it is null, which happens on non-2xx replies, so
                // onfavSuccess receives null in that case.
                mView.onfavSuccess(response.body())
            }

            override fun onFailure(call: Call<AddPoemBean>, t: Throwable) {
                Log.e("MESSAGE", t.message!!)
            }

        })
    }


    /**
     * Filters the cached book list with a case-insensitive substring match on poemName,
     * lowercasing both sides with the default locale. Example: the query "Rose" becomes "rose" and
     * matches "Wild Roses", which lowercases to "wild roses". An empty query matches every book,
     * since every string contains the empty string. When the cache is empty, the view is not
     * called.
     */
    override fun getDataFromLocal(query: CharSequence) {
        Prefs.getString("TOKEN", "")
        PoetrollApplication.offLineDataRepository
            ?.getApiResponse("BOOKS_DATA", object :
                OfflineDataRepository.ApiResponseCallback {
                override fun onFetchListCompleted(offlineEntities: List<OfflineEntity>?) {
                    if (offlineEntities != null && offlineEntities.size > 0) {

                        val poemsBean = Gson().fromJson(offlineEntities[0].apiResponse, PoemsBean::class.java)
                        poemList = ArrayList()

                        for (poemsItem in poemsBean!!.data) {
                            // A null item or a null poemName throws here.
                            if (poemsItem!!.poemName!!.toLowerCase(Locale.getDefault())
                                    .contains(query.toString().toLowerCase(Locale.getDefault()))
                            ) {
                                poemList!!.add(poemsItem)
                            }
                        }
                        Log.e("SIZE AFTER", "" + poemList!!.size)
                        mView.setLocalSerach(poemList)
                    }
                }

                // A failed lookup leaves the view's current search results unchanged.
                override fun onError(error: String?) {
                }

            })
    }

    /**
     * Only the error path stores anything. A non-empty cached entry is parsed and nothing more is
     * done with it, and an empty result does nothing.
     */
    fun getPoemDetails(poemId: String?) {
        PoetrollApplication.offLineDataRepository?.getApiResponse("POEM/" + poemId, object :
            OfflineDataRepository.ApiResponseCallback {
            override fun onFetchListCompleted(offlineEntities: List<OfflineEntity>?) {
                if (offlineEntities != null && offlineEntities.size > 0) {
                    //we have local data

                    val model =
                        Gson().fromJson(offlineEntities[0].apiResponse, Model::class.java)
                }
            }

            override fun onError(error: String?) {

                //get from network
                val guestUser = Constant.GUEST_USER
                // Uses apiServices rather than newapiServices, and the guest user constant instead
                // of the stored token. If apiServices is null, call is null and the enqueue below
                // is skipped. toInt throws NumberFormatException for a non-numeric id such as
                // "abc".
                val call: Call<Model>? =
                    Constant.apiServices?.getPoemImageDetails(
                        Input2(
                            guestUser,
                            poemId!!.toInt()
                        )
                    )

                val gson = GsonBuilder().setPrettyPrinting().create()
                val json = gson.toJson(Input2(guestUser, poemId!!.toInt()))
                println(json)
                call?.enqueue(object : Callback<Model?> {
                    override fun onResponse(call: Call<Model?>?, response: Response<Model?>?) {
                        if (response!!.isSuccessful) {
                            // The reply is cached under "POEM/" plus poemId only when the HTTP
                            // call succeeded and the body's message equals Constant.SUCCESS; a
                            // successful reply with a null body throws here.
                            if (response.body()!!.message == Constant.SUCCESS) {
                                Log.e("DATA", "" + Gson().toJson(response.body()))

                                val gson = GsonBuilder().setPrettyPrinting().create()
                                val prettyJson = gson.toJson(response.body())
                                println(prettyJson)

                                val apiResponse = OfflineEntity(
                                    "POEM/" + poemId,
                                    Gson().toJson(response.body())
                                )
                                PoetrollApplication.offLineDataRepository?.insert(apiResponse)
                            }
                        } else {
                            println("failed + ====")
                        }
                    }

                    // Network failures are only printed, and nothing is cached for this poem.
                    override fun onFailure(call: Call<Model?>?, t: Throwable?) {
                        t!!.printStackTrace()
                        println("onFailure")
                    }
                })
            }

        })
    }

}
