/*
 * Shows poems in a three-column grid with a search box and a back button, and gets its data
 * through a MicroPoemListPresenter. Each resume asks the presenter for the list, and the answer
 * arrives in onSuccess. Typing sends the text to getFromLocalSearch, and the matches come back
 * through setLocalSerach. A like toggled in the adapter comes back through addTofav to the
 * presenter, and onfavSuccess then fetches the list again. The grid redraws by refilling poemList,
 * which the adapter shares.
 */
package com.quadavio.poetroll.view.micropoem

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
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean
import com.quadavio.poetroll.models.response.poems.DataItem
import com.quadavio.poetroll.models.response.poems.PoemsBean
import com.quadavio.poetroll.view.home.HomeFragment
import com.irfaan008.irbottomnavigation.SpaceNavigationView

class MicroPoemListFragment : Fragment(), MicroPoemListView.View {

    /**
     * Created in onCreateView, and every callback below dereferences it with !!, so all of them
     * rely on the view having been created first.
     */
    private var mPresenter: MicroPoemListView.Presenter? = null
    private var mAdapter: MicroPoemListAdapter? = null
    /**
     * Root of the inflated layout, and all later view lookups go through it.
     */
    private var mView: View? = null
    /**
     * The adapter is given this same list instance. Refilling it and then calling
     * notifyDataSetChanged is how new results reach the grid.
     */
    private var poemList: MutableList<DataItem>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_poem, container, false)

        mPresenter = MicroPoemListPresenter(this, activity!!, this)

        val mRecyclerView = mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view)
        // three-column grid
        mRecyclerView.layoutManager = GridLayoutManager(activity, 3)

        mView!!.findViewById<TextView>(R.id.poem_head).text = "അണുകാവ്യം"

        // Selects item 0 of the bottom navigation and swaps in a new HomeFragment; the transaction
        // is not added to the back stack.
        mView!!.findViewById<LinearLayout>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity!!.findViewById<SpaceNavigationView>(R.id.space).changeCurrentItem(0)
                val fragmentManager = fragmentManager
                val fragmentTransaction = fragmentManager!!
                        .beginTransaction()
                fragmentTransaction.replace(R.id.container, HomeFragment())
                fragmentTransaction.commit()
            }
        })


        mView!!.findViewById<EditText>(R.id.search_poem).addTextChangedListener(object : TextWatcher {
            // Sends the whole current text on every change, including an empty string after the
            // box is cleared.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                mPresenter!!.getFromLocalSearch(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        return mView
    }

    override fun onResume() {
        super.onResume()
        // Fetches with argument 1 each time the fragment comes back to the foreground, for example
        // after returning from VideoDetailsActivity or LoginActivity.
        mPresenter!!.getPoemList(1)
    }

    override fun onSuccess(responseModel: PoemsBean) {
        // The first response creates the list and adapter and shows the grid. Every later response
        // replaces the contents of the existing list.
        if (mAdapter == null) {
            poemList = ArrayList()
            // getData()!! throws if the response carries no data list.
            poemList!!.addAll(responseModel.getData()!!)
            mAdapter = MicroPoemListAdapter(activity!!, poemList!!, this)
            Log.e("SIZE", "" + responseModel.getData()!!.size)
            mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).setAdapter(mAdapter)
            mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).setVisibility(View.VISIBLE)
        } else {
            poemList!!.clear()
            poemList!!.addAll(responseModel.getData()!!)
            // The adapter already holds poemList, so refilling it and notifying is enough to
            // redraw the grid.
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Called by the adapter only when a token is stored; isFav is 1 for liked and 0 for unliked.
     */
    override fun addTofav(isFav: Int, poemId: String?) {
        Log.d("FAVOURITE", "SUCCESS")
        mPresenter!!.addToFav(isFav, poemId)
    }

    override fun onfavSuccess(body: AddPoemBean?) {
        Log.e("FAVOUIRTE", "SUCCESS")
        // After the server confirms, fetches again with argument 0, and the result replaces the
        // list in onSuccess.
        mPresenter!!.getPoemList(0)
    }

    /**
     * Replaces the list contents and installs a fresh adapter on every search. Later onSuccess
     * calls then notify this newest adapter, because mAdapter is no longer null.
     */
    override fun setLocalSerach(poems: List<DataItem>) {
        poemList!!.clear()
        poemList!!.addAll(poems)
        mAdapter = MicroPoemListAdapter(activity!!, poemList!!, this)
        mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).setAdapter(mAdapter)

        // An empty result shows the no_poems image and hides the grid. Any match reverses that.
        if (poemList!!.size == 0) {
            mView!!.findViewById<ImageView>(R.id.no_poems).setVisibility(View.VISIBLE)
            mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).setVisibility(View.GONE)
        } else {
            mView!!.findViewById<ImageView>(R.id.no_poems).setVisibility(View.GONE)
            mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).setVisibility(View.VISIBLE)
        }
    }
}
