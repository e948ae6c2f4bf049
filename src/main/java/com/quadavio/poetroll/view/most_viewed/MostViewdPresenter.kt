/*
 * Fetches the talent hunt list and sends favourite toggles through the shared Retrofit service,
 * passing the token stored in preferences with each request. The list response is not handed to
 * the view: it is serialised back to JSON and written to the offline repository, so screens read
 * it from the cache. Favourite responses go straight to the view's onfavSuccess. Both calls are
 * asynchronous through enqueue, and failures are only logged.
 */
package com.quadavio.poetroll.view.most_viewed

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
import retrofit2.Response

class MostViewdPresenter(var mView: MostViewdListView.View, var mActivity: Activity) : MostViewdListView.Presenter {

    override fun getPoemList() {
        // A missing token becomes an empty string, so the request is still sent.
        val token = Prefs.getString("TOKEN", "")

        val call = Constant.newapiServices!!.getTalentHunts(token)

        call.enqueue(object : Callback<TalentBean> {
            override fun onFailure(call: Call<TalentBean>, t: Throwable) {

                Log.e("MESSAGE", t.message)
            }

            override fun onResponse(call: Call<TalentBean>, response: Response<TalentBean>) {

                Log.e("RESPONSE", Gson().toJson(response.body()))
                // Retrofit returns a null body for non-success responses, so nothing is cached and
                // any earlier cached copy stays in place.
                if (response.body() == null) return

                // Cache the response for offline use
                var dataJSon = Gson().toJson(response.body())
                // The whole body is stored as one JSON string under a fixed key.
                var entity = OfflineEntity("TALENT_DATA",dataJSon)
                PoetrollApplication.offLineDataRepository?.insert(entity)
            }

        })
    }

    override fun addToFav(isFav: Int, poemId: String?) {
        val token = Prefs.getString("TOKEN", "")

        // A null poemId throws here, before any request is made.
        val call = Constant.newapiServices!!.addToFav(token, poemId!!, isFav)

        call.enqueue(object : Callback<AddPoemBean> {
            override fun onFailure(call: Call<AddPoemBean>, t: Throwable) {

                Log.e("MESSAGE", t.message)
            }

            override fun onResponse(call: Call<AddPoemBean>, response: Response<AddPoemBean>) {

                Log.e("RESPONSE", Gson().toJson(response.body()))
                // The body can be null on a non-success response and is passed on as it is.
                mView.onfavSuccess(response.body())
            }

        })
    }

}
