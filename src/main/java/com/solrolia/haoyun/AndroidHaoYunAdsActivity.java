/*
 * Hosts the app's bundled HTML pages in a WebView and keeps one date string in shared preferences
 * between runs. On start it reads that value: when none is stored it opens the settings page,
 * otherwise it opens the main page with the value as a yun_date query parameter. When the page
 * navigates to main_page with a yun_date value, the client saves it. Reminder links, the
 * knowledge-base page and the help page open in GeneralWebActivity through gotoPage.
 */
package com.solrolia.haoyun;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AndroidHaoYunAdsActivity extends Activity {
	
	private static final int SETTINGS_MENU_ID = Menu.FIRST;
	private static final int KB_MENU_ID = Menu.FIRST+1;
	private static final int HELP_MENU_ID = Menu.FIRST+2;
	String TAG="HaoYun";
	private WebView mWebView;
	private String fromDateString = null;
	/**
	 * Base asset URL; onCreate appends the language folder, and the menu handlers build their page
	 * URLs from it, so they rely on onCreate having run.
	 */
	private String web_path = "file:///android_asset/";
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_web_content);
        
        mWebView = findViewById(R.id.webview);
		WebSettings webSettings =  mWebView.getSettings(); 
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultFontSize(18);
		
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);        
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		
		// Null means no date has ever been saved, which sends the user to the settings page first.
		fromDateString = getYunDateString();
		
		web_path = "file:///android_asset/";
		// The language_path string resource picks the per-locale asset folder, so every page URL
		// becomes base + language folder + "/page.html".
		web_path=web_path+getString(R.string.language_path);

		if(fromDateString==null)
			mWebView.loadUrl(web_path+"/settings_page.html");	
		else
		{
			mWebView.loadUrl(web_path+"/main_page.html?yun_date="+fromDateString);
		}
    }

    // 类似于CallBack机制, 用于实现一些辅助控制功能, 比如对话框(Dialog), 这里可以不管  
    final class MyWebChromeClient extends WebChromeClient {  
       @Override  
       public boolean onJsAlert(WebView view, String url, String message,  
              final JsResult result) {  
              // 这里的url代表导致该onJsAlert被调用的页面url, message为javascript方法alert调用时的第一个参数,  
              // result代表网页发送给手机信息的一个实体(这个命名可能不合理), 目前我们只需要利用其来确认javascript已调用我们的代码  
              // 在onJsAlert实现中调用结果的confirm方法, 与js端的结果能够说明我们的代码执行结束了  
              // 这里简单的打印以便查看执行效果  
              Log.d(TAG, "onJsAlert:" + message);  
              // Confirming lets the page's alert call return; returning true suppresses the
              // default dialog, so the message is only logged.
              result.confirm();  
              return true;  
       }  
    }  
  
    // 主要用于页面URL跳转监听, 根据实际需要选择添加方法  
    final class MyWebViewClient extends WebViewClient {  
       @Override  
       public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	   // Reminder URLs open in a separate activity; returning true keeps this WebView from
    	   // loading them itself.
    	   if(url.contains("reminder"))
		   {
    		   gotoPage(url);
			   return true;  
		   }
    	   else if(url.contains("main_page"))
    	   {
    		   int s = url.indexOf("yun_date=",0);
			   if(s>0)
			   {
				   // "yun_date=" is 9 characters, so s+9 is where the value starts:
				   // "main_page.html?yun_date=abc" stores "abc". Everything after it is kept,
				   // including any later parameters. The method then falls through to return
				   // false, so the WebView still loads the page.
				   setYunDateString(url.substring(s+9));
			   }    		   
    	   }
		   
		   
          // 根据传入的url决定是否拦截该次请求, 并进行相应的操作  
          return false;  
       }  
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	menu.add(0, SETTINGS_MENU_ID, 0, 
				getString(R.string.menu_settings)).setShortcut('0', 'z');
    	menu.add(0, KB_MENU_ID, 1, 
				getString(R.string.menu_kb)).setShortcut('1', 'c');
    	menu.add(0, HELP_MENU_ID, 2, 
				getString(R.string.menu_help)).setShortcut('2', 's');
		super.onCreateOptionsMenu(menu);
		return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) 
		{
		case SETTINGS_MENU_ID:
			// Settings replaces the current page in this WebView, while the knowledge-base and
			// help pages open on top in their own activity.
			mWebView.loadUrl(web_path+"/settings_page.html");
			break;
		case KB_MENU_ID:
			gotoPage(web_path+"/kb_list.html");
			break;
		case HELP_MENU_ID:
			gotoPage(web_path+"/help.html");
			break;
		}
		return true;
	}
    
	public String getYunDateString()
    {
   		SharedPreferences settings = getSharedPreferences("MamaBabyDateFrom", MODE_PRIVATE);
   		// Reads key "fromDate" from a private preferences file and returns null when it is absent.
   		return settings.getString("fromDate", null);
    }
    
    public void setYunDateString(String yunDateString)
    {
   		SharedPreferences settings = getSharedPreferences("MamaBabyDateFrom", MODE_PRIVATE);

   		// commit writes synchronously before returning, so the next getYunDateString call sees the
   		// new value.
   		settings.edit().putString("fromDate", yunDateString).commit();
    }
    
	public void gotoPage(String strUrl)
    {
		Intent intent = new Intent(this, GeneralWebActivity.class);
		intent.putExtra("Url",strUrl);
		startActivity(intent);
    }
}
