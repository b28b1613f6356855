/*
 * Shows a remote web page inside the activity and handles the action-bar up button. onCreate hides
 * the WebView, shows a "Loading..." dialog, turns on JavaScript and zoom, and passes both the
 * activity and the dialog to AboutWebViewClient before loading the page. Up navigation either
 * rebuilds the parent task stack or navigates straight to the declared parent.
 */
package com.brinoren.bloodbank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.auth.AboutWebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.TaskStackBuilder;

public class About_us extends AppCompatActivity{
    public WebView webView;

    @Override
    public boolean onSupportNavigateUp() {
        // Back handling is requested before the parent intent is looked up, so both run on every
        // up press.
        onBackPressed();
        final Intent upIntent = getSupportParentActivityIntent();
        if (upIntent != null) {
            if (supportShouldUpRecreateTask(upIntent)) {
                // Rebuild the parent task stack and start it as a new task
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
                onCreateSupportNavigateUpTaskStack(taskStackBuilder);
                onPrepareSupportNavigateUpTaskStack(taskStackBuilder);
                taskStackBuilder.startActivities();
                try {
                    // finishAffinity closes this activity and those below it in the task, so only
                    // the freshly built stack remains; if it throws IllegalStateException, only
                    // this activity is finished.
                    ActivityCompat.finishAffinity(this);
                } catch (IllegalStateException e) {
                    finish();
                }
            } else {
                supportNavigateUpTo(upIntent);
            }
            return true;
        }
        // False means no parent activity is declared, and the caller handles up itself.
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        webView = (WebView) findViewById(R.id.webview_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("About Us");
        // Neither the hidden WebView nor the dialog is touched again in this class; showing the
        // page and dismissing the dialog rest on AboutWebViewClient, which receives both.
        webView.setVisibility(View.GONE);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        WebSettings set = webView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setSupportZoom(true);
        set.setBuiltInZoomControls(true);
        // Built-in zoom keeps pinch gestures working while the on-screen zoom buttons stay hidden.
        set.setDisplayZoomControls(false);
        webView.setWebViewClient(new AboutWebViewClient(this, progressDialog));
        webView.loadUrl("https://blog.appmaker.example/service/");
        // These viewport settings are applied after loadUrl has been called, on the same settings
        // object as above.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

    }
}
