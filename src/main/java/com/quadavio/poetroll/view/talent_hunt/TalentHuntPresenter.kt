/*
 * Fetches the talent hunt list and sends favourite changes to the API, both asynchronously through
 * Retrofit's enqueue with the token read from Prefs under "TOKEN" (empty if none is stored). The
 * talent hunt list is not handed to the view; it is cached as JSON in the offline repository. Only
 * the favourite result reaches the view, through mView.onfavSuccess. Failures of either call are
 * only logged.
 */
package com.quadavio.poetroll.view.talent_hunt

import android.app.Activity
import android.util.Log

import com.quadavio.ping.utils.Constant
import com.quadavio.poetroll.app.PoetrollApplication
import com.quadavio.poetroll.data.local.roomdb.OfflineEntity
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean
import com.quadavio.poetroll.models.response.talenthunt.TalentBean
import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

import retrofit2.Call
import retrofit2.Callback

class TalentHuntPresenter(var mView: TalentHuntListView.View, var mActivity: Activity) : TalentHuntListView.Presenter {


    override fun getPoemList() {

        var token = Prefs.getString("TOKEN", "")
        // Constant.newapiServices must be set before this runs, since the !! below throws on null.
        val services = Constant.newapiServices
        services!!.getTalentHunts(token).enqueue(object : retrofit2.Callback<TalentBean> {
            override fun onResponse(call: Call<TalentBean>, response: retrofit2.Response<TalentBean>) {
                Log.e("RESPONSE", Gson().toJson(response.body()))
                // On a non-2xx response body() is null, and the cache is left as it was.
                if (response.body() == null) return
                // The body is stored as Gson JSON text, so a TalentBean can be rebuilt from it
                // with Gson.
                val dat = Gson().toJson(response.body())

                // Cache the talent hunt list for offline use
                val offlineDAtaEntity= OfflineEntity("TALENT_DATA",dat)
                // With a null repository the safe call skips the insert and nothing is cached.
                PoetrollApplication.offLineDataRepository?.insert(offlineDAtaEntity)

            }

            // The view is not told of the failure.
            override fun onFailure(call: Call<TalentBean>, t: Throwable) {
                Log.e("MESSAGE", t.message)
            }
        })
    }
    override fun addToFav(isFav: Int, poemId: String?) {
        var token = Prefs.getString("TOKEN", "")
        val services = Constant.newapiServices
        // poemId must be non-null, or !! throws before any request is sent; isFav is passed through
        // unchanged.
        services!!.addToFav(token, poemId!!, isFav).enqueue(object : Callback<AddPoemBean> {
            override fun onResponse(call: Call<AddPoemBean>, response: retrofit2.Response<AddPoemBean>) {
                Log.e("RESPONSE", Gson().toJson(response.body()))
                // Unlike getPoemList there is no null check, so on a non-2xx response the view
                // receives null.
                mView.onfavSuccess(response.body())
            }
            override fun onFailure(call: Call<AddPoemBean>, t: Throwable) {
                Log.e("MESSAGE", t.message)
            }
        })
    }
}
