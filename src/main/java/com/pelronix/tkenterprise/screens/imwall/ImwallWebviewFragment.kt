/*
 * Shows a web page inside this screen, reading its address from the fragment arguments. It also
 * sets up a toolbar with a back button and a notification count. onCreateView builds the helpers,
 * then configures the toolbar, reads the arguments and starts the WebView, in that order. A
 * WebViewClient keeps link navigation inside the WebView. The same client shows a progress overlay
 * while each page loads and hides it when loading ends.
 */
package com.pelronix.tkenterprise.screens.imwall

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper

class ImwallWebviewFragment : Fragment() {

    /**
     * Nullable, but onCreateView assigns it before setToolbar dereferences it with !!.
     */
    var mFragmentManager: TKFragmentManager? = null
    lateinit var mView: View
    /**
     * Filled by getBundleValues, which must run before init loads it.
     */
    var mLoadURL = ""
    lateinit var  mDBHelper : TKDbHelper
    val mTKHelper = TKHelper()

    companion object {
       val EXTRA_URL = "extra.url"
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_imwall_webview, container, false)
        // Both helpers must exist before setToolbar, which passes them to the notification count
        // helper. activity!! throws if the fragment isn't attached.
        mDBHelper= TKDbHelper(activity!!)
        mFragmentManager= TKFragmentManager(activity!!)
        setToolbar()
        getBundleValues()
        init()

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // Runs after onCreateView has returned, so the fragment's view is set here. The cast
            // throws if that id is missing from the layout.
            UIBuildingHelper(it).updateToolbarColor(this.view?.findViewById<View>(R.id.common_toolbar_nav) as Toolbar)
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            // Reapplied on every resume, so the status bar colour is restored when returning to
            // this screen.
            UIBuildingHelper(it).updateStatusBarColor(it)
        }
    }

    private fun getBundleValues() {
        try {
            if (arguments != null){
                val bundle = arguments!!
                // Without this key, mLoadURL keeps its initial value. Any exception from reading
                // the arguments is only printed.
                if (bundle.containsKey("load_url")){
                    mLoadURL = bundle.getString("load_url", "")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun init() {
        val webview = mView.findViewById<WebView>(R.id.imwall_webview)
        val header_txt=mView.findViewById<TextView>(R.id.toolbar_nav_header_txt)
        header_txt.setTextColor(ContextCompat.getColor(activity!!,R.color.colorPrimary))
        webview.loadUrl(mLoadURL);

        // Android O and later use the WebResourceRequest overload of shouldOverrideUrlLoading.
        // Older releases use the deprecated String overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try{
                webview.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        // Loading the target here and returning true keeps every followed link in
                        // this WebView rather than handing it elsewhere.
                        view?.loadUrl(request?.url.toString())
                        return true
                    }

                    // The progress layout is found through the fragment's view. If the view is
                    // gone or lacks that id, the safe calls skip the update.
                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        // the progress layout belongs to the fragment's view, not to the WebView
                        (this@ImwallWebviewFragment.view?.findViewById<View>(R.id.imwall_progress_LAY) as RelativeLayout?)?.visibility = View.VISIBLE
                        super.onPageStarted(view, url, favicon)
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        (this@ImwallWebviewFragment.view?.findViewById<View>(R.id.imwall_progress_LAY) as RelativeLayout?)?.visibility = View.GONE
                        // The overlay is hidden and the WebView made visible each time a page
                        // finishes, so the two swap on every navigation.
                        webview.visibility = View.VISIBLE

                        super.onPageFinished(view, url)
                    }
                }
                // JavaScript is enabled on the same WebView whose client was just set.
                webview.getSettings().setJavaScriptEnabled(true);

            }catch (e:Exception){
                e.printStackTrace()
            }

        } else {
            try {
                webview.loadUrl(mLoadURL)
                webview.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        // url!! throws if the platform passes a null URL.
                        view?.loadUrl(url!!)
                        return true
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        (this@ImwallWebviewFragment.view?.findViewById<View>(R.id.imwall_progress_LAY) as RelativeLayout?)?.visibility = View.GONE
                        webview.visibility = View.VISIBLE
                        super.onPageFinished(view, url)
                    }
                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        (this@ImwallWebviewFragment.view?.findViewById<View>(R.id.imwall_progress_LAY) as RelativeLayout?)?.visibility = View.VISIBLE
                        super.onPageStarted(view, url, favicon)
                    }
                }
                webview.getSettings().setJavaScriptEnabled(true);
                webview.loadUrl(mLoadURL)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private fun setToolbar() {
        // Shows only the back, more and notification controls; the title text is fixed.
        mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setVisibility(View.GONE)
        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setVisibility(View.VISIBLE)
        mView.findViewById<ImageView>(R.id.common_nav_more_img).setVisibility(View.VISIBLE)
        mView.findViewById<ImageView>(R.id.common_nav_save_img).setVisibility(View.GONE)
        mView.findViewById<ImageView>(R.id.common_nav_search_img).setVisibility(View.GONE)
        mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).setText("IM Wall Chat")
      mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility = View.VISIBLE
       // Needs mDBHelper and mFragmentManager already assigned, which onCreateView does before
       // calling setToolbar.
       mTKHelper.setNotificationCountwithNavigation(
               mDBHelper,
               mView,
               mFragmentManager!!
       )

        // Back navigation is delegated to TKFragmentManager rather than handled by the WebView
        // history.
        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener { view -> mFragmentManager!!.onBackPress() }
        
    }

   
}
