/*
 * Shows the athlete's stored age, weight, height and genre, and lets the athlete pick a body-size
 * value from a horizontal snapping list. onCreateView binds the views and fonts and calls
 * setupRecycler. onResume calls refreshStats, which reads the stored values from AppPrefs and
 * paints them. saveStatsToRequest copies the values into RequestProgramActivity.formAnswers.
 * hostActivity is set in onAttach and cleared in onDetach; onCreateView, setupRecycler and
 * refreshStats read it, so they must run while attached, and genreCode and genreChanged are
 * static, so all instances share them.
 */
package app.program.request;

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

import app.adapters.CountAdapter;
import app.database.CenterItemDecoration;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.R;

import ir.rensazo.gymShowAthlete.Activities.Athlete_ProfileActivity;
import ir.rensazo.gymShowAthlete.Activities.RequestProgramActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BodyStatsFragment extends Fragment
{
    private Activity hostActivity;
    private View rootView;
    private Display display;

    /**
     * Raw list of body-size choices filled by populateBodySizeList; its entries are Integer and
     * the scroll listener casts them back to int.
     */
    private List bodySizeItems;

    private CardView ageCard;
    private CardView heightCard;

    private RecyclerView bodySizeList;

    private Button continueButton;

    private TextView heightText;
    private TextView weightText;
    private TextView ageText;
    private TextView genreText;
    private TextView unusedLabel;
    private TextView bodySizeText;

    private CountAdapter bodySizeAdapter;

    private int ageValue;
    private int heightValue;
    private float weightValueKg;
    /**
     * Body-size value last snapped to the centre of the list; onCreateView starts it at 20, and it
     * is saved under the key bodySize5.
     */
    private int selectedBodySize;

    private Typeface lightTypeface;
    private Typeface boldTypeface;
    private SnapHelper snapHelper;
    private int pendingValue = 0;
    /**
     * Genre read by the last refreshStats: 2 when the stored genre is "2", otherwise 1.
     */
    public static int genreCode = 1;
    /**
     * Genre seen by this instance's previous refreshStats; it starts at 1, so a first refresh that
     * reads genre 2 counts as a change.
     */
    public int lastGenre = 1;
    /**
     * refreshStats sets this to true when the genre differs from lastGenre; this class never sets
     * it back to false.
     */
    public static boolean genreChanged = false;
    private int defaultGenre = 1;

    /**
     * Builds 43 entries: a 0 at each end around the values 10 to 50, so list position p in 1..41
     * holds p + 9 (position 16 holds 25).
     */
    public void populateBodySizeList()
    {
        bodySizeItems = new ArrayList<>();

        // The 0 entries pad both ends of the list; if one snaps to the centre, the listener shows
        // and stores 0.
        bodySizeItems.add(0);

        for (int i = 10; i <= 50; i++)
        {
            bodySizeItems.add(i);
        }

        bodySizeItems.add(0);
    }

    @Override
    public void onResume()
    {
        // Reloads on each resume so that changes to the stored values since the last visit show
        // here; onCreateView has already bound the text views by this point.
        refreshStats();
        super.onResume();
    }

    /**
     * Reads age, weight and height from AppPrefs and appends the localized unit strings. Weight
     * goes through formatWeight, so 72.0 shows as "72" and 72.46 as "72.5".
     */
    public void refreshStats()
    {
        ageValue = AppPrefs.peekInstance().getAthleteAge();
        weightValueKg = AppPrefs.peekInstance().getUserWeight();
        heightValue = AppPrefs.peekInstance().getUserHeight();

        String yearStr = ageValue + " " + hostActivity.getString(R.string.age_unit);
        String kgStr = formatWeight(weightValueKg) + " " + hostActivity.getString(R.string.weight_unit);
        String heightStr = heightValue + " " + hostActivity.getString(R.string.height_unit);

        ageText.setText(yearStr);
        weightText.setText(kgStr);
        heightText.setText(heightStr);

        // Only the exact string "2" selects genre 2; any other stored value falls back to genre 1.
        if (AppPrefs.peekInstance().getGenre().equals("2"))
        {
            genreText.setText(hostActivity.getString(R.string.genre_two_title));
            genreCode = 2;
        }
        else
        {
            genreText.setText(hostActivity.getString(R.string.genre_one_title));
            genreCode = 1;
        }

        // The comparison must run before lastGenre is overwritten, or a change could never be
        // detected.
        if (lastGenre != genreCode)
        {
            genreChanged = true;
        }
        lastGenre = genreCode;
    }

    public void setupRecycler()
    {
        // Horizontal and not reversed; the LinearSnapHelper below settles each drag or fling with
        // one item centred.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);
        bodySizeList.setLayoutManager(layoutManager);

        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(bodySizeList);

        // Change animations are turned off so that a rebound item is redrawn in place instead of
        // cross-fading.
        RecyclerView.ItemAnimator itemAnimator = bodySizeList.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator)
        {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        bodySizeList.addItemDecoration(new CenterItemDecoration(hostActivity));

        // The list must be filled before the adapter is built, because CountAdapter receives this
        // list.
        populateBodySizeList();
        bodySizeAdapter = new CountAdapter(bodySizeItems, hostActivity);
        bodySizeList.setAdapter(bodySizeAdapter);

        // After one second, on the thread that created the view, the list glides to position 16,
        // which holds 25. The label and selectedBodySize follow once the scroll state changes.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                bodySizeList.smoothScrollToPosition(16);
            }
        }, 1000);

        final String unit = hostActivity.getString(R.string.height_unit);

        // Show and store the value of the item snapped to the centre
        bodySizeList.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                // Runs on every state change (drag, settle, idle); findSnapView returns the child
                // nearest the centre, or null when no children are laid out.
                View centerView = snapHelper.findSnapView(layoutManager);
                if (centerView != null)
                {
                    int pos = recyclerView.getChildAdapterPosition(centerView);

                    bodySizeText.setText((bodySizeItems.get(pos) + " " + unit));
                    selectedBodySize = (int) bodySizeItems.get(pos);
                }
            }
        });
    }

    /**
     * Returns 0 when the text is not a valid float, for example "abc".
     */
    public float parseFloatSafe(String val)
    {
        float result = 0;
        try
        {
            result = Float.parseFloat(val);
        }
        catch (NumberFormatException ex)
        {

        }

        return result;
    }

    public String formatWeight(double weightValueKg)
    {
        // Locale.US forces a '.' decimal point, so parseFloat can read the text back on devices
        // whose locale writes ','.
        String tempStr = String.format(Locale.US, "%.1f", weightValueKg);
        float value = parseFloatSafe(tempStr);
        String result = (int) value + "";

        // Whole values drop the fraction: 70.0 becomes "70", while 70.25 rounds to "70.3" and
        // keeps it.
        if ((int) value == value)
        {
            result = (int) value + "";
        }
        else
        {
            result = value + "";
        }

        return result;
    }

    /**
     * Copies the current values into the shared request map, storing weight in the same format as
     * the display. Any exception is ignored, so a failure partway leaves the keys written before
     * it in place.
     */
    public void saveStatsToRequest()
    {
        try
        {
            RequestProgramActivity.formAnswers.put("age", ageValue + "");
            RequestProgramActivity.formAnswers.put("weight", formatWeight(weightValueKg));
            RequestProgramActivity.formAnswers.put("height", heightValue + "");
            RequestProgramActivity.formAnswers.put("bodySize5", selectedBodySize + "");
            RequestProgramActivity.formAnswers.put("genre", genreCode + "");
        }
        catch (Exception ex)
        {

        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // onAttach receives a Context; only an Activity host is kept, otherwise hostActivity stays
        // null.
        if (context instanceof Activity)
        {
            hostActivity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.body_stats_uleft, container, false);
        // Adjust-pan makes the window shift rather than resize when the keyboard opens.
        hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        display = hostActivity.getWindowManager().getDefaultDisplay();

        heightText = rootView.findViewById(R.id.t_height);
        weightText = rootView.findViewById(R.id.t_weight);
        ageText = rootView.findViewById(R.id.t_age);
        genreText = rootView.findViewById(R.id.t_man);
        unusedLabel = rootView.findViewById(R.id.t_left_title);
        bodySizeText = rootView.findViewById(R.id.t_body_size5);

        continueButton = rootView.findViewById(R.id.btn_continue);

        ageCard = rootView.findViewById(R.id.cv_age);
        heightCard = rootView.findViewById(R.id.cv_height);

        bodySizeList = rootView.findViewById(R.id.lst_bodySize);

        lightTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        heightText.setTypeface(boldTypeface);
        weightText.setTypeface(boldTypeface);
        ageText.setTypeface(boldTypeface);
        genreText.setTypeface(boldTypeface);
        bodySizeText.setTypeface(boldTypeface);

        continueButton.setTypeface(boldTypeface);
        unusedLabel.setTypeface(lightTypeface);

        // Default until the list reports a snapped item, so saving right after opening stores 20.
        selectedBodySize = 20;

        continueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(hostActivity, Athlete_ProfileActivity.class);
                hostActivity.startActivity(intent);
            }
        });

        // setupRecycler needs bodySizeList and hostActivity, both of which are set above.
        setupRecycler();

        return rootView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Drops the activity reference; the methods that read hostActivity must not run after
        // this.
        hostActivity = null;
    }
}
