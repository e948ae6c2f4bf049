/*
 * Shows the user's poems in a RecyclerView and lets them search, favourite and go back to the home
 * tab. onCreateView must run before anything else because it creates mPresenter, which every other
 * method uses. The presenter answers through onSuccess, onfavSuccess and setLocalSerach. These
 * callbacks refill the shared poemList that backs the adapter. Search text goes to the presenter's
 * local filter, and a favourite change reloads the whole list.
 */
package com.quadavio.poetroll.view.books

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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean
import com.quadavio.poetroll.models.response.poems.DataItem
import com.quadavio.poetroll.models.response.poems.PoemsBean
import com.quadavio.poetroll.view.home.HomeFragment
import com.irfaan008.irbottomnavigation.SpaceNavigationView

class BookListFragment : Fragment(), BookListView.View {


    private var mPresenter: BookListView.Presenter? = null
    private var mView: View? = null

    private var mAdapter: BookListAdapter? = null

    private var poemList: MutableList<DataItem>? = null


    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back to this screen fetches the list again.
        mPresenter!!.getPoemList(1)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_books, container, false)

        // The fragment passes itself as the callback target, so presenter results come back into
        // the methods below.
        mPresenter = BookListPresenter(this, activity!!)
        mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).layoutManager = LinearLayoutManager(activity)

        // Back goes to the home tab and swaps the home fragment in
        mView!!.findViewById<LinearLayout>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Selects the first navigation item before swapping the fragment, so the bar and
                // the content stay in step.
                activity!!.findViewById<SpaceNavigationView>(R.id.space).changeCurrentItem(0)
                val fragmentManager = fragmentManager
                val transaction = fragmentManager!!.beginTransaction()
                transaction.replace(R.id.container, HomeFragment())
                transaction.commit()
            }
        })

        mView!!.findViewById<EditText>(R.id.search_poem).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                Log.e("STRING", "" + s.toString())
                // Fires on every keystroke with the whole current text, not only the changed
                // characters.
                mPresenter!!.getDataFromLocal(s)
            }
        })

        return mView
    }


    override fun onSuccess(action: PoemsBean?) {


        // The first response creates poemList and the adapter. Later responses refill that same
        // list and notify the existing adapter.
        if (mAdapter == null) {

            poemList = ArrayList()

            // A null response or null data throws here.
            poemList!!.addAll(action!!.data!!)


            mAdapter = BookListAdapter(activity!!, poemList, this)

            Log.e("SIZE", "" + action.data!!)

            mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).adapter = mAdapter
            mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).visibility = View.VISIBLE

        } else {

            poemList!!.clear()
            poemList!!.addAll(action!!.data!!)

            mAdapter!!.notifyDataSetChanged()

            Log.e("SIZE", "" + action.data!!.size)

            mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).adapter = mAdapter
            mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).visibility = View.VISIBLE

        }


    }


    /**
     * The adapter gets this fragment as its third argument. Changes pass to the presenter, and its
     * reply arrives in onfavSuccess.
     */
    override fun addTofav(isFav: Int, poemId: String?) {

        mPresenter!!.addToFav(isFav, poemId)

    }

    override fun onfavSuccess(body: AddPoemBean?) {

        // The response body is unused, and the whole list is requested again.
        mPresenter!!.getPoemList(0)
    }


    /**
     * This needs onSuccess to have run once, because poemList is created there. A search typed
     * before the first load throws on poemList. The filtered results replace the list contents,
     * and a new adapter is built for them.
     */
    override fun setLocalSerach(poems: List<DataItem>?) {

        poemList!!.clear()

        poemList!!.addAll(poems!!)

        mAdapter = BookListAdapter(activity!!, poemList, this)
        mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).adapter = mAdapter

        // Show the empty-state image when nothing matches the search
        if (poemList!!.size == 0) {
            mView!!.findViewById<ImageView>(R.id.no_poems).visibility = View.VISIBLE
            mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).visibility = View.GONE
        } else {

            mView!!.findViewById<ImageView>(R.id.no_poems).visibility = View.GONE
            mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).visibility = View.VISIBLE


        }
    }


}
