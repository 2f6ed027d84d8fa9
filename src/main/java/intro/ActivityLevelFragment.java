/*
 * Presents five selectable activity-level cards and records which one the user tapped. onAttach
 * keeps the host Activity. onCreateView inflates the layout, binds the cards and their title and
 * subtitle labels, applies fonts, clears the choice and wires the click listeners. Each click
 * stores a level from 1 to 5 in selectedLevel and calls applySelection to recolour the cards.
 * showSelectionHint reports whether a level was chosen, pulsing every card and showing a message
 * when none was, and saveActivityLevel writes the level into ProfileIntroActivity.userData.
 */
package intro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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
import app.database.ToastHelper;

import ir.rensazo.gymShowAthlete.Activities.ProfileIntroActivity;

public class ActivityLevelFragment extends Fragment
{
    /**
     * Set in onAttach and cleared in onDetach. showSelectionHint and onCreateView call through it
     * without a null check, so they only work while the fragment is attached to an Activity.
     */
    private Activity hostActivity;
    private Typeface boldTypeface;
    private Typeface lightTypeface;
    private Typeface regularTypeface;
    private Typeface openSansBoldTypeface;
    private View rootView;
    private TextView titleText;
    private TextView optionOneTitle;
    private TextView optionTwoTitle;
    private TextView labelThree;
    private TextView labelFour;
    private TextView labelFive;
    private TextView optionOneSubtitle;
    private TextView optionTwoSubtitle;
    private TextView optionThreeSubtitle;
    private TextView optionFourSubtitle;
    private TextView optionFiveSubtitle;
    private CardView cardOne;
    private CardView cardTwo;
    private CardView cardThree;
    private CardView cardFour;
    private CardView cardFive;
    /**
     * Chosen level: 0 means nothing chosen yet, and 1 to 5 match cardOne to cardFive. Only the
     * click listeners set a non-zero value; the constructor and onCreateView reset it to 0.
     */
    private int selectedLevel;
    private Display display;

    /**
     * Fragments are re-created through a public no-argument constructor, so the starting state is
     * set here: selectedLevel 0, meaning no level chosen.
     */
    public ActivityLevelFragment()
    {
        selectedLevel = 0;
    }

    /**
     * Returns true at once when a level is chosen, with no animation. With selectedLevel at 0 it
     * plays a 500 ms pulse on each card, started at 0, 200, 400, 600 and 800 ms so the pulses
     * ripple from cardOne down to cardFive. It then shows the activityLevelRequired message and
     * returns false. new Handler() binds to the calling thread's Looper, so this must be called
     * from a thread that has one, such as the main thread.
     */
    public boolean showSelectionHint()
    {
        if (selectedLevel != 0)
        {
            return true;
        }
        else
        {
            // pulse the cards one after another to draw attention to them
            YoYo.with(Techniques.Pulse).duration(500L).repeat(0).playOn(cardOne);
            (new Handler()).postDelayed(new Runnable()
            {
                // Runs 200 ms after the call on the caller's Looper; the cardOne pulse has already
                // started, so the two pulses overlap by 300 ms.
                public void run()
                {
                    YoYo.with(Techniques.Pulse).duration(500L).repeat(0).playOn(cardTwo);
                }

            }, 200L);
            (new Handler()).postDelayed(new Runnable()
            {
                public void run()
                {
                    YoYo.with(Techniques.Pulse).duration(500L).repeat(0).playOn(cardThree);
                }

            }, 400L);
            (new Handler()).postDelayed(new Runnable()
            {
                public void run()
                {
                    YoYo.with(Techniques.Pulse).duration(500L).repeat(0).playOn(cardFour);
                }

            }, 600L);
            (new Handler()).postDelayed(new Runnable()
            {
                // Last pulse, starting 800 ms after the first and ending about 1300 ms after it.
                public void run()
                {
                    YoYo.with(Techniques.Pulse).duration(500L).repeat(0).playOn(cardFive);
                }

            }, 800L);
            // Runs right after the four delayed pulses are queued, not after they finish, because
            // postDelayed returns immediately. hostActivity must be non-null here.
            ToastHelper.showMessage(hostActivity, hostActivity.getString(R.string.activityLevelRequired), 3);
            return false;
        }
    }

