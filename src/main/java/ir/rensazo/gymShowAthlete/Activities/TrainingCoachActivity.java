/*
 * Shows the move categories from the local database as a two-column grid and opens
 * TrainingSectionCoachActivity for the tapped one. onCreate binds the views, creates the
 * DatabaseHelper, loads the categories into cats and builds a CategoryAdapter on that list. The
 * tap listener reads cats by position, so both rely on cats not being replaced after the adapter
 * is built.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.rensazo.gymShowAthlete.Model.MoveCat;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.List;

import app.adapters.CategoryAdapter;

import app.database.DatabaseHelper;
import helpers.LocaleHelper;
import app.database.RecyclerTapListener;

import wrappers.ContextWrapper2;

public class TrainingCoachActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleHelper.applyLocale(newBase)));
    }

    private RecyclerView topicsRecycler;

    /**
     * Categories shown in the grid; loadCategories replaces it with the list returned by the
     * database helper.
     */
    private List<MoveCat> cats = new ArrayList<MoveCat>();

    private int sdkVersion;
    private Toolbar toolbar;
    private TextView trainingLabel;
    private ImageView backButton;

    private Display display;

    private DatabaseHelper dataHelper;

    public void initViews() {

        toolbar = findViewById(R.id.toolbar_id);
        topicsRecycler = findViewById(R.id.training_topics_recycler);
        trainingLabel = findViewById(R.id.training_label);
        backButton = findViewById(R.id.back_btn);

    }

    /**
     * Opens the database, reads all move categories and closes it again, so no connection stays
     * open after this returns. dataHelper must already exist.
     */
    public void loadCategories(){

        // This empty list is immediately replaced by the result of getMoveCats.
        cats = new ArrayList<MoveCat>();

        dataHelper.openDatabase();
        cats = dataHelper.getMoveCats();
        dataHelper.close();

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_training_coach);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;

        if(sdkVersion != android.os.Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initViews();

        // Created before loadCategories, which uses it.
        dataHelper = new DatabaseHelper(TrainingCoachActivity.this);

        display = getWindowManager().getDefaultDisplay();

        //SET TOOL BAR
        setSupportActionBar(toolbar);

        loadCategories();

        // Two equal columns; categories fill them row by row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        topicsRecycler.setLayoutManager(mLayoutManager);
        adapter = new CategoryAdapter(cats, this);
        topicsRecycler.setAdapter(adapter);

        topicsRecycler.addOnItemTouchListener(new RecyclerTapListener(this, new RecyclerTapListener.OnItemTapListener() {

            @Override
            public void onItemTap(View view, int position) {

                // The position comes from the same list the adapter was built on, so it maps
                // directly to the tapped category.
                MoveCat item = cats.get(position);

                Intent intent = new Intent(TrainingCoachActivity.this, TrainingSectionCoachActivity.class);
                intent.putExtra("fieldId", item.getCatId());
                intent.putExtra("catName", item.getCatName());
                // The string "-1" is sent as the coach id for every category opened from this
                // screen.
                intent.putExtra("coachId", "-1");
                startActivity(intent);
            }
        }
        ));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private CategoryAdapter adapter;

    /**
     * Only calls through to the superclass.
     */
    @Override
    protected void onStop() {
        super.onStop();

    }

}
