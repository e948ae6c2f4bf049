/*
 * Shows the talent-hunt items passed in under the "TALENT" argument as a three-column grid, with a
 * search box that filters them by poem name. Two lists are kept: commonlist holds every item, and
 * poemList is the list the adapter reads. Each search pass clears and refills poemList in place,
 * then calls notifyDataSetChanged. Like and unlike taps from the adapter come back through
 * addTofav to the presenter, and a successful favourite change asks the presenter for the poem
 * list again. The back button swaps HomeFragment into R.id.container.
 */
package com.quadavio.poetroll.view.talent_hunt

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
import com.quadavio.poetroll.models.response.talenthunt.TalentBean
import com.quadavio.poetroll.models.response.talenthunt.TalentHuntItem
import com.quadavio.poetroll.view.home.HomeFragment

import kotlinx.android.synthetic.main.fragment_poem.view.*

import java.util.ArrayList

class TalentHuntFragment : Fragment(), TalentHuntListView.View {

    private var mView: View? = null
    private var mPresenter: TalentHuntListView.Presenter? = null
    /**
     * Deserialized bean from the arguments; its data.talentHunt list seeds both lists below.
     */
    private var talentBeanObj: TalentBean? = null
    /**
     * Full, unfiltered set of items; nothing changes it after setup, so every search pass filters
     * from it.
     */
    private var commonlist: MutableList<TalentHuntItem>? = null
    /**
     * The same list instance the adapter holds, so changes made here only reach the screen after
     * notifyDataSetChanged.
     */
    private var poemList: MutableList<TalentHuntItem>? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater!!.inflate(R.layout.fragment_poem, container, false)
        mPresenter = TalentHuntPresenter(this, activity!!)
        mView!!.poem_recycler_view.layoutManager = GridLayoutManager(activity, 3)
        mView!!.poem_head.text = "ടാലന്റ് ഹണ്ട്"
        // The arguments must carry a TalentBean under "TALENT" with non-null data, or the !! calls
        // below throw.
        talentBeanObj = arguments.getSerializable("TALENT") as TalentBean?

        commonlist = ArrayList()
        poemList = ArrayList()
        commonlist!!.clear()
        poemList!!.clear()


        // Both lists get the same items but are separate objects, so clearing poemList during a
        // search leaves commonlist whole.
        commonlist!!.addAll(talentBeanObj!!.data!!.talentHunt)
        poemList!!.addAll(talentBeanObj!!.data!!.talentHunt)

        // The adapter keeps poemList by reference rather than copying it, which is why the search
        // code can edit it in place.
        val mAdapter = TalentHuntListAdapter(activity, poemList!!, this)
        mView!!.poem_recycler_view.adapter = mAdapter
        mView!!.poem_recycler_view.visibility = View.VISIBLE

        // Replaces whatever is in R.id.container with a new HomeFragment, without adding to the
        // back stack.
        mView!!.back.setOnClickListener({
            val fragmentManager = fragmentManager
            val fragmentTransaction = fragmentManager!!.beginTransaction()
            fragmentTransaction.replace(R.id.container, HomeFragment())
            fragmentTransaction.commit()
        })

        mView!!.search_poem.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Runs on every edit: a case-insensitive substring match on poemName, so "ra" keeps
            // "Rain" and "Mirage". An item with a null poemName throws at the !!.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                Log.e("STRING", "" + charSequence.toString())
                if (charSequence.length != 0) {
                    if (poemList != null)
                        poemList!!.clear()
                    Log.e("COMMON LIST", "" + commonlist!!.size)
                    for (item in commonlist!!) {
                        if (item.poemName!!.toLowerCase().contains((charSequence.toString().toLowerCase()))) {
                            poemList!!.add(item)
                        }
                    }
                    Log.e("POEM LIST ", "" + poemList!!.size)
                    mAdapter.notifyDataSetChanged()
                    // With no matches, the grid is hidden and the no_poems view is shown in its
                    // place.
                    if (poemList!!.size == 0) {
                        mView!!.no_poems.visibility = View.VISIBLE
                        mView!!.poem_recycler_view.visibility = View.GONE
                    } else {
                        mView!!.no_poems.visibility = View.GONE
                        mView!!.poem_recycler_view.visibility = View.VISIBLE
                    }
                } else {
                    // Clearing the search box puts every item back from commonlist.
                    if (poemList != null) {
                        poemList!!.clear()
                        poemList!!.addAll(commonlist!!)
                        mAdapter.notifyDataSetChanged()
                        mView!!.no_poems.visibility = View.GONE
                        mView!!.poem_recycler_view.visibility = View.VISIBLE
                    }
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
        return mView
    }

    /**
     * Called by the adapter's like button, with isFav set to 1 for like and 0 for unlike.
     */
    override fun addTofav(isFav: Int, poemId: String?) {
        mPresenter!!.addToFav(isFav, poemId)
    }

    override fun onSuccess(action: Model?) {
    }

    /**
     * Once a favourite change succeeds, the presenter is asked to load the list again.
     */
    override fun onfavSuccess(body: AddPoemBean?) {
        mPresenter!!.getPoemList()
    }

    override fun onSuccess(body: TalentBean?) {
    }


}
