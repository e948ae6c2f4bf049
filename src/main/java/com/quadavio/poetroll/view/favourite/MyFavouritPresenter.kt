/*
 * Sends the favourites requests through the shared Retrofit service, each carrying the token
 * stored under "TOKEN" in Prefs. getList fetches the favourites and hands the body, which may be
 * null, to the view's onSuccess. addToFav posts a 1 or 0 for one poem and, on a reply with a body,
 * calls onfavSuccess with that poem id so the view can update its list. Both calls are
 * asynchronous, and failures are only logged.
 */
package com.quadavio.poetroll.view.favourite

import android.app.Activity
import android.util.Log
import com.quadavio.ping.utils.Constant
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean
import com.quadavio.poetroll.models.response.poems.PoemsBean
import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyFavouritPresenter(var mActivity: Activity, var mView: MyFavouiteView.View) :
    MyFavouiteView.Presenter {
    override fun addToFav(isFav: Int, poemId: String?) {
        var token: String = Prefs.getString("TOKEN", "")
        // Both Constant.newapiServices and poemId must be non-null here, or the !! throws before
        // any request is made.
        var call = Constant.newapiServices!!.addToFav(token, poemId!!, isFav)
        call.enqueue(object : Callback<AddPoemBean> {
            override fun onFailure(call: Call<AddPoemBean>, t: Throwable) {
                Log.e("MESSAGE", t.message)
            }

            override fun onResponse(call: Call<AddPoemBean>, response: Response<AddPoemBean>) {
                Log.e("RESPONSE", "" + Gson().toJson(response.body()))
                // Retrofit calls this for any HTTP reply, including error codes, where body() is
                // null and the server changed nothing, so the list stays as shown.
                if (response.body() == null) return
                mView.onfavSuccess(response.body(),poemId)
            }

        })
    }

    override fun getList() {

        var token: String = Prefs.getString("TOKEN", "")
        var call = Constant.newapiServices!!.getFav(token)
        call.enqueue(object : Callback<PoemsBean> {
            override fun onFailure(call: Call<PoemsBean>, t: Throwable) {
                Log.e("MESSAGE", t.message)
            }

            override fun onResponse(call: Call<PoemsBean>, response: Response<PoemsBean>) {
                Log.e("RESPONSE", "" + Gson().toJson(response.body()))
                mView.onSuccess(response.body())
            }

        })
    }


}
