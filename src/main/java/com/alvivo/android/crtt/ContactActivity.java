/*
 * Shows a remote contact form in a WebView on a screen with the action bar hidden. A progress bar
 * is visible from the start and is hidden once the page finishes loading. Load errors are printed
 * to standard output and shown in a long toast, and goBack closes the screen.
 */
package com.alvivo.android.crtt;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

public class ContactActivity extends AppCompatActivity {

    private String URL = "https://forms.example/contact";
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_contacto);
        getSupportActionBar().hide();

        progress = (ProgressBar) findViewById(R.id.progressBar);
        progress.setVisibility(View.VISIBLE);
        WebView webView = (WebView) findViewById(R.id.webView);
        // JavaScript is switched on before the load so scripts on the form page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl so its callbacks also cover this first load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progress.setVisibility(View.GONE);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                System.out.println("URL:::" + failingUrl + " " + description + " " + errorCode);
                Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_LONG).show();
            }
        });

        webView.loadUrl(URL);
    }

    public void goBack(View view) {
        finish();
    }
}
