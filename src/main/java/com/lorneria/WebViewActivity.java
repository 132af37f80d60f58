/*
 * Shows either inline HTML (isHtml with content) or a url in a WebView with JavaScript enabled.
 * The page gets a WebViewJavascriptInterface under the name "Android", with this activity as the
 * callback for showAd and closeActivity.
 */
package com.lorneria;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.lorneria.helper.AdLoader;
import com.lorneria.helper.WebViewJavascriptInterface;
import com.valrorex.app.interfaces.CustomAdListener;

public class WebViewActivity extends AppCompatActivity implements WebViewJavascriptInterface.JavascriptInterfaceCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("screenDisplayName"));

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebViewJavascriptInterface(this, this, webView), "Android");
        if (intent.getBooleanExtra("isHtml", false)) {
            // With a null base url the HTML has no site origin, so relative links in it do not
            // resolve against a site.
            webView.loadDataWithBaseURL(null, intent.getStringExtra("content"), "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(intent.getStringExtra("url"));
        }
    }

    @Override
    public void showAd() {
        // JavaScript interface calls arrive on a WebView background thread, so the ad is loaded on
        // the UI thread. The listener's navigate is empty, so the page stays as it is after the
        // ad.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdLoader.loadAd(new CustomAdListener() {
                    @Override
                    public void navigate() {
                    }
                });
            }
        });
    }

    @Override
    public void closeActivity() {
        finish();
    }
}
