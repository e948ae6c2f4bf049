/*
 * Builds the home screen and routes taps from it to the rest of the app. onCreateView inflates the
 * layout, creates a HomePresenter bound to this fragment, sets up a horizontal recent list and a
 * two-column most-viewed grid, asks the presenter for poems and ads, loads two banners with Glide
 * and attaches a click listener to each card and banner. Most cards swap the fragment inside
 * R.id.container and move the SpaceNavigationView selection, while others start activities. The
 * presenter answers through the onSuccess overloads; the TalentBean one stores its result in
 * tralentBean, and three cards pass that stored bean on, so what they receive depends on whether
 * the data has already arrived.
 */
package com.quadavio.poetroll.view.home

import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.advts.AdvtsBean
import com.quadavio.poetroll.models.response.talenthunt.TalentBean
import com.quadavio.poetroll.view.books.BookListFragment
import com.quadavio.poetroll.view.coming_soon.ComingSoonActivity
import com.quadavio.poetroll.view.favourite.MyFavouriteActivity
import com.quadavio.poetroll.view.kathakavyam.KathaKavyamFragment
import com.quadavio.poetroll.view.login.LoginActivity
import com.quadavio.poetroll.view.micropoem.MicroPoemListFragment
import com.quadavio.poetroll.view.most_viewed.MostViewdFragment
import com.quadavio.poetroll.view.naatyolsavam.NaatyolsavamFragment
import com.quadavio.poetroll.view.poemlist.PoemListFragment
import com.quadavio.poetroll.view.recent.RecentHuntFragment
import com.quadavio.poetroll.view.talent_hunt.TalentHuntFragment
import com.quadavio.poetroll.view.wishes_compliments.WishesFragment
import com.quadavio.poetroll.view.zoom.ZoomingActivity
import com.irfaan008.irbottomnavigation.SpaceNavigationView
import com.pixplicity.easyprefs.library.Prefs

import java.util.Collections

import kotlinx.android.synthetic.main.fragment_home.view.*

class HomeFragment : Fragment(), HomeView.View {

    // Created in onCreateView with this fragment as its view, so its answers come back through the
    // onSuccess overloads below.
    private var mPresenter: HomeView.Presenter? = null
    // Root of the inflated layout; every synthetic view lookup goes through it, so it is assigned
    // before the presenter is created and asked for data.
    private var mView: View? = null
    private var isInitial: Boolean = false

