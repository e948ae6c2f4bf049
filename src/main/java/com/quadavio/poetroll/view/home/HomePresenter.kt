/*
 * Loads home-screen data for a HomeView.View by first asking the offline repository for a cached
 * API response stored under a string key, and falling back to Retrofit calls. Each method passes
 * an ApiResponseCallback: onFetchListCompleted handles a cache hit by parsing the first stored row
 * with Gson, and onError starts the network request. A successful network body is serialised back
 * to JSON and inserted under the same key, so later calls can be served from the cache. Parsed
 * results reach the screen through mView.onSuccess, which accepts both TalentBean and AdvtsBean.
 */
package com.quadavio.poetroll.view.home

import com.quadavio.ping.models.request.Input2
import com.quadavio.ping.utils.Constant
import com.quadavio.poetroll.app.PoetrollApplication
import com.quadavio.poetroll.data.local.roomdb.OfflineDataRepository
import com.quadavio.poetroll.data.local.roomdb.OfflineEntity
import com.quadavio.poetroll.models.response.Model
import com.quadavio.poetroll.models.response.advts.AdvtsBean
import com.quadavio.poetroll.models.response.talenthunt.TalentBean
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.pixplicity.easyprefs.library.Prefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The view passed in is kept for the presenter's lifetime and is called back from asynchronous
 * cache and network callbacks.
 */
class HomePresenter(var mView: HomeView.View) : HomeView.Presenter {
    override fun getPoemList() {
        // The offline repository is nullable; when it is null the safe call skips the lookup, and
        // with it both the callbacks and any network request.
        PoetrollApplication.offLineDataRepository?.getApiResponse("RECENT", object : OfflineDataRepository.ApiResponseCallback {
            override fun onFetchListCompleted(response: List<OfflineEntity>?) {
                response?.let {
                    // Only a non-empty cache result gets here, and the refresh below sits inside
                    // this branch, so a null or empty list ends the method with no network
                    // request.
                    if (response.isNotEmpty() && response.size > 0) {
                        val gson = Gson()
                        // Only the first row is parsed; any further rows under RECENT are ignored.
                        val model = gson.fromJson<TalentBean>(response[0].apiResponse, TalentBean::class.java)
                        mView.onSuccess(model)
                        // Show the cached list first, then refresh it from the network
                        val myToken = Prefs.getString("TOKEN", "")
                        // newapiServices is forced with !!, so it must be initialised before this
                        // runs or a NullPointerException is thrown.
                        Constant.newapiServices!!.getTalentHunts(myToken)
                                .enqueue(object : Callback<TalentBean> {
                                    override fun onResponse(call: Call<TalentBean>, response: Response<TalentBean>) {
                                        android.util.Log.e("RESPONSE", Gson().toJson(response.body()))
                                        // Retrofit gives a null body on an error status, so such a
                                        // response skips both caching and the view update, and the
                                        // cached list stays on screen.
                                        if (response.body() == null) return
                                        val data = Gson().toJson(response.body())
                                        val offlineEntity = OfflineEntity("RECENT", data)
                                        // Storing under the same RECENT key lets the next
                                        // getPoemList call read this response from the cache.
                                        PoetrollApplication.offLineDataRepository?.insert(offlineEntity)
                                        // This is the second onSuccess call in this path, so the
                                        // network data replaces what the cache showed.
                                        mView.onSuccess(response.body()!!)
                                    }

                                    override fun onFailure(call: Call<TalentBean>, t: Throwable) {
                                        // A network failure is only logged, so the cached list
                                        // stays on screen.
                                        android.util.Log.e("MESSAGE", t.message)
                                    }
                                })

                    }
                }
            }

            // A cache error means nothing has been shown yet, so the same request is made
            // directly, and its result is both cached and shown.
            override fun onError(error: String?) {
                val myToken = Prefs.getString("TOKEN", "")
                Constant.newapiServices!!.getTalentHunts(myToken)
                        .enqueue(object : Callback<TalentBean> {
                            override fun onResponse(call: Call<TalentBean>, response: Response<TalentBean>) {
                                android.util.Log.e("RESPONSE", Gson().toJson(response.body()))
                                if (response.body() == null) return
                                val data = Gson().toJson(response.body())
                                val offlineEntity = OfflineEntity("RECENT", data)
                                PoetrollApplication.offLineDataRepository?.insert(offlineEntity)
                                mView.onSuccess(response.body()!!)
                            }

                            override fun onFailure(call: Call<TalentBean>, t: Throwable) {
                                // In this path a failure leaves the view with no data at all.
                                android.util.Log.e("MESSAGE", t.message)
                            }
                        })

            }

        })

    }

