/*
 * Shows a list of poems to a view, using a cached JSON copy stored under "STORY_DATA" first and
 * then a fresh list from the network. getPoemList reads the cached row, shows it, calls
 * getDanceList, saves the reply back under the same key and shows that too. getFromLocal searches
 * the same cached copy by poem name. addToFav sends a favourite change and passes the reply on.
 * Every call uses the token saved in Prefs, and poemList is the only state kept between calls.
 */
package com.quadavio.poetroll.view.naatyolsavam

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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NaatyolsavamPresenter(var mView: NaatyolsavamView.View, var mActivity: Activity) :
    NaatyolsavamView.Presenter {

    /**
     * This list is replaced with a new one on every local search, so results from an earlier query
     * never carry over into the next.
     */
    private var  poemList = mutableListOf<DataItem>()
    override fun getPoemList(position: Int) {
        // If no token has been saved, this is an empty string, and it is still sent with the
        // request.
        val token = Prefs.getString("TOKEN", "")


        PoetrollApplication.offLineDataRepository?.getApiResponse("STORY_DATA", object :   OfflineDataRepository.ApiResponseCallback{
            override fun onFetchListCompleted(offlineEntities: MutableList<OfflineEntity>?) {
                // If the cache has no rows, this callback does nothing. In that case the network
                // is reached only through onError.
                if (offlineEntities!=null &&  offlineEntities.size >0){


                    // Only the first cached row is read, even if more than one row is returned.
                    val commonBean: PoemsBean = Gson().fromJson(offlineEntities.get(0).apiResponse, PoemsBean::class.java)

                    // The view is updated only when position is 0. For example, with position 2
                    // the cache is still refreshed below, but the view gets no callback.
                    if(position == 0) {
                        mView.onSuccess(commonBean);
                    }

                    Constant.newapiServices!!.getDanceList(token).enqueue(object : Callback<PoemsBean> {
                        override fun onFailure(call: Call<PoemsBean>, t: Throwable) {
                            Log.e("MESSAGE", t.message);
                        }
                        override fun onResponse(call: Call<PoemsBean>, response: Response<PoemsBean>) {
                            Log.e("RESPONSE", "" + Gson().toJson(response.body()))
                            // A null body leaves both the cache and the view as they were.
                            if (response.body() == null) return

                            val json = Gson().toJson(response.body())
                            val offlineEntity = OfflineEntity("STORY_DATA", json)
                            // The reply is saved under the key the reads use, so later calls to
                            // getPoemList or getFromLocal see the newer list.
                            PoetrollApplication.offLineDataRepository?.insert(offlineEntity)
                            if(position == 0) {
                                mView.onSuccess(response.body());
                            }
                        }
                    })

                }

            }

            // Unlike the cached path, this shows the network result whatever the position is.
            override fun onError(error: String?) {
                Constant.newapiServices!!.getDanceList(token).enqueue(object : Callback<PoemsBean> {
                    override fun onFailure(call: Call<PoemsBean>, t: Throwable) {
                        Log.e("MESSAGE", t.message);
                    }

                    override fun onResponse(call: Call<PoemsBean>, response: Response<PoemsBean>) {
                        Log.e("RESPONSE", "" + Gson().toJson(response.body()))
                        if (response.body() == null) return
                        val json = Gson().toJson(response.body())
                        val offlineEntity = OfflineEntity("STORY_DATA", json)
                        PoetrollApplication.offLineDataRepository?.insert(offlineEntity)
                        mView.onSuccess(response.body());
                    }
                })
            }

        })

    }

    override fun getFromLocal(query: CharSequence) {
        val token = Prefs.getString("TOKEN", "")


        PoetrollApplication.offLineDataRepository?.getApiResponse("STORY_DATA", object : OfflineDataRepository.ApiResponseCallback{
            override fun onFetchListCompleted(offlineEntities: MutableList<OfflineEntity>?) {


                if(offlineEntities!=null && offlineEntities.size > 0){
                    val commonBean: PoemsBean =
                        Gson().fromJson(offlineEntities.get(0).apiResponse, PoemsBean::class.java)

                    poemList = mutableListOf<DataItem>();
                    for (p in commonBean.data) {
                        // The match ignores case and looks for a substring. For example, the query
                        // "RAIN" matches "Rain Song", and an empty query matches every poem. Each
                        // item and its poemName must be non-null here.
                        if (p!!.poemName!!.toLowerCase().contains(query.toString().toLowerCase())) {
                            poemList!!.add(p);
                        }
                    }

                    Log.e("SIZE AFTER", "${poemList!!.size}")
                    mView.setLocalSerach(poemList!!);
                }
            }

            // If the cache read fails, the error is ignored and the view gets no search result.
            override fun onError(error: String?) {

            }

        })

    }

    override fun addToFav(isFav: Int, poemId: String) {
        val token = Prefs.getString("TOKEN", "")
        Constant.newapiServices!!.addToFav(token, poemId, isFav)
            .enqueue(object : Callback<AddPoemBean> {
                override fun onFailure(call: Call<AddPoemBean>, t: Throwable) {
                    Log.e("MESSAGE", t.message);
                }

                override fun onResponse(call: Call<AddPoemBean>, response: Response<AddPoemBean>) {
                    Log.e("RESPONSE", "" + Gson().toJson(response.body()))
                    // The reply is passed on even when the body is null, unlike the list calls,
                    // which stop on a null body.
                    mView.onfavSuccess(response.body())
                }
            })
    }


}
