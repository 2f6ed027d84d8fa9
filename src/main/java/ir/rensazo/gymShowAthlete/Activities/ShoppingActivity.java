/*
 * Shows a mostly static shopping screen whose only behaviour is navigation. Both the system back
 * key and the toolbar back button restart MainActivity in a cleared task with a slide animation,
 * then finish this activity.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import helpers.ActivityHelper;

import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.R;

import helpers.LocaleHelper;

public class ShoppingActivity extends AppCompatActivity {
    private int sdkVersion;
    private Toolbar toolbar;
    private Display display;
    private ImageView backButton;

    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(ContextWrapper2.wrap(LocaleHelper.onAttach(base)));
    }

    /**
     * Must run after setContentView, because the fields stay null until the layout exists.
     */
    public void initViews(){
        toolbar = (Toolbar) findViewById(R.id.toolbar_id);
        backButton = findViewById(R.id.back_btn);
    }

    @Override
    public void onBackPressed() {
        Intent i1 = new Intent(this, MainActivity.class);
        i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces the CLEAR_TOP added just above, so the intent carries only NEW_TASK
        // and CLEAR_TASK, and MainActivity starts as the only activity in a fresh task.
        i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i1);
        // Called right after startActivity so the left-enter, right-exit slide applies to this
        // switch.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.onCreate(this);
        setContentView(R.layout.activity_shopping);
        getWindow().getDecorView().setLayoutDirection(
                View.LAYOUT_DIRECTION_RTL);
        sdkVersion = android.os.Build.VERSION.SDK_INT;

        // Portrait is locked on every API level except 26.
        if (sdkVersion != Build.VERSION_CODES.O)
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();
        display = getWindowManager().getDefaultDisplay();

        setSupportActionBar(toolbar);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors onBackPressed; change both together to keep the two exits the same.
                Intent i1 = new Intent(ShoppingActivity.this, MainActivity.class);
                i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i1);
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                finish();
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // ActivityHelper is told only on a real finish, not on an ordinary pause.
        if (isFinishing()) {
            ActivityHelper.onFinish(this);
        }
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        ActivityHelper.onPostCreate(this);

    }

}
