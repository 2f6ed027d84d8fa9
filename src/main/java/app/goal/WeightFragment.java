/*
 * Collects a goal weight in a numeric field, checks it against a 30 to 250 range and against the
 * weight held by GoalActivity, and writes it into GoalActivity.goal. readWeightFromInput is the
 * single path from the text field into the weight field; validateWeight, getWeight, showInputStep
 * and loadWeightFromGoal run through it, and it rounds the value to one decimal. A TextWatcher
 * clears input that starts with a space or a zero. Validation failures are shown both in an inline
 * error text and as a toast.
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

import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import app.database.ToastHelper;

import ir.rensazo.gymShowAthlete.Activities.GoalActivity;

import java.util.Locale;
import androidx.core.app.ActivityCompat;

public class WeightFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    private Activity activity;
    private Display display;
    private View view;

    private int mode = 0;
    /**
     * Last value parsed from the field, rounded to one decimal; it is 0 when the field is empty or
     * does not parse.
     */
    private float weight;

    private ImageView imageview;
    private ImageView imgweight;
    private TextView txttitle;

    private AppCompatEditText txtweight;
    private TextView txtdescription;
    private TextView txterror;

    private LinearLayout lnlinput;

    private Typeface typefacelight;
    private Typeface typefaceBold;

    public WeightFragment() {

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
        view = inflater.inflate(R.layout.fragment_goal_weight, container, false);
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager wm = activity.getWindowManager();
        display = wm.getDefaultDisplay();

        imageview = view.findViewById(R.id.goalImage);
        txttitle = view.findViewById(R.id.goalTitle);
        imgweight = view.findViewById(R.id.weightIcon);
        txtweight = view.findViewById(R.id.weightInput);
        txtdescription = view.findViewById(R.id.weightDescription);
        txterror = view.findViewById(R.id.weightError);
        lnlinput = view.findViewById(R.id.weightInputLayout);

        //  Font
        typefacelight = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        typefaceBold = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        txtweight.setTypeface(typefaceBold);

        //  Weight
        this.weight = 0;
        this.mode = 2;
        imgweight.setImageResource(R.drawable.weight_icon);

        // The signed flag allows a minus sign, but any negative value fails the 30 to 250 range
        // check.
        txtweight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        txtweight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The listener is removed while setText runs so clearing the text does not
                    // call afterTextChanged again; it is re-added on both the normal and the
                    // exception path.
                    txtweight.removeTextChangedListener(this);
                    String value = txtweight.getText().toString();

                    // Clear input that starts with a space or a leading zero
                    if (!value.equals("")) {
                        // Both tests always run because of the non-short-circuit OR. "0", "05" and
                        // "0.5" are all cleared, which cannot reject a valid weight because no
                        // value from 30 to 250 starts with 0.
                        if (value.startsWith(" ") | value.startsWith("0")) {
                            txtweight.setText("");
                        }
                    }
                    txtweight.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    txtweight.addTextChangedListener(this);
                }
            }
        });

        return view;
    }

    public boolean validateWeight() {

        this.readWeightFromInput();

        // Both bounds are inclusive: 30.0 and 250.0 pass, while 29.9 shows the range error.
        if ((this.weight <= 250) & (this.weight >= 30)) {
            // The cast requires the attached activity to be a GoalActivity.
            double initialWeight = ((GoalActivity) activity).getWeightValue();

            // Goal type 1 needs a weight below the activity's value, other types one above it
            if (GoalActivity.goalType == 1) {
                // Both comparisons are strict, so a weight equal to the initial value fails either
                // way. For example, with an initial weight of 80 and goal type 1, 75 passes and 80
                // fails.
                if (this.weight < initialWeight) {
                    txterror.setVisibility(View.GONE);
                    return true;
                } else {
                    txterror.setVisibility(View.VISIBLE);
                    txterror.setText(activity.getString(R.string.weightNotLowerError));
                    this.showMessage(activity.getString(R.string.weightNotLowerError));
                    return false;
                }
            } else {
                if (this.weight > initialWeight) {
                    txterror.setVisibility(View.GONE);
                    return true;
                } else {
                    txterror.setVisibility(View.VISIBLE);
                    txterror.setText(activity.getString(R.string.weightNotHigherError));
                    this.showMessage(activity.getString(R.string.weightNotHigherError));
                    return false;
                }
            }
        } else {
            txterror.setVisibility(View.VISIBLE);
            txterror.setText(activity.getString(R.string.weightRangeError));
            this.showMessage(activity.getString(R.string.weightRangeError));
            return false;
        }
    }

    /**
     * Saves the last parsed weight without reading the field again, so validateWeight or getWeight
     * should run first. For goal type 2 the typed value is ignored and the initial weight is
     * copied. Otherwise the float's string is stored, for example "72.5".
     */
    public void saveWeightToGoal() {

        if (GoalActivity.goalType != 2) {
            GoalActivity.goal.setScopeWeight(this.weight + "");
        } else
            GoalActivity.goal.setScopeWeight(GoalActivity.goal.getInitWeight());

    }

    public float getWeight() {
        this.readWeightFromInput();
        return this.weight;
    }

    /**
     * Trace: "72.46" parses to 72.46, is formatted as "72.5" and is parsed back to 72.5. Locale.US
     * forces a dot separator, so the formatted text always parses back. Empty input gives 0 and
     * then "0.0", which is still 0.
     */
    public void readWeightFromInput() {
        String sWeight = txtweight.getText().toString();
        this.weight = this.parseWeightOrZero(sWeight);
        // Round weight to one decimal
        this.weight = parseWeightOrZero(String.format(Locale.US, "%.1f", this.weight));
    }

    /**
     * The field is rewritten with the float text, so "72" becomes "72.0". If the weight is 0, the
     * text "0.0" starts with zero and the watcher clears the field, leaving it empty.
     */
    public void showInputStep() {
        this.readWeightFromInput();
        this.mode = 2;
        this.showWeightInField();
        this.txtdescription.setText(this.activity.getString(R.string.weightInputDescription));
        this.lnlinput.setVisibility(View.VISIBLE);
    }

    /**
     * The empty text passes through the watcher unchanged, and the inline error is hidden.
     */
    public void clearInput() {
        this.txtweight.setText("");
        this.txterror.setVisibility(View.GONE);
    }

    /**
     * The stored scope weight goes through the same parse, round and rewrite steps as typed input,
     * so a value that does not parse leaves an empty field.
     */
    public void loadWeightFromGoal() {
        mode = 2;
        this.txtweight.setText(GoalActivity.goal.getScopeWeight() + "");
        this.readWeightFromInput();
        this.showInputStep();
    }

    public void showWeightInField() {
        this.txtweight.setText(this.weight + "");
    }

    public void showMessage(String message) {
        // ToastHelper shows the text through the attached activity, so this must run while the
        // fragment is attached.
        ToastHelper.show(this.activity, message,
                3);
    }

    /**
     * Empty or non-numeric text returns 0, which validateWeight then reports as a range error.
     */
    public float parseWeightOrZero(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the activity is null, so validation and message calls must happen while the
        // fragment is attached.
        this.activity = null;
    }
}
