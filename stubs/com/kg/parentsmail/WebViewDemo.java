package com.kg.parentsmail;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

/**
 * Stand-in for the parents-mail page (an outside library): a WebView page whose window takes the
 * fraction of the screen given by the double extra "size".
 */
public class WebViewDemo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        double size = getIntent().getDoubleExtra("size", 1.0);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WebView webView = new WebView(this);
        webView.loadData("<html><body><h2>Parents' mail</h2></body></html>", "text/html", "UTF-8");
        setContentView(webView);
        getWindow().setLayout((int) (dm.widthPixels * size), (int) (dm.heightPixels * size));
        Log.i("WebViewDemo", "parents mail page, size " + size);
    }
}
