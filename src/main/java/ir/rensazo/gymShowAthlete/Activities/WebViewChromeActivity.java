/*
 * Opens the "link" address in a Chrome Custom Tab, and the screen itself serves only to launch it.
 * onCreate reads the extras, binds to the Custom Tabs service of the com.android.chrome package,
 * and builds the tab intent with a toolbar color, title and animations. The first onResume
 * launches the tab. The next onResume, when the user comes back, closes this screen using the same
 * enterType rule as WebViewActivity. If no activity can show the tab, the address goes to
 * WebViewActivity instead.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;

import app.res.AttrIds;
import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;

import app.database.LocaleContextWrapper;

import wrappers.ContextWrapper2;

public class WebViewChromeActivity extends BaseActivity {
    private Toolbar toolbar;
    private int sdkVersion;
    private String url, enterType = "1";
    private CustomTabsClient customTabsClient;
    private CustomTabsServiceConnection serviceConnection;
    private CustomTabsSession customTabsSession;
    private CustomTabsIntent customTabsIntent;
    private final String chromePackage = "com.android.chrome";
    /**
     * Stays false until the tab has been launched; onResume uses it to tell the first visit apart
     * from the return from the tab.
     */
    private boolean launched = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrapWithEnglishLocale(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_chrome);

        View view = this.getWindow().getDecorView();
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        launched = false;
        url = "http://www.fitness-app.example";
        enterType = "1";
        Bundle bData = getIntent().getExtras();
        if (bData != null) {
            if (bData.getString("link") != null)
                url = bData.getString("link");
            if (bData.getString("enterType") != null)
                enterType = bData.getString("enterType");
        }

        // When the service connects, it warms up the browser and opens a session; a disconnect
        // drops the client.
        serviceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                customTabsClient = client;
                customTabsClient.warmup(0L);
                customTabsSession = customTabsClient.newSession(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                customTabsClient = null;
            }
        };
        CustomTabsClient.bindCustomTabsService(this, chromePackage, serviceConnection);
        customTabsIntent = new CustomTabsIntent.Builder(customTabsSession)
                .setToolbarColor(ContextCompat.getColor(WebViewChromeActivity.this, R.color.custom_tab_toolbar))
                .setShowTitle(true)
                .setStartAnimations(WebViewChromeActivity.this, R.anim.open_enter, R.anim.open_exit)
                .setExitAnimations(WebViewChromeActivity.this, R.anim.return_enter, R.anim.return_exit)
                .build();
    }

    @Override
    protected void onResume() {
        if (!launched) {
            try {
                customTabsIntent.launchUrl(WebViewChromeActivity.this, Uri.parse(url));
                // Set only after launchUrl returns, so a launch that throws leaves it false.
                launched = true;
            } catch (ActivityNotFoundException e) {
                // No activity can handle the tab intent, so the same link and enterType go to the
                // in-app WebView and this screen closes.
                Intent intent = new Intent(WebViewChromeActivity.this, WebViewActivity.class);
                intent.putExtra("link", url);
                intent.putExtra("enterType", enterType);
                startActivity(intent);
                finish();
            }
        } else {
            // Back from the tab: the screen finishes for enterType "1", and otherwise reopens
            // MainActivity with the return animation first.
            if (enterType.equals("1")) {
                finish();
            } else {
                startActivity(new Intent(WebViewChromeActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.return_enter, R.anim.return_exit);
                finish();
            }
        }
        super.onResume();
    }
}
