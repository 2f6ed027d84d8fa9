/*
 * Collects three free-text answers and shows a message and hint that depend on whether the
 * training and nutrition flags are set. onCreateView binds the views and lets the fields use the
 * soft keyboard. It gives each field a watcher that clears text starting with a space or line
 * break, and a touch listener that keeps a focused field's gestures from the parent.
 * fillFromRequest restores the texts and the two static flags from
 * RequestExpressUpdateActivity.requestParams. refreshOptions applies the flags to the message,
 * hint and layout visibility, and saveToRequest writes the texts back into the same map.
 */
package app.athlete.form;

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

import app.res.ResourceIds;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;

import ir.rensazo.gymShowAthlete.Activities.RequestExpressUpdateActivity;

public class ExperienceFragment extends Fragment {


    private View rootView;
    private Activity activity;

    private AppCompatEditText hateInput;
    private AppCompatEditText experienceInput;
    private AppCompatEditText scopeInput;
    private TextView messageText;
    private TextView hintText;
    private LinearLayout detailsLayout;
    private LinearLayout extraLayout;

    private Display display;
    /**
     * Static, set from the "training" parameter by fillFromRequest and read by refreshOptions; its
     * value carries over between instances.
     */
    public static boolean trainingEnabled;
    /**
     * Set from the "nutrition" parameter by fillFromRequest and read by refreshOptions, like
     * trainingEnabled.
     */
    public static boolean nutritionEnabled;
    private int defaultState = 1;


