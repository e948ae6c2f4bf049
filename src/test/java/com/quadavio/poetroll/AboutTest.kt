/*
 * Starts the about screen under Robolectric, taking it through create, start and resume with
 * setup(), and checks that its version view reads exactly "Version: 1.0".
 */
package com.quadavio.poetroll

import android.widget.TextView
import com.quadavio.poetroll.view.about.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    @Test
    fun showsTheAppVersion() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("Version: 1.0", activity.findViewById<TextView>(R.id.version).text.toString())
    }
}
