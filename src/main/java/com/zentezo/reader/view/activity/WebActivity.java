/*
 * Shows one web page with JavaScript on, under a toolbar titled from the intent.
 */
package com.zentezo.reader.view.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.zentezo.reader.R;
import com.zentezo.reader.base.MBaseActivity;

/**
 * A web page: loads the extra "URL" under the extra "Title".
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        MBaseActivity.setupActionBar(this, findViewById(R.id.toolbar), getIntent().getStringExtra("Title"));
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of opening another
        // app.
        webView.setWebViewClient(new WebViewClient());
        // The page comes only from the URL extra of the starting intent.
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
