/*
 * Binds TalentHuntItem entries to grid cells, loading the image with Glide and setting the name
 * and the like state. Like and unlike taps go to the view's addTofav when a "TOKEN" preference is
 * stored; otherwise LoginActivity is started. Tapping the top frame of a cell opens
 * VideoDetailsActivity with the item's poem_id. The list is read by reference, so its owner
 * changes it and then notifies the adapter.
 */
package com.quadavio.poetroll.view.talent_hunt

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
import com.quadavio.poetroll.models.response.talenthunt.TalentHuntItem
import com.quadavio.poetroll.view.login.LoginActivity
import com.quadavio.poetroll.view.video_details.VideoDetailsActivity
import com.like.LikeButton
import com.like.OnLikeListener
import com.pixplicity.easyprefs.library.Prefs

class TalentHuntListAdapter(
        var activity: Activity?,
        var talentHunt: List<TalentHuntItem>,
        var mView: TalentHuntListView.View) : RecyclerView.Adapter<TalentHuntListAdapter.ViewHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder. Holders are always created before they are
     * bound, so it is set before the click handler can use it.
     */
    private lateinit var context: Context;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.talent_list_item_layout, parent, false)
        val vh = ViewHolder(view)
        context = parent!!.context
        return vh
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(activity!!).load(talentHunt.get(position).imagePath).into(holder.poem_image)
        holder.item_name.text = talentHunt.get(position).poemName
        // Only the exact string "1" counts as liked; a null is_favourite counts as not liked.
        holder.mLike.isLiked = talentHunt.get(position).is_favourite?.equals("1") ?: false

        // The listener is set again on every bind, replacing the previous item's listener, and it
        // captures the position current at bind time.
        holder.mLike.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                // Any stored "TOKEN" value is treated as signed in; with none, the user is sent to
                // LoginActivity.
                if (Prefs.getString("TOKEN", null) != null) {
                    Log.e("LIKED", "ON LIKE")
                    mView.addTofav(1, talentHunt.get(position).poemId)
                } else {
                    val inlogin = Intent(activity, LoginActivity::class.java)
                    activity!!.startActivity(inlogin)
                }

            }

            override fun unLiked(likeButton: LikeButton) {
                if (Prefs.getString("TOKEN", null) != null) {
                    Log.e("DISLIKKE", "ON LIKE")
                    mView.addTofav(0, talentHunt.get(position).poemId)
                } else {
                    val inlogin = Intent(activity, LoginActivity::class.java)
                    activity!!.startActivity(inlogin)
                }
            }
        })
        // Opens details through the parent's context, passing the item's poemId as "poem_id".
        holder.mTop.setOnClickListener {
            val inlogin = Intent(context, VideoDetailsActivity::class.java)
            inlogin.putExtra("poem_id", talentHunt.get(position).poemId)
            context.startActivity(inlogin)
        }

    }

    override fun getItemCount(): Int {
        return talentHunt.size
    }

    /**
     * Looks up the cell's views once per inflated layout, and binds then reuse them.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var poem_image = v.findViewById<ImageView>(R.id.bg_image)
        var item_name = v.findViewById<TextView>(R.id.item_name)
        var mLike = v.findViewById<LikeButton>(R.id.like_button)
        var mTop = v.findViewById<FrameLayout>(R.id.talent_top_lay)
    }
}