    private LinearLayout headerLayout;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (ctx instanceof Activity) this.activity = (Activity) ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_experience, container, false);

        hateInput = rootView.findViewById(R.id.hate_input);
        experienceInput = rootView.findViewById(R.id.experience_input);
        scopeInput = rootView.findViewById(R.id.scope_input);
        messageText = rootView.findViewById(R.id.message_text);
        hintText = rootView.findViewById(R.id.hint_text);
        detailsLayout = rootView.findViewById(R.id.details_layout);
        extraLayout = rootView.findViewById(R.id.extra_layout);
        headerLayout = rootView.findViewById(R.id.header_layout);
        // Pans rather than resizes the window when the keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Clear FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM so the fields can use the soft keyboard
        activity.getWindow().clearFlags(131080);
        display = activity.getWindowManager().getDefaultDisplay();




        // Must run after the three inputs are bound above, since the listeners it installs
        // reference them.
        setupTouchListeners();

        hateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher removes itself before any setText, because setText fires
                    // afterTextChanged again and would re-enter this method.
                    hateInput.removeTextChangedListener(this);

                    boolean pathone;
                    boolean pathtwo;
                    boolean paththree;
                    String txt = hateInput.getText().toString();
                    // An empty field is left alone. A field whose first character is a space, line
                    // feed or carriage return is cleared entirely, so pasting " abc" leaves it
                    // empty.
                    if (!txt.equals("")) {
                        pathone = txt.startsWith(" ");
                        pathtwo = txt.startsWith("\n");
                        paththree = txt.startsWith("\r");
                        if (paththree | (pathtwo | pathone)) {
                            hateInput.setText("");
                        }
                    }

                    // Re-attached on both the normal and the exception path, so the field keeps
                    // its watcher.
                    hateInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    hateInput.addTextChangedListener(this);
                }

            }
        });


        experienceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Detached before setText for the same reason as in the hate field's watcher:
                    // to avoid re-entry.
                    experienceInput.removeTextChangedListener(this);

                    boolean pathone;
                    boolean pathtwo;
                    boolean paththree;
                    String txt = experienceInput.getText().toString();
                    if (!txt.equals("")) {
                        pathone = txt.startsWith(" ");
                        pathtwo = txt.startsWith("\n");
                        paththree = txt.startsWith("\r");
                        // A leading space, line feed or carriage return wipes the whole experience
                        // text, so "\nfoo" becomes empty.
                        if (paththree | (pathtwo | pathone)) {
                            experienceInput.setText("");
                        }
                    }

                    experienceInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Re-attached even after an exception, so the check keeps running for later
                    // edits.
                    experienceInput.addTextChangedListener(this);
                }

            }
        });
        scopeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Detached first, as in the other watchers, since clearing the text triggers
                    // this callback again.
                    scopeInput.removeTextChangedListener(this);

                    boolean pathone;
                    boolean pathtwo;
                    boolean paththree;
                    String txt = scopeInput.getText().toString();
                    if (!txt.equals("")) {
                        pathone = txt.startsWith(" ");
                        pathtwo = txt.startsWith("\n");
                        paththree = txt.startsWith("\r");
                        if (paththree | (pathtwo | pathone)) {
                            // A scope entry starting with whitespace is cleared entirely rather
                            // than trimmed.
                            scopeInput.setText("");
                        }
                    }

                    scopeInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    scopeInput.addTextChangedListener(this);
                }

            }
        });
        // Tapping the header, outside the three fields, closes the keyboard.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(activity);
            }
        });
        return rootView;
    }

    /**
     * Static so any Activity can use it; it needs a non-null activity to reach the input method
     * service.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Restores the three fields and the two flags. A stored literal "null" leaves a field
     * unchanged, and any flag value other than "1" counts as false. Each of the five parameters
     * must be present, since the strings are dereferenced directly.
     */
    public void fillFromRequest() {
        String isTraining = (String) RequestExpressUpdateActivity.requestParams.get("training");
        String isNutrition = (String) RequestExpressUpdateActivity.requestParams.get("nutrition");
        String hateText = (String) RequestExpressUpdateActivity.requestParams.get("hate");
        String experienceText = (String) RequestExpressUpdateActivity.requestParams.get("experience");
        String scopeText = (String) RequestExpressUpdateActivity.requestParams.get("scope");
        if (!hateText.equals("null")) {
            hateInput.setText(hateText);
        }
        if (!experienceText.equals("null")) {
            experienceInput.setText(experienceText);
        }
        if (!scopeText.equals("null")) {
            scopeInput.setText(scopeText);
        }
        if (isTraining.equals("1")) {
            trainingEnabled = true;
        } else {
            trainingEnabled = false;
        }
        if (isNutrition.equals("1")) {
            nutritionEnabled = true;
        } else {
            nutritionEnabled = false;
        }

    }

    // While a field has focus it keeps its touches from the parent; a scroll event (8) releases them
    public void setupTouchListeners() {
        hateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (hateInput.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Masking with 255 keeps only the action code and drops the pointer-index
                    // bits.
                    switch (event.getAction() & 255) {
                        case 8:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }

                }
                // Returning false leaves the touch to the EditText, so cursor placement and
                // selection work as usual.
                return false;
            }
        });

        experienceInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The same rule as for hateInput: only a focused field holds the gesture back from
                // its parent.
                if (experienceInput.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & 255) {
                        case 8:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }

                }
                return false;
            }
        });

        scopeInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same focus check as the other two fields; an unfocused scope field lets the
                // parent scroll freely.
                if (scopeInput.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & 255) {
                        case 8:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }

                }
                return false;
            }
        });
    }

    /**
     * Saves the current text of all three fields, with empty fields stored as empty strings.
     * Exceptions are swallowed, so a failed save is not reported.
     */
    public void saveToRequest() {
        try {
            RequestExpressUpdateActivity.requestParams.put("hate", hateInput.getText().toString());
            RequestExpressUpdateActivity.requestParams.put("experience", experienceInput.getText().toString());
            RequestExpressUpdateActivity.requestParams.put("scope", scopeInput.getText().toString());

        } catch (Exception e) {

        }
    }

    /**
     * Picks the message and hint from the two flags: with both set, or only nutrition, the extra
     * and detail layouts are shown; with only training they are hidden. With neither flag set no
     * branch runs, so both texts become empty and the layouts keep their current visibility.
     */
    public void refreshOptions() {
        String messageTxt = "";
        String hintTxt = "";

        if (trainingEnabled & nutritionEnabled) {
            messageTxt = getString(R.string.training_nutrition_message);
            hintTxt = getString(R.string.training_nutrition_hint);
            extraLayout.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.VISIBLE);
        } else if (!trainingEnabled & nutritionEnabled) {
            messageTxt = getString(R.string.nutrition_message);
            hintTxt = getString(R.string.nutrition_hint);
            extraLayout.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.VISIBLE);
        } else if (trainingEnabled & !nutritionEnabled) {
            messageTxt = getString(R.string.training_message);
            hintTxt = getString(R.string.training_hint);
            extraLayout.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.GONE);
        }

        messageText.setText(messageTxt);
        // The hint goes on experienceInput only; the other two fields keep their own hints.
        experienceInput.setHint(hintTxt);

    }
}
