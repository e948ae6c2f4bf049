/*
 * Binds a list of poem items into cards that show an image loaded through Glide, the poem name and
 * a like button. Tapping a card opens VideoDetailsActivity with the item's poem_id. A like toggle
 * first checks for a stored token. With a token, it writes the new flag into the item and asks the
 * view to send the favourite call. Without one, it opens LoginActivity, and the button keeps its
 * toggled look. The adapter holds no copy of the list, so dataList must be non-null before
 * RecyclerView asks for the count.
 */
package com.quadavio.poetroll.view.naatyolsavam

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

class NaatyolsavamAdapter(var activity: Activity, var dataList: List<DataItem>?, var mView: NaatyolsavamView.View) : RecyclerView.Adapter<NaatyolsavamAdapter.ViewHolder>() {

    /**
     * Looks up the child views once per inflated row, so each bind reuses them.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var poemImage: ImageView
        var mName: TextView
        var mTopLay: FrameLayout
        var mLike : LikeButton

        init {
            poemImage = v.findViewById(R.id.image)
            mName = v.findViewById(R.id.item_name)
            mTopLay = v.findViewById(R.id.top_lay)
            mLike = v.findViewById(R.id.like_button)


        }

    }

    /**
     * Set when a holder is created, so it is always assigned before any bind's click listener can
     * use it.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.poem_list_item_layout, parent, false)

        var viewHolder = ViewHolder(view)
        context = parent.context

        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        Glide.with(activity).load(dataList!![position].imagePath).into(holder.poemImage)
        holder.mName.text = dataList!![position].poemName
        holder.mTopLay.setOnClickListener {

            var intent = Intent(context,VideoDetailsActivity::class.java)
            intent.putExtra("poem_id", dataList!![position].poemId)
            context.startActivity(intent)
        }

        // The like state is set again on every bind because recycled holders keep the previous
        // row's state. Only the exact string "1" counts as liked; null, "0" or anything else shows
        // the button unliked.
        holder.mLike.isLiked = dataList!![position].is_favourite != null && dataList!![position].is_favourite == "1"
        Log.e("VALLL",dataList!![position].is_favourite + " " + holder.mLike.isLiked);

        holder.mLike.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                // Any stored token counts, even an empty one, because the default here is null.
                if(Prefs.getString("TOKEN",null)!=null){
                    Log.e("LIKED", "ON LIKE")
                    // Changing the item itself means a later rebind, for example after scrolling,
                    // shows the new state without refetching.
                    dataList!![position].is_favourite = "1"
                    mView.addTofav(1, dataList!![position].poemId)
                }else{
                    val intent = Intent(activity,LoginActivity::class.java)
                    activity.startActivity(intent)
                }
            }

            override fun unLiked(likeButton: LikeButton) {
                if(Prefs.getString("TOKEN",null)!=null){
                    Log.e("DISLIKKE", "ON LIKE")
                    dataList!![position].is_favourite = "0"
                    // Sends 0 to remove the favourite, the counterpart of the 1 sent on like.
                    mView.addTofav(0, dataList!![position].poemId)
                }else{
                    val intent = Intent(activity,LoginActivity::class.java)
                    activity.startActivity(intent)
                }

            }
        })

    }

    override fun getItemCount(): Int {

        // Throws if the list has not been set.
        return dataList!!.size
    }

}
