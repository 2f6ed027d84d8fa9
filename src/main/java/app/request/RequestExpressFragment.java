/*
 * Builds a request form inside a fragment: the user picks one of three times, one of two places
 * and a count on a number picker. For the second place, the user also gives either an equipment
 * description or ticks a no-equipment checkbox. onCreateView binds the views, resets both option
 * groups, configures the picker, and installs click, check, touch and text listeners that update
 * selectedTime, selectedPlace and the equipment field. validateRequest, saveRequestValues and
 * clearRequestValues are left for callers; the last two write string values into the static
 * RequestExpressActivity.requestParams map. Methods that read colors, assets or the window go
 * through hostActivity, so they only work between onAttach and onDetach, and the view methods only
 * after onCreateView has bound the views.
 */
package app.request;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.shawnlin.numberpicker.NumberPicker;

import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.RequestExpressActivity;

public class RequestExpressFragment extends Fragment {

    /**
     * Set in onAttach only when the context is an Activity and cleared in onDetach; every color,
     * typeface and display lookup here dereferences it.
     */
    private Activity hostActivity;
    private int timeDefault = 0;
    private int placeDefault = 0;
    private ImageView timeIcon1;
    private ImageView timeIcon2;
    private ImageView timeIcon3;
    private ImageView placeIcon1;
    private ImageView placeIcon2;
    private TextView timeTitle1;
    private TextView timeTitle2;
    private TextView timeTitle3;
    private TextView titleLabel;
    private TextView placeTitle1;
    private TextView placeTitle2;
    private NumberPicker countPicker;
    /**
     * Shows the chosen count in words; the picker listener rewrites it for values 1 to 7 and
     * leaves it unchanged for any other value.
     */
    private TextView summaryText;
    private LinearLayout timeOption1;
    private LinearLayout timeOption2;
    private LinearLayout timeOption3;
    private LinearLayout placeOption1;
    private LinearLayout placeOption2;
    private LinearLayout equipmentOption;
    private LinearLayout detailsContainer;
    private AppCompatEditText equipmentInput;
    private AppCompatCheckBox noEquipmentCheckbox;
    private ScrollView scrollView;
    /**
     * Updated only by the picker listener, so it stays 0 until the user moves the picker;
     * saveRequestValues reads countPicker.getValue() instead.
     */
    private int selectedCount = 0;
    /**
     * 0 means no time chosen; the three time option clicks set it to 1, 2 or 3.
     */
    private int selectedTime = 0;
    /**
     * 0 means no place chosen; 1 hides the equipment details, while 2 shows them and makes
     * equipment required by validateRequest.
     */
    private int selectedPlace = 0;
    /**
     * Default upper bound for the picker, overwritten from RequestExpressActivity.maxDay in
     * onCreateView before setupCountPicker reads it.
     */
    private int maxCount = 5;
    private int minimumCount = 1;
    private Display display;
    private Button confirmButton;
    private View rootView;
    private LinearLayout unusedLayout1;
    private LinearLayout unusedLayout2;

