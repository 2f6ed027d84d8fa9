/*
 * Shows the installed version name after a localized label and opens the site's about page from a
 * button. The base context is put in English locale first and then wrapped by ContextWrapper2,
 * while the window is still laid out right to left.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import app.database.AppNavigator;
import app.database.LocaleContextWrapper;
import app.prefs.AppConfig;
import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.R;

/**
 * About the app: its version, and the about page of the site (link 54, like the settings list).
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrapWithEnglishLocale(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Set on the decor view so the whole window mirrors, even though the context locale is
        // English.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        TextView titleText = findViewById(R.id.toolbarTitle);
        TextView versionText = findViewById(R.id.versionText);
        ImageView backImage = findViewById(R.id.backImage);
        Button siteButton = findViewById(R.id.aboutSiteButton);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf"));

        // Stays empty if the package lookup fails, so the label is then followed by a lone space.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        versionText.setText(getString(R.string.appVersionLabel) + " " + versionName);

        backImage.setOnClickListener(v -> finish());
        // A fresh AppNavigator is built on each tap.
        siteButton.setOnClickListener(v -> new AppNavigator(this).navigate("54", AppConfig.aboutLink));
    }
}
