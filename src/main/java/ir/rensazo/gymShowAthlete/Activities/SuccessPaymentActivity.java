/*
 * Shows the details of a completed payment and sends the user back to the main screen. onCreate
 * reads a JSON array of details from the "detailTxt" extra, and parseDetails turns it into
 * RequestDetail objects. The list is shown through a RequestDetailAdapter in a RecyclerView with
 * nested scrolling off. Back, the close image and the footer all call goToMain, which starts
 * MainActivity as the root of a new task.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;

import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;

import app.adapters.RequestDetailAdapter;

import app.database.LocaleContextWrapper;

import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.RequestDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SuccessPaymentActivity extends BaseActivity  {

  
    private ImageView closeImage;
    private Toolbar toolbar;
    private TextView titleText, detailText, priceText;

    private LinearLayout footerLayout;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private Display display;
    private RequestDetailAdapter adapter;
    /**
     * Filled by parseDetails before the adapter is built; it stays empty when the text cannot be
     * parsed.
     */
    private List<RequestDetail> details;

    private String detailJson;

    private int sdkVersion;

    public void initViews(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        closeImage = findViewById(R.id.backImage);
        recyclerView = findViewById(R.id.detailRecycler);
        titleText = findViewById(R.id.paymentTitle);
        detailText = findViewById(R.id.toolbarTitle);
        footerLayout = findViewById(R.id.returnLayout);
        priceText = findViewById(R.id.returnText);

    }

    /**
     * CLEAR_TASK together with NEW_TASK clears the whole task before MainActivity starts, so
     * neither this screen nor any screen before it can be reached with back.
     */
    public void goToMain(){

        Intent intent = new Intent(SuccessPaymentActivity.this, MainActivity.class);
        intent.putExtra("enterType", "4");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();


    }




    /**
     * Parses in two steps: org.json first reads the text as a JSON array, then Gson maps that
     * array's text to RequestDetail[]. If the text is not a valid JSON array, the JSONException is
     * caught and details stays empty. If Gson returns null, finish() is called, but onCreate still
     * goes on to set up the views with the empty list.
     */
    public void parseDetails()
    {
        details = new ArrayList<>();
        try {
            JSONArray jsonarray = new JSONArray(detailJson);
            Gson gson = new Gson();
            RequestDetail[] toReturn = gson.fromJson(jsonarray.toString(), RequestDetail[].class);
            if (toReturn != null) {
                details.addAll(Arrays.asList(toReturn));

            }else
                finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // Adding locale to the FragmentActivity's base context
        Context context = LocaleContextWrapper.wrapWithEnglishLocale(newBase);

        // Creating a ContextWrapper with the correct configuration inside, based
        // on the one we adjusted in the previous step
        context = ContextWrapper2.wrap(context);

        // Calling FragmentActivity's attachBaseContext() with our new context
        super.attachBaseContext(context);

    }


    /**
     * Back does not simply leave this screen; like the close image and the footer, it goes to the
     * main screen through goToMain.
     */
    @Override
    public void onBackPressed() {

        goToMain();

    }

    @Override
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_payment);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();
        display = this.getWindowManager().getDefaultDisplay();

        setSupportActionBar(toolbar);

        // Defaults to an empty string so parseDetails never receives null when the extra is
        // missing.
        detailJson = "";

        Bundle extras = null;
        extras = getIntent().getExtras();
        if (extras != null) {

            if (extras.getString("detailTxt") != null)
                detailJson = extras.getString("detailTxt");

        }


        // Must run before the adapter is created below, since the adapter receives the details
        // list.
        parseDetails();
        // The bold font file is used for all three texts.
        Typeface lightTypeFace = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleText.setTypeface(lightTypeFace);
        detailText.setTypeface(lightTypeFace);
        priceText.setTypeface(lightTypeFace);


        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Nested scrolling is turned off for the list. Change animations are disabled when the
        // animator is a SimpleItemAnimator, so updated items redraw without the default change
        // animation.
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }


        adapter = new RequestDetailAdapter(this, details);
        recyclerView.setAdapter(adapter);


        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                goToMain();
            }
        });


        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                goToMain();
            }
        });


    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pending requests are cancelled through AppController only when the activity is
        // finishing, not on a plain pause.
        if (this.isFinishing()) {
            AppController.getInstance().cancelPendingRequests();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


}
