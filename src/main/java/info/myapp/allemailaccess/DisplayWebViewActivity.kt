package info.myapp.allemailaccess

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager

/**
 * Shows the page of the "Url" extra; links open inside the same view. Marks that a provider was
 * opened, which MainActivity's rating prompt waits for.
 */
class DisplayWebViewActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_webview)
        val webView = findViewById<WebView>(R.id.webView)!!
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("Url").orEmpty())
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("providerDetailOpened", true).apply()
    }
}
