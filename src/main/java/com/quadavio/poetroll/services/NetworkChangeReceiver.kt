/*
 * On each broadcast, checks connectivity with MiscMethod.hasNetwork and passes the result to
 * BaseActivity.showDialog, then prints the state.
 */
package com.quadavio.poetroll.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.quadavio.poetroll.activities.BaseActivity
import com.quadavio.poetroll.utils.MiscMethod

class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The context!! assertion throws if the broadcast arrives with a null context.
        if (MiscMethod.hasNetwork(context!!)) {
            BaseActivity.showDialog(true)
            println("Is Connected")
        } else {
            BaseActivity.showDialog(false)
            println("Is Disconnected")
        }
    }
}
