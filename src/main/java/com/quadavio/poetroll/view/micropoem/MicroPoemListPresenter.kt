/*
 * Presents the micro poem list, favourites and local search to the view. Poems are read from a
 * Room cache stored as JSON under the key MICRO_DATA and shown to the view. They are then fetched
 * again through Retrofit, and the fresh response is written back under the same key. Local search
 * reads only that cache and never calls the server, so it can only find poems that an earlier
 * fetch has saved. Favourite changes go straight to the server.
 */
package com.quadavio.poetroll.view.micropoem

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

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * List results go to mViewMicro, while favourite and search results go to mView; both share the
 * same view interface type.
 */
class MicroPoemListPresenter(
    var mViewMicro: MicroPoemListView.View,
    var mActivity: Activity,
    var mView: MicroPoemListView.View,
) : MicroPoemListView.Presenter {

    /**
     * Holds the latest search matches. It stays null until the first search and is replaced by a
     * new list on each search.
     */
    private var poemList: MutableList<DataItem>? = null

    // Shows the cached poems first (page 1 only), then refreshes the cache from the server.
    override fun getPoemList(i: Int) {
        val token = Prefs.getString("TOKEN", "")
        PoetrollApplication.offLineDataRepository?.getApiResponse("MICRO_DATA", object : OfflineDataRepository.ApiResponseCallback {
            override fun onFetchListCompleted(offlineEntities: List<OfflineEntity>?) {
                if (offlineEntities != null && offlineEntities.size > 0) {
                    // Only the first cached entity is read; its apiResponse is the whole PoemsBean
                    // serialized by the refresh below.
                    val poemsBean: PoemsBean = Gson().fromJson(offlineEntities[0].apiResponse, PoemsBean::class.java)
                    // For any page other than 1, such as i = 2, nothing is shown from the cache or
                    // the network, but the cache is still refreshed.
                    if (i == 1) {
                        mViewMicro.onSuccess(poemsBean)
                    }
                    Constant.newapiServices!!.getMicroPoemList(token).enqueue(object : Callback<PoemsBean?> {
                        override fun onFailure(call: Call<PoemsBean?>, t: Throwable) {
                            Log.e("MESSAGE", t.message.toString())
                        }

                        override fun onResponse(call: Call<PoemsBean?>, response: Response<PoemsBean?>) {
                            Log.e("RESPONSE", Gson().toJson(response.body()))
                            // A missing body returns before caching, so the last stored response
                            // is kept.
                            if (response.body() == null) return
                            val json = Gson().toJson(response.body())
                            // Writes under the key that getPoemList and getFromLocalSearch read
                            // back.
                            PoetrollApplication.offLineDataRepository?.insert(OfflineEntity("MICRO_DATA", json))
                            if (i == 1) {
                                mViewMicro.onSuccess(response.body()!!)
                            }
                        }

                    })
                }
            }

            // When the cache read fails, the network result is shown whatever the page number.
            override fun onError(error: String?) {
                Constant.newapiServices!!.getMicroPoemList(token).enqueue(object : Callback<PoemsBean?> {
                    override fun onFailure(call: Call<PoemsBean?>, t: Throwable) {
                        Log.e("MESSAGE", t.message.toString())
                    }

                    override fun onResponse(call: Call<PoemsBean?>, response: Response<PoemsBean?>) {
                        Log.e("RESPONSE", Gson().toJson(response.body()))
                        if (response.body() == null) return
                        val json = Gson().toJson(response.body())
                        PoetrollApplication.offLineDataRepository?.insert(OfflineEntity("MICRO_DATA", json))
                        mViewMicro.onSuccess(response.body()!!)
                    }

                })
            }

        })
    }

    override fun addToFav(isFav: Int, poemId: String?) {
        val token = Prefs.getString("TOKEN", "")
        // isFav is passed to the server unchanged, alongside the poem id.
        Constant.newapiServices!!.addToFav(token, poemId!!, isFav).enqueue(object : Callback<AddPoemBean?> {
            override fun onFailure(call: Call<AddPoemBean?>, t: Throwable) {
                Log.e("MESSAGE", t.message.toString())
            }

            override fun onResponse(call: Call<AddPoemBean?>, response: Response<AddPoemBean?>) {
                Log.e("RESPONSE", Gson().toJson(response.body()))
                // The body is forwarded even when null, so onfavSuccess receives the nullable
                // value.
                mView.onfavSuccess(response.body())
            }
        })

    }


    override fun getFromLocalSearch(s: CharSequence) {
        Prefs.getString("TOKEN", "")
        PoetrollApplication.offLineDataRepository?.getApiResponse("MICRO_DATA", object : OfflineDataRepository.ApiResponseCallback {
            override fun onFetchListCompleted(offlineEntities: List<OfflineEntity>?) {
                if (!offlineEntities.isNullOrEmpty() && offlineEntities.size > 0) {
                    val poemsBean: PoemsBean = Gson().fromJson(offlineEntities[0].apiResponse, PoemsBean::class.java)
                    // A fresh list on each call keeps matches from earlier searches out of the
                    // result.
                    poemList = ArrayList()
                    poemsBean.data.forEach {
                        // Both sides are lowercased with the default locale, so the match ignores
                        // case; for example, "rain" matches "Rainy Night".
                        if (it!!.poemName!!.lowercase(Locale.getDefault()).contains(s.toString().lowercase(Locale.getDefault()))) {

                            poemList!!.add(it)
                        }
                    }
                    Log.e("SIZE AFTER", "${poemList!!.size}")
                    // The full filtered list is passed, and it is empty when no name matches.
                    mView.setLocalSerach(poemList!!)

                }
            }

            // A failed cache read does not notify the view, so it keeps showing its current list.
            override fun onError(error: String?) {

            }

        })
    }
}
