/*
 * Shows the URL passed in the "Url" intent extra in a WebView with JavaScript enabled, and makes
 * the back key step back through that WebView's history before leaving the activity.
 */
package com.solrolia.haoyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class GeneralWebActivity extends Activity {
	WebView mWebView;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_web_content);
        
        mWebView = findViewById(R.id.webview);
		WebSettings webSettings =  mWebView.getSettings(); 
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);        
		
		Intent intent = getIntent();		
		mWebView.loadUrl(intent.getStringExtra("Url"));

	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	boolean bConsumed = false;
        // Back with history goes back one page; otherwise the default handling runs, which for
        // back closes the activity and returns to its caller.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) 
        {
            // Go back in the page history instead of closing the activity
        	mWebView.goBack();
            bConsumed = true;
        } 
        else 
        {
            bConsumed = super.onKeyDown(keyCode, event);
        }
 
    	return bConsumed;
    }



}
