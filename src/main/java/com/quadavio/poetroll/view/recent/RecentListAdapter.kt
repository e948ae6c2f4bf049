/*
 * Binds each RecentPoemsItem to a grid cell that shows its image (loaded with Glide), its name and
 * its favourite state. Like and unlike go back to the owning view through addTofav when a "TOKEN"
 * preference exists, and otherwise open LoginActivity. Tapping a cell opens VideoDetailsActivity
 * for that poem. The adapter reads the caller's list directly, so it shows changes once it is
 * notified.
 */
package com.quadavio.poetroll.view.recent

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
import com.quadavio.poetroll.models.response.talenthunt.RecentPoemsItem
import com.quadavio.poetroll.view.login.LoginActivity
import com.quadavio.poetroll.view.video_details.VideoDetailsActivity
import com.like.LikeButton
import com.like.OnLikeListener
import com.pixplicity.easyprefs.library.Prefs

class RecentListAdapter( var activity: Activity?, var talentHunt: List<RecentPoemsItem>,var mView: RecentListView.View) : RecyclerView.Adapter<RecentListAdapter.ViewHolder>(){
    /**
     * Set from the parent in onCreateViewHolder and read by the cell click listener, so it must
     * not be read before any holder exists.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(activity as Context).inflate(R.layout.poem_list_item_layout, parent, false)

        val holder = ViewHolder(view)
        context = parent.context

        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(activity!!).load(talentHunt[position].imagePath).into(holder.poem_image)
        holder.item_name.text = talentHunt[position].poemName
        // Only the exact string "1" shows as liked; "0", null or any other value shows as unliked.
        holder.mLike.isLiked = talentHunt[position].is_favourite == "1"

        // New listeners replace the old ones on every bind and keep the position from that bind.
        holder.mLike.setOnLikeListener(object : OnLikeListener{
            override fun liked(likeButton: LikeButton?) {
                // A stored TOKEN decides the path: if present, the favourite change goes to the
                // view; if absent, the login screen opens and no change is sent.
                if (Prefs.getString("TOKEN",null)!=null) {
                    Log.e("LIKED","ON LIKE")
                    mView.addTofav(1,talentHunt[position].poemId)
                }else{
                    val i =Intent(activity, LoginActivity::class.java)
                    activity!!.startActivity(i)
                }
            }

            override fun unLiked(likeButton: LikeButton?) {
                if (Prefs.getString("TOKEN",null)!=null) {
                    Log.e("DISLIKKE","ON LIKE")
                    mView.addTofav(0,talentHunt[position].poemId)
                }else{
                    val i =Intent(activity, LoginActivity::class.java)
                    activity!!.startActivity(i)
                }
            }
        })

        holder.mTop.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val i = Intent(context, VideoDetailsActivity::class.java)
                // The poem id is passed under the extra key "poem_id".
                i.putExtra("poem_id",talentHunt[position].poemId)
                context.startActivity(i)
            }
        })

    }

    /**
     * Follows the current size of the shared list, so after a search it matches the filtered
     * poemList.
     */
    override fun getItemCount(): Int {
       return talentHunt.size
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var poem_image: ImageView
        var item_name: TextView
        var mLike: LikeButton
        var mTop: FrameLayout
        init {
            // Looks up views from poem_list_item_layout once per holder; a view with a different
            // type makes its cast throw.
            poem_image = v.findViewById<View>(R.id.image) as ImageView
            item_name = v.findViewById<View>(R.id.item_name) as TextView
            mLike = v.findViewById<View>(R.id.like_button) as LikeButton
            mTop = v.findViewById<View>(R.id.top_lay) as FrameLayout
        }

    }
}
