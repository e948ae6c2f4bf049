/*
 * Hosts the app's main screen, where a bottom navigation bar's four side items swap fragments into
 * the container and its centre button opens or closes a popup menu. onCreate asks for storage
 * permission, builds the bar, attaches its listener and shows the home fragment first. The popup
 * checks the stored "TOKEN" preference to choose between profile and logout entries or a login
 * entry. isOpen and popupWindow carry the popup's state between the centre-button listener and the
 * dismiss listener. Exiting needs two back presses within two seconds, and the cached data
 * preferences are then blanked.
 */
package com.quadavio.poetroll.view.home

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.quadavio.poetroll.R
import com.quadavio.poetroll.view.about.AboutActivity
import com.quadavio.poetroll.view.add_poem.AddPoemActivity
import com.quadavio.poetroll.view.books.BookListFragment
import com.quadavio.poetroll.view.login.LoginActivity
import com.quadavio.poetroll.view.micropoem.MicroPoemListFragment
import com.quadavio.poetroll.view.poemlist.PoemListFragment
import com.quadavio.poetroll.view.profile.ProfileActivity
import com.irfaan008.irbottomnavigation.SpaceItem
import com.irfaan008.irbottomnavigation.SpaceNavigationView
import com.irfaan008.irbottomnavigation.SpaceOnClickListener
import com.pixplicity.easyprefs.library.Prefs

class HomeActivity : Activity() {
    /**
     * Set by the first back press and cleared again by the runnable posted 2000 ms later, so only
     * a second press inside that window exits.
     */
    var doubleBackToExitPressedOnce = false
    /**
     * Whether the popup is treated as showing. The centre button flips it, and the dismiss
     * listener resets it so a dismissal by any other path does not leave it stale.
     */
    private var isOpen = false
    /**
     * Null until the popup is first opened. Each opening replaces it with a freshly built window.
     */
    private var popupWindow: PopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Runs on every creation, including recreation, so the permission prompt can appear again
        // while storage access is still denied.
        checkLocationPermission()

        val space = findViewById<SpaceNavigationView>(R.id.space)
        // The saved state is handed to the bar before any items or listener are added.
        space.initWithSaveInstanceState(savedInstanceState)
        // Items are registered in order, and their positions become itemIndex 0 to 3 in
        // onItemClick: home, poems, micro and book. The empty labels leave only icons.
        space.addSpaceItem(
            SpaceItem(
                "",
                R.drawable.img_home
            )
        )
        space.addSpaceItem(
            SpaceItem(
                "",
                R.drawable.img_poems
            )
        )
        space.addSpaceItem(
            SpaceItem(
                "",
                R.drawable.img_micro
            )
        )
        space.addSpaceItem(
            SpaceItem(
                "",
                R.drawable.img_book
            )
        )

        space.setSpaceOnClickListener(object : SpaceOnClickListener {
            override fun onCentreButtonClick() {
                if (!isOpen) {
                    isOpen = true
                    onViewPopPup(space)
                } else {
                    isOpen = false
                    if (popupWindow != null) popupWindow?.dismiss()
                }
            }

            override fun onItemClick(itemIndex: Int, itemName: String) {

                // Each tap builds a new fragment instance that replaces whatever the container
                // holds. Any index other than 0, 1 or 2 falls through to the book list.
                if (itemIndex == 0) {
                    val fragmentManager = fragmentManager
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.replace(R.id.container,
                        HomeFragment()
                    )
                    fragmentTransaction.commit()
                } else if (itemIndex == 1) {
                    val fragmentManager = fragmentManager
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.replace(R.id.container,
                        PoemListFragment()
                    )
                    fragmentTransaction.commit()
                } else if (itemIndex == 2) {
                    val fragmentManager = fragmentManager
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.replace(R.id.container,
                        MicroPoemListFragment()
                    )
                    fragmentTransaction.commit()
                } else {
                    val fragmentManager = fragmentManager
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.replace(R.id.container,
                        BookListFragment()
                    )
                    fragmentTransaction.commit()
                }
            }

            // Left empty, so tapping the current item again does not rebuild its fragment.
            override fun onItemReselected(
                itemIndex: Int,
                itemName: String
            ) {

            }
        })

        // The home fragment is placed without waiting for a tap. This matches item 0, which the
        // bar lists first.
        val fragmentManager = fragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container,
            HomeFragment()
        )
        fragmentTransaction.commit()
    }

    /**
     * Checks storage permissions. Write access is requested only once read access is already
     * granted, so one call shows at most one prompt. Both requests use request code 100.
     */
    private fun checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                100
            )
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                100
            )
        }

    }

    /**
     * Builds a new focusable popup from the menu layout on each call and shows it full-width at
     * the bottom of the window that holds the given view.
     */
    private fun onViewPopPup(view: View) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupLayout = inflater.inflate(R.layout.menu_popup_layout, null)
        popupWindow = PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.setOnDismissListener { isOpen = false }

        val lUpload = popupLayout.findViewById<LinearLayout>(R.id.l_upload)
        val lAbout = popupLayout.findViewById<LinearLayout>(R.id.about_app)
        val profile = popupLayout.findViewById<LinearLayout>(R.id.profile_lay)
        val lLogOut = popupLayout.findViewById<LinearLayout>(R.id.logout)
        val tvLogout = popupLayout.findViewById<TextView>(R.id.logout_text)
        // A non-null token counts as logged in, which shows the profile entry and labels the last
        // entry "Logout".
        if (Prefs.getString("TOKEN", null) != null) {
            profile.visibility = View.VISIBLE
            tvLogout.text = "Logout"
        } else {
            profile.visibility = View.GONE
            tvLogout.text = "Login"
        }
        // When logged in, this clears every preference (not just the token), opens login and calls
        // finishAffinity so back cannot return here. When logged out, it opens login and leaves
        // the popup open.
        lLogOut.setOnClickListener {
            if (Prefs.getString("TOKEN", null) != null) {
                Prefs.clear()
                popupWindow!!.dismiss()
                startActivity(Intent(this, LoginActivity::class.java))
                finishAffinity()
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        // The popup is shown before the upload, about and profile handlers are attached. Those
        // handlers only matter once the user taps, after this method has returned.
        popupWindow!!.animationStyle = R.style.Animation
        popupWindow!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        // Uploading a poem needs a token. Without one, the user is sent to login and the popup
        // stays open.
        lUpload.setOnClickListener {
            if (Prefs.getString("TOKEN", null) != null) {
                popupWindow!!.dismiss()
                startActivity(Intent(this, AddPoemActivity::class.java))
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        lAbout.setOnClickListener {
            popupWindow!!.dismiss()
            startActivity(Intent(this, AboutActivity::class.java))
        }
        profile.setOnClickListener {
            popupWindow!!.dismiss()
            startActivity(Intent(this, ProfileActivity::class.java))
        }
    }

    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            // These writes run after super.onBackPressed has begun finishing the activity, so the
            // four cached entries are emptied on exit and not on the first press.
            Prefs.putString("POEMS_DATA", "")
            Prefs.putString("MICRO_DATA", "")
            Prefs.putString("STORY_DATA", "")
            Prefs.putString("DANCE_DATA", "")
            return
        }
        this.doubleBackToExitPressedOnce = true
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()
        // The Handler is created on the calling thread's looper, which is the UI thread here, so
        // the reset runs on that thread after 2000 ms.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                doubleBackToExitPressedOnce = false
            }
        }, 2000)
    }
}
