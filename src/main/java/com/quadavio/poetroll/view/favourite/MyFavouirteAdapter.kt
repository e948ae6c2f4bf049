/*
 * Binds favourite poems to grid cards: each cell loads the poem image with Glide, shows its name
 * and a like button preset to liked. Tapping a card opens the video or book details screen with
 * the poem id, and toggling the like reports 1 or 0 with the poem id back to the view, which
 * passes it on to the presenter. The list object is the one the activity later edits, so removals
 * made there show up once it notifies this adapter.
 */
package com.quadavio.poetroll.view.favourite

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
import com.quadavio.poetroll.view.video_details.VideoDetailsActivity
import com.google.gson.Gson
import com.like.LikeButton
import com.like.OnLikeListener

class MyFavouirteAdapter(
    var activity: Activity,
    var dataList: List<DataItem>,
    var mView: MyFavouiteView.View
) : RecyclerView.Adapter<MyFavouirteAdapter.ViewHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder; RecyclerView creates a holder before binding
     * it, so this is set before any click handler reads it.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(this.activity)
                .inflate(R.layout.poem_list_item_layout, parent, false)
        var holder = ViewHolder(view)
        context = parent.context
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.e("Item","" + Gson().toJson(dataList.get(position)))
        Glide.with(activity)
            .load(dataList.get(position).imagePath)
            .into(holder.poemImage)

        holder.mName.setText(dataList.get(position).poemName)

        // Every item on this screen is already a favourite
        holder.mLike.setLiked(true)

        holder.mTopLay.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {


                // A type of exactly "video" opens the video screen; any other value goes to the
                // book screen, and both are keyed by the "poem_id" extra.
                if (dataList.get(position).type.equals("video")){
                    var intent = Intent(context, VideoDetailsActivity::class.java)
                    intent.putExtra("poem_id",dataList.get(position).poemId)
                    context.startActivity(intent)
                } else {
                    var intent = Intent(context, BooksDetailsActivity::class.java)
                    intent.putExtra("poem_id",dataList.get(position).poemId)
                    context.startActivity(intent)
                }
            }

        })

        // 1 adds the poem to the favourites, 0 removes it
        holder.mLike.setOnLikeListener(object : OnLikeListener{
            override fun liked(likeButton: LikeButton) {

                Log.e("LIKED","ON LIKE")
                mView.addTofav(1,dataList.get(position).poemId)

            }

            override fun unLiked(likeButton: LikeButton) {

                Log.e("DISLIKKE","ON LIKE")
                mView.addTofav(0,dataList.get(position).poemId)
            }

        })

    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Caches the four child views of one cell so that binding does no view lookups.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var poemImage = v.findViewById<ImageView>(R.id.image)
        var mName = v.findViewById<TextView>(R.id.item_name)
        var mTopLay= v.findViewById<CardView>(R.id.top_layout)
        var mLike= v.findViewById<LikeButton>(R.id.like_button)

    }
}
