/*
 * Shows a static coming-soon layout whose back row only calls finish, returning the user to
 * whichever screen started this activity.
 */
package com.quadavio.poetroll.view.coming_soon

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.quadavio.poetroll.R

class ComingSoonActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.coming_soon_activity)
        findViewById<LinearLayout>(R.id.back).setOnClickListener(object : View.OnClickListener{
            override  fun onClick(v : View) {
                finish()
            }
        })
    }
}