    /**
     * Keeps letters, digits, punctuation, separator characters and line breaks, and drops
     * everything else, such as symbols, tabs and emoji; for example "dumbbell + bands" loses only
     * the plus sign and becomes "dumbbell  bands" with two spaces.
     */
    private String stripUnsupportedChars(String text) {
        return text
                .replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}\\n\\r]", "")
                ;
    }

    // Returns 0 when the request is complete, 1 when equipment is missing, 2 when time or place is not chosen
    public int validateRequest() {

        // Any exception, for example views not yet bound when called before onCreateView, is
        // reported as code 2 rather than thrown.
        try {

            // Rewrites the field with the sanitized text before the emptiness check, so input made
            // only of removed characters counts as empty; this setText also fires the TextWatcher
            // added in onCreateView.
            equipmentInput.setText(stripUnsupportedChars(equipmentInput.getText().toString()));

            if (selectedTime == 0 || selectedPlace == 0)
                return 2;

            else {

                // Place 1 never needs equipment, so it passes regardless of the field. Worked
                // case: time 2, place 2, box unchecked and empty text returns 1; checking the box
                // returns 0.
                if (selectedPlace == 1) {
                    return 0;
                } else {
                    // The checkbox listener clears and disables the input when checked, so a
                    // checked box passes with empty text.
                    if (noEquipmentCheckbox.isChecked() == false) {
                        if (equipmentInput.getText().toString().equals("")) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } else {
                        return 0;
                    }
                }
            }
        } catch (Exception e) {
            return 2;
        }
    }

    /**
     * Must run after maxCount is set, because the picker's maximum is read once here; the summary
     * for 3 is written explicitly at the end to match the initial value.
     */
    public void setupCountPicker() {
        // The typeface is loaded from the app's assets by file name; createFromAsset throws if the
        // asset is missing.
        Typeface tf = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum).ttf");
        countPicker.setTypeface(tf);
        countPicker.setSelectedTypeface(tf);
        countPicker.setMinValue(1);
        countPicker.setMaxValue(maxCount);
        countPicker.setValue(3);
        countPicker.setScrollerEnabled(true);
        countPicker.setFadingEdgeEnabled(false);

        countPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Records the new value; each branch builds the summary from a number-word string
                // and the unit string joined by a space.
                selectedCount = newVal;

                if (selectedCount == 1) {
                    String text = getString(R.string.countOne) + " " + getString(R.string.countUnit);
                    summaryText.setText(text);
                } else if (selectedCount == 2) {
                    String text = getString(R.string.countTwo) + " " + getString(R.string.countUnit);
                    summaryText.setText(text);
                } else if (selectedCount == 3) {
                    String text = getString(R.string.countThree) + " " + getString(R.string.countUnit);
                    summaryText.setText(text);
                } else if (selectedCount == 4) {
                    String text = getString(R.string.countFour) + " " + getString(R.string.countUnit);
                    summaryText.setText(text);
                } else if (selectedCount == 5) {
                    String text = getString(R.string.countFive) + " " + getString(R.string.countUnit);
                    summaryText.setText(text);
                } else if (selectedCount == 6) {
                    String text = getString(R.string.countSix) + " " + getString(R.string.countUnit);
                    summaryText.setText(text);
                } else if (selectedCount == 7) {
                    String text = getString(R.string.countSeven) + " " + getString(R.string.countUnit);
                    summaryText.setText(text);
                }

            }
        });
        String text = getString(R.string.countThree) + " " + getString(R.string.countUnit);
        summaryText.setText(text);
    }

    /**
     * The time selectors and resetTimeSelection each set all three icons and title colors, so
     * whichever option was highlighted before is cleared without tracking it.
     */
    public void selectTimeOption2() {
        timeIcon1.setImageResource(R.drawable.time_icon1);
        timeIcon2.setImageResource(R.drawable.time_icon2_selected);
        timeIcon3.setImageResource(R.drawable.time_icon3);
        timeTitle1.setTextColor(hostActivity.getResources().getColor(R.color.optionText));
        timeTitle2.setTextColor(hostActivity.getResources().getColor(R.color.optionTextSelected));
        timeTitle3.setTextColor(hostActivity.getResources().getColor(R.color.optionText));
    }

    /**
     * Like the time selectors, sets both place icons and both title colors in one call, so the
     * resources chosen here alone decide how each option looks afterwards.
     */
    public void selectPlaceOption1() {
        placeIcon1.setImageResource(R.drawable.place_icon1_selected);
        placeIcon2.setImageResource(R.drawable.place_icon2);
        placeTitle2.setTextColor(hostActivity.getResources().getColor(R.color.optionTextSelected));
        placeTitle1.setTextColor(hostActivity.getResources().getColor(R.color.optionText));
    }

    public void selectPlaceOption2() {
        placeIcon1.setImageResource(R.drawable.place_icon1);
        placeIcon2.setImageResource(R.drawable.place_icon2_selected);
        placeTitle1.setTextColor(hostActivity.getResources().getColor(R.color.optionTextSelected));
        placeTitle2.setTextColor(hostActivity.getResources().getColor(R.color.optionText));
    }

    /**
     * Puts every time option in its unselected look; it does not change selectedTime.
     */
    public void resetTimeSelection() {
        timeIcon1.setImageResource(R.drawable.time_icon1);
        timeIcon2.setImageResource(R.drawable.time_icon2);
        timeIcon3.setImageResource(R.drawable.time_icon3);
        timeTitle1.setTextColor(hostActivity.getResources().getColor(R.color.optionText));
        timeTitle2.setTextColor(hostActivity.getResources().getColor(R.color.optionText));
        timeTitle3.setTextColor(hostActivity.getResources().getColor(R.color.optionText));
    }

    /**
     * Starts with the field enabled and the box unchecked, then wires the equipment row, the
     * checkbox and the field's touch handling.
     */
    public void setupEquipmentInput() {
        equipmentInput.setEnabled(true);
        noEquipmentCheckbox.setChecked(false);

        // Tapping anywhere on the equipment row flips the checkbox, which in turn runs the
        // checked-change listener below.
        equipmentOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noEquipmentCheckbox.isChecked() == true) {
                    noEquipmentCheckbox.setChecked(false);
                } else {
                    noEquipmentCheckbox.setChecked(true);
                }
            }
        });

        noEquipmentCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking disables and empties the field so no equipment text is saved alongside
                // the no-equipment choice; unchecking only re-enables it and does not restore
                // earlier text.
                if (noEquipmentCheckbox.isChecked() == true) {
                    equipmentInput.setEnabled(false);
                    equipmentInput.setText("");
                } else {
                    equipmentInput.setEnabled(true);
                }
            }
        });

        equipmentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                if (equipmentInput.hasFocus()) {
                    // While the field has focus, stops the enclosing parents from taking the touch
                    // stream, so a long entry scrolls inside the field instead of scrolling the
                    // page.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                // Returning false lets the edit text still handle the touch for cursor placement
                // and focus.
                return false;
            }
        });
    }

    /**
     * Also hides the equipment details, so the form starts with that section collapsed;
     * selectedPlace is left as it is.
     */
    public void resetPlaceSelection() {
        detailsContainer.setVisibility(View.GONE);
        placeIcon1.setImageResource(R.drawable.place_icon1);
        placeIcon2.setImageResource(R.drawable.place_icon2);
        placeTitle2.setTextColor(hostActivity.getResources().getColor(R.color.optionText));
        placeTitle1.setTextColor(hostActivity.getResources().getColor(R.color.optionText));
    }

    public void selectTimeOption1() {
        timeIcon1.setImageResource(R.drawable.time_icon1_selected);
        timeIcon2.setImageResource(R.drawable.time_icon2);
        timeIcon3.setImageResource(R.drawable.time_icon3);
        timeTitle1.setTextColor(hostActivity.getResources().getColor(R.color.optionTextSelected));
        timeTitle2.setTextColor(hostActivity.getResources().getColor(R.color.optionText));
        timeTitle3.setTextColor(hostActivity.getResources().getColor(R.color.optionText));
    }

    public void selectTimeOption3() {
        timeIcon1.setImageResource(R.drawable.time_icon1);
        timeIcon2.setImageResource(R.drawable.time_icon2);
        timeIcon3.setImageResource(R.drawable.time_icon3_selected);
        timeTitle1.setTextColor(hostActivity.getResources().getColor(R.color.optionText));
        timeTitle2.setTextColor(hostActivity.getResources().getColor(R.color.optionText));
        timeTitle3.setTextColor(hostActivity.getResources().getColor(R.color.optionTextSelected));
    }

    /**
     * Values are stored as strings, so an unchosen time or place is saved as "0", and the count
     * comes straight from the picker. Any exception is swallowed, leaving whichever keys were
     * already written.
     */
    public void saveRequestValues() {
        try {
            RequestExpressActivity.requestParams.put("time", "" + selectedTime);
            RequestExpressActivity.requestParams.put("place", "" + selectedPlace);
            RequestExpressActivity.requestParams.put("count", "" + countPicker.getValue());
            RequestExpressActivity.requestParams.put("equipment", equipmentInput.getText().toString());
        } catch (Exception e) {

        }

    }

    /**
     * Resets the same four keys to the unchosen values saveRequestValues would produce: "0" for
     * the numbers and an empty equipment string.
     */
    public void clearRequestValues() {
        RequestExpressActivity.requestParams.put("time", "0");
        RequestExpressActivity.requestParams.put("place", "0");
        RequestExpressActivity.requestParams.put("count", "0");
        RequestExpressActivity.requestParams.put("equipment", "");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context leaves hostActivity null, and onCreateView would then fail when
        // it dereferences it.
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_request_express, container, false);

        display = hostActivity.getWindowManager().getDefaultDisplay();

        timeIcon1 = (ImageView) rootView.findViewById(R.id.timeIcon1);
        timeIcon2 = (ImageView) rootView.findViewById(R.id.timeIcon2);
        timeIcon3 = (ImageView) rootView.findViewById(R.id.timeIcon3);
        placeIcon1 = (ImageView) rootView.findViewById(R.id.placeIcon1);
        placeIcon2 = (ImageView) rootView.findViewById(R.id.placeIcon2);
        timeTitle1 = (TextView) rootView.findViewById(R.id.timeTitle1);
        timeTitle2 = (TextView) rootView.findViewById(R.id.timeTitle2);
        timeTitle3 = (TextView) rootView.findViewById(R.id.timeTitle3);
        titleLabel = (TextView) rootView.findViewById(R.id.titleLabel);
        placeTitle1 = (TextView) rootView.findViewById(R.id.placeTitle1);
        placeTitle2 = (TextView) rootView.findViewById(R.id.placeTitle2);
        countPicker = (NumberPicker) rootView.findViewById(R.id.countPicker);
        summaryText = (TextView) rootView.findViewById(R.id.summaryText);
        timeOption1 = (LinearLayout) rootView.findViewById(R.id.timeOption1);
        timeOption2 = (LinearLayout) rootView.findViewById(R.id.timeOption2);
        timeOption3 = (LinearLayout) rootView.findViewById(R.id.timeOption3);
        detailsContainer = (LinearLayout) rootView.findViewById(R.id.detailsContainer);
        equipmentOption = (LinearLayout) rootView.findViewById(R.id.equipmentOption);
        placeOption2 = (LinearLayout) rootView.findViewById(R.id.placeOption2);
        placeOption1 = (LinearLayout) rootView.findViewById(R.id.placeOption1);
        equipmentInput = (AppCompatEditText) rootView.findViewById(R.id.equipmentInput);
        equipmentInput = (AppCompatEditText) rootView.findViewById(R.id.equipmentInput);
        noEquipmentCheckbox = (AppCompatCheckBox) rootView.findViewById(R.id.noEquipmentCheckbox);
        unusedLayout1 = (LinearLayout) rootView.findViewById(R.id.unusedLayout1);
        unusedLayout2 = (LinearLayout) rootView.findViewById(R.id.unusedLayout2);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        confirmButton = (Button) rootView.findViewById(R.id.confirmButton);

        // Has to come before setupCountPicker, which reads maxCount as the picker's maximum.
        maxCount = RequestExpressActivity.maxDay;

        setupEquipmentInput();
        resetTimeSelection();
        // Starts with no time or place highlighted and the equipment details hidden, matching
        // selectedTime and selectedPlace of 0.
        resetPlaceSelection();
        setupCountPicker();

        Typeface tf = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        titleLabel.setTypeface(tf);
        noEquipmentCheckbox.setTypeface(tf);

        equipmentInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {

                    // Detaches itself before a possible setText, which would otherwise re-enter
                    // afterTextChanged; it is re-added afterwards, including on the exception
                    // path.
                    equipmentInput.removeTextChangedListener(this);

                    // Input may not start with whitespace or a line break
                    String sampleTxt = equipmentInput.getText().toString();
                    if (!sampleTxt.equals("")) {
                        // Any text whose first character is a space, line feed or carriage return
                        // is wiped entirely, not trimmed; typing " leg press" leaves an empty
                        // field.
                        if (sampleTxt.startsWith(" ") | sampleTxt.startsWith("\n") | sampleTxt.startsWith("\r")) {
                            equipmentInput.setText("");
                        }
                    }
                    equipmentInput.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    equipmentInput.addTextChangedListener(this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });

        // Choosing place 1 hides the details, then empties the field and unchecks the box so no
        // stale equipment carries over; unchecking fires the checkbox listener, which re-enables
        // the field.
        placeOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {/* گزینه 1 */
                selectPlaceOption1();
                selectedPlace = 1;
                detailsContainer.setVisibility(View.GONE);

                equipmentInput.setText("");
                noEquipmentCheckbox.setChecked(false);
            }
        });

        // Only shows the details; any text or checkbox state from earlier is kept.
        placeOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {/* گزینه 2 */
                selectPlaceOption2();
                selectedPlace = 2;
                detailsContainer.setVisibility(View.VISIBLE);
            }
        });

        // Each time option pairs a visual update with the number later saved under the "time" key.
        timeOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {/* گزینه 1 */
                selectTimeOption1();
                selectedTime = 1;
            }
        });

        timeOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {/* گزینه 2 */
                selectTimeOption2();
                selectedTime = 2;
            }
        });

        timeOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {/* گزینه 3 */
                selectTimeOption3();
                selectedTime = 3;
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference releases the detached activity; any method that uses hostActivity
        // after this point throws a NullPointerException.
        hostActivity = null;
    }
}
