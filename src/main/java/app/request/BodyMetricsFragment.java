/*
 * Collects the user's age, weight, height and genre from the app preferences, shows them, and lets
 * the user pick a body size from a horizontal snapping list of values 10 to 50. refreshValues
 * reloads the stored values on every resume and publishes the genre through the static fields
 * genre and genreChanged, which BmiResultFragment reads. saveToRequest copies the numbers into
 * RequestExpressActivity's static score fields for the BMI computation, and putRequestParams
 * writes them, with the body size and genre, as strings into its request parameter map. The
 * profile button opens the profile screen, and the values edited there are shown again on return
 * through onResume.
 */
package app.request;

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
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.SnapHelper;

import app.adapters.CountAdapter;
import app.database.CenterItemDecoration;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.Athlete_ProfileActivity;
import ir.rensazo.gymShowAthlete.Activities.RequestExpressActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BodyMetricsFragment extends Fragment {
    private View rootView;
    private Display display;
    private Activity activity;

    private TextView heightText;
    private TextView weightText;
    private TextView ageText;
    private TextView genreText;
    private TextView labelText;
    private TextView bodySizeText;

    private Button profileButton;
    private CardView firstCard;
    private CardView secondCard;

    private RecyclerView bodySizeList;
    private CountAdapter bodySizeAdapter;

    private SnapHelper snapHelper;
    private Typeface lightFont;
    private Typeface boldFont;

    /**
     * Static so that BmiResultFragment can pick its figures without holding a reference to this
     * fragment; 2 or 1 as set in refreshValues.
     */
    public static int genre = 1;
    /**
     * Set to true when a resume sees a different genre than the previous one; nothing in this
     * class sets it back to false.
     */
    public static boolean genreChanged = false;

    private float weight;
    private int age;
    private int height;

    /**
     * The body size at the snapped centre of the list; it is 20 from onCreateView until the first
     * scroll-state change updates it.
     */
    private int bodySize;
    /**
     * A raw List holding Integer values, which is why the scroll listener casts each element back
     * to Integer.
     */
    private List bodySizes;
    private int selectedIndex = 0;

    /**
     * Starts at 1, so a stored genre of "2" marks genreChanged on the very first resume.
     */
    public int lastGenre = 1;
    private int initialGenre = 1;

    @Override
    public void onResume() {
        // Runs on every resume, including the return from the profile screen, so the shown values
        // follow the latest stored preferences.
        refreshValues();
        super.onResume();
    }

    /**
     * Writes the primitive fields into RequestExpressActivity's static fields with age in scoreA,
     * weight in scoreB and height in scoreC, which is the mapping that
     * BmiResultFragment.computeBmi reads back.
     */
    public boolean saveToRequest() {
        try {

            RequestExpressActivity.scoreA = age;
            RequestExpressActivity.scoreB = weight;
            RequestExpressActivity.scoreC = height;
            return true;

        } catch (Exception e) {

            return false;
        }
    }

    public void fillBodySizes() {
        // Builds 43 entries: a 0 at each end around the values 10 to 50, so index i from 1 to 41
        // holds i + 9.
        bodySizes = new ArrayList();

        bodySizes.add(0);
        for (int i = 10; i <= 50; i++)
            bodySizes.add(i);
        bodySizes.add(0);
    }

    public void refreshValues() {

        // AppPrefs.peekInstance() is called for each value; the formatted texts below need the
        // activity, so this runs only while attached and after onCreateView.
        age = AppPrefs.peekInstance().getAthleteAge();
        weight = AppPrefs.peekInstance().getUserWeight();
        height = AppPrefs.peekInstance().getUserHeight();

        String ageString = age + " " + activity.getString(R.string.ageUnit);
        String weightString = formatWeight(weight) + " " + activity.getString(R.string.weightUnit);
        String heightString = height + " " + activity.getString(R.string.lengthUnit);

        ageText.setText(ageString);
        weightText.setText(weightString);
        heightText.setText(heightString);

        // Any genre string other than "2" is treated as genre 1.
        if (AppPrefs.peekInstance().getGenre().equals("2")) {
            genreText.setText(activity.getString(R.string.secondGenreLabel));
            genre = 2;
        } else {
            genreText.setText(activity.getString(R.string.firstGenreLabel));
            genre = 1;
        }

        if (lastGenre != genre)
            genreChanged = true;

        lastGenre = genre;
    }

    /**
     * The snap helper and layout manager are kept because the scroll listener uses them to find
     * the centred item.
     */
    public void setupRecycler() {
        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        bodySizeList.setLayoutManager(layoutManager);
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(bodySizeList);

        RecyclerView.ItemAnimator animator = bodySizeList.getItemAnimator();
        // Change animations are turned off only when the animator is a SimpleItemAnimator; other
        // animators are left as they are.
        if (animator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);

        bodySizeList.addItemDecoration(new CenterItemDecoration(activity));

        fillBodySizes();

        bodySizeAdapter = new CountAdapter(bodySizes, activity);
        bodySizeList.setAdapter(bodySizeAdapter);

        // Scroll to position 16 after one second
        Handler handler = new Handler();
        // Scrolls after 1000 ms on the thread that created the handler, which is the main thread
        // here; index 16 holds the value 25 under the layout built by fillBodySizes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bodySizeList.smoothScrollToPosition(0x10);
            }
        }, 1000);

        final String unit = activity.getString(R.string.lengthUnit);
        bodySizeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The centre is read on every scroll-state change, not only when scrolling stops;
                // findSnapView can be null, in which case the shown text and bodySize are left
                // unchanged.
                View centerView = snapHelper.findSnapView(layoutManager);
                if (centerView != null) {
                    int pos = recyclerView.getChildAdapterPosition(centerView);
                    bodySizeText.setText(bodySizes.get(pos) + " " + unit);
                    // If a padding item ends up centred, bodySize becomes 0.
                    bodySize = (Integer) bodySizes.get(pos);
                }
            }
        });
    }

    /**
     * Rounds to one decimal with a dot separator, parses it back and drops a trailing zero
     * decimal, so 72.04 becomes "72" and 72.46 becomes "72.5". An unparsable string gives 0, which
     * is shown as "0".
     */
    public String formatWeight(double wzn) {

        // Round
        float x = parseSafeFloat(String.format(Locale.US, "%.1f", wzn));

        // Make decimal 0 by casting to int
        if (x == (int) x)
            return "" + (int) x;
        else
            return x + "";
    }

    /**
     * All values are sent as strings, and any exception from the map is swallowed, so a failed put
     * leaves the keys written before it in place.
     */
    public void putRequestParams() {
        try {

            RequestExpressActivity.requestParams.put("age", age + "");
            RequestExpressActivity.requestParams.put("weight", formatWeight(weight));
            RequestExpressActivity.requestParams.put("height", height + "");
            RequestExpressActivity.requestParams.put("bodySize5", bodySize + "");
            RequestExpressActivity.requestParams.put("genre", genre + "");

        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 for any input that Float.parseFloat rejects with a NumberFormatException, so
     * callers cannot tell a bad value from a real zero.
     */
    public float parseSafeFloat(String inp) {
        float result = 0.0f;

        try {
            result = Float.parseFloat(inp);
        } catch (NumberFormatException e) {
            return 0.0f;
        }

        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching, as the fragment manager adds the view itself.
        rootView = inflater.inflate(R.layout.fragment_body_metrics, container, false);

        // Keyboard mode
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        display = activity.getWindowManager().getDefaultDisplay();

        // General links
        heightText = rootView.findViewById(R.id.heightText);
        weightText = rootView.findViewById(R.id.weightText);
        ageText = rootView.findViewById(R.id.ageText);
        genreText = rootView.findViewById(R.id.genreText);
        labelText = rootView.findViewById(R.id.labelText);
        bodySizeText = rootView.findViewById(R.id.bodySizeText);
        profileButton = rootView.findViewById(R.id.profileButton);
        firstCard = rootView.findViewById(R.id.firstCard);
        secondCard = rootView.findViewById(R.id.secondCard);
        bodySizeList = rootView.findViewById(R.id.bodySizeList);

        // Prepare fonts
        lightFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        // Body texts, the body-size text and the button use the bold face, and only the label text
        // uses the light face.
        boldFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        heightText.setTypeface(boldFont);
        weightText.setTypeface(boldFont);
        ageText.setTypeface(boldFont);
        genreText.setTypeface(boldFont);
        bodySizeText.setTypeface(boldFont);
        profileButton.setTypeface(boldFont);
        labelText.setTypeface(lightFont);

        // Set default body size
        bodySize = 20;

        // Button click listener
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On return from the profile screen this fragment resumes, and refreshValues
                // re-reads the values edited there.
                Intent intent = new Intent(activity, Athlete_ProfileActivity.class);
                activity.startActivity(intent);
            }
        });

        // Set up after bodySizeText and bodySizeList are bound, because the scroll listener writes
        // into bodySizeText.
        setupRecycler();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the activity can be released; refreshValues and setupRecycler dereference it,
        // so they must not run after detach.
        activity = null;
    }

}
