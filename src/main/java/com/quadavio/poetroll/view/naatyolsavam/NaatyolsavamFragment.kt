/*
 * Shows poems from a presenter in a three-column grid, with a search box that filters them and a
 * back button that returns to the home screen. onCreateView inflates the layout and creates the
 * presenter. onResume then asks the presenter for the list with argument 0, and a successful
 * favourite change asks again with 1. Both results arrive in onSuccess, which fills the shared
 * poemList. Search results arrive in setLocalSerach, which replaces that list's contents. The
 * adapter reports favourite taps through addTofav, which passes them on to the presenter.
 */
package com.quadavio.poetroll.view.naatyolsavam

import android.app.Fragment
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.Model
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean
import com.quadavio.poetroll.models.response.poems.DataItem
import com.quadavio.poetroll.models.response.poems.PoemsBean
import com.quadavio.poetroll.view.home.HomeFragment
import com.irfaan008.irbottomnavigation.SpaceNavigationView

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_poem.view.*

class NaatyolsavamFragment : Fragment(), NaatyolsavamView.View {
    override fun onfavSuccess(body: Model?) {

    }

    override fun onResume() {
        super.onResume()
        // onResume runs after onCreateView, so mPresenter is already set here, and the list is
        // fetched again each time the fragment resumes.
        mPresenter!!.getPoemList(0)
    }

    private var mPresenter: NaatyolsavamView.Presenter? = null
    private var mAdapter: NaatyolsavamAdapter? = null
    private var poemList: MutableList<DataItem>? = null
    private var commonlist: MutableList<DataItem>? = null

    private var mView: View? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        mView = inflater.inflate(R.layout.fragment_poem, container, false)
        // The presenter gets this fragment as its view, so it can call onSuccess, setLocalSerach
        // and onfavSuccess back on it.
        mPresenter = NaatyolsavamPresenter(this, activity!!)
        mView!!.poem_recycler_view.layoutManager = GridLayoutManager(activity, 3)
        mView!!.poem_head.text = "നാട്യോത്സവം"
        mView!!.back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The bottom navigation is reset to its first item before HomeFragment replaces
                // this one, so the bar matches the screen shown.
                activity!!.findViewById<SpaceNavigationView>(R.id.space).changeCurrentItem(0)
                val fragmentManager = fragmentManager
                val fragmentTransaction = fragmentManager!!.beginTransaction()
                fragmentTransaction!!.replace(R.id.container, HomeFragment());
                fragmentTransaction.commit()
            }
        })
        mView!!.search_poem.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each text change triggers a local filter, and the matches come back through
                // setLocalSerach.
                mPresenter!!.getFromLocal(s)
            }

            override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        return mView
    }

    override fun onSuccess(action: PoemsBean?) {
        // The first result creates the adapter over poemList. Later results refill that same list
        // in place and notify the adapter.
        if (mAdapter == null) {
            poemList = ArrayList<DataItem>()
            poemList!!.addAll(action!!.data!!)
            mAdapter = NaatyolsavamAdapter(activity, poemList, this)
            Log.e("SIZE", "" + action.data!!)

            mView!!.poem_recycler_view.adapter = mAdapter
            mView!!.poem_recycler_view.visibility = View.VISIBLE
        } else {
            poemList!!.clear()
            poemList!!.addAll(action!!.data!!)
            mAdapter!!.notifyDataSetChanged()

        }
    }

    override fun setLocalSerach(poems: List<DataItem>) {

        // This depends on onSuccess having run first, because poemList is only created there.
        poemList!!.clear()
        poemList!!.addAll(poems)
        mAdapter = NaatyolsavamAdapter(activity, poemList, this)
        mView!!.poem_recycler_view.adapter = mAdapter
        // Zero matches show the no_poems view and hide the grid, and any match does the reverse.
        if (poemList!!.size == 0) {
            mView!!.no_poems.visibility = View.VISIBLE
            mView!!.poem_recycler_view.visibility = View.GONE
        } else {
            mView!!.no_poems.visibility = View.GONE
            mView!!.poem_recycler_view.visibility = View.VISIBLE
        }


    }

    override fun onfavSuccess(body: AddPoemBean?) {
        // A favourite change triggers a refetch with argument 1, and the fresh list is delivered
        // to onSuccess.
        mPresenter!!.getPoemList(1)
    }

    override fun addTofav(isFav: Int, poemId: String) {
        mPresenter!!.addToFav(isFav, poemId)

    }
}
