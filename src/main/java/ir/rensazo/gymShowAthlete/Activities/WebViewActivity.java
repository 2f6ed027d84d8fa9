/*
 * Shows a web page inside the app in a WebView, taking the address from the "link" extra and the
 * exit behaviour from the "enterType" extra. loadWebPage configures the view and installs a client
 * that updates the toolbar host, lock icon, title and progress bar. The same client decides, link
 * by link, whether another app opens it, the WebView loads it, or it is dropped. The back key
 * walks the page history first. Leaving the screen either just finishes or, when enterType is not
 * "1", reopens MainActivity first.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.res.AttrIds;
import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;

import app.database.LocaleContextWrapper;
import app.database.ToastHelper;

import wrappers.ContextWrapper2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends BaseActivity {
    private Toolbar toolbar;
    private ImageView secureIcon, backButton;
    private WebView webView;
    private ProgressBar progressBar;
    private int sdkVersion;
    /**
     * An enterType of "1" means the screen simply finishes on exit; any other value opens
     * MainActivity before finishing.
     */
    private String url, enterType = "1";
    private TextView hostText, pageTitleText;
    private Typeface lightTypeface, ultraLightTypeface;

    /**
     * Asks the package manager which activities accept an ACTION_VIEW for the URL and drops any
     * whose package name contains com.google or com.android. The result is true only when some
     * other app claims the link. For example, an https link handled only by com.android.chrome
     * yields false and stays in the WebView.
     */
    private boolean hasExternalHandler(String url) {
        PackageManager pm = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        List<ResolveInfo> handlers = pm.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);

        List<ResolveInfo> mList = new ArrayList<ResolveInfo>();
        if (!handlers.isEmpty()) {
            for (int i = 0; i < handlers.size(); i++) {
                if (!handlers.get(i).activityInfo.packageName.contains("com.google") & !handlers.get(i).activityInfo.packageName.contains("com.android"))
                    mList.add(handlers.get(i));
            }
        }
        return !mList.isEmpty();
    }

    /**
     * Applies the same exit rule as onBackPressed: it finishes for enterType "1", and otherwise
     * launches MainActivity with the return animation and then finishes.
     */
    public void goBackOrExit() {
        if (enterType.equals("1")) {
            finish();
        } else {
            startActivity(new Intent(WebViewActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.return_enter, R.anim.return_exit);
            finish();
        }
    }

    /**
     * Creates a fresh client on each call and loads the url field, which holds the starting
     * address. A reload from the menu therefore returns to that address, not to the page currently
     * shown.
     */
    public void loadWebPage() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        WebViewClient myWebClient = new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                URL newUrl = null;
                try {
                    newUrl = new URL(view.getUrl());
                    hostText.setText(newUrl.getHost());
                    if (newUrl.getProtocol().equals("https"))
                        secureIcon.setImageDrawable(ContextCompat.getDrawable(WebViewActivity.this, R.drawable.secure_lock_icon));
                    else
                        secureIcon.setImageResource(0);
                } catch (MalformedURLException e) {
                    // A page address that cannot be parsed clears both the host text and the icon.
                    e.printStackTrace();
                    secureIcon.setImageResource(0);
                    hostText.setText("");
                }
                // The title is refreshed on every resource load, so it picks up the page title
                // once the page provides it.
                pageTitleText.setText(view.getTitle());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (hasExternalHandler(url))
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        if (URLUtil.isNetworkUrl(url))
                            return false;
                        ToastHelper.show(WebViewActivity.this, getString(R.string.open_link_error), 3);
                        return true;
                    }
                else {
                    if (URLUtil.isNetworkUrl(url))
                        return false;
                    return true;
                }
            }
        };
        webView.setWebViewClient(myWebClient);
        webView.loadUrl(url);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrapWithEnglishLocale(newBase)));
    }

    @Override
    public void onBackPressed() {
        if (enterType.equals("1")) {
            finish();
        } else {
            startActivity(new Intent(WebViewActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.return_enter, R.anim.return_exit);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        View view = this.getWindow().getDecorView();
        // Lays out the whole window right to left.
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.web_view);
        secureIcon = (ImageView) findViewById(R.id.secure_icon);
        backButton = (ImageView) findViewById(R.id.web_back_button);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        hostText = (TextView) findViewById(R.id.host_text);
        pageTitleText = (TextView) findViewById(R.id.page_title_text);
        lightTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        ultraLightTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        pageTitleText.setTypeface(lightTypeface);
        hostText.setTypeface(ultraLightTypeface);
        progressBar.setVisibility(View.GONE);
        setSupportActionBar(toolbar);

        // Default address and exit mode, replaced by the extras when they are present; a missing
        // or null extra keeps the default.
        url = "http://www.fitness-app.example";
        enterType = "1";
        Bundle bData = getIntent().getExtras();
        if (bData != null) {
            if (bData.getString("link") != null)
                url = bData.getString("link");
            if (bData.getString("enterType") != null)
                enterType = bData.getString("enterType");
        }
        loadWebPage();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackOrExit();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.web_view_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key moves back through the WebView history until none is left, then falls
        // through to the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Reload rebuilds the client and loads the starting address again.
        if (id == R.id.reload_item) {
            loadWebPage();
        }
        return super.onOptionsItemSelected(item);
    }

}
