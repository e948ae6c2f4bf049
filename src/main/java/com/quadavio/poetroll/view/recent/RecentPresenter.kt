/*
 * Requests the talent-hunt list and favourite changes through the shared Retrofit service, each
 * sent with the token saved in Prefs. getPoemList never calls the view: it writes the response as
 * JSON into the offline repository, so the list screen must read it back from there. addToFav
 * hands the response body straight to the view.
 */
package com.quadavio.poetroll.view.recent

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

class RecentPresenter : RecentListView.Presenter {
    var mActivity: Activity
    var mView: RecentListView.View
    constructor(mView: RecentListView.View, mActivity: Activity) {
        this.mActivity=mActivity
        this.mView = mView
    }


    /**
     * Returns at once, because the cache write happens later in the callback. A network failure is
     * only logged.
     */
    override fun getPoemList() {
        val token = Prefs.getString("TOKEN","")
        Constant.newapiServices!!.getTalentHunts(token).enqueue(object : Callback<TalentBean>{
            override fun onFailure(call: Call<TalentBean>, t: Throwable) {
               Log.e("MESSAGE",t.message)
            }

            override fun onResponse(call: Call<TalentBean>, response: Response<TalentBean>) {
                Log.e("RESPONSE",Gson().toJson(response.body()))
                // A failed HTTP response has a null body and leaves the cache as it was.
                if (response.body() == null) return
                // The whole body is stored as JSON under the fixed key TALENT_DATA, so readers
                // must parse it back as a TalentBean.
                var data1 = OfflineEntity("TALENT_DATA",Gson().toJson(response.body()))
                // If there is no repository, the write is skipped without notice.
                PoetrollApplication.offLineDataRepository?.insert(data1)
            }

        })    }

    /**
     * A null poemId throws here, before any request is sent. isFav is sent as given.
     */
    override fun addToFav(isFav: Int,poemId:String?) {
        val token = Prefs.getString("TOKEN","")
        Constant.newapiServices!!.addToFav(token,poemId!!,isFav).enqueue(object : Callback<AddPoemBean> {
            override fun onFailure(call: Call<AddPoemBean>, t: Throwable) {
                Log.e("MESSAGE",t.message)
            }

            override fun onResponse(call: Call<AddPoemBean>, response: Response<AddPoemBean>) {
                Log.e("RESPONSE",Gson().toJson(response.body()))
                // On a non-2xx response the body is null and is still passed on, so onfavSuccess
                // must accept null.
                mView.onfavSuccess(response.body())
            }

        })


    }
}
