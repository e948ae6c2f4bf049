/*
 * Shows a book's detail screen. On creation it reads the poem id from the launching intent, shows
 * a progress dialog and, for two specific ids, loads a PDF asset into the PDF view. It then asks
 * the presenter for the poem details, which come back through onDetailSuccess; that fills the
 * title, stores new_source and closes the dialog. onLoaderStart and onLoaderDismiss show and hide
 * the same dialog, and the share button sends whatever source holds at click time.
 */
package com.quadavio.poetroll.view.book_details

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quadavio.poetroll.R
import com.quadavio.poetroll.callback.WebViewLoaderCallback
import com.quadavio.poetroll.models.response.Model
import com.quadavio.poetroll.models.response.reviewlist.ReviewList
import com.quadavio.poetroll.models.response.talenthunt.TalentBean
import com.quadavio.poetroll.utils.MiscMethod
import com.quadavio.poetroll.view.video_details.VideoDetailsPresenter
import com.quadavio.poetroll.view.video_details.VideoDetailsView
import com.github.barteksc.pdfviewer.PDFView

import java.io.InputStream
import java.io.OutputStream

class BooksDetailsActivity : Activity(), VideoDetailsView.View, WebViewLoaderCallback {
    private var mPresenter: VideoDetailsView.Presenter? = null
    private var poemId: String? = null
    var dialog: Dialog? = null

    /**
     * Starts empty and is filled only by onDetailSuccess, so sharing before the details arrive
     * sends an empty string.
     */
    private var source: String = ""

    override fun onSuccess(action: Model) {

    }

    override fun onReviewListSuccess(body: ReviewList) {
    }

    override fun onDetailSuccess(body: Model) {


        Log.e("ON DETAILS", "" + body.data!!.new_source)

        findViewById<TextView>(R.id.title_book).text = body.data!!.title
        // A null new_source falls back to an empty string, so source never becomes null.
        source = body.data!!.new_source ?: ""
        Log.e("SOURCE", "" + body.data!!.source)
        // Closes the dialog shown in onCreate just before the request; it relies on dialog having
        // been created there.
        dialog!!.dismiss()


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_books)

        // Created before the presenter and the request, so every callback that uses dialog!! finds
        // it already set.
        dialog = MiscMethod.showProgresDialog(this)

        // This is null when the intent has no "poem_id" extra. Both id checks below then fail, and
        // the null is still passed to getPoemDetails.
        poemId = intent.getStringExtra("poem_id")

        mPresenter = VideoDetailsPresenter(this, this)
        // Some books are bundled as local PDF assets
        if (poemId == "1054"){
            findViewById<PDFView>(R.id.pdfView).fromAsset("anukavyam_1001.pdf").load()

        }
        else if (poemId == "381"){
            findViewById<PDFView>(R.id.pdfView).fromAsset("abhinandan.pdf").load()

        }


        dialog!!.show()
        // The presenter's answer arrives in onDetailSuccess, which fills the title and source and
        // dismisses the dialog.
        mPresenter!!.getPoemDetails(poemId)


        findViewById<LinearLayout>(R.id.back_lay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                finish()

            }

        })

        findViewById<WebView>(R.id.pdf_viewer).setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Page loading started
                Log.e("STARTED","URL:::"+url)
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
            }

        })

        findViewById<ImageView>(R.id.share).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_SUBJECT, "Poetroll")
                    // Reads source when the button is clicked, not when the listener is set, so it
                    // picks up the value stored by onDetailSuccess.
                    putExtra(Intent.EXTRA_TEXT,source)
                    type = "text/plain"
                }

                val shareIntent = Intent.createChooser(sendIntent, "Share via")
                startActivity(shareIntent)
            }

        })
    }

    override fun onLoaderStart() {
        dialog!!.show()
    }

    override fun onLoaderDismiss() {
        dialog!!.dismiss()
    }

    override fun onSuccess(body: TalentBean) {

    }

    /**
     * Copies in 1024-byte chunks until read returns -1, and neither closes nor flushes the
     * streams. For example, a 2500-byte input is written as 1024, 1024 and then 452 bytes.
     */
    private fun copyFile(`in`: InputStream, out: OutputStream) {
        val buffer = ByteArray(1024)
        var read: Int
        while (`in`.read(buffer).also { read = it } != -1) {
            out.write(buffer, 0, read)
        }
    }

}
