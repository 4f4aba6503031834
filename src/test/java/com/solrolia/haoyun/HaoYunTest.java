/*
 * Exercises the app's two WebView activities under Robolectric without a device. A shared start()
 * helper builds the launcher activity through its full lifecycle, and page() turns each observed
 * URL into an asset path and opens it, so every asserted URL must also name a real bundled page.
 * Tests check which URL the WebView loads or which URL is handed to GeneralWebActivity in the
 * "Url" extra. Saved state lives in shared preferences, so a value stored through one started
 * activity is seen by the next start() in the same test.
 */
package com.solrolia.haoyun;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.JsResult;
import android.webkit.WebView;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HaoYunTest {
    private static final String PAGES = "file:///android_asset/en/";

    private static AndroidHaoYunAdsActivity start() {
        return Robolectric.buildActivity(AndroidHaoYunAdsActivity.class).setup().get();
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    /** Returns the URL after checking that its page is among the app's assets. */
    private static String page(Activity activity, String url) throws IOException {
        activity.getAssets().open(url.replaceAll("^file:///android_asset/|[?#].*$", "")).close();
        return url;
    }

    private static String loaded(Activity activity) throws IOException {
        return page(activity, shadowOf(webView(activity)).getLastLoadedUrl());
    }

    private static String startedUrl(Activity activity) throws IOException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails unless the launched component is GeneralWebActivity, before the "Url" extra is
        // checked as an asset.
        assertEquals(GeneralWebActivity.class.getName(), intent.getComponent().getClassName());
        return page(activity, intent.getStringExtra("Url"));
    }

    @Test
    public void firstStartShowsSettingsPage() throws IOException {
        // With no stored date, the launcher activity loads the settings page.
        assertEquals(PAGES + "settings_page.html", loaded(start()));
    }

    @Test
    public void mainPageUrlStoresEverythingAfterYunDate() {
        AndroidHaoYunAdsActivity activity = start();
        WebView view = webView(activity);
        // Returning false keeps the main page inside this WebView; with no query no date is
        // stored, so the getter stays null.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, PAGES + "main_page.html"));
        assertNull(activity.getYunDateString());
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                PAGES + "main_page.html?yun_date=2026-05-01&x=1"));
        // Everything after "yun_date=" is stored, including the trailing "&x=1", under "fromDate".
        assertEquals("2026-05-01&x=1", activity.getSharedPreferences("MamaBabyDateFrom", Context.MODE_PRIVATE)
                .getString("fromDate", null));
    }

    @Test
    public void startWithStoredDateShowsMainPage() throws IOException {
        // The date saved through this first activity is read back by the second start(), which
        // then loads the main page with it in the query.
        start().setYunDateString("2026-05-01");
        assertEquals(PAGES + "main_page.html?yun_date=2026-05-01", loaded(start()));
    }

    @Test
    public void reminderLinkOpensInGeneralWebActivity() throws IOException {
        AndroidHaoYunAdsActivity activity = start();
        WebView view = webView(activity);
        // Returning true means the reminder page goes to a new GeneralWebActivity while this
        // WebView keeps the settings page.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, PAGES + "reminder.html"));
        assertEquals(PAGES + "reminder.html", startedUrl(activity));
        assertEquals(PAGES + "settings_page.html", loaded(activity));
    }

    @Test
    public void optionsMenuOpensEachPage() throws IOException {
        // A stored date makes the first page the main page, so the later switch to settings is
        // visible.
        start().setYunDateString("2026-05-01");
        AndroidHaoYunAdsActivity activity = start();
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.getItem(0).getTitle());
        assertEquals("Knowledge", menu.getItem(1).getTitle());
        assertEquals("Help", menu.getItem(2).getTitle());

        // Item ids run from Menu.FIRST; settings loads in place, while the other two pages start
        // GeneralWebActivity.
        activity.onOptionsItemSelected(menu.findItem(Menu.FIRST));
        assertEquals(PAGES + "settings_page.html", loaded(activity));
        activity.onOptionsItemSelected(menu.findItem(Menu.FIRST + 1));
        assertEquals(PAGES + "kb_list.html", startedUrl(activity));
        activity.onOptionsItemSelected(menu.findItem(Menu.FIRST + 2));
        assertEquals(PAGES + "help.html", startedUrl(activity));
    }

    @Test
    public void backStepsThroughHistoryThenCloses() throws IOException {
        Intent intent = new Intent().putExtra("Url", PAGES + "kb_list.html");
        GeneralWebActivity activity = Robolectric.buildActivity(GeneralWebActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(webView(activity));
        assertEquals(PAGES + "kb_list.html", loaded(activity));

        // Two history entries let the WebView go back once.
        web.pushEntryToHistory(PAGES + "kb_list.html");
        web.pushEntryToHistory(PAGES + "kb_list.html#food");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Back is consumed by one goBack rather than closing the activity.
        assertEquals(1, web.getGoBackInvocations());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // With no earlier entry left, back no longer calls goBack and the activity finishes
        // instead.
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jsAlertIsLoggedAndConfirmedWithoutDialog() {
        AndroidHaoYunAdsActivity activity = start();
        boolean[] confirmed = new boolean[1];
        // The receiver records whether the result was confirmed or cancelled.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        // True means the alert was handled; the flag shows confirm() was called with no dialog
        // shown.
        assertTrue(shadowOf(webView(activity)).getWebChromeClient().onJsAlert(webView(activity), PAGES, "hi", result));
        assertTrue(confirmed[0]);
        assertTrue(ShadowLog.getLogsForTag("HaoYun").stream().anyMatch(l -> l.msg.equals("onJsAlert:hi")));
    }
}
