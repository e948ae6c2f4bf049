/*
 * Hosts the favourites grid as the view side of the presenter pair. onCreate builds a three-column
 * grid and asks the presenter for the list; onSuccess either attaches an adapter over the returned
 * list or shows the empty message. Like toggles from the adapter come back through addTofav to the
 * presenter, and its reply lands in onfavSuccess, which removes that poem from the same list the
 * adapter reads and then refreshes the grid.
 */
package com.quadavio.poetroll.view.favourite

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.Model
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean
import com.quadavio.poetroll.models.response.poems.DataItem
import com.quadavio.poetroll.models.response.poems.PoemsBean

class MyFavouriteActivity : Activity(),MyFavouiteView.View {

    private var mPresenter: MyFavouiteView.Presenter? = null
    private var mAdapter : MyFavouirteAdapter? = null
    /**
     * Replaced by the server list in onSuccess; the adapter holds this same object, so edits made
     * here are what it displays.
     */
    private var favList : MutableList<DataItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favourite)
        var mRecyclerView = findViewById<RecyclerView>(R.id.favourite_recycler_view)
        mRecyclerView.layoutManager = GridLayoutManager(this,3)
        mPresenter = MyFavouritPresenter(this,this)
        mPresenter!!.getList()

        findViewById<LinearLayout>(R.id.back).setOnClickListener(object : View.OnClickListener{
            override  fun onClick(v : View) {
                finish()
            }
        })
    }

    override fun onSuccess(action: PoemsBean?) {

        if (action!=null ){

            // A null body, null data or empty data all end the same way: no adapter is attached
            // and the no-items text is shown.
            if (action!!.data!=null && action!!.data!!.size > 0){
                favList = action!!.data
                mAdapter = MyFavouirteAdapter(this,favList,this)

                var mRecyclerView = findViewById<RecyclerView>(R.id.favourite_recycler_view)
                mRecyclerView.adapter = mAdapter
                mRecyclerView.visibility = View.VISIBLE
                
            } else {
                var mNoItem = findViewById<TextView>(R.id.no_items)
                mNoItem.visibility = View.VISIBLE
            }
            
        } else {

            var mNoItem = findViewById<TextView>(R.id.no_items)
            mNoItem.visibility = View.VISIBLE
        }
    }

    override fun addTofav(isFav: Int, poemId: String?) {

        mPresenter!!.addToFav(isFav,poemId)
    }

    override fun onfavSuccess(body: Model?) {

        Log.e("REMOVED","REMOVED")
    }

    override fun onfavSuccess(body: AddPoemBean?,poemId : String) {

        // Drop the poem whose favourite state changed from the shown list
        for (i in favList){
            if (poemId == i.poemId){
                favList.remove(i)
                // Stops after the first match, which also avoids iterating further over the list
                // after it has been changed.
                break
            }
        }
        if (favList.size ==0){
            var mNoItem = findViewById<TextView>(R.id.no_items)
            mNoItem.visibility = View.VISIBLE
        }

        mAdapter!!.notifyDataSetChanged()
    }

}
