/*
 * Holds the text field where the athlete types a weight, with helpers that parse it to one
 * decimal, check that it lies between 30 and 250, and store it. parseInputWeight is the shared
 * step: validateWeight, readWeight, showEditState and loadInitialWeight each refresh currentWeight
 * from the field before using it. saveWeight writes whatever value that last parse left, both into
 * GoalActivity.goal and through DatabaseHelper. savedWeight is read from the store when the view
 * is created, and resetWeight puts it back.
 */
package app.goal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import app.database.DatabaseHelper;

import app.database.ToastHelper;

import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.GoalActivity;

import java.util.Locale;
import androidx.core.app.ActivityCompat;

public class WeightInputFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    private Activity activity;
    private View rootView;
    private Display display;
    private AppCompatEditText weightInput;
    private TextView titleText, messageText, errorText;
    private LinearLayout contentLayout;
    private ImageView weightIcon;
    private float currentWeight, savedWeight;
    private DatabaseHelper weightStore;
    private Typeface lightTypeface, boldTypeface;

    /**
     * Reads the field and rounds to one decimal through a Locale.US string, so "72.46" becomes
     * 72.5, and empty or unparseable text becomes 0.
     */
    public void parseInputWeight() {
        currentWeight = parseFloatOrZero(weightInput.getText().toString());
        currentWeight = parseFloatOrZero(String.format(Locale.US, "%.1f", currentWeight));
    }

    /**
     * Bounds are inclusive and checked after rounding, so 29.96 rounds to 30.0 and passes. A 0
     * from empty text fails, which shows the error text and a toast.
     */
    public boolean validateWeight() {
        parseInputWeight();
        if ((currentWeight <= 250) & (currentWeight >= 30)) {
            errorText.setVisibility(View.GONE);
            return true;
        } else {
            errorText.setVisibility(View.VISIBLE);
            showRangeError();
            return false;
        }
    }

    public float readWeight() {
        parseInputWeight();
        return currentWeight;
    }

    /**
     * Rewrites the field with the float's own text, so "72" is shown back as "72.0".
     */
    public void showEditState() {
        parseInputWeight();
        refreshInputText();
        messageText.setText(activity.getString(R.string.weight_edit_message));
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The goal's stored initial weight is copied into the field and parsed; showEditState then
     * parses it again and normalises the text.
     */
    public void loadInitialWeight() {
        weightInput.setText("" + GoalActivity.goal.getInitWeight());
        parseInputWeight();
        showEditState();
    }

    public void refreshInputText() {
        weightInput.setText("" + currentWeight);
    }

    public String formatWeight(double weight) {
        float number = parseFloatOrZero(String.format(Locale.US, "%.1f", weight));
        if (number == ((int) number)) return "" + (int) number;
        return "" + number;
    }

    /**
     * Puts back the weight read from the store when the view was created, formatted without a zero
     * fraction, and hides the error.
     */
    public void resetWeight() {
        weightInput.setText(formatWeight(savedWeight));
        errorText.setVisibility(View.GONE);
    }

    public void showRangeError() {
        ToastHelper.show(activity, activity.getString(R.string.weight_range_error), 3);
    }

    /**
     * No range check happens here; validateWeight is the step that enforces 30 to 250 on
     * currentWeight.
     */
    public void saveWeight() {
        GoalActivity.goal.setInitWeight("" + currentWeight);
        weightStore.upsertWeight(currentWeight);
    }

    public float parseFloatOrZero(String str) {
        float number;
        try {
            number = Float.parseFloat(str);
        } catch (NumberFormatException nfe) {
            number = 0;
        }
        return number;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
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
        rootView = inflater.inflate(R.layout.fragment_weight_input, container, false);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        display = activity.getWindowManager().getDefaultDisplay();

        weightIcon = (ImageView) rootView.findViewById(R.id.weight_icon);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        weightInput = (AppCompatEditText) rootView.findViewById(R.id.weight_input);
        messageText = (TextView) rootView.findViewById(R.id.message_text);
        errorText = (TextView) rootView.findViewById(R.id.error_text);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);

        lightTypeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        weightInput.setTypeface(boldTypeface);

        weightStore = new DatabaseHelper(activity);
        savedWeight = weightStore.loadLastWeight();

        // The signed flag lets a minus sign be typed; negative values then fail the lower bound in
        // validateWeight.
        weightInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        weightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // The watcher removes itself before setText so that clearing the field does not call
            // back into afterTextChanged, and it re-adds itself on both the normal path and the
            // exception path. Text starting with a space or "0", such as "05", is wiped, so a
            // weight cannot begin with a leading zero.
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    weightInput.removeTextChangedListener(this);
                    String val = weightInput.getText().toString();
                    if (!val.equals("")) {
                        if (val.startsWith(" ") | val.startsWith("0")) {
                            weightInput.setText("");
                        }
                    }
                    weightInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    weightInput.addTextChangedListener(this);
                }
            }
        });

        return rootView;
    }
}