    /**
     * Unlike getPoemList, a cache hit here makes no network request; the ads endpoint is called
     * only when the cache lookup reports an error.
     */
    override fun getAds() {
        PoetrollApplication.offLineDataRepository?.getApiResponse("ADS", object : OfflineDataRepository.ApiResponseCallback {
            override fun onFetchListCompleted(response: List<OfflineEntity>?) {
                response?.let {
                    if (response.isNotEmpty() && response.size > 0) {
                        val gson = Gson()
                        val model = gson.fromJson<AdvtsBean>(response[0].apiResponse, AdvtsBean::class.java)
                        mView.onSuccess(model)
                    }
                }
            }

            override fun onError(error: String?) {
                // getAdvts is called without a token.
                Constant.newapiServices!!.getAdvts()
                        .enqueue(object : Callback<AdvtsBean> {
                            override fun onResponse(call: Call<AdvtsBean>, response: Response<AdvtsBean>) {
                                android.util.Log.e("RESPONSE", Gson().toJson(response.body()))
                                // The safe calls return early when either the body or its data
                                // list is null, so nothing is cached.
                                if (response.body()?.data == null) return
                                val data = Gson().toJson(response.body())
                                val offlineEntity = OfflineEntity("ADS", data)
                                PoetrollApplication.offLineDataRepository?.insert(offlineEntity)
                                // The network result is not passed to the view; instead the image
                                // paths are gathered and saved in Prefs.
                                val datas: MutableList<String> = ArrayList()
                                for (item in response.body()!!.data!!) {
                                    // Entries without an imagePath are skipped, while a null entry
                                    // in data throws at item!!.
                                    if (item!!.imagePath != null) datas.add(item.imagePath!!)
                                }
                                // The list is stored in its toString form, e.g. paths a.png and
                                // b.png become [a.png, b.png], so anything reading IMAGE_DATA must
                                // parse that bracketed, comma-separated text.
                                Prefs.putString("IMAGE_DATA", datas.toString())
                                android.util.Log.e("SAVED DATA", "" + datas.toString())
                            }

                            override fun onFailure(call: Call<AdvtsBean>, t: Throwable) {
                                android.util.Log.e("MESSAGE", t.message)
                            }
                        })
            }

        })

    }

    /**
     * Each poem gets its own cache entry under POEM/ followed by the id, e.g. id 42 uses the key
     * POEM/42.
     */
    fun getPoemDetails(poemId: String?) {
        PoetrollApplication.offLineDataRepository?.getApiResponse("POEM/$poemId", object : OfflineDataRepository.ApiResponseCallback {
            override fun onFetchListCompleted(response: List<OfflineEntity>?) {
                response?.let {
                    if (response.isNotEmpty() && response.size > 0) {
                        val gson = Gson()
                        val model = gson.fromJson<Model>(response[0].apiResponse, Model::class.java)
                    }
                }
            }

            override fun onError(error: String?) {
                // poemId must be non-null and numeric: null throws at !!, and text such as abc
                // throws NumberFormatException from toInt.
                val param = Input2(Constant.GUEST_USER, poemId!!.toInt())
                // This uses apiServices rather than newapiServices; when apiServices is null, call
                // is null and nothing is sent.
                val call = Constant.apiServices?.getPoemImageDetails(param)
                val gson = GsonBuilder().setPrettyPrinting().create()
                val prettyJson = gson.toJson(param)
                System.out.println(prettyJson)
                call?.enqueue(object : Callback<Model?> {
                    override fun onResponse(call: Call<Model?>?, response: Response<Model?>?) {
                        if (response!!.isSuccessful) {
                            // A 2xx response is cached only when its message equals
                            // Constant.SUCCESS; the body is forced with !!.
                            if (response.body()!!.message == Constant.SUCCESS) {
                                android.util.Log.e("DATA", "" + Gson().toJson(response.body()))
                                val gson = GsonBuilder().setPrettyPrinting().create()
                                val prettyJson = gson.toJson(response.body())
                                System.out.println(prettyJson)

                                val data = Gson().toJson(response.body())

                                // The key matches the one looked up above, so the next call for
                                // this id finds the response in the cache.
                                val offlineEntity = OfflineEntity("POEM/$poemId", data)
                                PoetrollApplication.offLineDataRepository?.insert(offlineEntity)
                            }
                        } else {
                            // A non-2xx response is only printed and is not cached.
                            println("failed + ====")
                        }
                    }

                    override fun onFailure(call: Call<Model?>?, t: Throwable?) {
                        t!!.printStackTrace()
                        println("onFailure")
                    }
                })

            }

        })

    }


}
