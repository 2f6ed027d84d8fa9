/*
 * Shows five selectable activity-level cards and keeps the chosen card's index in the selected
 * field, where 0 means nothing is chosen and 1 to 5 name a card. onCreateView binds the views,
 * applies the fonts and underlines the info link, and wires each card's click to set selected and
 * call highlightSelectedOption, which recolors all five cards and pulses the chosen one. Callers
 * read the choice through getSelectedOption or startPulseAnimation, store it as a string in
 * GoalActivity.goal with saveSelectedOption, and restore it with loadSelectedOption. The card and
 * text fields are bound only in onCreateView, so highlight, pulse and load calls need the view
 * created first.
 */
package app.goal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.res.AppResourceIds;
import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import app.database.SizedDialog;

import ir.rensazo.gymShowAthlete.Activities.GoalActivity;
import androidx.core.app.ActivityCompat;

public class ActivityFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set in onAttach only when the context is an Activity and cleared in onDetach; onCreateView
     * and the link click use it without a null check, so both need the fragment attached.
     */
    private Activity activity;
    /**
     * Default display captured in onCreateView and passed to sizedDialog.show when the info link
     * is clicked.
     */
    private Display display;
    private View view;

    private TextView txttitle;
    private TextView txttitle1;
    private TextView txttitle2;
    private TextView txttitle3;
    private TextView txttitle4;
    private TextView txttitle5;

    private TextView txtvalue1;
    private TextView txtvalue2;
    private TextView txtvalue3;
    private TextView txtvalue4;
    private TextView txtvalue5;

    private TextView txtlink;
    private TextView txtfoot;

    private CardView btn1;
    private CardView btn2;
    private CardView btn3;
    private CardView btn4;
    private CardView btn5;

    /**
     * 0 means no card is chosen and 1 to 5 match btn1 to btn5; any other value leaves
     * highlightSelectedOption with no branch to run.
     */
    private int selected = 0;
    /**
     * Created once per fragment instance and reused for every click on the info link.
     */
    private SizedDialog sizedDialog = new SizedDialog();

    private Typeface typefacelight;
    private Typeface typefaceBold;

    public ActivityFragment() {

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_goal_activity, container, false);
        // Pan mode moves the window content up rather than resizing it when the soft keyboard
        // opens.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager wm = activity.getWindowManager();
        display = wm.getDefaultDisplay();

        txttitle = view.findViewById(R.id.goalTitle);

        txttitle1 = view.findViewById(R.id.activityTitle1);
        txttitle2 = view.findViewById(R.id.activityTitle2);
        txttitle3 = view.findViewById(R.id.activityTitle3);
        txttitle4 = view.findViewById(R.id.activityTitle4);
        txttitle5 = view.findViewById(R.id.activityTitle5);

        txtvalue1 = view.findViewById(R.id.activityValue1);
        txtvalue2 = view.findViewById(R.id.activityValue2);
        txtvalue3 = view.findViewById(R.id.activityValue3);
        txtvalue4 = view.findViewById(R.id.activityValue4);
        txtvalue5 = view.findViewById(R.id.activityValue5);

        txtlink = view.findViewById(R.id.activityLink);
        txtfoot = view.findViewById(R.id.activityFooter);

        btn1 = view.findViewById(R.id.activityCard1);
        btn2 = view.findViewById(R.id.activityCard2);
        btn3 = view.findViewById(R.id.activityCard3);
        btn4 = view.findViewById(R.id.activityCard4);
        btn5 = view.findViewById(R.id.activityCard5);

        //  Font
        typefacelight = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        // Both fonts are read from the app assets each time the view is created, and
        // createFromAsset throws if a file name is not found there.
        typefaceBold = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        // Card titles use the bold face and card values, footer and link use the light face.
        txttitle1.setTypeface(typefaceBold);
        txttitle2.setTypeface(typefaceBold);
        txttitle3.setTypeface(typefaceBold);
        txttitle4.setTypeface(typefaceBold);
        txttitle5.setTypeface(typefaceBold);

        txtvalue1.setTypeface(typefacelight);
        txtvalue2.setTypeface(typefacelight);
        txtvalue3.setTypeface(typefacelight);
        txtvalue4.setTypeface(typefacelight);
        txtvalue5.setTypeface(typefacelight);

        txtfoot.setTypeface(typefacelight);

        txtlink.setTypeface(typefacelight);

        // The underline span runs from index 0 to the string's length, so the whole link text is
        // underlined.
        String text = activity.getString(R.string.activityLevelInfoLink);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        txtlink.setText(spannableString);


        // Each new view starts with no choice, and the cards keep their layout colors until a
        // click or loadSelectedOption calls highlightSelectedOption.
        selected = 0;

        // All five card listeners follow one pattern: store the card's fixed index, then recolor
        // and pulse through highlightSelectedOption.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = 1;
                highlightSelectedOption();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = 2;
                highlightSelectedOption();
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = 3;
                highlightSelectedOption();
            }
        });


        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = 4;
                highlightSelectedOption();
            }
        });

        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = 5;
                highlightSelectedOption();
            }
        });

        // A click on the underlined link opens the sized dialog with the attached activity and the
        // display captured above.
        txtlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizedDialog.show(activity, display);
            }
        });

        return view;
    }

    // Returns true when an option is selected, otherwise pulses the cards one after another
    public boolean startPulseAnimation() {
        // The first card pulses at once and the others start 200, 400, 600 and 800 ms later; each
        // pulse lasts 500 ms and plays once, so neighbouring pulses overlap by 300 ms and the
        // whole wave ends at about 1300 ms. The no-argument Handler attaches to the calling
        // thread's looper, so this has to run on a thread with a looper, such as the main thread.
        if (this.selected != 0)
            return true;
        else {
            YoYo.with(Techniques.Pulse)
                    .duration(500)
                    .repeat(0)
                    .playOn(btn1);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    YoYo.with(Techniques.Pulse)
                            .duration(500)
                            .repeat(0)
                            .playOn(btn2);
                }
            }, 200);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    YoYo.with(Techniques.Pulse)
                            .duration(500)
                            .repeat(0)
                            .playOn(btn3);
                }
            }, 400);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    YoYo.with(Techniques.Pulse)
                            .duration(500)
                            .repeat(0)
                            .playOn(btn4);
                }
            }, 600);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    YoYo.with(Techniques.Pulse)
                            .duration(500)
                            .repeat(0)
                            .playOn(btn5);
                }
            }, 800);

            return false;
        }
    }

    /**
     * Returns 0 until a card is clicked or loadSelectedOption reads a numeric value.
     */
    public int getSelectedOption() {
        return this.selected;
    }

    public void saveSelectedOption() {
        // Stores the index as a decimal string. For example, 3 is stored as "3", and "0" is stored
        // when nothing is chosen.
        GoalActivity.goal.setActivity(this.selected + "");
    }

    /**
     * Each branch sets every card and text color, giving the chosen card the selected background
     * and selectedText and the other four the default colors. The previous choice therefore needs
     * no tracking. For example, a click on card 4 after card 2 leaves only card 4 marked. When
     * selected is 0 or outside 1 to 5, nothing is changed or pulsed.
     */
    public void highlightSelectedOption() {
        if (this.selected == 1) {
            btn1.setCardBackgroundColor(this.getResources().getColor(R.color.selectedCardBackground));
            btn2.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));
            btn3.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));
            btn4.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));
            btn5.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));

            txttitle1.setTextColor(this.getResources().getColor(R.color.selectedText));
            txttitle2.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txttitle3.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txttitle4.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txttitle5.setTextColor(this.getResources().getColor(R.color.unselectedText));

            txtvalue1.setTextColor(this.getResources().getColor(R.color.selectedText));
            txtvalue2.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txtvalue3.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txtvalue4.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txtvalue5.setTextColor(this.getResources().getColor(R.color.unselectedText));

            YoYo.with(Techniques.Pulse)
                    .duration(500)
                    .repeat(0)
                    .playOn(btn1);
        } else if (this.selected == 2) {
            btn1.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));
            btn2.setCardBackgroundColor(this.getResources().getColor(R.color.selectedCardBackground));
            btn3.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));
            btn4.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));
            btn5.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));

            txttitle1.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txttitle2.setTextColor(this.getResources().getColor(R.color.selectedText));
            txttitle3.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txttitle4.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txttitle5.setTextColor(this.getResources().getColor(R.color.unselectedText));

            txtvalue1.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txtvalue2.setTextColor(this.getResources().getColor(R.color.selectedText));
            txtvalue3.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txtvalue4.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txtvalue5.setTextColor(this.getResources().getColor(R.color.unselectedText));

            YoYo.with(Techniques.Pulse)
                    .duration(500)
                    .repeat(0)
                    .playOn(btn2);
        } else if (this.selected == 3) {
            btn1.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));
            btn2.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));
            btn3.setCardBackgroundColor(this.getResources().getColor(R.color.selectedCardBackground));
            btn4.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));
            btn5.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));

            txttitle1.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txttitle2.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txttitle3.setTextColor(this.getResources().getColor(R.color.selectedText));
            txttitle4.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txttitle5.setTextColor(this.getResources().getColor(R.color.unselectedText));

            txtvalue1.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txtvalue2.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txtvalue3.setTextColor(this.getResources().getColor(R.color.selectedText));
            txtvalue4.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txtvalue5.setTextColor(this.getResources().getColor(R.color.unselectedText));

            YoYo.with(Techniques.Pulse)
                    .duration(500)
                    .repeat(0)
                    .playOn(btn3);
        } else if (this.selected == 4) {
            btn1.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));
            btn2.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));
            btn3.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));
            btn4.setCardBackgroundColor(this.getResources().getColor(R.color.selectedCardBackground));
            btn5.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));

            txttitle1.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txttitle2.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txttitle3.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txttitle4.setTextColor(this.getResources().getColor(R.color.selectedText));
            txttitle5.setTextColor(this.getResources().getColor(R.color.unselectedText));

            txtvalue1.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txtvalue2.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txtvalue3.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txtvalue4.setTextColor(this.getResources().getColor(R.color.selectedText));
            txtvalue5.setTextColor(this.getResources().getColor(R.color.unselectedText));

            YoYo.with(Techniques.Pulse)
                    .duration(500)
                    .repeat(0)
                    .playOn(btn4);
        } else if (this.selected == 5) {
            btn1.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));
            btn2.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));
            btn3.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));
            btn4.setCardBackgroundColor(this.getResources().getColor(R.color.cardBackground));
            btn5.setCardBackgroundColor(this.getResources().getColor(R.color.selectedCardBackground));

            txttitle1.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txttitle2.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txttitle3.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txttitle4.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txttitle5.setTextColor(this.getResources().getColor(R.color.selectedText));

            txtvalue1.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txtvalue2.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txtvalue3.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txtvalue4.setTextColor(this.getResources().getColor(R.color.unselectedText));
            txtvalue5.setTextColor(this.getResources().getColor(R.color.selectedText));

            YoYo.with(Techniques.Pulse)
                    .duration(500)
                    .repeat(0)
                    .playOn(btn5);
        }
    }

    public void loadSelectedOption() {

        // A value that does not parse gives 0, so nothing is highlighted. A numeric value outside
        // 1 to 5, such as "7", is kept in selected but highlights nothing, and startPulseAnimation
        // then still returns true.
        selected = this.parseOptionOrZero(GoalActivity.goal.getActivity());
        this.highlightSelectedOption();

    }

    /**
     * Integer.parseInt throws NumberFormatException for empty, non-numeric or null input, so each
     * of these returns 0.
     */
    public int parseOptionOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the activity is null, so calls that reach it must happen while the fragment
        // is attached.
        this.activity = null;
    }
}
