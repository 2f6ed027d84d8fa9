/*
 * Shows the exercise categories read from the local database as a two-column grid and routes the
 * user onward from it. onCreate binds the views, opens a DatabaseHelper, loads the category list
 * and hands that same list to a CategoryAdapter. A tapped grid position indexes straight into
 * itemsCat to pick the category whose id and name are sent to TrainingSectionActivity. A separate
 * offline card opens TrainingOfflineActivity, and both the back arrow and the system back key
 * simply finish the activity.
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
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CategoryAdapter;
import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.database.RecyclerTapListener;

import base.BaseActivity;

import ir.rensazo.gymShowAthlete.Model.MoveCat;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.List;

import wrappers.ContextWrapper2;

public class TrainingActivity extends BaseActivity {

    private Typeface typeface;
    private int sdkVersion;
    private RecyclerView recyclerCat;
    private TextView mainTitle, subTitle;
    private ImageView backBtn;
    private CardView offlineMode;
    private Display display;
    private Toolbar toolbar;
    /**
     * Category rows shown in the grid. loadRecyclerCat replaces this list, and the tap handler
     * reads from it by adapter position, so it must be the same list object the adapter was given.
     */
    private List<MoveCat> itemsCat = new ArrayList<>();
    private DatabaseHelper db;
    private CategoryAdapter adapterCat;


    @Override
    protected void attachBaseContext(Context base) {
        // The base context goes through LocaleContextWrapper first and the result through
        // ContextWrapper2, so the locale wrapper is the inner one.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrap(base)));

    }


    public void findViews() {
        toolbar = findViewById(R.id.toolbarmovement);
        recyclerCat = findViewById(R.id.recycler_CatFood);
        backBtn = findViewById(R.id.img_back_toolbar);
        offlineMode = findViewById(R.id.cardOfflineMode);
        mainTitle = (TextView) findViewById(R.id.title_foodcat);
        subTitle = (TextView) findViewById(R.id.title_catfood2);
    }

    /**
     * Replaces itemsCat with the categories returned by the database helper. It needs db to be
     * set, so onCreate calls it only after creating DatabaseHelper.
     */
    public void loadRecyclerCat() {
        itemsCat = new ArrayList<>();
        itemsCat = db.getMoveCats();

    }

    @Override
    public void onBackPressed() {
        // Ends the activity directly without calling the superclass back handler.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;
        // On API level 26 the orientation request is skipped; on every other level the screen is
        // locked to portrait.
        if (sdkVersion != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        findViews();
        db = new DatabaseHelper(this);
        display = getWindowManager().getDefaultDisplay();
        setSupportActionBar(toolbar);
        typeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf"); //font bold
        // Must run before the adapter is built, because CategoryAdapter receives the itemsCat
        // reference held at that moment; reassigning the field afterwards would not change the
        // adapter's list.
        loadRecyclerCat();
        GridLayoutManager gridCat = new GridLayoutManager(TrainingActivity.this, 2);

        recyclerCat.setLayoutManager(gridCat);

        adapterCat = new CategoryAdapter(itemsCat, TrainingActivity.this);
        recyclerCat.setAdapter(adapterCat);
        recyclerCat.addOnItemTouchListener(new RecyclerTapListener(TrainingActivity.this, new RecyclerTapListener.OnItemTapListener() {
            @Override
            public void onItemTap(View view, int position) {
                final MoveCat rec = itemsCat.get(position);

                Intent i = new Intent(TrainingActivity.this, TrainingSectionActivity.class);
                // The category id goes out under the key "fieldId" and the display name under
                // "catName"; these key strings must match what the receiving activity reads.
                i.putExtra("fieldId", rec.getCatId());
                i.putExtra("catName", rec.getCatName());
                startActivity(i);
            }
        }));
        offlineMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(TrainingActivity.this, TrainingOfflineActivity.class);
                // enterType is sent as the string "1", not as an int extra.
                i.putExtra("enterType", "1");
                startActivity(i);
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        // The bold font loaded earlier is applied only to the two header titles.
        subTitle.setTypeface(typeface);

        mainTitle.setTypeface(typeface);

    }


    @Override
    protected void onStop() {
        super.onStop();

    }

}
