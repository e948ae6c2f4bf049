/*
 * Shows a searchable three-column grid of most-viewed poems that arrive in the fragment arguments,
 * and passes favourite toggles from the grid on to a presenter. onCreateView sets everything up.
 * It copies the poems into two lists: commonlist, the full set that never changes, and poemList,
 * the list the adapter draws. A TextWatcher then rebuilds poemList from commonlist on every edit
 * and notifies the adapter. The adapter calls addTofav back on this fragment, which hands the
 * request to the presenter. A successful change then asks the presenter for the poem list again.
 */
package com.quadavio.poetroll.view.most_viewed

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
import com.quadavio.poetroll.models.response.talenthunt.MostViewedPoemsItem
import com.quadavio.poetroll.models.response.talenthunt.TalentBean
import com.quadavio.poetroll.view.home.HomeFragment
import kotlinx.android.synthetic.main.fragment_poem.view.*

class MostViewdFragment : Fragment(), MostViewdListView.View {


    private var mView: View? = null
    private var mPresenter: MostViewdListView.Presenter? = null
    private var talentBeanObj: TalentBean? = null
    // This is the list given to the adapter. The search filter changes it in place, and the grid
    // picks up those changes after notifyDataSetChanged.
    private var poemList: MutableList<MostViewedPoemsItem>?=null
    // Holds the full set of poems from the arguments, left untouched so each search filters from
    // the complete list.
    private var commonlist: MutableList<MostViewedPoemsItem>?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_poem, container, false)
        mPresenter = MostViewdPresenter(this,activity!!)
        mView!!.poem_recycler_view.layoutManager = GridLayoutManager(activity,3)
        mView!!.poem_head.text="Most Viewed"

        // Reads the TalentBean stored under the "MOST" key. The later !! calls throw if it, or its
        // data field, is null.
        talentBeanObj=arguments.getSerializable("MOST") as TalentBean?
        commonlist=ArrayList()
        poemList=ArrayList()
        commonlist!!.clear()
        poemList!!.clear()

        // Both lists start with the same items but are separate ArrayLists, so filtering poemList
        // leaves commonlist intact.
        commonlist!!.addAll(talentBeanObj!!.data!!.mostViewedPoems)
        poemList!!.addAll(talentBeanObj!!.data!!.mostViewedPoems)
        // The adapter keeps this same poemList object rather than a copy, which is why clearing
        // and refilling it below changes what the grid shows.
        val mAdapter = MostViewdListAdapter(activity,poemList!! ,this)
        mView!!.poem_recycler_view.adapter = mAdapter
        mView!!.poem_recycler_view.visibility= View.VISIBLE

        mView!!.back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val fragmentManager = fragmentManager
                val fragmentTransaction = fragmentManager!!.beginTransaction()
                // Back swaps HomeFragment into R.id.container, and the transaction is not added to
                // the back stack.
                fragmentTransaction.replace(R.id.container, HomeFragment())
                fragmentTransaction.commit()
            }
        })

        mView!!.search_poem.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Log.e("STRING", "" + s.toString())
                // For non-empty text, poemList is rebuilt from commonlist using a case-insensitive
                // substring match on poemName. For example, typing "RAIN" keeps a poem named
                // "Autumn Rain".
                if(s.isNotEmpty()) {
                    if (poemList!= null) {
                        poemList!!.clear()
                    }

                    Log.e("COMMON LIST" ,""+commonlist!!.size)
                    for (item in commonlist!!) {
                        if (item.poemName!!.toLowerCase().contains(s.toString().toLowerCase()))
                            poemList!!.add(item)
                    }
                    Log.e("POEM LIST " , ""+poemList!!.size)
                    mAdapter.notifyDataSetChanged()

                    // If nothing matches, the grid is hidden and the no_poems view is shown
                    // instead.
                    if(poemList!!.size == 0){
                        mView!!.no_poems.visibility=View.VISIBLE
                        mView!!.poem_recycler_view.visibility=View.GONE
                    }
                    else{
                        mView!!.no_poems.visibility=View.GONE
                        mView!!.poem_recycler_view.visibility=View.VISIBLE
                    }
                }
                else{
                    // Cleared text restores the whole list and always shows the grid again.
                    if(poemList!=null){
                        poemList!!.clear()
                        poemList!!.addAll(commonlist!!)
                        mAdapter.notifyDataSetChanged()
                        mView!!.no_poems.visibility=View.GONE
                        mView!!.poem_recycler_view.visibility=View.VISIBLE
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

        })

        return mView


    }

    override fun addTofav(isFav: Int, poemId: String?) {
        mPresenter!!.addToFav(isFav,poemId)
    }

    // After a favourite change succeeds, the presenter is asked to load the poem list again.
    override fun onfavSuccess(body: AddPoemBean?) {
        mPresenter!!.getPoemList()
    }

    override fun onSuccess(body: TalentBean?) {
    }

    override fun onSuccess(action: Model?) {
    }
}