    // Stays null until onSuccess(TalentBean) runs; the recent, most-viewed and talent-hunt cards
    // all hand this same object to their screens.
    private var tralentBean: TalentBean? = null
    private var ad1: String = ""
    private var ad2: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_home, container, false)
        mPresenter = HomePresenter(this)

        // Recent poems scroll in a single horizontal row, while most-viewed poems fill a grid two
        // items wide.
        mView!!.recent_recyclerview.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mView!!.most_view_recyclerview.layoutManager = GridLayoutManager(activity, 2)

        // Both requests are only started here; results arrive later through onSuccess, which fills
        // the lists and makes them visible.
        mPresenter!!.getPoemList()
        mPresenter!!.getAds()
        mView!!.menu_lay.visibility = View.VISIBLE
        mView!!.ad1.visibility = View.VISIBLE
        // The banners load from fixed addresses rather than from the getAds result; the same
        // addresses are sent to ZoomingActivity by the banner click listeners, so changing one
        // means changing both places.
        Glide.with(this).load("http://media.example/images/advertisements/banner-1.jpg").into(mView!!.adv1)
        Glide.with(this).load("http://media.example/images/advertisements/Group Company list-1.jpg").into(mView!!.advt2)
        mView!!.card_books.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The index selects the bottom-bar tab that matches the new screen: books use 3
                // and poems use 1, while micro poems, Katha Kavyam, Naatyolsavam and wishes all
                // use 2.
                activity!!.findViewById<SpaceNavigationView>(R.id.space).changeCurrentItem(3)
                // Replacing the container content removes this fragment from view; none of these
                // transactions calls addToBackStack.
                val fragmentManager = this@HomeFragment.fragmentManager!!.beginTransaction()
                fragmentManager!!.replace(R.id.container, BookListFragment())
                fragmentManager!!.commit()
            }
        })
        mView!!.card_poems.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity!!.findViewById<SpaceNavigationView>(R.id.space).changeCurrentItem(1)
                val fragmentManager = this@HomeFragment.fragmentManager!!.beginTransaction()
                fragmentManager!!.replace(R.id.container, PoemListFragment())
                fragmentManager!!.commit()
            }
        })
        mView!!.card_micro_poem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity!!.findViewById<SpaceNavigationView>(R.id.space).changeCurrentItem(2)
                val fragmentManager = this@HomeFragment.fragmentManager!!.beginTransaction()
                fragmentManager!!.replace(R.id.container, MicroPoemListFragment())
                fragmentManager!!.commit()
            }
        })
        mView!!.contributions.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This card opens a separate activity instead of swapping the fragment and leaves
                // the bottom bar unchanged.
                startActivity(Intent(activity, ComingSoonActivity::class.java))
            }
        })
        mView!!.view_all_recent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val fragmentManager = this@HomeFragment.fragmentManager!!.beginTransaction()
                val bundle = Bundle()
                // The recent screen reads the whole bean under the key "RECENT"; a tap before the
                // presenter has answered stores null here.
                bundle.putSerializable("RECENT", tralentBean)
                val recentHuntFragment = RecentHuntFragment()
                recentHuntFragment.arguments = bundle
                fragmentManager!!.replace(R.id.container, recentHuntFragment)
                fragmentManager!!.commit()

            }
        })
        mView!!.most_viewd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val fragmentManager = this@HomeFragment.fragmentManager!!.beginTransaction()
                val bundle = Bundle()
                // Same bean as the recent card but under the key "MOST", so the reversed
                // most-viewed order set in onSuccess is what this screen receives.
                bundle.putSerializable("MOST", tralentBean)
                val mostViewdFragment = MostViewdFragment()
                mostViewdFragment.arguments = bundle
                fragmentManager!!.replace(R.id.container, mostViewdFragment)
                fragmentManager.commit()
            }
        })
        mView!!.katha_kavyam.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity!!.findViewById<SpaceNavigationView>(R.id.space).changeCurrentItem(2)
                val fragmentManager = this@HomeFragment.fragmentManager!!.beginTransaction()
                fragmentManager!!.replace(R.id.container, KathaKavyamFragment())
                fragmentManager!!.commit()
            }
        })
        mView!!.natyolsavam.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity!!.findViewById<SpaceNavigationView>(R.id.space).changeCurrentItem(2)
                val fragmentManager = this@HomeFragment.fragmentManager!!.beginTransaction()
                fragmentManager!!.replace(R.id.container, NaatyolsavamFragment())
                fragmentManager!!.commit()
            }
        })
        mView!!.wishes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity!!.findViewById<SpaceNavigationView>(R.id.space).changeCurrentItem(2)
                val fragmentManager = this@HomeFragment.fragmentManager!!.beginTransaction()
                fragmentManager!!.replace(R.id.container, WishesFragment())
                fragmentManager!!.commit()
            }
        })
        mView!!.favourite_book.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Favourites need a signed-in user; otherwise go to login
                if (Prefs.getString("TOKEN", null) != null) {
                    val intent = Intent(activity, MyFavouriteActivity::class.java)
                    activity!!.startActivity(intent)
                } else {
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity!!.startActivity(intent)
                }

            }
        })
        mView!!.talent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Passes -1 rather than one of the tab indices the other cards use.
                activity!!.findViewById<SpaceNavigationView>(R.id.space).changeCurrentItem(-1)
                val fragmentManager = this@HomeFragment.fragmentManager!!.beginTransaction()
                val bundle = Bundle()
                // Talent hunt gets the bean under "TALENT", with the same null case as the other
                // two bundle-passing cards.
                bundle.putSerializable("TALENT", tralentBean)
                val talentHuntFragment = TalentHuntFragment()
                talentHuntFragment.arguments = bundle
                fragmentManager!!.replace(R.id.container, talentHuntFragment)
                fragmentManager!!.commit()
            }
        })

        mView!!.adv1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(activity, ZoomingActivity::class.java)
                // ZoomingActivity receives the banner address through the AD_URL extra; it must
                // match the address loaded into adv1 above.
                intent.putExtra("AD_URL", "http://media.example/images/advertisements/banner-1.jpg")
                startActivity(intent)
            }
        })

        mView!!.advt2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(activity, ZoomingActivity::class.java)
                // Same pattern for the second banner, paired with the address loaded into advt2.
                intent.putExtra("AD_URL", "http://media.example/images/advertisements/Group Company list-1.jpg")
                startActivity(intent)
            }

        })
        return mView
    }

    override fun onResume() {
        super.onResume()
    }

    // Stores the bean first, then fills the lists only while the fragment is attached, because the
    // adapters need the activity as context and the answer may arrive after detachment.
    override fun onSuccess(responseModel: TalentBean) {
        tralentBean = responseModel
        if (activity != null) {
            // The non-null assertions mean the response must carry data, recentPoems and
            // mostViewedPoems, or this call throws.
            var adpter = RecentAdapter(activity!!, tralentBean!!.data!!.recentPoems!!)
            mView!!.recent_recyclerview.adapter = adpter
            mView!!.recent_recyclerview.visibility = View.VISIBLE
            // Reverses the list in place, and responseModel is the same object as tralentBean, so
            // the grid and the bundle sent to MostViewdFragment both see the new order; for
            // example [a, b, c] becomes [c, b, a] in both.
            Collections.reverse(responseModel.data!!.mostViewedPoems!!)
            var adpter1 = MoreAdapter(activity!!, tralentBean!!.data!!.mostViewedPoems!!)
            mView!!.most_view_recyclerview.adapter = adpter1
            mView!!.most_view_recyclerview.visibility = View.VISIBLE
        }

    }

    override fun onSuccess(advtsBean: AdvtsBean) {
    }

}
