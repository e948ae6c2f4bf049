/*
 * Shows a three-column grid of poems under a fixed heading, with a back button to the home screen
 * and a search box, and leaves all loading to the presenter. Each resume asks the presenter for
 * the list with type 0, and the presenter answers through onSuccess, which puts a fresh adapter
 * over a copy of the data. Typing in the search box filters the cached list, and setLocalSerach
 * replaces the shown items and swaps in the empty image when nothing matches. A favourite toggle
 * goes to the presenter, and its success triggers a reload with type 1.
 */
package com.quadavio.poetroll.view.kathakavyam

import android.app.Fragment
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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
import com.quadavio.poetroll.models.response.poems.DataItem
import com.quadavio.poetroll.models.response.poems.PoemsBean
import com.quadavio.poetroll.view.home.HomeFragment
import com.irfaan008.irbottomnavigation.SpaceNavigationView

import java.util.ArrayList

class KathaKavyamFragment : Fragment() ,KathaKavyamView.View{

    private lateinit var mView:View
    private var commonlist:List<DataItem>? = null
    private lateinit var mPresenter: KathaKavyamView.Presenter
    private lateinit var poemList:MutableList<DataItem>
    private var mAdapter: KathaKavyamAdapter? = null

    override fun onResume() {
        super.onResume()

        mPresenter.getPoemList(0)

    }
     override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

       mView= inflater.inflate(R.layout.fragment_poem, container, false)

        // The presenter is created here so that it already exists when onResume runs, since
        // onResume comes after onCreateView.
        mPresenter= KathaKavyamPresenter(this,activity!!)

        var recyclerView=mView.findViewById<RecyclerView>(R.id.poem_recycler_view)

        recyclerView.layoutManager= GridLayoutManager(activity,3)

        var head=mView.findViewById<TextView>(R.id.poem_head)

        head.text="കഥാകാവ്യം"

        // Sets the bottom navigation back to its first item and swaps the container to a new
        // HomeFragment.
        mView.findViewById<LinearLayout>(R.id.back).setOnClickListener {

            activity!!.findViewById<SpaceNavigationView>(R.id.space)
                .changeCurrentItem(0)

            var manager=fragmentManager!!.beginTransaction()

            manager!!.replace(R.id.container, HomeFragment())

            manager.commit()

        }
        mView.findViewById<EditText>(R.id.search_poem).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }
            override fun beforeTextChanged(ss: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Each change to the text starts a new read of the cached list and a new filter.
                mPresenter.getFromLocal(s)

            }
        })
        return mView
    }

    /**
     * Both branches rebuild the list, but the grid is only made visible when no adapter has been
     * created yet, that is on the first load.
     */
    override fun onSuccess(action: PoemsBean?) {


        if(mAdapter==null){
            updateKadhaKavyamList(action)
            mView.findViewById<RecyclerView>(R.id.poem_recycler_view).visibility=View.VISIBLE

        }
        else
            updateKadhaKavyamList(action)

    }

     /**
      * Needs a non-null bean with non-null data, or the !! operators throw. The data is copied
      * into a new ArrayList, so the search can later clear and refill poemList without changing
      * the bean.
      */
     fun updateKadhaKavyamList(action: PoemsBean?) {

        poemList=action!!.data!!
        poemList= ArrayList()

        poemList.addAll(action!!.data!!)

        mAdapter = KathaKavyamAdapter(activity!!, poemList, this)

        mView.findViewById<RecyclerView>(R.id.poem_recycler_view).adapter = mAdapter
    }

    override fun addTofav(isFav: Int, poemId: String) {

        mPresenter.addToFav(isFav,poemId)

    }

    /**
     * The presenter reloads with type 1, which refreshes the stored copy but updates this screen
     * only when reading the cache fails.
     */
    override fun onfavSuccess(body: AddPoemBean?) {

        //On Success for Add to fav

        mPresenter.getPoemList(1)

    }

    /**
     * The overload for Model does nothing.
     */
    override fun onfavSuccess(body: Model?) {

    }

    /**
     * poemList is lateinit, so onSuccess must have run first, or this throws.
     */
    override fun setLocalSerach(poems: List<DataItem>) {

        poemList.clear()
        poemList.addAll(poems)
        mAdapter = KathaKavyamAdapter(activity!!, poemList, this)

        mView.findViewById<RecyclerView>(R.id.poem_recycler_view).adapter = mAdapter


        // An empty result hides the grid and shows the no_poems image instead.
        if(poemList.size==0){
            mView.findViewById<ImageView>(R.id.no_poems).visibility=View.VISIBLE
            mView.findViewById<RecyclerView>(R.id.poem_recycler_view).visibility=View.GONE
        }else{

            mView.findViewById<ImageView>(R.id.no_poems).visibility=View.GONE
            mView.findViewById<RecyclerView>(R.id.poem_recycler_view).visibility=View.VISIBLE
        }

    }
}
