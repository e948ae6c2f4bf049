/*
 * Loads poem reviews, the recent poem list, favourite changes and poem details through Retrofit
 * `enqueue` calls, and hands successful bodies to `mView` from inside the callbacks. The user
 * token is read from `Prefs` under "TOKEN". Results are cached in
 * `PoetrollApplication.offLineDataRepository` as JSON strings under the keys "RECENT" and
 * "POEM/<id>". The recent list is read from that cache first and fetched from the network only
 * when the repository reports an error. Every result arrives asynchronously, so the view must be
 * ready to receive it at any time after a call returns.
 */
package com.quadavio.poetroll.view.video_details

import android.app.Activity
import android.util.Log
import android.widget.Toast
import com.quadavio.ping.models.request.Input2
import com.quadavio.ping.utils.Constant
import com.quadavio.poetroll.app.PoetrollApplication
import com.quadavio.poetroll.data.local.roomdb.OfflineDataRepository
import com.quadavio.poetroll.data.local.roomdb.OfflineEntity
import com.quadavio.poetroll.models.response.Model
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean
import com.quadavio.poetroll.models.response.reviewlist.ReviewList
import com.quadavio.poetroll.models.response.talenthunt.TalentBean
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.pixplicity.easyprefs.library.Prefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoDetailsPresenter(var mActivtity: Activity, var mView:VideoDetailsView.View) : VideoDetailsView.Presenter {


    /**
     * The poem id is converted with `toInt` before the request is built, so a null or non-numeric
     * `poemId` throws here and no request is sent.
     */
    override fun getReviewList(poemId:String?) {
        val user = Constant.GUEST_USER
        val callMethod: Call<ReviewList>? = Constant.newapiServices?.getReviewList(poemId!!.toInt())

        callMethod!!.enqueue(object : Callback<ReviewList> {
            override fun onResponse(call: Call<ReviewList>?, response: Response<ReviewList>?) {

                // The view hears about the result only when the HTTP call succeeds and `status`
                // equals `SUCCESSMSG`. A successful call with any other status, an HTTP error or a
                // transport failure is only logged.
                if (response!!.isSuccessful()) {
                    if (response.body()!!.status.equals(Constant.SUCCESSMSG)) {
                        Log.e("REVIEW DATA", "" + Gson().toJson(response.body()))
                        mView.onReviewListSuccess(response.body()!!)
                    }
                } else {
                    println("failed + ====")
                }
            }

            override fun onFailure(call: Call<ReviewList>?, t: Throwable?) {
                t!!.printStackTrace()
                println("onFailure")
            }
        })
    }


    override fun getPoemList() {
        // The cached "RECENT" entry is tried first; only a repository `onError` leads to a network
        // request.
        PoetrollApplication.offLineDataRepository?.getApiResponse("RECENT",object : OfflineDataRepository.ApiResponseCallback {

            override fun onFetchListCompleted(offlineEntities: List<OfflineEntity>?) {

                // An empty or null cache result ends here with no view callback and no network
                // fallback. When entities exist, only the first is decoded, as a `TalentBean`.
                if (offlineEntities!=null && offlineEntities.size>0){
                    val talentBean = Gson().fromJson(offlineEntities.get(0).apiResponse, TalentBean::class.java)
                    mView.onSuccess(talentBean)
                }


            }
            override fun onError(error: String?) {
                var token = Prefs.getString("TOKEN", "");
                // The fresh body is serialized and stored under "RECENT" before the view is
                // notified, so the next `getPoemList` call can be answered from the cache.
                Constant.newapiServices!!.getTalentHunts(token).enqueue(object : Callback<TalentBean> {

                    override fun onFailure(call: Call<TalentBean>, t: Throwable) {
                        Log.e("MESSAGE", t.message)
                    }

                    override fun onResponse(call: Call<TalentBean>, response: Response<TalentBean>) {
                        Log.e("RESPONSE", Gson().toJson(response.body()));
                        // A null body, which Retrofit gives for non-2xx responses, returns here,
                        // so nothing is cached and the view is not called.
                        if (response.body() == null) return
                        val gson = Gson().toJson(response.body())
                        val offlineEntity = OfflineEntity("RECENT", gson)
                        PoetrollApplication.offLineDataRepository?.insert(offlineEntity)
                        mView.onSuccess(response.body()!!)

                    }
                })
            }

       })



    }

    override fun addTofav(isFav: Int, poemId: String?) {

        var token = Prefs.getString("TOKEN", "");

        // isFav is passed through unchanged. The result is only logged and the view is never
        // notified.
        Constant.newapiServices!!.addToFav(token,poemId!!,isFav).enqueue(object : Callback<AddPoemBean> {

            override fun onFailure(call: Call<AddPoemBean>, t: Throwable) {
                Log.e("MESSAGE", t.message)
            }

            override fun onResponse(call: Call<AddPoemBean>, response: Response<AddPoemBean>) {
                Log.e("RESPONSE", Gson().toJson(response.body()));
            }
        })
    }


    override fun addToFav(poemId: String?) {

    }


    /**
     * This request goes through `apiServices`, not `newapiServices`. If `apiServices` is null, no
     * call is made and the view never gets a callback.
     */
    override fun getPoemDetails(poemId: String) {

        val uid = Prefs.getString("TOKEN", "")
        var callMethod: Call<Model>?=null
        if (Constant.apiServices!=null){
            callMethod = Constant.apiServices?.getPoemImageDetails(Input2(uid, Integer.parseInt(poemId)))
        }

        if (callMethod!=null){
            callMethod.enqueue(object : Callback<Model> {
                override fun onResponse(call: Call<Model>?, response: Response<Model>?) {

                    if (response!!.isSuccessful()) {
                        // Success is judged here by `message` matching `Constant.SUCCESS`, unlike
                        // the `status`/`SUCCESSMSG` check in `getReviewList`.
                        if (response.body()!!.message == Constant.SUCCESS) {
                            Log.e("ALL DATA", "" + Gson().toJson(response.body()))
                            val prettyGson = GsonBuilder().setPrettyPrinting().create()
                            val prettyJson = prettyGson.toJson(response.body())
                            println(prettyJson)

                            val prettyGson1 = GsonBuilder().setPrettyPrinting().create()
                            val prettyJson1 = prettyGson1.toJson(response.body())
                            println(prettyJson1)

                            val gson = Gson().toJson(response.body())
                            // Each poem gets its own cache key, for example `poemId` "42" is
                            // stored as "POEM/42"; the key is written before the view is notified.
                            val offlineEntity = OfflineEntity("POEM/" + poemId, gson)
                            PoetrollApplication.offLineDataRepository?.insert(offlineEntity)

                            mView.onDetailSuccess(response.body()!!)

                        }
                    } else {
                        Log.e("ERROR FA","FAILED"+response.message())
                        println("failed + ====")
                    }
                }

                // Only transport failures show this toast on `mActivtity`; non-success HTTP
                // responses are just logged above.
                override fun onFailure(call: Call<Model>, t: Throwable) {
                    Toast.makeText(mActivtity, "No Internet!!", Toast.LENGTH_SHORT).show()
                }
            })
        }

    }
}
