/*
 * Shows a list of poem items as cards with an image and a name. Tapping a card opens
 * VideoDetailsActivity when the item's type is "video" and BooksDetailsActivity otherwise, passing
 * poemId as "poem_id". Each card's like button starts liked only when is_favourite is "1".
 * Toggling it while a "TOKEN" preference exists writes "1" or "0" into the item and reports 1 or 0
 * with the poemId through mView.addTofav; without a token it opens LoginActivity instead. Every
 * access to dataList uses !!, so the list must be non-null whenever the adapter is counted or
 * bound.
 */
package com.quadavio.poetroll.view.books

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
import com.quadavio.poetroll.view.book_details.BooksDetailsActivity
import com.quadavio.poetroll.view.login.LoginActivity
import com.quadavio.poetroll.view.video_details.VideoDetailsActivity
import com.google.gson.Gson
import com.like.LikeButton
import com.like.OnLikeListener
import com.pixplicity.easyprefs.library.Prefs

class BookListAdapter(
    var activity: Activity, var dataList: List<DataItem>?, var mView: BookListView.View
) : RecyclerView.Adapter<BookListAdapter.ViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder, and later used by the card click handler to start
     * the detail activities.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.book_list_item_layout, parent, false)
        )

        context = parent.context

        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Serialises the whole item to JSON for the log on every bind.
        Log.e("Item", "" + Gson().toJson(dataList!![position]))
        Glide.with(activity).load(dataList!![position].imagePath).into(holder.poemImage)
        holder.mName.text = dataList!![position].poemName

        holder.mTopLay.setOnClickListener {


            // Any type other than "video" takes the book branch below.
            if (dataList!![position].type.equals("video")) {

                val intent = Intent(context, VideoDetailsActivity::class.java)
                intent.putExtra("poem_id", dataList!![position].poemId)
                context.startActivity(intent)

            } else {
                val intent = Intent(context, BooksDetailsActivity::class.java)
                intent.putExtra("poem_id", dataList!![position].poemId)

                Log.e("POEMID", "" + dataList!![position].poemId)

                context.startActivity(intent)

            }


        }


        // Liked only when is_favourite is exactly "1"; a null or any other value shows the button
        // unliked.
        holder.mLike.setLiked(
            if (dataList!![position].is_favourite != null && dataList!![position].is_favourite.equals(
                    "1"
                )
            ) true else false
        )
        holder.mLike.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                if (Prefs.getString("TOKEN", null) != null) {

                    Log.e("LIKED", "ON LIKE")
                    // Updating the item means a later rebind of this row calls setLiked with the
                    // new state.
                    dataList!![position].is_favourite = "1"
                    mView!!.addTofav(1, dataList!![position].poemId)
                } else {

                    val intent = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                }
            }

            override fun unLiked(likeButton: LikeButton) {
                if (Prefs.getString("TOKEN", null) != null) {

                    Log.e("DISLIKKE", "ON LIKE")
                    dataList!![position].is_favourite = "0"
                    // Sends 0 for an unlike, matching the 1 sent on a like, together with the same
                    // poemId.
                    mView!!.addTofav(0, dataList!![position].poemId)
                } else {

                    val intent = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                }
            }

        })


    }

    override fun getItemCount(): Int {
        // Counts the current list and throws if dataList is null.
        return dataList!!.size
    }

    /**
     * Looks up the four views once per holder, so each bind only sets their contents and
     * listeners.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var poemImage: ImageView = v.findViewById(R.id.image)
        var mName: TextView = v.findViewById(R.id.item_name)
        var mTopLay: CardView = v.findViewById(R.id.top_layout)
        var mLike: LikeButton = v.findViewById(R.id.like_book_button)
    }
}
