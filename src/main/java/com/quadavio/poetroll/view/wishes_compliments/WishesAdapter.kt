/*
 * Binds a list of DataItem records to list rows. Each row loads the item's thumbnail with Glide,
 * shows its title and toggles a video badge, and a tap opens WishesDetailsActivity.
 * onCreateViewHolder captures the parent's context, which the tap handler later uses to build and
 * start the intent. Every list access asserts that dataList is non-null.
 */
package com.quadavio.poetroll.view.wishes_compliments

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
import com.quadavio.poetroll.view.wishes_details.WishesDetailsActivity
import com.google.gson.Gson

/**
 * dataList is public and mutable so the owner can swap in a new list and then call
 * notifyDataSetChanged. It must be non-null whenever RecyclerView queries the adapter.
 */
class WishesAdapter(var activity: Activity, var dataList: List<DataItem>?, var mView: WishesView.View) : RecyclerView.Adapter<WishesAdapter.ViewHolder>() {
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(activity).inflate(R.layout.wishes_list_item_layout, parent, false)
        val viewHolder = ViewHolder(v)
        // context is lateinit and is assigned here. RecyclerView creates a holder before binding
        // it, so the click listener set during binding finds it initialized.
        context = parent.context
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        Glide.with(activity).load(dataList!![position].thumb).into(holder.poemImage)
        holder.mName.text = dataList!![position].title
        // The badge is hidden only for an exactly empty video string. The tap routing below
        // decides from videoPath instead, which is a separate field.
        if(dataList!![position].video.equals("")){
            holder.mVideoIcon.visibility = View.GONE
        }else{
            holder.mVideoIcon.visibility = View.VISIBLE
        }
        holder.mTopLay.setOnClickListener {
            val intent=Intent(context,WishesDetailsActivity::class.java)

                // Items without a video path open their image instead
                if (dataList!![position].videoPath==null){
                    // The detail screen gets two extras: is_video says which kind of media the
                    // path extra holds.
                    intent.putExtra("is_video",false)
                    intent.putExtra("path",dataList!![position].imagePath)
                    var gson= Gson()
                    Log.e("PATHSS",gson.toJson(dataList!![position]))
                }else{
                    intent.putExtra("is_video",true)
                    intent.putExtra("path",dataList!![position].videoPath)
                    var gson= Gson()
                    Log.e("PATH",gson.toJson(dataList!![position]))

                }

            context.startActivity(intent)

        }
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    /**
     * Looks up the row's views once per holder, so each bind only assigns values.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var poemImage = v.findViewById<ImageView>(R.id.image)
        var mName = v.findViewById<TextView>(R.id.item_name)
        var mTopLay = v.findViewById<FrameLayout>(R.id.top_lay)
        var mVideoIcon = v.findViewById<ImageView>(R.id.video_icon)
    }
}
