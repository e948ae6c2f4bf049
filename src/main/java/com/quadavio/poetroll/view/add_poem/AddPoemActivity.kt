/*
 * Lets the user submit a poem of a chosen type, either as lyrics text or as a media upload. A
 * popup anchored to the type field sets the type and switches which inputs are shown, a media
 * picker supplies an attachment Uri, and submit sends either a lyrics request or a multipart
 * upload. Clicks on type, upload and submit all go through onClick, which inits registers. The
 * type lives only in the type view's text and the attachment only in filePath, so submit reads
 * both back when it sends.
 */
package com.quadavio.poetroll.view.add_poem

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.BrabeNor.utils.FormValidator
import com.quadavio.ping.models.request.Input2
import com.quadavio.ping.utils.Constant
import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.Model
import com.quadavio.poetroll.utils.MiscMethod
import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

import java.io.File

import kotlinx.android.synthetic.main.activity_add_poem.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddPoemActivity : FragmentActivity(), View.OnClickListener {
    /**
     * Request codes for the media pickers in uploadFile; onActivityResult does not compare them,
     * so every returned result is handled the same way.
     */
    val PICK_VIDEO_REQUEST = 210
    val PICK_IMAGE_REQUEST = 220
    val PICK_AUDIO_REQUEST = 230
    private var popupWindow: ListPopupWindow? = null
    /**
     * Request code for the permission prompt raised from the type popup;
     * onRequestPermissionsResult reacts only to this code.
     */
    private val CAPTURE_REQUEST_CODE = 220
    /**
     * Types from R.array.type; entries must match the literals compared in onItemClick, uploadFile
     * and onClick, such as "Lyrics" or "Image", or no branch is taken.
     */
    private var typeList: Array<String>? = null
    /**
     * Uri of the last picked attachment, replaced on every activity result; submit for non-lyrics
     * types will not upload while it is null.
     */
    var filePath: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_poem)
        // Must run after setContentView, because it reads synthetic view properties that need the
        // inflated layout.
        inits()
        back.setOnClickListener {
            finish()
        }
    }

    private fun inits() {
        type.setOnClickListener(this)
        uplod_logo.setOnClickListener(this)
        submit.setOnClickListener(this)
        typeList = resources?.getStringArray(R.array.type)
        // One popup is created here and reused; showPopup only resets its anchor and adapter
        // before each show.
        popupWindow = ListPopupWindow(this)
        popupWindow!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
                // The tapped type is applied only when write storage, camera and read storage are
                // all granted; otherwise the tap is dropped, and the user must reopen the popup
                // after granting.
                if (ContextCompat.checkSelfPermission(
                        this@AddPoemActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        this@AddPoemActivity, Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        this@AddPoemActivity, Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // showPopup is only called with the type view as anchor, so this holds for
                    // every tap; anchorView is set before show, so it is non-null here.
                    if (popupWindow!!.anchorView!!.id == R.id.type) {
                        type?.text = typeList?.get(position)
                        // Show only the inputs that belong to the chosen poem type
                        when (typeList?.get(position)) {
                            "Lyrics" -> {
                                // INVISIBLE keeps the attachment row's space in the layout, while
                                // the other hidden rows use GONE and collapse.
                                attachment.visibility = (View.INVISIBLE)
                                lay_lyrics.visibility = (View.VISIBLE)
                                singer.visibility = (View.GONE)
                                music.visibility = (View.GONE)
                            }
                            "Audio" -> {
                                singer.visibility = (View.VISIBLE)
                                music.visibility = (View.VISIBLE)
                                lay_lyrics.visibility = (View.GONE)
                                attachment.visibility = (View.VISIBLE)
                            }
                            "Image" -> {
                                lay_lyrics.visibility = (View.GONE)
                                singer.visibility = (View.GONE)
                                music.visibility = (View.GONE)
                                attachment.visibility = (View.VISIBLE)
                            }
                            "Video" -> {
                                lay_lyrics.visibility = (View.GONE)
                                singer.visibility = (View.VISIBLE)
                                music.visibility = (View.VISIBLE)
                                attachment.visibility = (View.VISIBLE)
                            }
                        }
                    }

                } else {
                    // Asks for all three permissions under CAPTURE_REQUEST_CODE; the result
                    // handler reports denial but does not re-apply the tapped type.
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ), CAPTURE_REQUEST_CODE
                    )

                }
                // Runs on both branches, so the popup closes after every tap.
                popupWindow!!.dismiss()

            }
        })
    }

    /**
     * Opens the picker for the media collection that matches the type text. For example, "Audio"
     * uses the audio collection with PICK_AUDIO_REQUEST. "Lyrics" or an unset type matches no
     * branch, so nothing opens.
     */
    private fun uploadFile(text: String) {
        val intent = Intent()
        when (text) {
            "Image" -> {
                startActivityForResult(
                    Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    ), PICK_IMAGE_REQUEST
                )
            }
            "Audio" -> {
                startActivityForResult(
                    Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    ), PICK_AUDIO_REQUEST
                )
            }
            "Video" -> {
                startActivityForResult(
                    Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    ), PICK_VIDEO_REQUEST
                )
            }
        }
    }


    private fun showPopup(v: TextView, list: Array<String>?) {
        popupWindow!!.anchorView = v
        // list!! throws if typeList did not load; the adapter is rebuilt on each call.
        popupWindow!!.setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, list!!))
        popupWindow!!.setModal(true)
        popupWindow!!.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stores the returned Uri whatever the request or result code; a result without an Intent
        // sets filePath back to null, which clears an earlier pick.
        filePath = data?.data
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        if (requestCode == CAPTURE_REQUEST_CODE) {
            // Only the first grant result is checked, which is CAMERA given the order requested in
            // onItemClick; an empty array also counts as denied.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission has been denied", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Sends title, subtitle and lyrics text with the fixed type "text"; no FormValidator checks
     * run on this path, so empty fields are sent as they are.
     */
    private fun callLyricsApi() {
        val progressDialog: Dialog = MiscMethod.showProgresDialog(this)
        progressDialog.show()
        // A missing token gives null here, whereas uploadPoem falls back to an empty string.
        val auth = Prefs.getString("TOKEN", null)
        val call: Call<Model> = Constant.newapiServices!!.postLyrics(
            Input2(
                auth,
                title_txt.text.toString(),
                subtitle.text.toString(),
                "text",
                lyrics.text.toString()
            )
        )
        call.enqueue(object : Callback<Model> {
            override fun onResponse(call: Call<Model>?, response: Response<Model>?) {
                if (response!!.isSuccessful) {
                    Toast.makeText(
                        this@AddPoemActivity,
                        "Poem added successfully Waiting for approval",
                        Toast.LENGTH_LONG
                    ).show()
                    progressDialog.dismiss()
                    // The screen closes only after a successful lyrics submission; on a server
                    // error it stays open with the form intact.
                    finish()
                } else {
                    println("failed + ====")
                    progressDialog.dismiss()
                }
            }

            override fun onFailure(call: Call<Model>?, t: Throwable?) {
                progressDialog.dismiss()
                t!!.printStackTrace()
                println("onFailure")
            }
        })
    }


    /**
     * Builds a multipart request: the picked file becomes the "sourcefile" part, and each text
     * field becomes a form part read from its view when this runs.
     */
    fun uploadPoem(filepath: Uri?) {
        val progressDialog: Dialog = MiscMethod.showProgresDialog(this)
        progressDialog.show()
        var part: MultipartBody.Part? = null
        if (filepath != null) {
            // getRealPath turns the content Uri into a file path, while the part's media type
            // comes from the content resolver for the same Uri.
            val file = File(MiscMethod.getRealPath(filepath, this))
            val requestBody = RequestBody.create(
                MediaType.parse(contentResolver.getType(filepath)), file
            )
            part = MultipartBody.Part.createFormData("sourcefile", file.name, requestBody)
        }
        val tokenBody: RequestBody =
            RequestBody.create(MultipartBody.FORM, Prefs.getString("TOKEN", ""))
        val titleBody: RequestBody =
            RequestBody.create(MultipartBody.FORM, title_txt.text.toString())
        val singerBody: RequestBody =
            RequestBody.create(MultipartBody.FORM, subtitle.text.toString())
        // Lowercased so the shown label becomes the sent value, e.g. "Video" is sent as "video".
        val typeBody: RequestBody =
            RequestBody.create(MultipartBody.FORM, type.text.toString().toLowerCase())
        val lyricsBody: RequestBody =
            RequestBody.create(MultipartBody.FORM, lyrics.text.toString())
        val musicBody: RequestBody =
            RequestBody.create(MultipartBody.FORM, music.text.toString())
        val singerBody2: RequestBody =
            RequestBody.create(MultipartBody.FORM, singer.text.toString())
        // Argument order matters: subtitle goes third, the singer field sixth, and music just
        // before the file part. part!! relies on onClick calling this only with a non-null Uri.
        val call = Constant.apiServices!!.uploadPoem(
            tokenBody,
            titleBody,
            singerBody,
            typeBody,
            lyricsBody,
            singerBody2,
            musicBody,
            part!!
        )
        call.enqueue(object : Callback<Model> {
            override fun onResponse(call: Call<Model>?, response: Response<Model>?) {
                // Responses that arrive while the activity is finishing are ignored; unlike
                // callLyricsApi, a success here shows the toast but keeps the screen open.
                if (!isFinishing) {
                    if (response!!.isSuccessful()) {
                        Log.e("RESSS", "" + Gson().toJson(response.body()))
                        Toast.makeText(
                            this@AddPoemActivity,
                            "Poem added successfully Waiting for approval",
                            Toast.LENGTH_LONG
                        ).show()
                        progressDialog.dismiss()
                    } else {
                        println("failed + ====")
                        progressDialog.dismiss()
                    }
                }
            }

            override fun onFailure(call: Call<Model>?, t: Throwable?) {
                progressDialog.dismiss()
                println("onFailure $t")
            }
        })
    }

    override fun onClick(v: View?) {
        // v!! assumes the listener always receives a view, which holds for the three registrations
        // in inits.
        when (v!!.id) {
            R.id.type -> {
                showPopup(type, typeList)
            }
            R.id.uplod_logo -> {
                uploadFile(type.text.toString())
            }
            R.id.submit -> {
                // Lyrics go straight to callLyricsApi; every other value, including an unset type,
                // takes the validated upload path.
                when (type.text.toString()) {
                    "Lyrics" -> {
                        callLyricsApi()
                    }
                    else -> {
                        // The nested checks stop at the first of title, subtitle and type for
                        // which hasText returns false; only after all three pass is an attachment
                        // required.
                        if (FormValidator.hasText(title_txt, this)) {
                            if (FormValidator.hasText(subtitle, this)) {
                                if (FormValidator.hasText(type, this)) {
                                    if (filePath != null) {
                                        uploadPoem(filePath)
                                    } else {
                                        Toast.makeText(this, "Select Attachment file", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        }

                    }
                }

            }


        }
    }

}
