/*
 * Shows the privacy policy page in a WebView behind a "Loading..." dialog. onCreate starts the
 * load with JavaScript enabled, hides the WebView, and installs PrivacyPolicyWebViewClient with
 * this activity. Nothing in this class shows the WebView again or dismisses the dialog.
 */
package com.brinoren.bloodbank;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import app.auth.PrivacyPolicyWebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class Privacy_Policy extends AppCompatActivity {
    public WebView webView;
    public ProgressDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy__policy);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The dialog is shown at once, with no title.
        progressDialog=ProgressDialog.show(this,null,"Loading...");
        webView=findViewById(R.id.webview);
        setTitle("Privacy Policy");
        webView.loadUrl("https://blog.appmaker.example/privacy-policy-app/");
        webView.getSettings().setJavaScriptEnabled(true);
        // Stays hidden while the page loads.
        webView.setVisibility(View.GONE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            webView.getWebChromeClient();
        }
        webView.setWebViewClient(new PrivacyPolicyWebViewClient(Privacy_Policy.this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
