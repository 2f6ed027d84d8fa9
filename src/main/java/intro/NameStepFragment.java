/*
 * The first step of the profile intro, collecting a name, a gender choice and a birth year. The
 * view fields are assigned in onCreateView, so the public methods that touch views need it to have
 * run first, and hostActivity is kept only between onAttach and onDetach. validateName cleans the
 * typed name, needs at least three letters and a gender, then stores the gender and the computed
 * age in ProfileIntroActivity's static fields. saveProfile copies name, gender and birth year into
 * ProfileIntroActivity.userData and stores age, birth year and gender in AppPrefs.
 */
package intro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.shawnlin.numberpicker.NumberPicker;

import app.database.PersianDate;
import app.prefs.AppPrefs;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import app.text.TextHelper;

import ir.rensazo.gymShowAthlete.Activities.ProfileIntroActivity;

import java.util.Calendar;

public class NameStepFragment extends Fragment {
    // VARIABLES
    private Activity hostActivity;
    private Display display;
    // --- Views ---
    private LinearLayout genreContainer, nameContainer, nextButton, maleButton, femaleButton;
    private TextView nameLabel, genreLabel, ageLabel, ageHintLabel,
            ageUnitLabel;
    private TextView titleLabel;
    private AppCompatEditText nameInput;
    private ImageView femaleIcon,
            maleIcon;
    private NumberPicker agePicker;
    // --- Data ---
    private int selectedAge = 1360;
    private String pendingName = "";
    /**
     * 0 means none chosen, 1 is set by the male button and 2 by the female button.
     */
    private int selectedGenre = 0;
    // --- Fonts ---
    private Typeface boldTypeface,
            lightTypeface,
            regularTypeface;
    private View rootView;

