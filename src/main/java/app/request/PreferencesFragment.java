/*
 * Collects three free-text answers (hate, experience, scope) for the request and copies them into
 * RequestExpressActivity.requestParams when saveInputs is called. updateHeader reads the static
 * training and nutrition flags of TrainingNutritionFragment to pick the description text and
 * experience hint, and to show or hide the experience and scope sections. It reads them as they
 * stand when it is called, so it should run after those flags change. Each field has a text
 * watcher that empties it when its text starts with a space, newline or carriage return. Each
 * field also has a touch listener that keeps an enclosing scroll container from taking the
 * gestures while the field is focused.
 */
package app.request;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.RequestExpressActivity;

public class PreferencesFragment extends Fragment {

    private View rootView;
    private Display display;
    private Activity activity;
    private TextView titleTextView;
    private TextView descriptionTextView;
    private AppCompatEditText hateEditText;
    private AppCompatEditText experienceEditText;
    private AppCompatEditText scopeEditText;
    private LinearLayout experienceLayout, scopeLayout;
    private LinearLayout closeKeyboardLayout;

    private int inputMode = 1;

    public PreferencesFragment() {
    }


    /**
     * Static, so any Activity can use it; the Activity must be non-null, since its system service
     * and focus are read. Passing 0 as the flags hides the keyboard with no extra conditions.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * The three listeners are identical apart from the field they check. They return false for
     * ordinary touches, so the EditText still receives them for focus and cursor placement.
     */
    public void attachTouchListeners() {
        hateEditText.setOnTouchListener(new AppCompatEditText.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (hateEditText.hasFocus()) {
                    // While focused, the parent is asked not to intercept, so a drag scrolls the
                    // field's text instead of the page around it.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Masking with ACTION_MASK strips the pointer-index bits, so the action
                    // compares cleanly against the constant.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        // A scroll action hands interception back to the parent and consumes the
                        // event.
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });


        experienceEditText.setOnTouchListener(new AppCompatEditText.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (experienceEditText.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });


        scopeEditText.setOnTouchListener(new AppCompatEditText.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (scopeEditText.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Copies text exactly as typed, so an untouched field is stored as an empty string. Any
     * exception from put leaves later keys unwritten.
     */
    public void saveInputs() {
        try {
            RequestExpressActivity.requestParams.put("hate", hateEditText.getText().toString());
            RequestExpressActivity.requestParams.put("experience", experienceEditText.getText().toString());
            RequestExpressActivity.requestParams.put("scope", scopeEditText.getText().toString());

        } catch (Exception ex) {

        }
    }

    /**
     * Only three of the four flag combinations are handled. When neither service is selected, the
     * description and hint become empty strings and both sections keep whatever visibility they
     * had. For example, training-only hides the experience and scope sections, while
     * nutrition-only and both show them with their own texts.
     */
    public void updateHeader() {


        String description = "";
        String experienceHint = "";
        if (TrainingNutritionFragment.trainingSelected && TrainingNutritionFragment.nutritionSelected) {
            description = getString(R.string.trainingNutritionDescription);
            experienceHint = getString(R.string.trainingNutritionExperienceHint);
            experienceLayout.setVisibility(View.VISIBLE);
            scopeLayout.setVisibility(View.VISIBLE);
        } else if (!TrainingNutritionFragment.trainingSelected && TrainingNutritionFragment.nutritionSelected) {
            description = getString(R.string.nutritionOnlyDescription);
            experienceHint = getString(R.string.nutritionOnlyExperienceHint);
            experienceLayout.setVisibility(View.VISIBLE);
            scopeLayout.setVisibility(View.VISIBLE);
        } else if (TrainingNutritionFragment.trainingSelected && !TrainingNutritionFragment.nutritionSelected) {
            description = getString(R.string.trainingOnlyDescription);
            experienceHint = getString(R.string.trainingOnlyExperienceHint);
            experienceLayout.setVisibility(View.GONE);
            scopeLayout.setVisibility(View.GONE);
        }


        // Reached in every case, so the empty strings above are what is shown when no branch
        // matched.
        descriptionTextView.setText(description);
        experienceEditText.setHint(experienceHint);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;


    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_preferences, container, false);
        hateEditText = (AppCompatEditText) rootView.findViewById(R.id.hateEditText);
        experienceEditText = (AppCompatEditText) rootView.findViewById(R.id.experienceEditText);
        scopeEditText = (AppCompatEditText) rootView.findViewById(R.id.scopeEditText);
        descriptionTextView = (TextView) rootView.findViewById(R.id.descriptionText);
        titleTextView = (TextView) rootView.findViewById(R.id.userWorkoutKeyFeaturesQustionTxt);
        experienceLayout = (LinearLayout) rootView.findViewById(R.id.layParentExperiment);
        scopeLayout = (LinearLayout) rootView.findViewById(R.id.layParentScope);
        closeKeyboardLayout = (LinearLayout) rootView.findViewById(R.id.closeKeyboard);

        // Pan mode moves the window so the focused field stays above the keyboard instead of
        // resizing the layout.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Clearing both flags lets the window take focus and show the soft keyboard for these
        // fields.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


        display = activity.getWindowManager().getDefaultDisplay();


        attachTouchListeners();


        // The check looks at the whole text, not the last keystroke. Typing a space into an empty
        // field clears it, and inserting a space before existing text such as "abc" wipes all of
        // it.
        hateEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    // The watcher detaches itself first so that setText below does not call
                    // afterTextChanged again and recurse.
                    hateEditText.removeTextChangedListener(this);
                    String temp = hateEditText.getText().toString();
                    // Here the single | evaluates all three checks but gives the same result as
                    // ||.
                    if (!temp.equals("") && (temp.startsWith(" ") | temp.startsWith("\n") | temp.startsWith("\r"))) {
                        hateEditText.setText("");
                    }
                    // Re-attaching on both the normal and the exception path keeps the field
                    // watched even if something above throws.
                    hateEditText.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    hateEditText.addTextChangedListener(this);

                }

            }
        });


        experienceEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    experienceEditText.removeTextChangedListener(this);
                    String temp = experienceEditText.getText().toString();
                    if (!temp.equals("") && (temp.startsWith(" ") || temp.startsWith("\n") | temp.startsWith("\r"))) {
                        experienceEditText.setText("");
                    }
                    experienceEditText.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    experienceEditText.addTextChangedListener(this);
                }

            }
        });


        scopeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                try {
                    scopeEditText.removeTextChangedListener(this);
                    String temp = scopeEditText.getText().toString();
                    if (!temp.equals("") && (temp.startsWith(" ") || temp.startsWith("\n") || temp.startsWith("\r"))) {
                        scopeEditText.setText("");
                    }
                    scopeEditText.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();

                    scopeEditText.addTextChangedListener(this);
                }

            }
        });


        // Tapping this area hides the keyboard through the static helper, using the fragment's
        // current activity.
        closeKeyboardLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PreferencesFragment.hideKeyboard(activity);
            }
        });

        return rootView;
    }


}
