/*
 * Shows a web page in a WebView with JavaScript enabled, taking the page address and toolbar title
 * from the intent extras. It also finishes a sign-in flow. When navigation reaches the SSO
 * redirect prefix, the page is not loaded. Instead, the code and state query parameters are read,
 * and the state is checked against LoginSessionManager.ssoState. The activity then returns
 * RESULT_OK with AUTH_CODE or RESULT_CANCELED and finishes, so callers start it from getIntent and
 * wait for a result.
 */
package com.android.ilovepdf.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ActivityWebViewBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.session.LoginSessionManager

class WebViewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.applyInsetPadding(R.id.appBar)
        setupViews()
    }

    private fun setupViews() {
        setupToolbar()
        setupWebView()
    }

    private fun setupToolbar() {
        binding.topAppBar.title = intent?.getStringExtra(TITLE)
        binding.topAppBar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun setupWebView() {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {

                // Intercept the SSO redirect instead of loading it
                val url = request?.url.toString()
                // A null request becomes the string "null", which never matches. Returning true
                // stops the WebView from loading the redirect, and false lets every other URL load
                // normally.
                if (url.startsWith(SSO_REDIRECT_URI)) {
                    handleRedirectUrl(url)
                    return true
                }
                return false
            }
        }

        // A missing LINK extra loads an empty string.
        binding.webView.loadUrl(intent?.getStringExtra(LINK) ?: "")
    }

    private fun handleRedirectUrl(url: String) {
        val uri = Uri.parse(url)

        val authCode = uri.getQueryParameter("code")
        val state = uri.getQueryParameter("state")

        // A missing code, a missing state or a state that differs from the stored session state
        // all end as RESULT_CANCELED.
        if (authCode != null && state == LoginSessionManager.ssoState) {
            // The caller must read the result under this exact key.
            val resultIntent = Intent().apply { putExtra("AUTH_CODE", authCode) }
            setResult(Activity.RESULT_OK, resultIntent)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        private const val LINK = "LINK"
        private const val TITLE = "TITLE"
        private const val SSO_REDIRECT_URI = "https://service.example/v1/mobile_redirect_sso"

        fun getIntent(context: Context, link: String, title: String): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra(LINK, link)
                putExtra(TITLE, title)
            }
        }
    }
}
