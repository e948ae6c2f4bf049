/*
 * Binds a fixed list of reviews to rows of review_list_item, showing the reviewer, the text and a
 * reformatted date. Each ViewHolder looks up its views once, and onBindViewHolder fills them for
 * each position. Replacing reviewList needs a notify call before the list redraws.
 */
package com.quadavio.poetroll.view.review

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.reviewlist.DataItem

import java.text.DateFormat
import java.text.SimpleDateFormat

class ReviewAdapter(
    var activity: Activity, var reviewList: List<DataItem>
) : RecyclerView.Adapter<ReviewAdapter.ViewHolder>() {

    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(activity).inflate(R.layout.review_list_item, parent, false)
        val viewHolder = ViewHolder(v)
        context = parent.context
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.mName!!.text = reviewList[position].reviewdBy

        holder.mDescription!!.text = reviewList[position].description

        val passedDate = reviewList[position].date
        // Input must match dd-MM-yyyy and comes out as the same day, month and year joined by
        // slashes. Text the parser can't read throws ParseException. The default lenient parser
        // rolls an overflowing day into the next month instead of rejecting it.
        val date = SimpleDateFormat("dd-MM-yyyy").parse(passedDate)

        val format2: DateFormat = SimpleDateFormat("dd/MM/yyyy")

        val finalDate: String = format2.format(date)

        holder.mDate!!.text = finalDate

        val outFormat = SimpleDateFormat("HH:mm a")

    }

    override fun getItemCount(): Int {
        return reviewList.size
    }

    /**
     * A field stays null if the layout lacks its id. The bind uses !! on name, description and
     * date, so those three ids must exist.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var mName: TextView? = null
        var mDescription: TextView? = null
        var mTitle: TextView? = null
        var mDate: TextView? = null

        init {
            this.mName = v.findViewById(R.id.text_name)
            this.mDescription = v.findViewById(R.id.text_description)
            this.mTitle = v.findViewById(R.id.text_title)
            this.mDate = v.findViewById(R.id.date)

        }
    }


}
