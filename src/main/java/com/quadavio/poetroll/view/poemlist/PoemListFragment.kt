/*
 * Shows poems in a three-column grid and serves as the PoemListView.View for a PoemListPresenter.
 * onCreateView inflates the layout, creates the presenter and wires the back button and search
 * box; onResume then asks the presenter for the list, and results come back through onSuccess.
 * Each search keystroke goes to getFromLocal, and its matches arrive in setLocalSerach. Like
 * toggles in the adapter reach the presenter through addTofav, and a successful favourite change
 * reloads the list. poemList is the one list the adapter reads, so results rewrite its contents.
 */
package com.quadavio.poetroll.view.poemlist

import android.app.Fragment
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.Model
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean
import com.quadavio.poetroll.models.response.poems.DataItem
import com.quadavio.poetroll.models.response.poems.PoemsBean
import com.quadavio.poetroll.view.home.HomeFragment
import com.irfaan008.irbottomnavigation.SpaceNavigationView

import java.util.ArrayList

class PoemListFragment : Fragment(),PoemListView.View {
    /**
     * Root view from onCreateView; every later callback finds its views through it.
     */
    private  var mView: View? = null
    private  var mAdapter : PoemListAdapter? = null
    /**
     * Shared with the adapter by reference, so refreshes clear and refill it instead of replacing
     * it.
     */
    private  var poemList : MutableList<DataItem>? = null
    private  var mPresenter: PoemListView.Presenter? = null
    private  var commonlist : List<DataItem>? = null
    override fun onResume() {
        super.onResume()
        // Reloads with 0 on every resume; the presenter exists because onCreateView runs before
        // onResume.
        mPresenter!!.getPoemList(0)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_poem, container, false)
        // The activity is non-null while the fragment is attached.
        mPresenter = PoemListPresenter(this,activity!!)

        val recyclerView = mView!!.findViewById(R.id.poem_recycler_view) as RecyclerView
        // Three columns: seven poems fill two rows and one cell of a third.
        recyclerView.layoutManager = GridLayoutManager(activity,3)
        (mView!!.findViewById(R.id.back) as LinearLayout).setOnClickListener {
            (activity!!.findViewById<SpaceNavigationView>(R.id.space)).changeCurrentItem(0)
            // The bottom bar is moved to item 0 first, so it matches HomeFragment replacing this
            // fragment in R.id.container.
            val transaction = fragmentManager!!.beginTransaction()
            transaction.replace(R.id.container, HomeFragment())
            transaction.commit()

        }
        (mView!!.findViewById(R.id.search_poem) as EditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every keystroke; matches come back through setLocalSerach.
                mPresenter!!.getFromLocal(s)
                }

        })

        return mView
    }

    override fun onSuccess(action: PoemsBean?) {

        // The first result creates the adapter over a new list and shows the grid.
        if (mAdapter == null) {
            poemList = ArrayList();
            // Both action and its data must be non-null.
            poemList!!.addAll(action!!.data!!)
            mAdapter = PoemListAdapter(activity , poemList,this)
            Log.e("SIZE","${action.data!!}")
            (mView!!.findViewById(R.id.poem_recycler_view) as RecyclerView).adapter = mAdapter
          (mView!!.findViewById(R.id.poem_recycler_view) as RecyclerView).visibility = View.VISIBLE
        } else {
            // The adapter keeps a reference to poemList, so refresh its contents in place
            poemList!!.clear()
            poemList!!.addAll(action!!.data!!)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onfavSuccess(body: Model?) {

    }
    /**
     * Called by the adapter's like button with 1 (liked) or 0 (unliked).
     */
    override fun addTofav(isFav: Int, poemId: String) {
       mPresenter!!.addToFav(isFav,poemId)
    }

    override fun onfavSuccess(body: AddPoemBean?) {
           // Reloads with 1, and onSuccess then refills poemList in place.
           mPresenter!!.getPoemList(1)
    }


    /**
     * Requires poemList, which is created by the first onSuccess; rebuilds the adapter over it.
     */
    override fun setLocalSerach(poems: List<DataItem>) {
          poemList!!.clear()
        poemList!!.addAll(poems)
        mAdapter = PoemListAdapter(activity , poemList,this)
            (mView!!.findViewById(R.id.poem_recycler_view) as RecyclerView).adapter = mAdapter
        // An empty result, such as a search with no matches, shows the no_poems image and hides
        // the grid; any match reverses this.
        if(poemList!!.size == 0){
            (mView!!.findViewById(R.id.no_poems) as ImageView).visibility = View.VISIBLE
            (mView!!.findViewById(R.id.poem_recycler_view) as RecyclerView).visibility = View.GONE
        }else{
            (mView!!.findViewById(R.id.no_poems) as ImageView).visibility = View.GONE
            (mView!!.findViewById(R.id.poem_recycler_view) as RecyclerView).visibility = View.VISIBLE
        }
    }

}
