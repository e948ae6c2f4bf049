/*
 * Posts a review comment for a poem with the saved token and reports the outcome to the view as
 * either success or error. The request is asynchronous, so the view opens its progress dialog
 * before calling send and closes it in either callback.
 */
package com.quadavio.poetroll.view.review

import android.util.Log

import com.quadavio.ping.utils.Constant
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean
import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReviewPresenter : ReviewView.Presenter {


    var mView: ReviewView.View

    constructor(mView: ReviewView.View) {
        this.mView = mView
    }


    override fun send(comment:String,poemId:String?) {
        val token = Prefs.getString("TOKEN","")

            // A null poemId or an unset service throws here synchronously, so neither onError nor
            // onCommentSuccess runs.
            Constant.newapiServices!!.addComment(token,poemId!!,comment).enqueue(object : Callback<AddPoemBean>{
                override fun onFailure(call: Call<AddPoemBean>, t: Throwable) {
                    Log.e("MESSAGE",t.message)
                    mView.onError()

                }

                override fun onResponse(call: Call<AddPoemBean>, response: Response<AddPoemBean>) {
                    Log.e("RESPONSE",Gson().toJson(response.body()))
                    // Any HTTP status ends up here. For non-2xx codes the body is null: an error.
                    if (response.body() == null) return mView.onError()
                    mView.onCommentSuccess(response.body())
                }

            })


    }
}
