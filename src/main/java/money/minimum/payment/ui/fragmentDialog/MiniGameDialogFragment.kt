/*
 * Shows a full-screen dialog that holds a WebView, loads a fixed web page with JavaScript turned
 * on, and mirrors the page's loading progress in a progress bar. onCreate switches the base dialog
 * to full screen with a toolbar. onCreateView then takes the root view inflated by the base class,
 * finds the bar and the WebView, attaches their clients and starts the load.
 */
package money.minimum.payment.ui.fragmentDialog

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment

class MiniGameDialogFragment : BaseDialogFragment() {
    private var mProgressBar: ProgressBar? = null

    private lateinit var miniGameView: WebView

    override val layout: Int get() {
        return R.layout.fragment_mini_game_dialog

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
        setFullScreen(true)
        setToolbar(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the layout named by layout. Its result is assumed to be non-null
        // and is stored in rootView for the lookups below.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!

        mProgressBar = rootView.findViewById(R.id.progressBar)


        miniGameView = rootView.findViewById(R.id.mini_game_View)
        miniGameView.webChromeClient = object : WebChromeClient() {
            // Called repeatedly while a page loads, with progress from 0 to 100. If a new load
            // starts after the bar was hidden, the bar is shown again; for example, progress 30
            // with the bar GONE makes it VISIBLE.
            override fun onProgressChanged(view: WebView, progress: Int) {

                // The progress bar hides once loading reaches 100%
                if (progress < 100 && mProgressBar!!.visibility == ProgressBar.GONE) {
                    mProgressBar!!.visibility = ProgressBar.VISIBLE
                }
                mProgressBar!!.progress = progress
                if (progress == 100) {
                    mProgressBar!!.visibility = ProgressBar.GONE
                }
            }

            // Forwards the page's console output to logcat under the WebView tag. Returning true
            // marks the message as handled.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.d("WebView", consoleMessage.message())
                return true
            }
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        miniGameView.webViewClient = WebViewClient()

        miniGameView.settings.javaScriptEnabled = true
        miniGameView.settings.useWideViewPort = false
        miniGameView.settings.setSupportZoom(false)

        miniGameView.loadUrl("https://games.host.example/")


        return rootView
    }


    companion object {
        @JvmStatic
        fun newInstance(
            param1: String,
            param2: String
        ): MiniGameDialogFragment {
            // Gives the fragment an empty arguments bundle, so the arguments block in onCreate
            // always finds a non-null bundle.
            return MiniGameDialogFragment().apply {
                arguments = Bundle()
            }
        }
    }


}
