package com.brinoren.bloodbank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.auth.AboutWebViewClient;

import b.a.a.m_2;
import b.h.a.n;

import java.util.ArrayList;

public class About_us extends m_2{
    public WebView webView;

    @Override
    public boolean t() {
        onBackPressed();
        final Intent upIntent = k();
        if (upIntent != null) {
            if (b(upIntent)) {
                // Rebuild the parent task stack and start it as a new task
                n taskStackBuilder = new n(this);
                a(taskStackBuilder);
                b(taskStackBuilder);
                if (taskStackBuilder.a_5.isEmpty()) {
                    throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
                }
                ArrayList intentList = taskStackBuilder.a_5;
                Intent[] intents = (Intent[]) intentList.toArray(new Intent[intentList.size()]);
                intents[0] = new Intent(intents[0]).addFlags(268484608);
                b.h.b.a_2.a(taskStackBuilder.b, intents, null);
                try {
                    b.h.a.b_2.a(this);
                } catch (IllegalStateException e) {
                    finish();
                }
            } else {
                a(upIntent);
            }
            return true;
        }
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        webView = (WebView) findViewById(R.id.webview_about);
        r().c(true);
        r().d(true);
        setTitle("About Us");
        webView.setVisibility(View.GONE);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        WebSettings set = webView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setSupportZoom(true);
        set.setBuiltInZoomControls(true);
        set.setDisplayZoomControls(false);
        webView.setWebViewClient(new AboutWebViewClient(this, progressDialog));
        webView.loadUrl("https://blog.appmaker.example/service/");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

    }
}
