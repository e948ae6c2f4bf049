/*
 * Inflates the zoom layout, then has Glide fetch the launching intent's URL string into its one
 * image view, with the load bound to this activity's lifecycle. Nothing is kept or returned.
 */
package com.quadavio.poetroll.view.zoom

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.quadavio.poetroll.R

// Shows the advertisement image passed as "AD_URL"; back closes it.
class ZoomingActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zoom)
        Glide.with(this).load(intent.getStringExtra("AD_URL")).into(findViewById<ImageView>(R.id.zoom_image))
    }
}
