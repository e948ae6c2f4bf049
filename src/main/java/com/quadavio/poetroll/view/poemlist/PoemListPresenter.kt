/*
 * Loads the poem list for the view by showing the locally cached response stored under
 * "POEMS_DATA" and then refreshing it from the server. It also filters that cached copy by poem
 * name and sends favourite changes to the server. Every path runs asynchronously through the
 * offline repository or the API service and reports back through the view's callbacks. Server
 * responses are written to the cache only when their body is non-null, so later local searches
 * read the latest stored list.
 */
package com.quadavio.poetroll.view.poemlist

import android.app.Activity
import android.util.Log
import com.quadavio.ping.utils.Constant
import com.quadavio.poetroll.app.PoetrollApplication
import com.quadavio.poetroll.data.local.roomdb.OfflineDataRepository
import com.quadavio.poetroll.data.local.roomdb.OfflineEntity
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean
import com.quadavio.poetroll.models.response.poems.DataItem
import com.quadavio.poetroll.models.response.poems.PoemsBean
import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PoemListPresenter(var mView: PoemListView.View, var mActivity: Activity) :
    PoemListView.Presenter {

    /**
     * Holds the latest search result; it is assigned only in getFromLocal and rebuilt on each
     * search.
     */
    private lateinit var poemList: MutableList<DataItem>

    /**
     * With flag 0 the view gets the cached list first and then the fresh one; any other flag
     * refreshes the cache silently when a cache entry exists.
     */
    override fun getPoemList(flag: Int) {
        // A missing token reads as an empty string and is still sent with the request.
        val mToken = Prefs.getString("TOKEN", "")

        PoetrollApplication.offLineDataRepository?.getApiResponse(
            "POEMS_DATA",
            object : OfflineDataRepository.ApiResponseCallback {
                override fun onFetchListCompleted(offlineEntities: List<OfflineEntity>?) {
                    // A null or empty cache result stops here with no network call; only onError
                    // falls through to a server fetch.
                    if (offlineEntities != null && offlineEntities.size > 0) {
                        // Show the cached copy first, then refresh it from the server
                        val getAllPoemBean: PoemsBean =
                            Gson().fromJson(offlineEntities[0].apiResponse, PoemsBean::class.java)

                        // The cached copy is shown before the request is enqueued, so the view may
                        // receive onSuccess twice.
                        if (flag == 0)
                            mView.onSuccess(getAllPoemBean)

                        Constant.newapiServices!!
                            .getPoemList(mToken)
                            .enqueue(object : Callback<PoemsBean> {
                                override fun onFailure(call: Call<PoemsBean>, t: Throwable) {
                                    Log.e("MESSAGE", t.message)
                                }

                                override fun onResponse(
                                    call: Call<PoemsBean>,
                                    response: Response<PoemsBean>
                                ) {
                                    Log.e("RESPONSE", Gson().toJson(response.body()))
                                    // A null body, such as from a non-success response, returns
                                    // before the cache write, so the stored copy is kept.
                                    if (response.body() == null) return
                                    val jsonObject = Gson().toJson(response.body())
                                    val offlineEntity =
                                        OfflineEntity("POEMS_DATA", jsonObject)
                                    // The response is stored under the same key that
                                    // getApiResponse reads, so the next load or search sees it.
                                    PoetrollApplication.offLineDataRepository?.insert(offlineEntity)
                                    if (flag == 0)
                                        mView.onSuccess(response.body())
                                }

                            })

                    }
                }

                // When the cache read fails, the server result is always delivered, whatever flag
                // is.
                override fun onError(error: String?) {
                    Constant.newapiServices!!
                        .getPoemList(mToken)
                        .enqueue(object : Callback<PoemsBean> {
                            override fun onFailure(call: Call<PoemsBean>, t: Throwable) {
                                Log.e("MESSAGE", t.message)
                            }

                            override fun onResponse(
                                call: Call<PoemsBean>,
                                response: Response<PoemsBean>
                            ) {
                                Log.e("RESPONSE", Gson().toJson(response.body()))
                                if (response.body() == null) return
                                val jsonObject = Gson().toJson(response.body())
                                val offlineEntity =
                                    OfflineEntity("POEMS_DATA", jsonObject)
                                PoetrollApplication.offLineDataRepository?.insert(offlineEntity)
                                mView.onSuccess(response.body())
                            }

                        })
                }

            })

    }
    override fun getFromLocal(s: CharSequence) {
        Prefs.getString("TOKEN", "")
        PoetrollApplication.offLineDataRepository?.getApiResponse(
            "POEMS_DATA",
            object : OfflineDataRepository.ApiResponseCallback {
                override fun onFetchListCompleted(offlineEntities: List<OfflineEntity>?) {
                    if (offlineEntities != null && offlineEntities.size > 0) {
                        val getAllPoemBean: PoemsBean =
                            Gson().fromJson(offlineEntities[0].apiResponse, PoemsBean::class.java)

                        // A new list on each call keeps earlier search results from piling up.
                        poemList = ArrayList<DataItem>();

                        // Case-insensitive match on the poem name
                        for (data in getAllPoemBean.data) {
                            // Both sides are lowercased, so the query "rose" matches "Red Rose";
                            // an empty query matches every poem because contains("") is true.
                            if (data!!.poemName!!.toLowerCase()
                                    .contains(s.toString().toLowerCase())
                            ) {
                                poemList.add(data)
                            }
                        }
                        Log.e("SIZE AFTER", ""+poemList.size)
                        // The view gets an empty list when nothing matches, but no call at all
                        // when the cache is empty or fails.
                        mView.setLocalSerach(poemList)
                    }
                }

                override fun onError(error: String?) {

                }
            })
    }

    /**
     * isFav is passed to the server unchanged.
     */
    override fun addToFav(isFav: Int, poemId: String) {

        val mToken = Prefs.getString("TOKEN", "")
        Constant.newapiServices!!
            .addToFav(mToken, poemId, isFav)
            .enqueue(object : Callback<AddPoemBean> {
                override fun onFailure(call: Call<AddPoemBean>, t: Throwable) {
                    Log.e("MESSAGE", t.message)
                }

                override fun onResponse(
                    call: Call<AddPoemBean>,
                    response: Response<AddPoemBean>
                ) {
                    Log.e("RESPONSE", Gson().toJson(response.body()))
                    // The body is forwarded even when it is null, so the view must handle a null
                    // result.
                    mView.onfavSuccess(response.body())
                }

            })

    }
}