    /**
     * Gives each card a listener that stores its fixed level, 1 for cardOne up to 5 for cardFive,
     * then calls applySelection to repaint all five cards. Must run after the card fields are
     * bound in onCreateView. Tapping the card that is already chosen stores the same level again
     * and replays its pulse.
     */
    public void setClickListeners()
    {
        cardOne.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // The level is stored before applySelection because that method reads
                // selectedLevel to decide which card to highlight.
                selectedLevel = 1;
                applySelection();
            }

        });
        cardTwo.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                selectedLevel = 2;
                applySelection();
            }

        });
        cardThree.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                selectedLevel = 3;
                applySelection();
            }

        });
        cardFour.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                selectedLevel = 4;
                applySelection();
            }

        });
        cardFive.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                selectedLevel = 5;
                applySelection();
            }

        });
    }

    /**
     * Repaints all five cards from selectedLevel. The chosen card gets selectedCardBackground, and
     * its title and subtitle get selectedText. Every other card gets cardBackground and
     * unselectedText, then the chosen card pulses for 500 ms. Each branch sets all fifteen views,
     * so the previous highlight is always cleared; going from level 2 to level 4, for example,
     * turns cardTwo back to cardBackground in the level 4 branch. With selectedLevel at 0 or
     * outside 1 to 5, no branch runs and the colours stay as they are. getResources needs the
     * fragment attached.
     */
    public void applySelection()
    {
        if (selectedLevel == 1)
        {
            cardOne.setCardBackgroundColor(getResources().getColor(R.color.selectedCardBackground));
            cardTwo.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            cardThree.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            cardFour.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            cardFive.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            optionOneTitle.setTextColor(getResources().getColor(R.color.selectedText));
            optionTwoTitle.setTextColor(getResources().getColor(R.color.unselectedText));
            labelThree.setTextColor(getResources().getColor(R.color.unselectedText));
            labelFour.setTextColor(getResources().getColor(R.color.unselectedText));
            labelFive.setTextColor(getResources().getColor(R.color.unselectedText));
            optionOneSubtitle.setTextColor(getResources().getColor(R.color.selectedText));
            optionTwoSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionThreeSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionFourSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionFiveSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            YoYo.with(Techniques.Pulse).duration(500L).repeat(0).playOn(cardOne);
        }
        else if (selectedLevel == 2)
        {
            cardOne.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            cardTwo.setCardBackgroundColor(getResources().getColor(R.color.selectedCardBackground));
            cardThree.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            cardFour.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            cardFive.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            optionOneTitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionTwoTitle.setTextColor(getResources().getColor(R.color.selectedText));
            labelThree.setTextColor(getResources().getColor(R.color.unselectedText));
            labelFour.setTextColor(getResources().getColor(R.color.unselectedText));
            labelFive.setTextColor(getResources().getColor(R.color.unselectedText));
            optionOneSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionTwoSubtitle.setTextColor(getResources().getColor(R.color.selectedText));
            optionThreeSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionFourSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionFiveSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            YoYo.with(Techniques.Pulse).duration(500L).repeat(0).playOn(cardTwo);
        }
        else if (selectedLevel == 3)
        {
            cardOne.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            cardTwo.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            cardThree.setCardBackgroundColor(getResources().getColor(R.color.selectedCardBackground));
            cardFour.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            cardFive.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            optionOneTitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionTwoTitle.setTextColor(getResources().getColor(R.color.unselectedText));
            labelThree.setTextColor(getResources().getColor(R.color.selectedText));
            labelFour.setTextColor(getResources().getColor(R.color.unselectedText));
            labelFive.setTextColor(getResources().getColor(R.color.unselectedText));
            optionOneSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionTwoSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionThreeSubtitle.setTextColor(getResources().getColor(R.color.selectedText));
            optionFourSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionFiveSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            YoYo.with(Techniques.Pulse).duration(500L).repeat(0).playOn(cardThree);
        }
        else if (selectedLevel == 4)
        {
            cardOne.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            cardTwo.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            cardThree.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            cardFour.setCardBackgroundColor(getResources().getColor(R.color.selectedCardBackground));
            cardFive.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            optionOneTitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionTwoTitle.setTextColor(getResources().getColor(R.color.unselectedText));
            labelThree.setTextColor(getResources().getColor(R.color.unselectedText));
            labelFour.setTextColor(getResources().getColor(R.color.selectedText));
            labelFive.setTextColor(getResources().getColor(R.color.unselectedText));
            optionOneSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionTwoSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionThreeSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionFourSubtitle.setTextColor(getResources().getColor(R.color.selectedText));
            optionFiveSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            YoYo.with(Techniques.Pulse).duration(500L).repeat(0).playOn(cardFour);
        }
        else if (selectedLevel == 5)
        {
            cardOne.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            cardTwo.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            cardThree.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            cardFour.setCardBackgroundColor(getResources().getColor(R.color.cardBackground));
            cardFive.setCardBackgroundColor(getResources().getColor(R.color.selectedCardBackground));
            optionOneTitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionTwoTitle.setTextColor(getResources().getColor(R.color.unselectedText));
            labelThree.setTextColor(getResources().getColor(R.color.unselectedText));
            labelFour.setTextColor(getResources().getColor(R.color.unselectedText));
            labelFive.setTextColor(getResources().getColor(R.color.selectedText));
            optionOneSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionTwoSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionThreeSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionFourSubtitle.setTextColor(getResources().getColor(R.color.unselectedText));
            optionFiveSubtitle.setTextColor(getResources().getColor(R.color.selectedText));
            YoYo.with(Techniques.Pulse).duration(500L).repeat(0).playOn(cardFive);
        }
    }

    /**
     * Writes the level into ProfileIntroActivity.userData under the key activity as a decimal
     * string, for example "3" for the third card. With no choice made it writes "0";
     * showSelectionHint reports whether that is the case.
     */
    public void saveActivityLevel()
    {
        ProfileIntroActivity.userData.put("activity", "" + selectedLevel);
    }

    /**
     * Keeps the context as hostActivity only when it is an Activity; any other context leaves
     * hostActivity null, and onCreateView dereferences it.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof Activity)
            hostActivity = (Activity) context;
    }

    /**
     * Inflates fragment_activity_level and binds the heading, five title labels, five subtitle
     * labels and five cards by id. Fonts are loaded from the app assets by file name each time a
     * view is created; titles get the bold face and subtitles the light face.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_activity_level, container, false);
        // The window pans rather than resizes when a keyboard opens.
        hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        display = hostActivity.getWindowManager().getDefaultDisplay();
        titleText = rootView.findViewById(R.id.activityLevelTitle);
        optionOneTitle = rootView.findViewById(R.id.levelOneTitle);
        optionTwoTitle = rootView.findViewById(R.id.levelTwoTitle);
        labelThree = rootView.findViewById(R.id.levelThreeTitle);
        labelFour = rootView.findViewById(R.id.levelFourTitle);
        labelFive = rootView.findViewById(R.id.levelFiveTitle);
        optionOneSubtitle = rootView.findViewById(R.id.levelOneSubtitle);
        optionTwoSubtitle = rootView.findViewById(R.id.levelTwoSubtitle);
        optionThreeSubtitle = rootView.findViewById(R.id.levelThreeSubtitle);
        optionFourSubtitle = rootView.findViewById(R.id.levelFourSubtitle);
        optionFiveSubtitle = rootView.findViewById(R.id.levelFiveSubtitle);
        cardOne = rootView.findViewById(R.id.levelOneCard);
        cardTwo = rootView.findViewById(R.id.levelTwoCard);
        cardThree = rootView.findViewById(R.id.levelThreeCard);
        cardFour = rootView.findViewById(R.id.levelFourCard);
        cardFive = rootView.findViewById(R.id.levelFiveCard);
        boldTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        lightTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        openSansBoldTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "OpenSans-Bold.ttf");
        regularTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum).ttf");
        optionOneTitle.setTypeface(boldTypeface);
        optionTwoTitle.setTypeface(boldTypeface);
        labelThree.setTypeface(boldTypeface);
        labelFour.setTypeface(boldTypeface);
        labelFive.setTypeface(boldTypeface);
        optionOneSubtitle.setTypeface(lightTypeface);
        optionTwoSubtitle.setTypeface(lightTypeface);
        optionThreeSubtitle.setTypeface(lightTypeface);
        optionFourSubtitle.setTypeface(lightTypeface);
        optionFiveSubtitle.setTypeface(lightTypeface);
        // A new view starts from the layout's default colours, so the choice is reset to 0 to
        // match what is shown. Listeners are attached last, once every card field is bound.
        selectedLevel = 0;
        setClickListeners();
        return rootView;
    }

    /**
     * Drops the activity reference so the fragment holds no detached host; hostActivity stays null
     * until the next onAttach.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        hostActivity = null;
    }
}
