/*
 * Shows a PDF named by the "img_url" argument in a fragment whose toolbar offers only a back
 * button. onCreateView inflates the layout and calls init, which reads the argument and picks a
 * source. A path that exists on disk is rendered from its file Uri. An http value, or a local path
 * that is missing, is fetched by the inner DownloadPDF task and rendered from the response stream.
 * For local files the fragment is its own page-change, load and page-error listener: it tracks
 * pageNumber, sets the activity title and logs the document metadata and bookmark tree.
 */
package com.pelronix.tkenterprise.screens

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.CoRoutineAsyncTask
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.shockwave.pdfium.PdfDocument

import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class PDFViewerFragment : Fragment(), OnPageChangeListener, OnLoadCompleteListener,
    OnPageErrorListener {

    /**
     * Null until init finds it in the layout; every later use asserts it is non-null.
     */
    var pdfView: PDFView? = null

    /**
     * Zero-based page index, passed as defaultPage on each load and updated by onPageChanged.
     */
    var pageNumber: Int = 0

    val TAG = "PDF Viewer"

    var pdfFileName: String? = null

    /**
     * Filled from the "img_url" argument and possibly rewritten to a container URL; DownloadPDF
     * opens whatever value it holds when it runs.
     */
    var pdfURL: String? = null

    var mContext: Context? = null

    var mFragmentManager: TKFragmentManager? = null

    /**
     * Assigned in onCreateView before init runs, because init and the helpers it calls look up
     * views through it.
     */
    lateinit var mView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        mView = inflater.inflate(R.layout.fragment_pdfviewer, container, false)

        init()

        return mView
    }

    /**
     * mContext and mFragmentManager must be set before getBundleValues, because displayFromUri and
     * DownloadPDF's constructor dereference mContext. Any exception is printed and swallowed, so
     * the steps after the failing one do not run.
     */
    private fun init() {
        try {
            mContext = requireContext()
            mFragmentManager = TKFragmentManager(requireActivity())

            pdfView = mView.findViewById(R.id.pdfView)

            setToolbar()

            getBundleValues()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the context captured in init; if init failed before setting it, the toolbar keeps
        // its color.
        val context = mContext
        if (context != null) {
            UIBuildingHelper(context).updateToolbarColor(
                requireView().findViewById<Toolbar>(R.id.common_toolbar_nav)
            )
        }
    }

    override fun onResume() {
        // The status bar is recolored on every resume, not only on first display.
        super.onResume()
        val activity = activity
        if (activity != null) {
            val uiBuildingHelper = UIBuildingHelper(activity)
            uiBuildingHelper.updateStatusBarColor(activity)
        }

    }

    /**
     * Picks the source in a fixed order: an http prefix always downloads, an existing local file
     * renders directly, and any other path is mapped to a container URL and downloaded.
     */
    private fun getBundleValues() {
        if (arguments != null) {
            val bundle = requireArguments()
            if (bundle.containsKey("img_url")) {
                pdfURL = bundle.getString("img_url")
            }
        }
        if (!pdfURL.isNullOrEmpty()) {
            if (pdfURL!!.startsWith("http")) {
                val file = File(pdfURL!!)
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = file.name
                Uri.fromFile(file)
                displayFromUrl()
            } else {
                val file = File(pdfURL!!)
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = file.name
                val uri = Uri.fromFile(file)

                if (File(pdfURL!!).exists()) {
                    displayFromUri(uri, file)
                } else {
                    // Not stored locally: download it from the site's container
                    val pathArray = pdfURL!!.split("/")
                    // For "/data/space1/report.pdf", fileName is "report.pdf" and spaceName is
                    // "space1". A value without a slash gives one element, so size - 2 is -1 and
                    // indexing throws; init's catch absorbs that.
                    val fileName = pathArray[pathArray.size - 1]
                    val spaceName = pathArray[pathArray.size - 2]
                    // Builds the download URL from the stored site URL; continuing the example,
                    // this gives siteURL + "/tkcontainer/space1/report.pdf".
                    pdfURL = TKPrefs.getString(
                        "login_siteURL",
                        ""
                    ) + "/tkcontainer/" + spaceName + "/" + fileName
                    Log.e("pdfURL", pdfURL!!)
                    displayFromUrl()
                }
            }
        }
    }

    /**
     * Hides the nav, more, save and search icons and the notification count, leaving the back
     * icon, which pops through mFragmentManager.
     */
    private fun setToolbar() {
        mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
        mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE

        mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
        mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility =
            View.GONE

        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
            mFragmentManager!!.onBackPress()
        }
    }

    private fun displayFromUri(uri: Uri, file: File) {
        // The name is taken before loading so that onPageChanged can put it in the title.
        pdfFileName = getFileName(uri)
        pdfView!!.fromUri(uri)
            .defaultPage(pageNumber)
            .onPageChange(this)
            .enableAnnotationRendering(true)
            .onLoad(this)
            .scrollHandle(DefaultScrollHandle(mContext!!))
            .spacing(10) // in dp
            .onPageError(this)
            .load()
    }

    private fun displayFromUrl() {
        DownloadPDF().execute()
    }

    @SuppressLint("Range")
    fun getFileName(uri: Uri): String? {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor: Cursor? = mContext!!.contentResolver.query(uri, null, null, null, null)
            // use closes the cursor when the block ends, even if it throws, and accepts a null
            // cursor.
            cursor.use {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    }
                }
            }
        }
        return result ?: uri.lastPathSegment
    }


    override fun onPageChanged(page: Int, pageCount: Int) {
        pageNumber = page
        // page is zero-based, so the first page of 12 shows as "name 1 / 12".
        requireActivity().title = java.lang.String.format("%s %s / %s", pdfFileName, page + 1, pageCount)
    }

    override fun loadComplete(nbPages: Int) {
        val meta = pdfView!!.documentMeta
        Log.e(TAG, "title = " + meta.title)
        Log.e(TAG, "author = " + meta.author)
        Log.e(TAG, "subject = " + meta.subject)
        Log.e(TAG, "keywords = " + meta.keywords)
        Log.e(TAG, "creator = " + meta.creator)
        Log.e(TAG, "producer = " + meta.producer)
        Log.e(TAG, "creationDate = " + meta.creationDate)
        Log.e(TAG, "modDate = " + meta.modDate)

        // Starts the bookmark walk at depth one with a single dash.
        printBookmarksTree(pdfView!!.tableOfContents, "-")
    }

    override fun onPageError(page: Int, t: Throwable?) {
        Log.e(TAG, "Cannot load page $page")
    }

    /**
     * Recurses into children and adds one dash per level, so a top bookmark logs "- Intro, p 0"
     * and its child logs "-- ...".
     */
    fun printBookmarksTree(tree: List<PdfDocument.Bookmark>, sep: String) {
        for (b in tree) {
            Log.e(TAG, String.format("%s %s, p %d", sep, b.title, b.pageIdx))
            if (b.hasChildren()) {
                printBookmarksTree(b.children, "$sep-")
            }
        }
    }

    /**
     * Runs in this order: onPreExecute shows the dialog, doInBackground opens the stream, and
     * onPostExecute renders it or reports failure. It is built inside displayFromUrl, so mContext
     * must already be set.
     */
    inner class DownloadPDF : CoRoutineAsyncTask<Int?, Int?, String?>() {
        private val aProgressBar: TKProgressDialog = TKProgressDialog(mContext!!)
        /**
         * Opened in the background step and handed to the PDFView in onPostExecute; it stays null
         * unless the server answers 200.
         */
        var inputStream: InputStream? = null

        override fun onPreExecute() {
            super.onPreExecute()
            aProgressBar.show()
            // The dialog cannot be dismissed by the user. Only the onLoad callback or a failed
            // download dismisses it.
            aProgressBar.setCancelable(false)
            aProgressBar.setMessage("Loading PDF File Please wait..... ")
        }

        override fun doInBackground(vararg params: Int?): String {
            try {
                val apiRequest = URL(pdfURL)
                // HttpsURLConnection extends HttpURLConnection, so both http and https URLs fit.
                val url: HttpURLConnection = apiRequest.openConnection() as HttpURLConnection
                if (url.responseCode == 200) {
                    inputStream = BufferedInputStream(url.inputStream)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // "DONE" only when a stream was opened, so onPostExecute loads only a real stream.
            return if (inputStream != null) "DONE" else "FAILED"
        }

        override fun onProgressUpdate(vararg values: Int?) {
            // Logs the first progress value, or 0 when it is null.
            val result = values[0] ?: 0
            Logger().e(result.toString())
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (result == "DONE") {
                // This load uses inline listeners and registers no page-change listener, so
                // pageNumber and the title are not updated for downloaded files.
                pdfView!!.fromStream(inputStream)
                    .defaultPage(pageNumber)
                    .enableAnnotationRendering(true)
                    .scrollHandle(DefaultScrollHandle(mContext!!))
                    .spacing(10) // in dp
                    .onPageError { _, _ ->
                        Toast.makeText(activity, "Error while opening page", Toast.LENGTH_LONG).show()
                        aProgressBar.setCancelable(false)
                    }
                    .onLoad {
                        // Code to run after PDF is loaded.
                        aProgressBar.dismiss()
                    }
                    .load()
            } else {
                // The dialog is dismissed first, so the failure toast is not hidden behind it.
                aProgressBar.dismiss()
                Toast.makeText(activity, "Unable to download PDF file", Toast.LENGTH_LONG).show()
            }
        }

        override fun onCancelled(result: String?) {
            // Only logs; the dialog is not dismissed here.
            super.onCancelled(result)
            Logger().e("CANCELLED::::::::::::")
        }
    }

}
