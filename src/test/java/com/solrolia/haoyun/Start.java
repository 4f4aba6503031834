/*
 * Launches whichever activity the manifest marks as the launcher, as the system would, and prints
 * what it loaded into its WebView and the titles of its options menu. It asserts nothing, so it
 * serves as a quick smoke run rather than a check.
 */
package com.solrolia.haoyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** Starts the app as Android does, with Robolectric as the host: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest, so this follows any change of launcher activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class))
                .setup().get();
        System.out.println("Started " + info.activityInfo.name);
        // Reads the last URL the shadow WebView was asked to load.
        System.out.println("WebView loaded " + shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        RoboMenu menu = new RoboMenu(activity);
        // The return value is ignored; only the items it adds are printed.
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu: " + menu.getItem(i).getTitle());
        }
    }
}
