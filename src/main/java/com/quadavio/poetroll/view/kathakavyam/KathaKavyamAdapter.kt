/*
 * Binds poem items into list rows with an image, a name and a like button, and opens the video
 * detail screen when a row is tapped. The like button mirrors each item's is_favourite string,
 * where "1" means liked. When a TOKEN preference exists, toggling the button writes the new value
 * into that item in dataList and passes the change to the KathaKavyamView.View through addTofav.
 * Without a token, it starts LoginActivity instead. dataList and its items are read with !!, so
 * the adapter expects a non-null list with non-null entries.
 */
package com.quadavio.poetroll.view.kathakavyam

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

 class KathaKavyamAdapter(
        var activity: Activity, var dataList: List<DataItem?>?, var mView: KathaKavyamView.View) :
    RecyclerView.Adapter<KathaKavyamAdapter.ViewHolder>() {
    /**
     * Taken from the parent in onCreateViewHolder and used by the row tap handler to start the
     * activity.
     */
    private lateinit var context: Context
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var poemImage = v.findViewById<ImageView>(R.id.image)
        var mName = v.findViewById<TextView>(R.id.item_name)
        var mTopLay = v.findViewById<FrameLayout>(R.id.top_lay)
        var mLike = v.findViewById<LikeButton>(R.id.like_button)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KathaKavyamAdapter.ViewHolder {

        val view = LayoutInflater.from(activity).inflate(R.layout.poem_list_item_layout, parent, false)

        val holder= KathaKavyamAdapter.ViewHolder(view)
        context = parent.context
        return holder
    }

    override fun onBindViewHolder(holder: KathaKavyamAdapter.ViewHolder, position: Int) {

        // Glide.with(activity) ties the image request to the activity's lifecycle.
        Glide.with(activity).load(dataList!!.get(position)!!.imagePath).into(holder.poemImage)
        holder.mName.text = dataList!!.get(position)!!.poemName
        // Every row opens VideoDetailsActivity and passes poemId as "poem_id". No check on the
        // item's kind is made here.
        holder.mTopLay.setOnClickListener {
            val intent = Intent(context, VideoDetailsActivity::class.java)
            intent.putExtra("poem_id", dataList!!.get(position)!!.poemId)
            context.startActivity(intent)
        }
        // Any value other than exactly "1", including null or "0", shows the button as not liked.
        holder.mLike.isLiked = dataList!!.get(position)!!.is_favourite == "1"

        Log.e("VALLL","${dataList!!.get(position)!!.is_favourite} ${holder.mLike.isLiked}")
        // A new listener is set on each bind, so a recycled holder acts on the item at the
        // position it was last bound to.
        holder.mLike.setOnLikeListener(object: OnLikeListener {
            override fun liked(likeButton: LikeButton) {

                // Favourites need a logged-in user
                if (Prefs.getString("TOKEN", null) != null)
                {
                    Log.e("LIKED","ON LIKE")
                    // The item's field is changed first, so a later rebind shows the new state.
                    // Then the view is told through addTofav with flag 1 and the poem id.
                    dataList!!.get(position)!!.is_favourite = "1"
                    mView.addTofav(1,dataList!!.get(position)!!.poemId)
                }
                else
                {
                    // Without a token, neither dataList nor mView is touched; the user is sent to
                    // the login screen.
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                }
            }

            override fun unLiked(likeButton: LikeButton) {
                if (Prefs.getString("TOKEN", null) != null)
                {
                    Log.e("DISLIKKE","ON LIKE")
                    // This mirrors liked: it stores "0" and passes flag 0 to addTofav.
                    dataList!!.get(position)!!.is_favourite = "0"
                    mView.addTofav(0,dataList!!.get(position)!!.poemId)
                }
                else{
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                }
            }
        })

    }

    override fun getItemCount(): Int {
        // The count is read through !!, so dataList must be non-null whenever RecyclerView asks
        // for the size.
        return dataList!!.size
    }
}
