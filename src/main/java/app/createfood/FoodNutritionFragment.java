/*
 * Collects a food's nutrition values through seven numeric text fields and copies them to and from
 * the shared static CreateFoodActivity.foodDetail object. onCreateView inflates the layout, looks
 * up each field and its wrapping layout, and attaches a watcher that empties a field whose text
 * starts with a space, minus sign or dot. validateInputs requires calorie, protein, carb and fat.
 * saveValuesToFood writes all seven values, storing empty optional ones as -1, and populateFields
 * loads them back into the fields. These three methods read the views, so they need onCreateView
 * to have run first.
 */
package app.createfood;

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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputLayout;

import app.database.ToastHelper;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.CreateFoodActivity;

import java.util.Locale;

/**
 * Keeps no nutrition numbers of its own: every read and write goes through the static
 * CreateFoodActivity.foodDetail object, so any other code using that object sees the same values
 * this page saves.
 */
public class FoodNutritionFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Host activity, set in onAttach only when the context is an Activity and set to null in
     * onDetach; onCreateView and showToast dereference it, so they only work while the fragment is
     * attached.
     */
    private Activity activity;

    private TextView titleText, subtitleText;
    /**
     * The first four inputs are required by validateInputs; sugar, salt and acidTerans are
     * optional and are saved as -1 when left empty.
     */
    private AppCompatEditText calorieInput, proteinInput, carbInput, fatInput, sugarInput, saltInput, acidTeransInput;

    /**
     * Wrapping layouts of the same seven inputs; validateInputs plays its pulse animation on these
     * rather than on the inputs.
     */
    private TextInputLayout calorieLayout, proteinLayout, carbLayout, fatLayout, sugarLayout, saltLayout, acidTeransLayout;

    private Typeface lightTypeface, boldTypeface;

    private Display display;

    private View rootView;

    /**
     * Checks the required fields in the fixed order calorie, protein, carb, fat and stops at the
     * first empty one. It pulses that field's layout once for 500 ms, shows the matching error
     * toast and returns false. Only the exact empty string counts as empty, so any other text
     * passes here even if parseDoubleSafe later turns it into 0. The optional fields are never
     * checked.
     */
    public boolean  validateInputs() {
        if (calorieInput.getText().toString().equals("")) {
            YoYo.with(Techniques.Pulse).duration(500L).repeat(0).playOn(calorieLayout);
            showToast(getString(R.string.calorie_empty_error));
            return false;
        }
        if (proteinInput.getText().toString().equals("")) {
            YoYo.with(Techniques.Pulse).duration(500L).repeat(0).playOn(proteinLayout);
            showToast(getString(R.string.protein_empty_error));
            return false;
        }
        if (carbInput.getText().toString().equals("")) {
            YoYo.with(Techniques.Pulse).duration(500L).repeat(0).playOn(carbLayout);
            showToast(getString(R.string.carb_empty_error));
            return false;
        }
        if (fatInput.getText().toString().equals("")) {
            YoYo.with(Techniques.Pulse).duration(500L).repeat(0).playOn(fatLayout);
            showToast(getString(R.string.fat_empty_error));
            return false;
        }
        return true;
    }

    /**
     * Writes all seven inputs into foodDetail. The required fields are parsed without an emptiness
     * check, so calling this without validateInputs stores 0 for an empty field; "12." parses to
     * 12.0, while "" or "-" gives 0.
     */
    public void saveValuesToFood() {
        CreateFoodActivity.foodDetail.setCalorie(parseDoubleSafe(calorieInput.getText().toString()));
        CreateFoodActivity.foodDetail.setProtein(parseDoubleSafe(proteinInput.getText().toString()));
        CreateFoodActivity.foodDetail.setCarb(parseDoubleSafe(carbInput.getText().toString()));
        CreateFoodActivity.foodDetail.setFat(parseDoubleSafe(fatInput.getText().toString()));

        // Optional values are stored as -1 when left empty
        if (!sugarInput.getText().toString().equals(""))
            CreateFoodActivity.foodDetail.setSugar(parseDoubleSafe(sugarInput.getText().toString()));
        else CreateFoodActivity.foodDetail.setSugar(-1);

        // Salt follows the same empty-to-minus-one rule as sugar; a typed 0 is stored as 0, and
        // populateFields shows it again because its test is >= 0.
        if (!saltInput.getText().toString().equals(""))
            CreateFoodActivity.foodDetail.setSalt(parseDoubleSafe(saltInput.getText().toString()));
        else CreateFoodActivity.foodDetail.setSalt(-1);

        // acidTerans uses the same rule, so -1 in any of the three optional slots means the field
        // was left empty.
        if (!acidTeransInput.getText().toString().equals(""))
            CreateFoodActivity.foodDetail.setAcidTerans(parseDoubleSafe(acidTeransInput.getText().toString()));
        else CreateFoodActivity.foodDetail.setAcidTerans(-1);

    }

    /**
     * Rounds to one decimal and drops a zero fraction. For example, 12.34 is formatted as "12.3"
     * and parsed back to 12.3f, giving "12.3", while 5.0 becomes "5.0", then 5.0f, and since (int)
     * 5.0f equals 5.0f the result is "5". Locale.US forces a dot separator, which Float.parseFloat
     * needs. A comma-decimal locale would produce "12,3", fail to parse and yield 0.
     */
    public String formatNumber(double num) {
        float f = parseFloatSafe(String.format(Locale.US, "%.1f", num));
        if ((int) f == f) {
            return ((int) f) + "";
        } else {
            return f + "";
        }
    }

    /**
     * Fills the fields from foodDetail and so needs the views from onCreateView. Only calorie goes
     * through formatNumber. The other values use Java's default double text, so 7.0 is shown as
     * "7.0" and 7.25 as "7.25".
     */
    public void populateFields() {
        calorieInput.setText("" + formatNumber(CreateFoodActivity.foodDetail.getCalorie()));
        proteinInput.setText("" + CreateFoodActivity.foodDetail.getProtein());
        carbInput.setText("" + CreateFoodActivity.foodDetail.getCarb());
        fatInput.setText("" + CreateFoodActivity.foodDetail.getFat());
        // The -1 written by saveValuesToFood fails this >= 0 test, so an optional field saved
        // empty stays empty here and never shows "-1.0". The same holds for salt and acidTerans
        // below.
        if (CreateFoodActivity.foodDetail.getSugar() >= 0) sugarInput.setText("" + CreateFoodActivity.foodDetail.getSugar());
        if (CreateFoodActivity.foodDetail.getSalt() >= 0) saltInput.setText("" + CreateFoodActivity.foodDetail.getSalt());
        if (CreateFoodActivity.foodDetail.getAcidTerans() >= 0) acidTeransInput.setText("" + CreateFoodActivity.foodDetail.getAcidTerans());
    }

    /**
     * Uses the host activity, so it only works while the fragment is attached; activity is null
     * after onDetach.
     */
    public void showToast(String s) {
        ToastHelper.show(activity, s, 3);
    }

    /**
     * Returns 0 for any text Double.parseDouble rejects, such as "" or ".", so a failed parse
     * cannot be told apart from a real zero.
     */
    public double parseDoubleSafe(String str) {
        try {
            double d = Double.parseDouble(str);
            return d;
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    /**
     * In formatNumber its input is always text made by String.format with Locale.US, which
     * Float.parseFloat reads directly.
     */
    public float parseFloatSafe(String str) {
        try {
            float f = Float.parseFloat(str);
            return f;
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    /**
     * The activity field is only assigned when the context really is an Activity; with any other
     * context it stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Builds the view and wires every field. The view lookups below assign the fields that
     * validateInputs, saveValuesToFood and populateFields read, so those methods fail on null if
     * called before this runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_food_nutrition, container, false);

        // The window pans rather than resizes when the keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Reads the default display from the host's window manager and keeps it in the display
        // field.
        display = activity.getWindowManager().getDefaultDisplay();

        titleText = (TextView) rootView.findViewById(R.id.title_text);
        subtitleText = (TextView) rootView.findViewById(R.id.subtitle_text);

        // Each lookup casts to AppCompatEditText, so the layout must declare these ids with that
        // view type or a subclass of it.
        calorieInput = (AppCompatEditText) rootView.findViewById(R.id.calorie_input);
        proteinInput = (AppCompatEditText) rootView.findViewById(R.id.protein_input);
        carbInput = (AppCompatEditText) rootView.findViewById(R.id.carb_input);
        fatInput = (AppCompatEditText) rootView.findViewById(R.id.fat_input);
        sugarInput = (AppCompatEditText) rootView.findViewById(R.id.sugar_input);
        saltInput = (AppCompatEditText) rootView.findViewById(R.id.salt_input);
        acidTeransInput = (AppCompatEditText) rootView.findViewById(R.id.acid_terans_input);

        calorieLayout = (TextInputLayout) rootView.findViewById(R.id.calorie_layout);
        proteinLayout = (TextInputLayout) rootView.findViewById(R.id.protein_layout);
        carbLayout = (TextInputLayout) rootView.findViewById(R.id.carb_layout);
        fatLayout = (TextInputLayout) rootView.findViewById(R.id.fat_layout);
        sugarLayout = (TextInputLayout) rootView.findViewById(R.id.sugar_layout);
        saltLayout = (TextInputLayout) rootView.findViewById(R.id.salt_layout);
        acidTeransLayout = (TextInputLayout) rootView.findViewById(R.id.acid_terans_layout);

        // Both typefaces are loaded from the app's assets folder by file name;
        // Typeface.createFromAsset throws if the file is not there.
        lightTypeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        // Signed decimal number input
        calorieInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        proteinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        carbInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        fatInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        sugarInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        saltInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        acidTeransInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

        // Limits each input to a single visible line.
        calorieInput.setMaxLines(1);
        proteinInput.setMaxLines(1);
        carbInput.setMaxLines(1);
        fatInput.setMaxLines(1);
        sugarInput.setMaxLines(1);
        saltInput.setMaxLines(1);
        acidTeransInput.setMaxLines(1);

        // Each watcher removes itself before touching the text and re-adds itself afterwards, so
        // its own setText("") call does not run afterTextChanged again on the same watcher. If the
        // text begins with a space, "-" or ".", the whole field is cleared. For example, typing
        // "-5" or ".5" leaves the field empty, while "0.5" is kept.
        calorieInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    calorieInput.removeTextChangedListener(this);
                    String string = calorieInput.getText().toString();
                    if (!string.equals("")) {
                        // Only one of these three checks can match, because a string has one first
                        // character; the later checks still test the old string held in the local
                        // variable.
                        if (string.startsWith(" "))
                            calorieInput.setText("");
                        if (string.startsWith("-"))
                            calorieInput.setText("");
                        if (string.startsWith("."))
                            calorieInput.setText("");
                    }
                    // Re-attached on every path, including after a clear, so the next edit is
                    // checked again.
                    calorieInput.addTextChangedListener(this);
                } catch (Exception e) {
                    // On any exception the stack trace is printed and the watcher is re-attached,
                    // so the field does not lose its check.
                    e.printStackTrace();
                    calorieInput.addTextChangedListener(this);
                }
            }
        });

        // Protein gets the same leading-character rule and detach, re-attach pattern as calorie.
        proteinInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    proteinInput.removeTextChangedListener(this);
                    String string = proteinInput.getText().toString();
                    if (!string.equals("")) {
                        if (string.startsWith(" "))
                            proteinInput.setText("");
                        if (string.startsWith("-"))
                            proteinInput.setText("");
                        if (string.startsWith("."))
                            proteinInput.setText("");
                    }
                    proteinInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    proteinInput.addTextChangedListener(this);
                }
            }
        });

        // Same rule for carb.
        carbInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    carbInput.removeTextChangedListener(this);
                    String string = carbInput.getText().toString();
                    if (!string.equals("")) {
                        if (string.startsWith(" "))
                            carbInput.setText("");
                        if (string.startsWith("-"))
                            carbInput.setText("");
                        if (string.startsWith("."))
                            carbInput.setText("");
                    }
                    carbInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    carbInput.addTextChangedListener(this);
                }
            }
        });

        // Same rule for fat.
        fatInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    fatInput.removeTextChangedListener(this);
                    String string = fatInput.getText().toString();
                    if (!string.equals("")) {
                        if (string.startsWith(" "))
                            fatInput.setText("");
                        if (string.startsWith("-"))
                            fatInput.setText("");
                        if (string.startsWith("."))
                            fatInput.setText("");
                    }
                    fatInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    fatInput.addTextChangedListener(this);
                }
            }
        });

        // The optional fields get the rule too, so a leading "-" is cleared before the value can
        // reach saveValuesToFood.
        sugarInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    sugarInput.removeTextChangedListener(this);
                    String string = sugarInput.getText().toString();
                    if (!string.equals("")) {
                        if (string.startsWith(" "))
                            sugarInput.setText("");
                        if (string.startsWith("-"))
                            sugarInput.setText("");
                        if (string.startsWith("."))
                            sugarInput.setText("");
                    }
                    sugarInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    sugarInput.addTextChangedListener(this);
                }
            }
        });

        // Same rule for salt.
        saltInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    saltInput.removeTextChangedListener(this);
                    String string = saltInput.getText().toString();
                    if (!string.equals("")) {
                        if (string.startsWith(" "))
                            saltInput.setText("");
                        if (string.startsWith("-"))
                            saltInput.setText("");
                        if (string.startsWith("."))
                            saltInput.setText("");
                    }
                    saltInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    saltInput.addTextChangedListener(this);
                }
            }
        });

        // Same rule for acidTerans, the last of the seven watchers.
        acidTeransInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    acidTeransInput.removeTextChangedListener(this);
                    String string = acidTeransInput.getText().toString();
                    if (!string.equals("")) {
                        if (string.startsWith(" "))
                            acidTeransInput.setText("");
                        if (string.startsWith("-"))
                            acidTeransInput.setText("");
                        if (string.startsWith("."))
                            acidTeransInput.setText("");
                    }
                    acidTeransInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    acidTeransInput.addTextChangedListener(this);
                }
            }
        });

        // Returns the same view that is kept in rootView.
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets activity to null once the fragment leaves its host; after this, showToast or a new
     * onCreateView needs a fresh onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

}
