package com.quadavio.poetroll

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quadavio.poetroll.view.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The README's start (`mvn -B -q test -Dtest=StartApp`): starts the backend, launches the manifest's
 * launcher activity as Android would, follows the splash to the Home screen once the version check
 * and the lists have arrived, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        println("backend: ${Backend.url}")
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        var next: Intent? = null
        waitUntil { shadowOf(splash).nextStartedActivity.also { next = it } != null }
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        val lists = listOf(R.id.recent_recyclerview, R.id.most_view_recyclerview).map { home.findViewById<RecyclerView>(it) }
        waitUntil { lists.all { (it.adapter?.itemCount ?: 0) > 0 } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // lets the lists lay out

        println("${splash.javaClass.simpleName} -> ${home.javaClass.simpleName}, visible texts:")
        printTexts(home.window.decorView)
        val rows = lists.map { rows(it) }
        println("recent_recyclerview: ${rows[0].joinToString(" | ")}")
        println("most_view_recyclerview: ${rows[1].joinToString(" | ")}")
        assertEquals(listOf("Thulli", "Kavitha", "Mazha", "Adyathe Varikal", "Nila", "Anukavyam Launch"), rows[0])
        assertEquals(4, rows[1].size)
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text.toString().replace('\n', ' '))
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    /** Every row of the list as its adapter binds it: the row's item_name. */
    private fun rows(list: RecyclerView): List<String> {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map {
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(it))
            adapter.bindViewHolder(holder, it)
            holder.itemView.findViewById<TextView>(R.id.item_name).text.toString()
        }
    }
}
