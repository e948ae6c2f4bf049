/*
 * Shows the wishes list screen by inflating the shared poem layout, relabelling the header, hiding
 * the search field and handing data work to a WishesPresenter created in onCreateView. The
 * presenter reports back through the WishesView.View callbacks. onSuccess builds the adapter on
 * its first delivery and afterwards swaps the adapter's list and refreshes it. setLocalSerach
 * refills poemList and installs a fresh adapter, so onSuccess must run first. Favourite toggles go
 * through the presenter, and a successful toggle triggers a reload.
 */
package com.quadavio.poetroll.view.wishes_compliments

import android.app.Fragment
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.Model
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean
import com.quadavio.poetroll.models.response.poems.DataItem
import com.quadavio.poetroll.models.response.poems.PoemsBean
import com.quadavio.poetroll.view.home.HomeFragment
import com.irfaan008.irbottomnavigation.SpaceNavigationView
import kotlinx.android.synthetic.main.fragment_poem.view.*

class WishesFragment : Fragment(), WishesView.View {
    private var mPresenter: WishesView.Presenter? = null
    private var mView: View? = null
    private var mAdapter: WishesAdapter? = null
    private var poemList: MutableList<DataItem>? = null
    private var commonlist: List<DataItem>? = null

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment resumes. onCreateView has already run by then, so
        // mPresenter is set.
        mPresenter!!.getPoemList(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_poem, container, false)
        mPresenter = WishesPresenter(this, activity!!)
        mView!!.poem_recycler_view.layoutManager = LinearLayoutManager(activity)
        mView!!.poem_head.text="ആശംസകൾ"
        mView!!.search_poem.visibility=View.GONE
        // Back moves the bottom navigation selection to index 0 and replaces the container with a
        // new HomeFragment, so the selected tab matches the fragment on screen.
        mView!!.back.setOnClickListener {
            var space:SpaceNavigationView=activity!!.findViewById(R.id.space) as SpaceNavigationView
            space.changeCurrentItem(0)
            var transaction =fragmentManager!!.beginTransaction()!!
            transaction.replace(R.id.container, HomeFragment())
            transaction.commit()
        }

        mView!!.search_poem.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each text change passes the whole current text to the presenter for local
                // filtering.
                mPresenter!!.getFromLocal(s)
            }

            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })
        return mView
    }

    override public fun onSuccess(action: PoemsBean?) {
        if (mAdapter == null) {
            // On the first delivery the data is copied into a fresh ArrayList, and the new adapter
            // holds that list.
            poemList = ArrayList()
            poemList!!.addAll(action!!.data!!)

            mAdapter = WishesAdapter(activity, poemList, this)
            Log.e("SIZE", "" + action.data!!)
            mView!!.poem_recycler_view.adapter = mAdapter

            mView!!.poem_recycler_view.visibility=View.VISIBLE
        } else {
            // Later deliveries point both poemList and the adapter at the received list itself,
            // then redraw every row.
            poemList = action!!.data!!
            mAdapter!!.dataList = poemList
            mAdapter!!.notifyDataSetChanged()
        }

    }

    override fun addTofav(isFav: Int, poemId: String) {
        mPresenter!!.addToFav(isFav,poemId)
    }

    public override fun onfavSuccess(body: AddPoemBean?) {
        // After a favourite change succeeds, the list is fetched again with argument 1, not the 0
        // used in onResume.
        mPresenter!!.getPoemList(1)
    }
     override fun onfavSuccess(body: Model?) {

    }

    override fun setLocalSerach(poems: MutableList<DataItem>) {
        // Clears and refills the list in place, so poemList must already exist, which means
        // onSuccess has run. A new adapter is then attached over it.
        poemList!!.clear()
        poemList!!.addAll(poems)
        mAdapter = WishesAdapter(activity, poemList, this)
        mView!!.poem_recycler_view.adapter = mAdapter
        // An empty result hides the list and shows the no_poems message in its place.
        if (poemList!!.size == 0) {
            mView!!.no_poems.visibility = View.VISIBLE
            mView!!.poem_recycler_view.visibility = View.GONE
        } else {

            mView!!.no_poems.visibility = View.GONE
            mView!!.poem_recycler_view.visibility = View.VISIBLE
        }
    }
}
