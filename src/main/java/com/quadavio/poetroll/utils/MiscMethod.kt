/*
 * Groups standalone UI and system helpers: a full-screen loading dialog, a network-failure alert,
 * MediaStore lookup of a file path for a content Uri, soft-keyboard hiding and a connectivity
 * check. The alert's RETRY handler calls hasNetwork. Both dialog builders return their dialog
 * without showing it, so the caller must call show().
 */
package com.quadavio.poetroll.utils

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.quadavio.poetroll.R

object MiscMethod {

   var dialog: Dialog? = null

   /**
    * The context must not be null, since the !! throws otherwise. The Theme_Light dialog fills the
    * screen with a transparent window background, so only the loading layout is visible, and the
    * back key can cancel it.
    */
   fun showProgresDialog(context: Context?)
       : Dialog {
      val dialog = Dialog(context!!, android.R.style.Theme_Light)
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
      dialog.setCancelable(true)
      dialog.setContentView(R.layout.loading_dialog)
      dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      dialog.window?.setLayout(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT
      )
      return dialog
   }

   /**
    * Returns an empty string when selectedImage is null; otherwise it reads the DATA column from
    * the first row the resolver returns.
    */
   fun getRealPath(selectedImage: Uri?, activity: FragmentActivity?): String {
      var document_path = ""
      if (selectedImage != null) {
         val filePath = arrayOf(MediaStore.Images.Media.DATA)
         val c: Cursor? = activity?.contentResolver?.query(selectedImage, filePath,
             null, null, null)
         c?.moveToFirst()
         val columnIndex = c?.getColumnIndex(filePath[0])
         // A missing cursor or value yields the text "null"
         document_path = (if (columnIndex != null) {
            c?.getString(columnIndex)
         } else {
            null
         }).toString()
         c?.close()
      }
      return document_path
   }

   /**
    * Does nothing when either argument is null. The keyboard is hidden for the window the given
    * view is attached to.
    */
   fun hideKeyboard(context: Context?, view: View?) {
      if (context != null && view != null) {
         val inputMethodManager =
             context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
         inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0)
      }
   }

   /**
    * Yields false when the context, the connectivity service or the active network is absent, so
    * null input never throws.
    */
   fun hasNetwork(context: Context?): Boolean {
      return (context
          ?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)
          ?.activeNetworkInfo
          ?.isConnected
          ?: false
   }

   /**
    * Neither the back key nor a touch outside the dialog can cancel it, and RETRY checks
    * hasNetwork again before dismissing.
    */
   fun showNetWorkMsg(context: Context): AlertDialog? {
      val alertDialogBuilder = AlertDialog.Builder(context)
      alertDialogBuilder.setTitle("Connection failed")
      alertDialogBuilder.setMessage("Please enable mobile network")
      alertDialogBuilder.setCancelable(false)
      alertDialogBuilder.setPositiveButton("RETRY"
      ) { dialog, _ ->
         if(hasNetwork(context)) {
            dialog.dismiss()
         }
      }
      val dialog = alertDialogBuilder.create()
      dialog.setCanceledOnTouchOutside(false)
      return dialog
   }
}
