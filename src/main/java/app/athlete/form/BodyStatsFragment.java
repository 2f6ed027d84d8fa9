/*
 * Shows the athlete's age, weight, height and gender read from AppPrefs, and lets the user pick a
 * body size from 10 to 50 on a horizontal snapping list. onCreateView binds the views and builds
 * the picker. onResume and fillFromRequest repaint the stats through the same steps, and
 * fillFromRequest also scrolls the picker toward the size stored under "bodySize5". The static
 * genre is shared state: DietFragment.reloadDiets reads it to filter diets, and genreChanged is
 * raised whenever a refresh sees a different gender than the last one. isValid and saveToRequest
 * copy the current values into the static fields and requestParams map of
 * RequestExpressUpdateActivity.
 */
package app.athlete.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.prefs.AppPrefs;

import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.AppResourceIds;

import app.adapters.CountAdapter;

import app.database.CenterItemDecoration;

import ir.rensazo.gymShowAthlete.Activities.Athlete_ProfileActivity;
import ir.rensazo.gymShowAthlete.Activities.RequestExpressUpdateActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BodyStatsFragment extends Fragment {
    private View rootView;
    private Activity activity;

    private TextView heightText;
    private TextView weightText;
    private TextView ageText;
    private TextView genreText;
    private TextView unitText;
    private TextView bodySizeText;

    private Button profileButton;
    private CardView firstCard;
    private CardView secondCard;

    private RecyclerView sizeRecycler;
    private CountAdapter sizeAdapter;
    private List sizeValues;
    private SnapHelper snapHelper;

    private Typeface lightTypeface;
    private Typeface boldTypeface;

    private int selectedIndex = 0;
    private Display display;

    /**
     * Static so other fragments can read it: 1 means male and 2 means female. Each refresh sets it
     * from the stored gender string, and it starts at 1 before any refresh.
     */
    public static int genre=1;
    private float weight;
    private int age;
    private int height;
    /**
     * Value of the snapped picker item, saved as "bodySize5". It is set to 20 in onCreateView and
     * replaced each time the scroll listener finds a snapped item.
     */
    private int bodySize;
    /**
     * Static flag set to true by any refresh that finds genre differs from previousGenre; nothing
     * in this class sets it back to false.
     */
    public static boolean genreChanged = false;
    /**
     * Gender seen by the last refresh, compared with genre to detect a change. It starts at 1, so
     * a first refresh that reads female raises genreChanged.
     */
    public int previousGenre=1;
    private int defaultGenre=1;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Only an Activity context is kept, and onCreateView and the refresh methods dereference
        // activity, so they assume the host is an Activity and the fragment is attached.
        if (ctx instanceof Activity) this.activity = (Activity) ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_body_stats, container, false);
        // Pans the window rather than resizing it when the soft keyboard appears.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        display = activity.getWindowManager().getDefaultDisplay();
        heightText = rootView.findViewById(R.id.height_text);
        weightText = rootView.findViewById(R.id.weight_text);
        ageText = rootView.findViewById(R.id.age_text);
        genreText = rootView.findViewById(R.id.genre_text);
        unitText = rootView.findViewById(R.id.unit_text);
        bodySizeText = rootView.findViewById(R.id.body_size_text);
        profileButton = rootView.findViewById(R.id.profile_button);
        firstCard = rootView.findViewById(R.id.first_card);
        secondCard = rootView.findViewById(R.id.second_card);
        sizeRecycler = rootView.findViewById(R.id.size_recycler);
        lightTypeface = Typeface.createFromAsset(
                activity.getAssets(),
                "IRANSans(FaNum)_Light.ttf"
        );
        boldTypeface = Typeface.createFromAsset(
                activity.getAssets(),
                "IRANSans(FaNum)_Bold.ttf"
        );
        heightText.setTypeface(boldTypeface);
        weightText.setTypeface(boldTypeface);
        ageText.setTypeface(boldTypeface);
        genreText.setTypeface(boldTypeface);
        bodySizeText.setTypeface(boldTypeface);
        profileButton.setTypeface(boldTypeface);
        unitText.setTypeface(lightTypeface);
        // Default size kept until the picker reports a scroll state change, so saveToRequest sends
        // 20 if the user never touches the picker.
        bodySize = 20;

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileIntent = new Intent(activity, Athlete_ProfileActivity.class);
                activity.startActivity(profileIntent);
            }
        });

        setupRecycler();
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached fragment keeps no reference to its activity; every method that
        // reads activity needs the fragment attached again.
        activity = null;
    }

    @Override
    public void onResume() {
        // Repaints the stats on every resume, so values changed in AppPrefs while another screen
        // was shown, such as the profile screen opened by profileButton, appear on return.
        updateViews();
        super.onResume();

    }

    /**
     * Copies age, weight and height into the static fields of RequestExpressUpdateActivity and
     * reports success. The values come from the last updateViews or fillFromRequest, and no range
     * check is made.
     */
    public boolean isValid() {
        try {
            RequestExpressUpdateActivity.age= age;
            RequestExpressUpdateActivity.weight= weight;
            RequestExpressUpdateActivity.height=height;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds 43 entries: a 0 at each end around the values 10 through 50, so value v sits at index
     * v minus 9 (10 at index 1, 50 at index 41).
     */
    public void initSizeList() {
        sizeValues = new ArrayList<>();
        sizeValues.add(0);
        for (int i = 10; i <= 50; i++) {
            sizeValues.add(i);
        }
        sizeValues.add(0);

    }
    /**
     * Runs the same refresh as updateViews, then restores the picker position from the saved
     * request.
     */
    public void fillFromRequest() {
        age = AppPrefs.peekInstance().getAthleteAge();
        weight = AppPrefs.peekInstance().getUserWeight();
        height = AppPrefs.peekInstance().getUserHeight();

        // These local strings shadow the TextView fields of the same names, hence the this. prefix
        // when the texts are set below.
        String ageText = age + " " + activity.getString(R.string.age_unit);
        String weightText = formatWeight(weight) + " " + activity.getString(R.string.weight_unit);
        String heightText = height + " " + activity.getString(R.string.length_unit);

        this.ageText.setText(ageText);
        this.weightText.setText(weightText);
        this.heightText.setText(heightText);


        String genderStr = AppPrefs.peekInstance().getGenre();
        // Only the exact string "2" counts as female; every other stored value falls back to male
        // with genre 1.
        if (genderStr.equals("2")) {
            genreText.setText(activity.getString(R.string.genre_female));
            genre = 2;
        } else {
            genreText.setText(activity.getString(R.string.genre_male));
            genre = 1;
        }
        if(previousGenre!=genre)
        {
            genreChanged=true;
        }
        previousGenre=genre;

        try
        {
            // A missing parameter gives null, which parseIntOrZero turns into 0; any other
            // exception here is swallowed, so restoring the position is best-effort.
            final String bodySizeStr = (String) RequestExpressUpdateActivity.requestParams.get("bodySize5");
            // Scroll the picker near the saved body size after a short delay
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Targets the adapter position four below the stored size, so a stored 25
                    // scrolls toward position 21. The Handler belongs to the thread that called
                    // fillFromRequest, and this runs there after one second.
                    sizeRecycler.smoothScrollToPosition(parseIntOrZero(bodySizeStr)-4);
                }
            }, 1000);



        }catch (Exception e){}

    }
    /**
     * Re-reads age, weight, height and gender from AppPrefs and writes them to the text views,
     * formatting weight so a whole number shows without decimals. It also updates genre and may
     * raise genreChanged.
     */
    public void updateViews() {
        age = AppPrefs.peekInstance().getAthleteAge();
        weight = AppPrefs.peekInstance().getUserWeight();
        height = AppPrefs.peekInstance().getUserHeight();

        String ageText = age + " " + activity.getString(R.string.age_unit);
        String weightText = formatWeight(weight) + " " + activity.getString(R.string.weight_unit);
        String heightText = height + " " + activity.getString(R.string.length_unit);

        this.ageText.setText(ageText);
        this.weightText.setText(weightText);
        this.heightText.setText(heightText);


        String genderStr = AppPrefs.peekInstance().getGenre();
        if (genderStr.equals("2")) {
            genreText.setText(activity.getString(R.string.genre_female));
            genre = 2;
        } else {
            genreText.setText(activity.getString(R.string.genre_male));
            genre = 1;
        }
        if(previousGenre!=genre)
        {
            genreChanged=true;
        }
        previousGenre=genre;

    }


    public void setupRecycler() {
        // Horizontal list with a LinearSnapHelper attached, so a fling settles with one item
        // snapped into place.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        sizeRecycler.setLayoutManager(layoutManager);
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(sizeRecycler);

        // Turning off change animations stops rebound items from cross-fading.
        RecyclerView.ItemAnimator animator = sizeRecycler.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        sizeRecycler.addItemDecoration(new CenterItemDecoration(activity));
        initSizeList();
        sizeAdapter = new CountAdapter(sizeValues, activity);
        sizeRecycler.setAdapter(sizeAdapter);
        // Read once here, so the listener below need not look it up on every scroll.
        final String unit = activity.getString(R.string.length_unit);

        // Show and keep the value of the item snapped into place
        sizeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs on every scroll state change, not only when scrolling stops, so the label
                // and bodySize follow whichever item is at the snap point at each transition.
                View centerView = snapHelper.findSnapView(layoutManager);
                if (centerView != null) {
                    int position = recyclerView.getChildAdapterPosition(centerView);
                    bodySizeText.setText(String.valueOf(sizeValues.get(position)) + " " + unit);
                    // The padding zeros are real entries too, so snapping onto an end item sets
                    // bodySize to 0.
                    bodySize = (int) sizeValues.get(position);
                }
            }
        });

    }

    /**
     * Returns 0 for any text that Float.parseFloat rejects.
     */
    public float parseFloatOrZero(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * Rounds to one decimal with Locale.US so the text uses a dot that parseFloatOrZero can read,
     * then drops a zero fraction: 72.0 gives "72" and 72.46 gives "72.5".
     */
    public String formatWeight(double value) {
        float weight = parseFloatOrZero(String.format(Locale.US, "%.1f", value));
        int weightInt = (int) weight;
        if(weight == weightInt){
            return "" + weightInt;
        }
        return "" + weight;
    }

    /**
     * Writes each value as a string into the shared requestParams map. Any exception, such as a
     * missing map, is swallowed, and nothing after the failing put is saved.
     */
    public void saveToRequest(){
        try {
            RequestExpressUpdateActivity.requestParams.put("age", age + "");
            RequestExpressUpdateActivity.requestParams.put("weight", formatWeight(weight));
            RequestExpressUpdateActivity.requestParams.put("height", height + "");
            RequestExpressUpdateActivity.requestParams.put("bodySize5", bodySize + "");
            RequestExpressUpdateActivity.requestParams.put("genre", genre + "");
        }catch (Exception e){}
    }
    /**
     * Returns 0 for text that Integer.parseInt rejects, including null, which that call reports as
     * NumberFormatException.
     */
    public int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


}
