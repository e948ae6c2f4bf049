/*
 * The Application subclass stores itself in a companion field when it is created and sets up a
 * private preferences store named after the package. It also relaxes the main-thread policy so
 * disk and network calls there are not flagged. The companion getter passes whatever that field
 * holds at the moment of reading, which is null before onCreate runs.
 */
package com.quadavio.poetroll.app

import android.app.Application
import android.content.Context
import android.os.StrictMode
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import com.quadavio.poetroll.data.local.roomdb.OfflineDataRepository
import com.pixplicity.easyprefs.library.Prefs

class PoetrollApplication : Application() {


    companion object {

        val offLineDataRepository: OfflineDataRepository? get() {

            // get() only reads the companion field, so this throwaway object logs the shared
            // instance and not itself.
            Log.e("INSTANCE","${PoetrollApplication().get()}")

            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

            // A new repository is built on every read of this property.
            return OfflineDataRepository(instance)

        }

       /**
        * Assigned once in onCreate and read by both the getter and get().
        */
       private var instance: PoetrollApplication? = null


    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Allows disk and network operations on the main thread
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        // Initializing the Prefs with application context and package name
        Prefs.Builder()
            .setContext(this)
            .setMode(Context.MODE_PRIVATE)
            .setPrefsName(packageName)
            .setUseDefaultSharedPreference(true)
            .build()
    }



    fun get(): PoetrollApplication? {
        return instance
    }

}
