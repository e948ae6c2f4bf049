/*
 * Shows the user's profile: the name and email saved in preferences, plus a list of the user's
 * poems. onCreate calls inits first, because inits creates the dialog and presenter that the next
 * two lines dereference with !!. onCreate then shows the dialog and requests the poems. The
 * presenter answers through onSuccess or onError. Either callback dismisses the dialog, then fills
 * the RecyclerView with a MyPoemsAdapter or reveals the no_items text.
 */
package com.quadavio.poetroll.view.profile

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.my_poems.MyPoemsBean
import com.quadavio.poetroll.utils.MiscMethod
import com.pixplicity.easyprefs.library.Prefs

class ProfileActivity : Activity(), MyProfileView.View {

    private var mPresnter: MyProfileView.Presenter? = null
    private var dialog: Dialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        inits()
        dialog!!.show()
        mPresnter!!.getPoems()

        // The back control simply closes this screen.
        findViewById<LinearLayout>(R.id.back).setOnClickListener {
            finish()
        }

    }


    private fun inits() {

        dialog = MiscMethod.showProgresDialog(this)
        // The layout manager is set here so the list can lay out as soon as onSuccess attaches an
        // adapter.
        findViewById<RecyclerView>(R.id.my_poem_recycler).layoutManager = LinearLayoutManager(this)
        mPresnter = MyProfilePresenter(this, this)
        // Each text is set only when a value is saved; otherwise the layout's own text stays.
        if (Prefs.getString("NAME", null) != null) {
            findViewById<TextView>(R.id.user_name).text = Prefs.getString("NAME", null)
        }

        if (Prefs.getString("EMAIL", null) != null) {
            findViewById<TextView>(R.id.user_name).text = Prefs.getString("NAME", null)
            findViewById<TextView>(R.id.email_text).text = Prefs.getString("EMAIL", null)
        }

    }

    override fun onSuccess(action: MyPoemsBean?) {
        dialog!!.dismiss()

        // An empty list is treated like a missing response: data of size 0 shows no_items and
        // leaves the list hidden or unchanged.
        if (action != null && action.data != null && !action.data.isNullOrEmpty()) {

            var data = action.data
            // Each success builds a new adapter over the returned list.
            val mAdapter = MyPoemsAdapter(this, data)
            findViewById<RecyclerView>(R.id.my_poem_recycler).adapter = mAdapter
            findViewById<RecyclerView>(R.id.my_poem_recycler).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.no_items).visibility = View.VISIBLE
        }

    }

    /**
     * onError also dismisses the dialog, so both callbacks end the progress display started in
     * onCreate.
     */
    override fun onError() {
        dialog!!.dismiss()
        findViewById<TextView>(R.id.no_items).visibility = View.VISIBLE

    }
}
