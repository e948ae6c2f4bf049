/*
 * Shows recent poem items as cards, each with an image loaded through Glide and the poem name, and
 * opens a detail screen when a card is tapped. Only the secondary constructor sets activity and
 * fills dataList; the no-argument primary constructor leaves activity uninitialised, and
 * onCreateViewHolder inflates with it. onCreateViewHolder also records the parent's context, which
 * the tap handler later uses to start the detail activity.
 */
package com.quadavio.poetroll.view.home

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
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.talenthunt.RecentPoemsItem
import com.quadavio.poetroll.view.book_details.BooksDetailsActivity
import com.quadavio.poetroll.view.video_details.VideoDetailsActivity

class RecentAdapter() :
    RecyclerView.Adapter<RecentAdapter.ViewHolder>() {
    private lateinit var context: Context
    private lateinit var activity: Activity
    /**
     * Holds a new mutable copy of the list passed to the constructor, so later changes to the
     * caller's list do not show here.
     */
    private var dataList: MutableList<RecentPoemsItem?> = mutableListOf()



    constructor(mActivity: Activity, datalist : List<RecentPoemsItem?>) : this() {
        this.activity = mActivity
        this.dataList = datalist.toMutableList()

    }
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val item_name: TextView = v.findViewById(R.id.item_name)
        val item_image: ImageView = v.findViewById(R.id.item_image)
        val mTopLay = v.findViewById<CardView>(R.id.top_lay)
        val mview = v
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(activity).inflate(R.layout.poem_home_item_layout, parent, false)

        val holder= ViewHolder(view)
        context = parent.context
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null item gives a null image path and a null name here, whereas the tap handler below
        // dereferences the item with !!. Images are cached on disk in every form Glide produces.
        Glide.with(activity).load(dataList[position]?.imagePath).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.item_image)
        holder.item_name.text= dataList[position]?.poemName
        // The listener captures the bind-time position. The type check is an exact, case-sensitive
        // match on "video", so a null type or any other spelling goes to the book screen.
        holder.mTopLay.setOnClickListener {
            // Videos open the video screen, everything else the book screen
            if (dataList.get(position)!!.type.equals("video")){
                val intent = Intent(context, VideoDetailsActivity::class.java)
                // Both screens receive the item's poemId under the same "poem_id" extra key.
                intent.putExtra("poem_id", dataList[position]!!.poemId)
                context.startActivity(intent)
            }
            else{
                val intent = Intent(context, BooksDetailsActivity::class.java)
                intent.putExtra("poem_id", dataList[position]!!.poemId)
                Log.e("POEMID","${dataList[position]!!.poemId}")
                context.startActivity(intent)
            }
        }

    }

    override fun getItemCount(): Int {
        return dataList.size
    }


}
