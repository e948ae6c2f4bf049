/*
 * Loads the story list cache first. It reads the JSON stored under "DANCE_DATA" in the offline
 * repository, may show it, and then fetches the list from the server with getStoriesList. Each
 * non-null server reply is serialized back into that same key, so later reads and searches use the
 * newest list. If the cache read reports an error, only the network path runs. Searches filter the
 * cached copy by poem name, and favourite toggles are posted to the server. Every request uses the
 * token saved under "TOKEN" in Prefs.
 */
package com.quadavio.poetroll.view.kathakavyam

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

class KathaKavyamPresenter(var mView: KathaKavyamView.View, var mActivity: Activity) :
    KathaKavyamView.Presenter {

    /**
     * Rebuilt on every search and handed to the view, which copies its items into its own list.
     */
    private lateinit var poemList:MutableList<DataItem>
    /**
     * With type 0 the view is updated from the cache and again from the server. With any other
     * value, for example 1 after a favourite, only the cache is refreshed on this path.
     */
    override fun getPoemList(type:Int){

        var token = Prefs.getString("TOKEN", "")

        val offLineRepository=PoetrollApplication.offLineDataRepository

        // The safe call skips everything when the repository is null, so the view then gets no
        // callback.
        offLineRepository?.getApiResponse("DANCE_DATA", object : OfflineDataRepository.ApiResponseCallback {
            override fun onFetchListCompleted(offlineEntities: List<OfflineEntity>?) {

                // With a null or empty cache result no request is made here, and only the first
                // stored entity is read.
                if (offlineEntities != null && offlineEntities.isNotEmpty()) {

                    val gson = Gson()
                    val kathaKavyamBean = gson.fromJson(offlineEntities[0].apiResponse, PoemsBean::class.java)
                    if(type ==0) {
                        mView.onSuccess(kathaKavyamBean)
                    }

                    val apiServices = Constant.newapiServices
                    val service = apiServices!!.getStoriesList(token)

                    service!!.enqueue(object : Callback<PoemsBean> {
                        override fun onFailure(call: Call<PoemsBean>, t: Throwable) {

                            // A failed request is only logged, so any list already shown from the
                            // cache stays on screen.
                            Log.e("MESSAGE",t.message)

                        }

                        override fun onResponse(call: Call<PoemsBean>, response: Response<PoemsBean>) {

                            Log.e("RESPONSE",Gson().toJson(response.body()))
                            // A null body returns before the cache is overwritten, so the last
                            // good copy is kept.
                            if (response.body() == null) return
                            val jsonString: String = Gson().toJson(response.body())
                            val offlineEntity = OfflineEntity("DANCE_DATA", jsonString)
                            val offLineRepository=PoetrollApplication.offLineDataRepository
                            offLineRepository?.insert(offlineEntity)

                            if(type ==0) {
                                mView.onSuccess(response.body())
                            }

                        }

                    })
                }

            }
            // When the cache read fails, the server's list is stored under "DANCE_DATA" and
            // always shown, whatever the type.
            override fun onError(error: String?) {

                val apiServices = Constant.newapiServices
                val service = apiServices!!.getStoriesList(token)

                service!!.enqueue(object : Callback<PoemsBean> {
                    override fun onFailure(call: Call<PoemsBean>, t: Throwable) {

                        Log.e("MESSAGE",t.message)

                    }

                    override fun onResponse(call: Call<PoemsBean>, response: Response<PoemsBean>) {

                        Log.e("RESPONSE",Gson().toJson(response.body()))
                        if (response.body() == null) return
                        val jsonString: String = Gson().toJson(response.body())
                        val offlineEntity = OfflineEntity("DANCE_DATA", jsonString)
                        val offLineRepository=PoetrollApplication.offLineDataRepository
                        offLineRepository?.insert(offlineEntity)

                        // An unsuccessful HTTP response has a null body and stops above, so it is
                        // neither cached nor passed on.
                        mView.onSuccess(response.body())

                    }

                })

            } })


    }

    /**
     * Works only on the stored copy and makes no network request.
     */
    override fun getFromLocal(s:CharSequence) {

        Prefs.getString("TOKEN", "")
        val offLineRepository=PoetrollApplication.offLineDataRepository

        offLineRepository?.getApiResponse("DANCE_DATA", object : OfflineDataRepository.ApiResponseCallback {
            override fun onFetchListCompleted(offlineEntities: List<OfflineEntity>?) {

                if (offlineEntities != null && offlineEntities.isNotEmpty()) {

                    val gson = Gson()
                    val epicBean = gson.fromJson(offlineEntities[0].apiResponse, PoemsBean::class.java)

                    poemList= ArrayList()

                    // keep only poems whose name contains the search text, ignoring case
                    for(item in epicBean!!.data!!){

                        // Both sides are lowercased, so the search "rain" matches a poem named
                        // "Rain Song".
                        if(item!!.poemName!!.toLowerCase().contains(s.toString().toLowerCase()))
                            poemList.add(item)
                    }

                    Log.e("SIZE AFTER","${poemList.size}")

                    // Because onError below is empty, a failed cache read leaves the view showing
                    // its previous list.
                    mView.setLocalSerach(poemList)
                }

            }

            override fun onError(error: String?) {

            } })


    }

    /**
     * Sends the poem id and the isFav flag with the token.
     */
    override fun addToFav(isFav: Int, poemId: String) {

        val token = Prefs.getString("TOKEN", "")
        val apiServices = Constant.newapiServices

        val service = apiServices!!.addToFav(token,poemId,isFav)
        service.enqueue(object : Callback<AddPoemBean> {
            override fun onFailure(call: Call<AddPoemBean>, t: Throwable) {

                Log.e("MESSAGE",t.message)
            }

            override fun onResponse(call: Call<AddPoemBean>, response: Response<AddPoemBean>) {

                Log.e("RESPONSE", Gson().toJson(response.body()))

                // The AddPoemBean overload of onfavSuccess is chosen here, and it is called even
                // when the body is null.
                mView.onfavSuccess(response.body())
            }

        })

    }
}
