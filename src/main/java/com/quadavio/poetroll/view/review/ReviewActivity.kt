package com.quadavio.poetroll.view.review

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean
import com.quadavio.poetroll.models.response.reviewlist.ReviewList
import com.quadavio.poetroll.utils.MiscMethod

import kotlinx.android.synthetic.main.activity_review.*

class ReviewActivity : Activity(), ReviewView.View {
    // The presenter calls this when a successful HTTP response arrives. It closes the progress
    // dialog opened by the send button and leaves the screen.
    override fun onCommentSuccess(body: AddPoemBean?) {
        dialog!!.dismiss()
        Toast.makeText(
            this@ReviewActivity,
            "Thanks for your comment!!...", Toast.LENGTH_SHORT
        ).show()
        finish()

    }

    // The presenter reaches this from onFailure or an HTTP error status. The activity stays open.
    override fun onError() {
        dialog!!.dismiss()
        Toast.makeText(this@ReviewActivity,"On Error",Toast.LENGTH_SHORT).show()

    }

    private var mPresenter: ReviewPresenter? = null


    private var reviewBean: ReviewList? = null

    private var dialog: Dialog?=null
    private var poemId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review)
        mPresenter = ReviewPresenter(this)
        // If the "review" extra is missing, this yields null and the empty-state view is shown.
        reviewBean = intent!!.getSerializableExtra("review") as ReviewList?
        poemId = intent!!.getStringExtra("poem_id")
        // The dialog is created once here but only shown when send is clicked.
        dialog = MiscMethod.showProgresDialog(this@ReviewActivity)

        // This handles both a missing extra and a list whose data is null.
        if (reviewBean?.data != null) {
            recyclerview.layoutManager = LinearLayoutManager(this@ReviewActivity)
            // This will pass the review list to our Adapter
            val adapter =
                ReviewAdapter(this, reviewBean!!.data)

            // Setting the Adapter with the recyclerview
            recyclerview.adapter = adapter}
            else
        {recyclerview.visibility = View.GONE
            no_reviews.visibility = View.VISIBLE

        }


        send.setOnClickListener {

            dialog!!.show()

            // poemId comes from the "poem_id" extra. The presenter forces it non-null, so a
            // missing extra throws there.
            mPresenter!!.send(comment_val.text.toString(),poemId)


        }


    }

}
