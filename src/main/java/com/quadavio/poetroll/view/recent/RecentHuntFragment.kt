/*
 * Shows the recent poems from a TalentBean as a three-column grid and lets the user filter them by
 * name. The bean comes from the fragment arguments and fills two lists: commonlist keeps every
 * poem, and poemList is the list the adapter shows. Each search change rebuilds poemList in place
 * from commonlist and then notifies the adapter. Like taps in the adapter come back through
 * addTofav to the presenter, and a favourite success asks the presenter for the list again. The
 * back row replaces the container with HomeFragment.
 */
package com.quadavio.poetroll.view.recent

import android.app.Fragment
import android.content.Context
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
import com.quadavio.poetroll.models.response.Model
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean
import com.quadavio.poetroll.models.response.talenthunt.RecentPoemsItem
import com.quadavio.poetroll.models.response.talenthunt.TalentBean
import com.quadavio.poetroll.view.home.HomeFragment

class RecentHuntFragment: Fragment(),RecentListView.View {
    /**
     * Created in onCreateView with this fragment as its view, so addTofav and onfavSuccess depend
     * on onCreateView having run first.
     */
    private  var mPresenter:RecentListView.Presenter ?= null
    private var mView: View? = null
    private var talentBeanObj: TalentBean? = null
    /**
     * This same list object goes to RecentListAdapter, so filtering changes its contents instead
     * of assigning a new list, and the adapter keeps reading it.
     */
    private var poemList: MutableList<RecentPoemsItem>? = null
    /**
     * Unfiltered copy of the recent poems, used as the source every time the search rebuilds
     * poemList.
     */
    private var commonlist: MutableList<RecentPoemsItem>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_poem, container, false)

        mPresenter = RecentPresenter(this, activity!!)

        mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).layoutManager = GridLayoutManager(activity as Context,3)

       mView!!.findViewById<TextView>(R.id.poem_head).text = "Recent Poems"



        // Expects a TalentBean under "RECENT" in the arguments; if it is missing or of another
        // type, this cast throws before any list is built.
        talentBeanObj = arguments.getSerializable("RECENT") as TalentBean

        commonlist = ArrayList()
        poemList = ArrayList()
        commonlist!!.clear()
        poemList!!.clear()
        // Both lists start with the same items, so the grid first shows every poem. Because the
        // lists are separate, clearing poemList during a search leaves commonlist whole.
        commonlist!!.addAll(talentBeanObj!!.data!!.recentPoems)
        poemList!!.addAll(talentBeanObj!!.data!!.recentPoems)

        val recentAdapter = RecentListAdapter(activity, poemList!!,this)

        mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).adapter = recentAdapter
        mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).visibility = View.VISIBLE

        mView!!.findViewById<LinearLayout>(R.id.back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val transaction = fragmentManager!!
                        .beginTransaction()
                // Swaps the container's content for a new HomeFragment; no back stack entry is
                // added.
                transaction.replace(R.id.container, HomeFragment())
                transaction.commit();
            }
        })

        mView!!.findViewById<EditText>(R.id.search_poem).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            // Runs on every edit as a case-insensitive substring match on poemName, for example
            // "rose" keeps "Red Rose" and "ROSEMARY" but drops "Lily".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                Log.e("STRING",""+s.toString())

                if (s.length!=0){
                    if (poemList!=null) poemList!!.clear()
                    Log.e("COMMON LIST",""+commonlist!!.size)
                    for (item in commonlist!!){
                        // A poem with a null poemName throws here because of the !! operator.
                        if (item.poemName!!.toLowerCase().contains(s.toString().toLowerCase())){
                            poemList!!.add(item)
                        }
                    }
                    Log.e("POEM LIST ",""+poemList!!.size)
                    recentAdapter.notifyDataSetChanged()
                    // An empty result hides the grid and shows the no_poems image in its place.
                    if (poemList!!.size==0){
                        mView!!.findViewById<ImageView>(R.id.no_poems).visibility = View.VISIBLE
                        mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).visibility = View.GONE
                    }else{
                        mView!!.findViewById<ImageView>(R.id.no_poems).visibility = View.GONE
                        mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).visibility = View.VISIBLE
                    }
                }else{
                    // An empty search field restores the full list and undoes any no-results
                    // state.
                    if (poemList!=null) {
                        poemList!!.clear()
                        poemList!!.addAll(commonlist!!)
                        recentAdapter.notifyDataSetChanged()
                        mView!!.findViewById<ImageView>(R.id.no_poems).visibility = View.GONE
                        mView!!.findViewById<RecyclerView>(R.id.poem_recycler_view).visibility = View.VISIBLE
                    }
                }

            }
        })



        return mView
    }

    /**
     * Called from the adapter's like button, where isFav is 1 for liked and 0 for unliked.
     */
    override fun addTofav(isFav: Int, poemId: String?) {
        mPresenter!!.addToFav(isFav,poemId)
    }

    override fun onfavSuccess(body: AddPoemBean?) {
        // Asks the presenter to load the list again after a favourite change. The TalentBean
        // onSuccess callback leaves the grid as it is.
        mPresenter!!.getPoemList()
    }

    override fun onSuccess(action: Model?) {

    }

    override fun onSuccess(body: TalentBean?) {


    }
}
