/*
 * Fetches the user's poem list from the network and hands the result to the view. getPoems reads
 * the saved token and enqueues the request. When a body arrives, it is stored as JSON under
 * "MY_POEMS" in the offline repository, and then onSuccess receives it. A missing body or a failed
 * call goes to onError instead.
 */
package com.quadavio.poetroll.view.profile

import android.app.Activity
import android.util.Log

import com.quadavio.ping.utils.Constant
import com.quadavio.poetroll.app.PoetrollApplication
import com.quadavio.poetroll.data.local.roomdb.OfflineEntity
import com.quadavio.poetroll.models.response.my_poems.MyPoemsBean
import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyProfilePresenter(var mActivity: Activity, var mView: MyProfileView.View) :
    MyProfileView.Presenter {


    override fun getPoems() {

        // When no token is saved, the request is still sent, using the default value.
        var token = Prefs.getString("TOKEN", "")
        // The !! throws if newapiServices has not been set before this call.
        Constant.newapiServices!!.getMyPoemList(token).enqueue(object : Callback<MyPoemsBean> {
            override fun onFailure(call: Call<MyPoemsBean>, t: Throwable) {
                Log.e("MESSAGE", t.message)
                mView.onError()

            }

            override fun onResponse(call: Call<MyPoemsBean>, response: Response<MyPoemsBean>) {
                // Retrofit returns a null body for non-2xx responses, so those responses also end
                // in onError.
                if (response.body() != null) {

                    Log.e("RESPONSE", "" + Gson().toJson(response.body()))
                    var data = Gson().toJson(response.body())

                    val off = OfflineEntity("MY_POEMS", data)
                    // The ?. skips caching when no repository is set, but onSuccess still runs.
                    PoetrollApplication.offLineDataRepository?.insert(off)

                    mView.onSuccess(response.body())


                }else{
                    mView.onError()
                }
            }

        })

    }

}
