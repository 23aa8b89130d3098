/*
 * Shows the web page named by the intent's "url" extra in a WebView with JavaScript enabled, and
 * closes the screen when the close image is tapped.
 */
package com.open.show

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

class ShowWActivity : AppCompatActivity() {
    private lateinit var wView: WebView
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show)
        wView = findViewById(R.id.wShow)
        wView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links loading inside this view.
        wView.webViewClient = WebViewClient()
        val url = intent.getStringExtra("url")
        if (url != null) {
            wView.loadUrl(url)
        }
        val close = findViewById<ImageView>(R.id.ivClose)
        close.setOnClickListener {
            finish()
        }

    }
}
