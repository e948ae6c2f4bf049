/*
 * Runs the splash screen's network work through the Retrofit service held in Constant, each
 * request enqueued and answered asynchronously. The poem list is read from the offline repository
 * under the key "RECENT" first and is fetched only when that lookup reports an error. Fetched
 * bodies are turned back into JSON with Gson and stored as OfflineEntity rows, and ads are stored
 * the same way under "ADS". Only the version request reports back, through the view given to the
 * constructor; the poem and ad requests just fill the cache.
 */
package com.quadavio.poetroll.view.spplash

import android.util.Log

import com.quadavio.ping.utils.Constant
import com.quadavio.poetroll.app.PoetrollApplication
import com.quadavio.poetroll.data.local.roomdb.OfflineDataRepository
import com.quadavio.poetroll.data.local.roomdb.OfflineEntity
import com.quadavio.poetroll.models.response.advts.AdvtsBean
import com.quadavio.poetroll.models.response.talenthunt.TalentBean
import com.quadavio.poetroll.models.response.version.VersionBean
import com.quadavio.poetroll.view.home.HomeView
import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements both HomeView.Presenter and SplashView.Presenter; mView is used only by getversions.
 */
class SplashPresenter (var mView: SplashView.View) : HomeView.Presenter, SplashView.Presenter {
    override fun getPoemList() {
        // If the application holds no repository, nothing is read and no request is sent.
        val offLineDataRepository = PoetrollApplication.offLineDataRepository
        offLineDataRepository?.getApiResponse("RECENT", object : OfflineDataRepository.ApiResponseCallback {
            override fun onFetchListCompleted(offlineEntities: List<OfflineEntity>?) {
                // A cached list stops here: only the first row is parsed and no network request is
                // made.
                if (offlineEntities != null && offlineEntities.size > 0) {
                    val moviesBean = Gson().fromJson(offlineEntities[0].apiResponse, TalentBean::class.java)
                }
            }

            // No cached poems: fetch them from the server and cache the response
            override fun onError(error: String?) {
                // Empty string when no token has been saved; it is sent unchanged.
                var TOKEN = Prefs.getString("TOKEN", "")
                Constant.newapiServices!!.getTalentHunts(TOKEN)!!.enqueue(object : Callback<TalentBean?> {
                    override fun onFailure(call: Call<TalentBean?>, t: Throwable) {
                        Log.e("MESSAGE", t.message)
                    }

                    override fun onResponse(
                        call: Call<TalentBean?>,
                        response: Response<TalentBean?>
                    ) {
                        Log.e("RESPONSE", Gson().toJson(response.body()))
                        // Stored as JSON text under the same "RECENT" key that is looked up
                        // above; an unsuccessful response has a null body and is not stored.
                        if (response.body() == null) return
                        val apirespnse: String = Gson().toJson(response.body())
                        val entity: OfflineEntity =
                            OfflineEntity("RECENT", apirespnse)
                        PoetrollApplication.offLineDataRepository?.insert(entity)
                    }
                })
            }
        })
    }

    override fun getAds() {
        // Sent without a token; like the poem fetch, a null body stores nothing and a failure is
        // only logged.
        Constant.newapiServices!!.getAdvts()!!.enqueue(object : Callback<AdvtsBean?> {
            override fun onFailure(call: Call<AdvtsBean?>, t: Throwable) {
                Log.e("MESSAGE", t.message)
            }

            override fun onResponse(
                call: Call<AdvtsBean?>,
                response: Response<AdvtsBean?>
            ) {
                Log.e("RESPONSE", Gson().toJson(response.body()))
                if (response.body() == null) return
                val apirespnse: String = Gson().toJson(response.body())
                val entity: OfflineEntity = OfflineEntity("ADS", apirespnse)
                PoetrollApplication.offLineDataRepository?.insert(entity)
            }
        })
    }

    override fun getversions() {
        Constant.newapiServices!!.getVersion()!!.enqueue(object : Callback<VersionBean?> {
            override fun onFailure(call: Call<VersionBean?>, t: Throwable) {
                // A failed version request is passed on as a missing version.
                Log.e("MESSAGE", t.message)
                mView.onVersionSucess(null)
            }

            override fun onResponse(
                call: Call<VersionBean?>,
                response: Response<VersionBean?>
            ) {
                Log.e("RESPONSE", Gson().toJson(response.body()))
                val apirespnse: String = Gson().toJson(response.body())
                // A null body, as on an unsuccessful response, or a missing version field both
                // pass null, so the activity opens HomeActivity just as on failure; otherwise the
                // raw string, such as "12", is parsed by the view.
                mView.onVersionSucess(response.body()?.version)

            }

        })
    }
}
