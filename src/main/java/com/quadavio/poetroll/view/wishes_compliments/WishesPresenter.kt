/*
 * Fetches a poem list from the server and caches it locally, filters the cached copy for a search,
 * and sends favourite changes. Both list methods read cached JSON stored under the key
 * WISHES_DATA. getPoemList shows that cached copy, then fetches fresh data with the saved token,
 * writes it back under the same key and passes it on. getFromLocal only filters the cached copy
 * and makes no network call. Every result reaches the view through asynchronous callbacks, and
 * network failures are only logged.
 */
package com.quadavio.poetroll.view.wishes_compliments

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

/**
 * Reports all results to mView; poemList is the only state kept between calls.
 */
class WishesPresenter(var mView: WishesView.View, var mActivity: Activity) :
    WishesView.Presenter {


    // Shows the cached list first (page 0 only), then refreshes it from the server and updates the cache.
    override fun getPoemList(page: Int) {
        val token = Prefs.getString("TOKEN", "")
        // The cache lookup answers through this callback: found entries go to
        // onFetchListCompleted, a failed read goes to onError.
        PoetrollApplication.offLineDataRepository?.getApiResponse(
            "WISHES_DATA",
            object : OfflineDataRepository.ApiResponseCallback {
                override fun onFetchListCompleted(offlineEntities: List<OfflineEntity>?) {
                    if (offlineEntities != null && offlineEntities.size > 0) {
                        // Only the first cached entity is used, and its text is parsed back into a
                        // PoemsBean.
                        val model: PoemsBean = Gson().fromJson(
                            offlineEntities[0].apiResponse,
                            PoemsBean::class.java
                        )
                        // For a later page, such as page 2, neither the cached copy nor the server
                        // reply at 55 is shown, though the reply is still written to the cache.
                        if (page == 0)
                            mView.onSuccess(model)
                        Constant.newapiServices!!.getWishesCompliments(token!!)
                            .enqueue(object : Callback<PoemsBean> {
                                override fun onFailure(call: Call<PoemsBean>, t: Throwable) {
                                    Log.e("MESSAGE", t.message)
                                }

                                override fun onResponse(
                                    call: Call<PoemsBean>,
                                    response: Response<PoemsBean>
                                ) {

                                    Log.e("RESPONSE", Gson().toJson(response.body()))
                                    // A null body, for example on an error status, stops here, so
                                    // the cache keeps its old value and the view gets no second
                                    // update.
                                    if (response.body() == null) return

                                    val json = Gson().toJson(response.body())
                                    val offlineEntity =
                                        OfflineEntity("WISHES_DATA", json)
                                    // Writing under the same key that getPoemList and getFromLocal
                                    // read means the next lookup sees this response.
                                    PoetrollApplication.offLineDataRepository?.insert(offlineEntity)
                                    if (page == 0)
                                        mView.onSuccess(response.body())

                                }
                            })

                    }

                }

                override fun onError(error: String?) {

                    // When the cache read fails, the list comes straight from the server and is
                    // cached the same way.
                    Constant.newapiServices!!.getWishesCompliments(token!!)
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

                                val json = Gson().toJson(response.body())
                                val offlineEntity =
                                    OfflineEntity("WISHES_DATA", json)
                                PoetrollApplication.offLineDataRepository?.insert(offlineEntity)
                                // Unlike the cached path, this branch passes the result to the
                                // view for any page, not only page 0.
                                mView.onSuccess(response.body())

                            }
                        })


                }

            })

    }

    /**
     * Holds the matches from the latest getFromLocal call and is rebuilt on each call.
     */
    private var poemList: MutableList<DataItem>? = null

    override fun getFromLocal(s: CharSequence) {
        val token = Prefs.getString("TOKEN", "")
        PoetrollApplication.offLineDataRepository?.getApiResponse(
            "WISHES_DATA",
            object : OfflineDataRepository.ApiResponseCallback {
                // Filters the cached list, not fresh server data, so results reflect the last
                // response stored by getPoemList.
                override fun onFetchListCompleted(offlineEntities: List<OfflineEntity>?) {
                    if (offlineEntities != null && offlineEntities.size > 0) {
                        val model: PoemsBean = Gson().fromJson(
                            offlineEntities[0].apiResponse,
                            PoemsBean::class.java
                        )

                        poemList = mutableListOf()
                        for (p in model.data) {
                            // Both sides are lowercased, so the search "LOVE" matches the name
                            // "Lovely Wishes"; an empty search matches every poem, because every
                            // string contains "".
                            if (p!!.poemName!!.toLowerCase().contains(s.toString().toLowerCase()))
                                poemList!!.add(p)
                        }
                        Log.e("SIZE AFTER", poemList!!.size.toString() + "")
                        // The view receives the filtered list, which may be empty when nothing
                        // matches.
                        mView.setLocalSerach(poemList!!)
                    }

                }

                // A failed cache read reports nothing, so the view keeps its previous search
                // results.
                override fun onError(error: String?) {

                }

            })

    }

    override fun addToFav(isFav: Int, poemId: String) {
        val token = Prefs.getString("TOKEN", "")
        // isFav is passed to the server unchanged. The view gets the body even when the response is
        // not successful.
        Constant.newapiServices!!.addToFav(token!!, poemId, isFav)
            .enqueue(object : Callback<AddPoemBean> {
                override fun onFailure(call: Call<AddPoemBean>, t: Throwable) {
                    // A network failure is only logged; onfavSuccess is not called, so the view
                    // gets no update.
                    Log.e("MESSAGE", t.message)
                }

                override fun onResponse(
                    call: Call<AddPoemBean>,
                    response: Response<AddPoemBean>
                ) {
                    Log.e("RESPONSE", Gson().toJson(response.body()))
                    mView.onfavSuccess(response.body())
                }
            })


    }


}
