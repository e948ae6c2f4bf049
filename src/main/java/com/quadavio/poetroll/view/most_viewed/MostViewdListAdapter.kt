/*
 * Renders poem items as grid cells with an image, a name and a like button, and sends taps back to
 * the hosting view. Every like or unlike first checks for a stored "TOKEN" preference. If one
 * exists, it calls addTofav on the MostViewdListView.View with 1 or 0 and the poem id. If none
 * exists, it opens LoginActivity instead. Tapping a cell's top layout opens VideoDetailsActivity
 * for that poem. The list is held as the caller's own object, so the caller must call
 * notifyDataSetChanged after changing it.
 */
package com.quadavio.poetroll.view.most_viewed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.talenthunt.MostViewedPoemsItem
import com.quadavio.poetroll.view.login.LoginActivity
import com.quadavio.poetroll.view.video_details.VideoDetailsActivity
import com.like.LikeButton
import com.like.OnLikeListener
import com.pixplicity.easyprefs.library.Prefs

class MostViewdListAdapter(activity: Activity?, talentHunt: List<MostViewedPoemsItem>, mView: MostViewdListView.View): RecyclerView.Adapter<MostViewdListAdapter.ViewHolder>() {

    var activity: Activity? = null
    var talentHunt: List<MostViewedPoemsItem>
    var mView: MostViewdListView.View
    /**
     * Set from the parent in onCreateViewHolder. RecyclerView creates a holder before binding it,
     * so this is assigned before onBindViewHolder reads it.
     */
    private lateinit var context: Context
    init {
        this.activity = activity
        this.talentHunt = talentHunt
        this.mView= mView
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.poem_list_item_layout, parent, false)
        context=parent.context
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Glide loads the image path into the cell. activity!! throws if the adapter was built
        // with a null activity.
        Glide.with(activity!!).load(talentHunt[position].imagePath).into(holder.poem_image)
        holder.item_name.text = talentHunt[position].poemName
       // Only the exact string "1" shows as liked; null or any other value leaves the button
       // unliked.
       holder.mLike.isLiked=talentHunt[position].is_favourite!=null && talentHunt[position].is_favourite.equals("1")

        holder.mLike.setOnLikeListener(object : OnLikeListener{
            override fun liked(likeButton: LikeButton) {
                // A missing TOKEN counts as logged out. The toggle is then not sent, and login is
                // opened instead.
                if (Prefs.getString("TOKEN", null) != null) {
                    Log.e("LIKED","ON LIKE")
                    mView.addTofav(1,talentHunt[position].poemId)
                }
                else {
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity!!.startActivity(intent)
                }
            }

            override fun unLiked(likeButton: LikeButton) {
                if (Prefs.getString("TOKEN", null) != null) {
                    Log.e("DISLIKKE","ON LIKE")
                    // Sends 0 to mark the poem as no longer a favourite; the liked callback above
                    // sends 1.
                    mView.addTofav(0,talentHunt[position].poemId)
                }
                else {
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity!!.startActivity(intent)
                }
            }

        })

        holder.mTop.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(context,VideoDetailsActivity::class.java)
                // VideoDetailsActivity receives the poem id under the "poem_id" extra.
                intent.putExtra("poem_id",talentHunt[position].poemId)
                context.startActivity(intent)
            }
        })
    }

    override fun getItemCount(): Int {
        return  talentHunt.size
    }

    /**
     * Looks up the cell views once per holder, so binding does not repeat findViewById for each
     * item.
     */
    class ViewHolder (v: View) : RecyclerView.ViewHolder(v) {
        var poem_image: ImageView
        var mLike: LikeButton
        var item_name: TextView
        var mTop: FrameLayout
        init {
            poem_image = v.findViewById(R.id.image)
            mLike = v.findViewById(R.id.like_button) as LikeButton
            item_name = v.findViewById(R.id.item_name)
            mTop=v.findViewById(R.id.top_lay)

        }
    }



}