    // NAME FILTER
    public InputFilter nameFilter = new InputFilter() {
        // Returns the inserted text with every character that is not a Unicode letter or space
        // separator removed; a null source returns null, which keeps the input unchanged.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null) {
                return filterLetters(source.toString());
            }
            return null;
        }
    };

    /**
     * Filter only Unicode letters and spaces
     */

    private String filterLetters(String input) {
        // \p{L} = any Unicode letter (all languages)
        // \p{Z} = any Unicode space separator (ASCII space + Unicode spaces)
        return input.replaceAll("[^\\p{L}\\p{Z}]", "");
    }

    /**
     * Set only by validateName, so saveProfile writes an empty name unless validation ran first.
     */
    String fullName = "";

    /**
     * With nothing focused, a fresh View stands in so getWindowToken is called on a non-null
     * object.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = new View(activity);
        }

        inputMethodManager.hideSoftInputFromWindow(
                currentFocus.getWindowToken(),
                0
        );
    }

    /**
     * Swaps the selected and plain icons for the chosen gender; with 0 the icons are left as they
     * are.
     */
    public void updateGenreIcons() {
        if (selectedGenre == 1) {
            maleIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.ic_male_selected));
            femaleIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.ic_female));
        } else if (selectedGenre == 2) {
            maleIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.ic_male));
            femaleIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.ic_female_selected));
        }
    }

    /**
     * Age is the year PersianDate gives for today's Gregorian date minus the birth year: 1402
     * minus 1360 gives 42.
     */
    public void computeAge() {

        // Get birth year from NumberPicker
        int year = selectedAge;
        // Get current date and convert it to Persian
        Calendar cal = Calendar.getInstance();
        cal.setTime(Calendar.getInstance().getTime());
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int currentYear = cal.get(Calendar.YEAR);
        PersianDate pDate = new PersianDate();
        pDate.setGregorianDate(currentYear, month, day);

        // Calculate age
        int age = pDate.getYear() - year;

        // Publishes the age through a static field so the host activity can read it.
        ProfileIntroActivity.lastState = age;
    }

    // SAVE PROFILE
    public void saveProfile() {

        // The "age" key gets the birth year from selectedAge, while AppPrefs below gets the
        // computed age.
        ProfileIntroActivity.userData.put("name", fullName);
        ProfileIntroActivity.userData.put("genre", selectedGenre + "");
        ProfileIntroActivity.userData.put("age", selectedAge + "");

        // Get birth year from NumberPicker
        int year = selectedAge;

        // Get current date and convert it to Persian
        Calendar cal = Calendar.getInstance();
        cal.setTime(Calendar.getInstance().getTime());
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int currentYear = cal.get(Calendar.YEAR);
        PersianDate pDate = new PersianDate();
        pDate.setGregorianDate(currentYear, month, day);

        // Calculate age
        int age = pDate.getYear() - year;
        // Recomputes the age the same way computeAge does, then stores it beside the birth year
        // and the gender as a string.
        AppPrefs.peekInstance().setAthleteAge(age);
        AppPrefs.peekInstance().setBirthYear(selectedAge);
        AppPrefs.peekInstance().setGenre(selectedGenre + "");
    }

    /**
     * The listener keeps selectedAge in step with scrolling, and "%04d" shows each year as four
     * digits.
     */
    public void setupAgePicker() {
        agePicker.setTypeface(boldTypeface);
        agePicker.setSelectedTypeface(boldTypeface);

        agePicker.setMinValue(1310);
        agePicker.setMaxValue(1390);
        agePicker.setFormatter("%04d");
        agePicker.setValue(selectedAge); // Default 1360
        agePicker.setWrapSelectorWheel(true);
        agePicker.setScrollerEnabled(true);
        agePicker.setFadingEdgeEnabled(true);

        // Keep selectedAge in sync with the picker
        agePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedAge = newVal;
            }
        });

        // Sync initial value
        selectedAge = agePicker.getValue();
    }

    // FORM VALIDATION

    /**
     * Validate name and genre before proceeding to next step
     */
    public boolean validateName() {
        // The text goes through TextHelper.strip with a space argument and then filterLetters, and
        // the cleaned name is written back to the field.
        fullName = filterLetters(TextHelper.strip(nameInput.getText().toString(), " "));
        nameInput.setText(fullName);

        // At least three characters plus a gender of 1 or 2 are required; the non-short-circuit |
        // only tests both equalities.
        if (fullName.length() > 2 &&
                (selectedGenre == 2 | selectedGenre == 1)) {
            // Publishes the chosen gender through a static field before the age is computed.
            ProfileIntroActivity.lastSelectedIndex = selectedGenre;
            computeAge();
            return true;
        }

        // Only one container swings: the name container when the name is too short, else the
        // gender container.
        if (fullName.length() <= 2) {
            // Name too short -> shake name container
            YoYo.with(Techniques.Swing)
                    .duration(1000)
                    .repeat(0)
                    .playOn(nameContainer);
        } else {
            // Name valid but no genre selected -> shake genre container
            YoYo.with(Techniques.Swing)
                    .duration(1000)
                    .repeat(0)
                    .playOn(genreContainer);
        }
        return false;
    }

    // FRAGMENT LIFECYCLE
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; otherwise hostActivity stays null and onCreateView,
        // which dereferences it, would throw.
        if (context instanceof Activity) {
            this.hostActivity = (Activity) context;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container.
        rootView = inflater.inflate(R.layout.fragment_name_step, container, false);
        // Pan mode moves the window so the focused input stays visible above the keyboard.
        hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        display = hostActivity.getWindowManager().getDefaultDisplay();
        agePicker = (NumberPicker) rootView.findViewById(R.id.age_picker);
        titleLabel = (TextView) rootView.findViewById(R.id.name_step_title);
        nameLabel = (TextView) rootView.findViewById(R.id.name_label);
        genreLabel = (TextView) rootView.findViewById(R.id.genre_label);
        ageLabel = (TextView) rootView.findViewById(R.id.age_label);
        ageHintLabel = (TextView) rootView.findViewById(R.id.age_hint_label);
        ageUnitLabel = (TextView) rootView.findViewById(R.id.age_unit_label);
        nameInput = (AppCompatEditText) rootView.findViewById(R.id.name_input);
        maleIcon = (ImageView) rootView.findViewById(R.id.male_icon);
        femaleIcon = (ImageView) rootView.findViewById(R.id.female_icon);
        maleButton = (LinearLayout) rootView.findViewById(R.id.male_button);
        femaleButton = (LinearLayout) rootView.findViewById(R.id.female_button);
        nextButton = (LinearLayout) rootView.findViewById(R.id.next_button);
        genreContainer = (LinearLayout) rootView.findViewById(R.id.genre_container);
        nameContainer = (LinearLayout) rootView.findViewById(R.id.name_container);
        regularTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum).ttf");
        boldTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        lightTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum)_Light.ttf");

        // Create fonts
        regularTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum).ttf");
        titleLabel.setTypeface(regularTypeface);
        nameLabel.setTypeface(regularTypeface);
        genreLabel.setTypeface(regularTypeface);
        // The age labels use the light typeface, while title, name and gender labels use the
        // regular one.
        ageLabel.setTypeface(lightTypeface);
        ageHintLabel.setTypeface(lightTypeface);
        ageUnitLabel.setTypeface(lightTypeface);

        // Default values
        selectedGenre = 0;
        // Defaults are reset every time the view is created, so a recreated view shows no gender
        // and year 1360 again.
        selectedAge = 1360;

        // Genre button handlers
        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the choice, refreshes both icons and closes the keyboard opened by the
                // name field.
                selectedGenre = 1;
                updateGenreIcons();
                hideKeyboard(hostActivity);
            }
        });
        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGenre = 2;
                updateGenreIcons();
                hideKeyboard(hostActivity);
            }
        });

        // "Next" button handler
        nextButton.setOnClickListener(new View.OnClickListener() {
            // The next button here only hides the keyboard; it neither validates nor saves.
            @Override
            public void onClick(View v) {
                hideKeyboard(hostActivity);
            }
        });

        setupAgePicker();

        // The Done action is shown on the keyboard for the single-line name.
        nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Prevent leading space/newline in name input
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The watcher removes itself before it may call setText, so its own edit does not
                // re-enter afterTextChanged, and it is added back on both the normal and the
                // exception path.
                try {
                    nameInput.removeTextChangedListener(this);
                    String text = nameInput.getText().toString();
                    if (!text.equals("")) {
                        // A leading space, newline or carriage return clears the whole field, so
                        // typing " a" leaves it empty.
                        if ((text.startsWith(" ") | text.startsWith("\n"))
                                | (text.startsWith("\r"))) {
                            nameInput.setText("");
                        }
                    }
                    nameInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    nameInput.addTextChangedListener(this);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the activity reference here means nothing that needs it may run after detach.
        hostActivity = null;
    }
}
