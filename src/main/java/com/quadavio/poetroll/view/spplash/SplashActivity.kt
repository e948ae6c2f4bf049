/*
 * Shows the splash layout, asks SplashPresenter for the server's version and the poem list, and
 * reads the installed versionCode. When the presenter reports the version, onVersionSucess either
 * holds the user on a non-cancelable update dialog or opens HomeActivity with a scene transition.
 * Retrofit delivers callbacks on the main thread, so the version answer arrives only after
 * onCreate has stored versionCode.
 */
package com.quadavio.poetroll.view.spplash

import android.app.ActivityOptions
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.Model
import com.quadavio.poetroll.view.home.HomeActivity

class SplashActivity : AppCompatActivity(), SplashView.View {

    private var mPresenter: SplashView.Presenter? = null
    /**
     * Installed versionCode as a Double so it can be compared with the parsed server string; it
     * stays 0.0 until onCreate reads it.
     */
    private var versionCode: Double = 0.0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The presenter keeps this activity as its view and answers through onVersionSucess.
        mPresenter = SplashPresenter(this)
        mPresenter?.getversions()
        mPresenter?.getPoemList();

        var pInfo: PackageInfo? = null
        try {
            pInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()

        }

        Log.e("VERSION ", "" + pInfo!!.versionName + "  " + pInfo.versionCode)
        // An installed code of 11 becomes 11.0, the value a server "12" is compared against.
        versionCode = pInfo.versionCode.toDouble()
    }

    /**
     * Compared numerically: a server "12" against installed 11.0 shows the update dialog; an equal
     * or lower value, or no version (the check failed), opens HomeActivity.
     */
    override fun onVersionSucess(version: String?) {
       // A newer version on the server blocks entry until the user updates
       if(version != null && version.toDouble()>versionCode)
           showUpdateAlert()
        else{
           val options = ActivityOptions.makeSceneTransitionAnimation(this)
           startActivity(Intent(this, HomeActivity::class.java),options.toBundle())
       }
    }

    private fun showUpdateAlert() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps cannot close the dialog; only its two buttons can.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.update_popup_layout)
        val btn_update = dialog.findViewById<Button>(R.id.btn_update)
        val btn_yes = dialog.findViewById<Button>(R.id.btn_yes)
        btn_update.setOnClickListener {
            // Opens the store listing; the dialog closes but the splash activity stays open behind
            // it.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.quadavio.poetroll")))
            dialog.dismiss()
        }
        btn_yes.setOnClickListener {
            dialog.dismiss()
            // Closes the splash without going on to HomeActivity.
            finish()
        }
        dialog.show()

    }

    override fun onSuccess(action: Model?) {
    }
}
