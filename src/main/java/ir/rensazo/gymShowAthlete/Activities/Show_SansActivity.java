/*
 * Lists one gym's class sessions ("sans") filtered by genre. onCreate reads the genre from the
 * intent, sets the title for genre "1" or "2", and takes the JSON text stored under "gymSans" in
 * GymDetailActivity.gymDetails. parseSans then turns that text into Sans2 items and keeps those
 * whose genre matches. The matches feed a SansAdapter in a vertical list, and an empty-state view
 * is shown when nothing matches. genre must be set before parseSans runs, because the filter reads
 * it.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Model.Sans2;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.SansAdapter;

import helpers.LocaleHelper;

import wrappers.ContextWrapper2;

public class Show_SansActivity extends AppCompatActivity {


    /**
     * Every session parsed from sansJson, before genre filtering; parseSans replaces it on each
     * call.
     */
    private List<Sans2> sansList = new ArrayList<>();
    /**
     * Subset of sansList with the requested genre; the adapter is built on this exact list
     * instance.
     */
    private List<Sans2> filteredSans;
    /**
     * Raw JSON array text; stays empty until onCreate reads it from GymDetailActivity.gymDetails.
     */
    private String sansJson = "";
    private TextView gymSansText;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private FrameLayout emptyView;

    private int sdkVersion;
    private Toolbar toolbar;
    /**
     * Genre code compared by string equality with each session's genre; defaults to "0" in
     * onCreate.
     */
    private String genre;

    private Display display;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied first and the result is then wrapped, so resources resolve in the
        // chosen language from the start.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleHelper.applyLocale(newBase)));
    }

    public void initViews() {

        toolbar = findViewById(R.id.toolbar_id);

        backButton = (ImageView)findViewById(R.id.back_btn);
        gymSansText = (TextView)findViewById(R.id.gym_sans);
        recyclerView = findViewById(R.id.sans_recyclerView);
        emptyView = findViewById(R.id.no_sans_found);
    }

    /**
     * Rebuilds sansList and filteredSans from sansJson. A JSONException stops the loop at the bad
     * entry, so entries parsed before it stay and later ones are dropped. If sansJson is null, it
     * is read as an empty array and the list stays empty, but filteredSans is still created, so
     * onCreate can call isEmpty on it.
     */
    public void parseSans() {

        sansList = new ArrayList<>();
        try {

            JSONArray sansArray = new JSONArray(sansJson != null ? sansJson : "[]");
            for (int i = 0; i < sansArray.length(); i++) {
                JSONObject sansObject = sansArray.getJSONObject(i);

                String idTemp = sansObject.getString("id");
                String titleTemp = sansObject.getString("title");
                String dayTemp = sansObject.getString("day");
                String coachTemp = sansObject.getString("coach");
                String genreTemp = sansObject.getString("genre");
                String fromTemp = sansObject.getString("from");
                String toTemp = sansObject.getString("to");

                Sans2 item = new Sans2(idTemp, titleTemp, dayTemp, coachTemp, genreTemp,
                        fromTemp, toTemp);
                sansList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Keep only the sessions of the requested genre
        filteredSans = new ArrayList<>();
        for (int i = 0; i < sansList.size(); i++) {
            Sans2 item = sansList.get(i);
            // Exact string match: with genre "1", an item whose genre is "1" is kept and one whose
            // genre is "2" is not.
            if (item.getGenre().equals(genre)) {
                filteredSans.add(item);
            }

        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_sans);

        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = android.os.Build.VERSION.SDK_INT;

        // The screen is locked to portrait on every API level except 26, where no orientation is
        // requested.
        if (sdkVersion != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        display = getWindowManager().getDefaultDisplay();

        initViews();

        //SET TOOLBAR
        setSupportActionBar(toolbar);

        // Reset before reading extras so a missing extra gives "0"; only "1" and "2" change the
        // title text, so other codes keep the layout's default.
        genre = "0";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("genre") != null) {
                genre = extras.getString("genre");
            }

            if (genre.equals("1")) {
                gymSansText.setText(getString(R.string.men_sans));
            } else if (genre.equals("2")) {
                gymSansText.setText(getString(R.string.women_sans));
            }
        }


        // The value may be null if the map holds no "gymSans" entry; parseSans reads null as an
        // empty array.
        sansJson = GymDetailActivity.gymDetails.get("gymSans");
        Timber.tag("sansJson").d(sansJson);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after genre and sansJson are set, because the filter and the parse read them.
        parseSans();
        // The empty view is only made visible here; the RecyclerView is still set up below with
        // the empty list.
        if (filteredSans.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new SansAdapter(filteredSans, this);
        recyclerView.setAdapter(adapter);

    }


    private SansAdapter adapter;

    @Override
    protected void onPause() {
        super.onPause();
        // Resources are released only when the activity is really finishing, not on a pause that
        // will be followed by a resume.
        if (isFinishing()) {
            AppController.getInstance().releaseResources();
        }
    }
}
