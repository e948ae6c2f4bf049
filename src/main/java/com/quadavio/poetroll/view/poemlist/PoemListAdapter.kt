/*
 * Shows poems as grid cells: each cell loads the item's imagePath with Glide, shows poemName, and
 * on tap opens VideoDetailsActivity with the item's poemId as "poem_id". A like button mirrors
 * is_favourite; toggling it checks for a stored "TOKEN" preference, and with one it updates the
 * item locally and passes the change to mView.addTofav, otherwise it starts LoginActivity. The
 * adapter reads dataList directly, so whoever owns that list changes it and then notifies the
 * adapter.
 */
package com.quadavio.poetroll.view.poemlist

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
import com.quadavio.poetroll.models.response.poems.DataItem
import com.quadavio.poetroll.view.login.LoginActivity
import com.quadavio.poetroll.view.video_details.VideoDetailsActivity
import com.like.LikeButton
import com.like.OnLikeListener
import com.pixplicity.easyprefs.library.Prefs

class PoemListAdapter constructor(
    var activity: Activity,
    var dataList: List<DataItem>?,
    var mView: PoemListView.View
) : RecyclerView.Adapter<PoemListAdapter.ViewHolder>() {
    /**
     * Taken from the parent in onCreateViewHolder; the tap listener uses it, and a holder is
     * always created before it is bound.
     */
    private lateinit var context: Context

    /**
     * Looks up the four views once per inflated cell, so binding never searches the hierarchy
     * again.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

         var poemImage = v.findViewById<ImageView>(R.id.image)
         var mName =  v.findViewById<TextView>(R.id.item_name)
         var mTopLay = v.findViewById<FrameLayout>(R.id.top_lay)
         var mLike = v.findViewById<LikeButton>(R.id.like_button)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the cell itself.
        val v = LayoutInflater.from(activity).inflate(R.layout.poem_list_item_layout, parent, false)
        val vh = ViewHolder(v)
        context = parent.context

        return vh
    }

    /**
     * dataList must be non-null here, as getItemCount already assumes.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(activity)
            .load(dataList!![position].imagePath)
            .into(holder.poemImage)
        holder.mName.setText(dataList!![position].poemName)
        // Listeners are set again on every bind, so a recycled holder acts for the position it now
        // shows.
        holder.mTopLay.setOnClickListener(View.OnClickListener {
            val intent = Intent(context, VideoDetailsActivity::class.java)
            intent.putExtra("poem_id", dataList!![position].poemId)
            context.startActivity(intent)
        })

        // Only the exact string "1" shows as liked; "0", null or any other value shows unliked.
        holder.mLike.isLiked=  dataList!![position].is_favourite=="1"
        Log.e("VALLL","${dataList!![position].is_favourite} ${holder.mLike.isLiked}")
        holder.mLike.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                // A non-null TOKEN counts as signed in; with no token the item is left unchanged
                // and the login screen opens.
                if(Prefs.getString("TOKEN",null)!=null) {
                    Log.e("LIKED","ON LIKE")
                    // The list item is updated before the request, so rebinding this position
                    // keeps the liked state.
                    dataList!![position].is_favourite = "1"
                    mView.addTofav(1,dataList!![position].poemId)
                }
                else{
                    val intent  = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                }

            }

            // Same as liked, but stores "0" and sends 0.
            override fun unLiked(likeButton: LikeButton) {
                if(Prefs.getString("TOKEN",null)!=null){
                    Log.e("DISLIKKE","ON LIKE")
                    dataList!![position].is_favourite = "0"
                    mView.addTofav(0,dataList!![position].poemId)
                }
                else{
                    val intent  = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                }
            }

        })
    }


    override fun getItemCount(): Int {
        // Throws if dataList is null.
        return dataList!!.size
    }

}
