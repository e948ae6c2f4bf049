/*
 * Binds up to four MostViewedPoemsItem entries into cards, each showing an image loaded with Glide
 * and the poem name. Tapping a card opens VideoDetailsActivity when the item's type is video and
 * BooksDetailsActivity otherwise, passing the poem id as the poem_id extra. The activity set by
 * the two-argument constructor is used for inflating and for image loading, while the context
 * taken in onCreateViewHolder starts the detail screens.
 */
package com.quadavio.poetroll.view.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.talenthunt.MostViewedPoemsItem
import com.quadavio.poetroll.view.book_details.BooksDetailsActivity
import com.quadavio.poetroll.view.video_details.VideoDetailsActivity

/**
 * The no-argument primary constructor leaves activity unset, so onCreateViewHolder throws unless
 * the two-argument constructor was used.
 */
class MoreAdapter() : RecyclerView.Adapter<MoreAdapter.ViewHolder>() {
    private lateinit var activity: Activity
    private var dataList: MutableList<MostViewedPoemsItem?>? = ArrayList()
    private lateinit var context: Context

    constructor(mActivity: Activity, datalist: List<MostViewedPoemsItem>) : this() {
        activity = mActivity
        // The input is copied into a new list, so later changes to the caller's list do not reach
        // the adapter.
        dataList = datalist.toMutableList()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.more_item_layout, parent, false)
        val holder = ViewHolder(view)
        // context is assigned only here; RecyclerView creates a holder before binding it, so it is
        // set before any click listener can use it.
        context = parent.context

        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide
                .with(activity)
                .load(dataList!![position]?.imagePath)
                .into(holder.item_image);

        holder.item_name.setText(dataList!![position]?.poemName);
        // The listener captures the position at bind time and reads dataList again when the card
        // is clicked.
        holder.mTopLay.setOnClickListener(View.OnClickListener {
            if (dataList!![position]!!.type.equals("video")) {
                val intent = Intent(context, VideoDetailsActivity::class.java)
                intent.putExtra("poem_id", dataList!![position]!!.poemId)
                context.startActivity(intent)
            } else {
                var intent = Intent(context, BooksDetailsActivity::class.java)
                intent.putExtra("poem_id", dataList!![position]!!.poemId)
                android.util.Log.e("POEMID", "" + dataList!![position]!!.poemId)
                context.startActivity(intent)
            }
        })
    }

    // Shows at most four items
    override fun getItemCount(): Int {
        // For example, seven items give a count of 4 and three items give 3, so only the first
        // four entries are ever bound.
        return if (dataList!!.size > 4) {
            4
        } else {
            dataList!!.size
        }

    }
    fun downloadInvoice(view: View?) {
    }

    /**
     * Looks up the row's views once, so binding does not repeat findViewById.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
       val item_name: TextView = v.findViewById(R.id.item_name)
       val item_image: ImageView = v.findViewById(R.id.item_image)
       val mTopLay = v.findViewById<CardView>(R.id.top_lay)
        val mview=v
    }


}
