/*
 * Base activity that, on each resume, creates a NetworkChangeReceiver, builds the network message
 * dialog and registers the receiver for connectivity-change broadcasts, then unregisters it in
 * onDestroy. The companion object keeps the dialog, context and intent of the most recently
 * resumed activity, shared by every subclass, and showDialog toggles that dialog.
 */
package com.quadavio.poetroll.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.quadavio.poetroll.services.NetworkChangeReceiver
import com.quadavio.poetroll.utils.MiscMethod

open class BaseActivity : AppCompatActivity() {
    var mNetworkReceiver: NetworkChangeReceiver? = null

    override fun onResume() {
        super.onResume()
        mNetworkReceiver = NetworkChangeReceiver()
        mdialog = MiscMethod.showNetWorkMsg(this)
        mContext = this
        mIntent = intent
        registerNetworkBroadcastForNougat()
    }

    private fun registerNetworkBroadcastForNougat() {
        // Both branches register the same receiver with the same filter for API 23 and up; on
        // lower API levels nothing is registered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(
                    mNetworkReceiver,
                    IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(
                    mNetworkReceiver,
                    IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            )
        }
    }

    private fun unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterNetworkChanges()
    }

    companion object {
        var isShow: Boolean = false
        var mdialog: AlertDialog? = null
        var mContext: Context? = null

        var mIntent: Intent? = null

        /**
         * Passing true dismisses the dialog and clears isShow; passing false shows it unless the
         * stored activity is finishing, and sets isShow either way. Nothing happens while mdialog
         * is null.
         */
        fun showDialog(value: Boolean) {
            if (value) {
                if (mdialog != null) {
                    mdialog?.dismiss()
                    if (isShow)
                        isShow = false
                }

            } else {
                if (mdialog != null) {
                    if (!(mContext as Activity).isFinishing)
                        mdialog?.show()
                    isShow = true
                }
            }
        }
    }

}
