/*
 * Shows the app's version name on screen and logs package details, with a back control that closes
 * the screen.
 */
package com.quadavio.poetroll.view.about

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import com.quadavio.poetroll.R

class AboutActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_activity)
        val version: String
        val pInfo: PackageInfo =
            packageManager
                .getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        version = pInfo.versionName
        // On API 28 (P) and newer the version code comes from longVersionCode; below that, the int
        // versionCode is widened to Long, so both branches log the same type.
        Log.e(
            "PackageName = ",
            "${pInfo.packageName}" +
                    "\nVersionCode = ${if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pInfo.longVersionCode else pInfo.versionCode.toLong()}" +
                    "\nVersionName = ${pInfo.versionName}" +
                    "\nPermissions = ${pInfo.permissions}"
        )
        findViewById<TextView>(R.id.version).text = "Version: $version"
        // Finishing the activity returns to the screen that launched it.
        findViewById<LinearLayout>(R.id.back).setOnClickListener {
            finish()
        }
    }
}
