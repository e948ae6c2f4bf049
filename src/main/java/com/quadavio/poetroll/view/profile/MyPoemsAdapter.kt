/*
 * Binds a list of poem items to RecyclerView rows, showing each item's poem name and type and
 * answering a tap on the row's coming-soon area with a short toast. The ViewHolder looks up the
 * row's views once, when a row is inflated in onCreateViewHolder. onBindViewHolder then fills
 * those views for each position it is given. getItemCount limits positions to the current size of
 * dataList.
 */
package com.quadavio.poetroll.view.profile

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.my_poems.DataItem
import com.google.gson.Gson

class MyPoemsAdapter(
    var activity: Activity,
    var dataList: List<DataItem>
) : RecyclerView.Adapter<MyPoemsAdapter.ViewHolder>() {

    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the row's layout params.
        val view = LayoutInflater.from(activity).inflate(R.layout.profile_list_item, parent, false)
        val viewHolder = ViewHolder(view)
        context = parent.context
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Runs on every bind, so scrolling back over rows that were recycled logs the same items
        // again.
        Log.e("Item", "" + Gson().toJson(dataList[position]).toString())
        holder.mName.setText(dataList[position].poemName)
        holder.type.setText(dataList[position].type)

        // Setting the listener on each bind replaces whatever a recycled row carried, and every
        // row shows the same toast whatever its position.
        holder.comingSon.setOnClickListener {
            Toast.makeText(activity, "Coming Soon...", Toast.LENGTH_SHORT).show()
        }
    }

    // holder class to hold reference
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        // view row item for each recyclerview row
        var poemImage: ImageView
        var mName: TextView
        var type: TextView
        var comingSon: LinearLayout

        /**
         * Each cast throws if profile_list_item lacks the id or holds a different view type there.
         */
        init {
            // init view elements in view holder class
            poemImage = v.findViewById<View>(R.id.image) as ImageView
            mName = v.findViewById<View>(R.id.item_name) as TextView
            type = v.findViewById<View>(R.id.type) as TextView
            comingSon = v.findViewById<View>(R.id.coming_soon) as LinearLayout


        }
    }

    /**
     * Reads dataList as it is now, so onBindViewHolder gets positions from 0 to size minus 1.
     */
    override fun getItemCount(): Int {
        return dataList.size
    }
}
