/*
 * Reads every activity declared in the app's manifest and starts each under Robolectric with the
 * extras its callers pass. It fails with the class name if any activity is finishing after setup.
 */
package com.quadavio.poetroll

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {
    /** The extras each activity's callers pass. */
    private val extras = mapOf(
        "view.video_details.VideoDetailsActivity" to Intent().putExtra("poem_id", "101"),
        "view.book_details.BooksDetailsActivity" to Intent().putExtra("poem_id", "1054"),
        "view.review.ReviewActivity" to Intent().putExtra("poem_id", "101"),
        "view.video_details.FullScreenActivity" to Intent().putExtra("source", "http://127.0.0.1/v.mp4"),
        "activities.OTPActivity" to Intent().putExtra("status", false).putExtra("otp", 1234).putExtra("id", "t"),
        "activities.ForgotPasswordActivity" to Intent().putExtra("id", "t"),
        "view.zoom.ZoomingActivity" to Intent().putExtra("AD_URL", "http://127.0.0.1/a.jpg"),
        "view.wishes_details.WishesDetailsActivity" to Intent().putExtra("is_video", false).putExtra("path", "http://127.0.0.1/w.jpg"))

    @Test
    fun everyDeclaredActivityStartsWithItsExtras() {
        Backend.url
        val context = RuntimeEnvironment.getApplication()
        // GET_ACTIVITIES fills activities from the manifest, so a newly declared screen is covered
        // without editing this test.
        val activities = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES).activities
        for (info in activities!!) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(info.name) as Class<Activity>
            // Keys drop the package prefix, and an activity with no entry gets an empty Intent.
            // Copying the stored intent leaves the shared map's entries unchanged across
            // iterations.
            val intent = Intent(extras[info.name.removePrefix("com.quadavio.poetroll.")] ?: Intent()).setClass(context, type)
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // An activity that finishes during setup fails here; the wishes screen, for example,
            // finishes when is_video is true, which is why its entry passes false.
            assertFalse(info.name, activity.isFinishing)
        }
    }
}
