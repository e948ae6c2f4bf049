package com.quadavio.poetroll.view.wishes_details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.quadavio.poetroll.R
import com.quadavio.poetroll.view.video_details.FullScreenActivity

// Shows a wish: its image at "path", or, when "is_video" is set, hands the video to the full screen player.
class WishesDetailsActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val path = intent.getStringExtra("path")
        if (intent.getBooleanExtra("is_video", false)) {
            startActivity(Intent(this, FullScreenActivity::class.java).putExtra("source", path))
            finish()
            return
        }
        setContentView(R.layout.activity_wishes_details)
        Glide.with(this).load(path).into(findViewById<ImageView>(R.id.wish_image))
    }
}
