/*
 * Binds each DataItem to a grid card that loads the poem image with Glide, shows its name and
 * opens VideoDetailsActivity with the "poem_id" extra when tapped. The like button starts liked
 * only when the item's is_favourite is "1". Toggling it with a stored TOKEN updates that flag
 * locally and reports 1 or 0 with the poem id to the view's addTofav; without a token it opens
 * LoginActivity instead. The list is held by reference, so whoever owns it can change its contents
 * and then notify this adapter.
 */
package com.quadavio.poetroll.view.micropoem

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.poems.DataItem
import com.quadavio.poetroll.view.login.LoginActivity
import com.quadavio.poetroll.view.video_details.VideoDetailsActivity
import com.like.LikeButton
import com.like.OnLikeListener
import com.pixplicity.easyprefs.library.Prefs

class MicroPoemListAdapter(var activity: Activity,
                           var dataList: List<DataItem>,
                           var mView: MicroPoemListView.View
) : RecyclerView.Adapter<MicroPoemListAdapter.ViewHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder, which runs before any bind, and used by the
     * card click to start the details screen.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(activity).inflate(R.layout.poem_list_item_layout, parent, false)
        val vh = ViewHolder(v)
        context = parent.context
        return vh
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(activity).load(dataList!![position].getImagePath()).into(holder.poemImage)
        holder.mName.setText(dataList!![position].getPoemName())

        // The listener captures the position given at bind time and reads the item at that index
        // when tapped.
        holder.mTopLay.setOnClickListener {
            val i = Intent(context, VideoDetailsActivity::class.java)
            i.putExtra("poem_id", dataList!![position].getPoemId())
            context.startActivity(i)
        }

        // Only the exact string "1" counts as liked, so null, "0" or any other value shows the
        // button unliked.
        holder.mLike.isLiked = dataList!![position].is_favourite != null && dataList!![position].is_favourite == "1"

        holder.mLike.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                // A stored TOKEN is the only check for being logged in. The flag is set before the
                // request, so a rebind shows the new state even before the server answers.
                if (Prefs.getString("TOKEN",null) !=null) {
                    Log.e("LIKED", "ON LIKE")
                    dataList!![position].setIs_favourite("1")
                    mView.addTofav(1,dataList!![position].getPoemId())
                } else {
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)

                }
            }

            // Mirrors liked, writing "0" and sending 0 to addTofav.
            override fun unLiked(likeButton: LikeButton) {
                if (Prefs.getString("TOKEN",null) !=null) {
                    Log.e("DISLIKKE", "ON LIKE")
                    dataList!![position].setIs_favourite("0")
                    mView.addTofav(0,dataList!![position].getPoemId())
                } else {
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)

                }
            }
        })
    }

    /**
     * Reads the current size each time, so a refilled list changes the count after
     * notifyDataSetChanged.
     */
    override fun getItemCount(): Int {
        return dataList!!.size
    }

    /**
     * Looks up the four child views once per inflated card and keeps them for every later bind.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var poemImage: ImageView
        var mName: TextView
        var mTopLay: CardView
        var mLike: LikeButton

        init {
            poemImage = v.findViewById(R.id.image)
            mName = v.findViewById(R.id.item_name)
            mTopLay = v.findViewById(R.id.top_layout)
            mLike = v.findViewById(R.id.like_button)
        }
    }
}
