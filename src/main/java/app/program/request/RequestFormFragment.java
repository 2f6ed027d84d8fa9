/*
 * Collects the training-request choices: one of three time options, one of two places, days per
 * week from a 1 to 7 picker, and, for place 2, an equipment description or a no-equipment check.
 * Clicks set selectedTime or selectedPlace (0 means nothing chosen) and call the select methods,
 * which only repaint icons and label colours. validateInput checks the choices. saveRequestValues
 * and clearRequestValues write to the map that answers() picks, and fillFromRequest reads that map
 * back into the view. hostActivity, set in onAttach and cleared in onDetach, decides that map and
 * supplies assets and colours.
 */
package app.program.request;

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

import ir.rensazo.gymShowAthlete.R;

import ir.rensazo.gymShowAthlete.Activities.RequestProgramActivity;
import ir.rensazo.gymShowAthlete.Activities.RequestExpressUpdateActivity;

public class RequestFormFragment extends Fragment
{
	private Activity hostActivity;
	private View rootView;
	private Display display;

	private LinearLayout timeOptionOne;
	private LinearLayout timeOptionTwo;
	private LinearLayout timeOptionThree;
	private LinearLayout equipmentSection;
	private LinearLayout equipmentToggle;
	private LinearLayout placeOptionTwo;
	private LinearLayout placeOptionOne;
	private LinearLayout placeHeader;
	private LinearLayout timeHeader;
	private ScrollView formScroll;

	private Button submitButton;

	private AppCompatCheckBox noEquipmentCheckBox;
	private AppCompatEditText equipmentInput;

	private ImageView timeIconOne;
	private ImageView timeIconTwo;
	private ImageView timeIconThree;

	private ImageView placeIconTwo;
	private ImageView placeIconOne;

	private TextView timeLabelTwo;
	private TextView timeLabelThree;
	private TextView timeLabelOne;
	private TextView placeLabelTwo;
	private TextView placeLabelOne;
	private TextView daysLabel;

	private NumberPicker daysPicker;

	private int pendingFlag = 0;
	private int pendingIndex = 0;
	/**
	 * Mirrors the picker in its change listener and only drives the days label; saveRequestValues
	 * reads the picker directly.
	 */
	private int selectedDays = 0;
	/**
	 * 0 until a time option is clicked, then 1, 2 or 3.
	 */
	private int selectedTime = 0;
	/**
	 * 0 until a place is clicked, then 1 or 2; choosing 2 is what shows the equipment section.
	 */
	private int selectedPlace = 0;
	private int defaultDays = 1;

	/**
	 * Keeps letters, digits, punctuation, space separators and line breaks, and deletes every
	 * other character, such as tabs or emoji: "Bench\t💪" becomes "Bench".
	 */
	private String stripUnsupportedChars(String value)
	{
		return value.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}\\n\\r]", "");
	}

	// 0: form complete, 1: equipment not described, 2: time or place not chosen
	public int validateInput()
	{
		// Writing the stripped text back fires the afterTextChanged watcher, which clears the
		// field if the result starts with a space or line break.
		equipmentInput.setText(stripUnsupportedChars(equipmentInput.getText().toString()));

		// Order matters: a missing time or place wins over missing equipment, and place 1 passes
		// without any look at equipment.
		if (selectedTime == 0)
		{
			return 2;
		}
		else if (selectedPlace == 0)
		{
			return 2;
		}
		else if (selectedPlace == 1)
		{
			return 0;
		}
		else if (!noEquipmentCheckBox.isChecked() && equipmentInput.getText().toString().equals(""))
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Sets the range 1 to 7 with 3 shown, and registers the listener that rewrites the days label
	 * on each change.
	 */
	public void setupDaysPicker()
	{
		Typeface faceTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum).ttf");
		daysPicker.setTypeface(faceTypeface);
		daysPicker.setSelectedTypeface(faceTypeface);
		daysPicker.setMinValue(1);
		daysPicker.setMaxValue(7);
		daysPicker.setValue(3);

		daysPicker.setScrollerEnabled(true);
		daysPicker.setFadingEdgeEnabled(false);

		daysPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{
			@Override
			public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue)
			{
				selectedDays = newValue;

				// Each day count has its own string resource, joined to the shared unit string.
				if (selectedDays == 1)
				{
					String text = getString(R.string.count_one) + " " + getString(R.string.count_unit);
					daysLabel.setText(text);
				}
				else if (selectedDays == 2)
				{
					String text = getString(R.string.count_two) + " " + getString(R.string.count_unit);
					daysLabel.setText(text);
				}
				else if (selectedDays == 3)
				{
					String text = getString(R.string.count_three) + " " + getString(R.string.count_unit);
					daysLabel.setText(text);
				}
				else if (selectedDays == 4)
				{
					String text = getString(R.string.count_four) + " " + getString(R.string.count_unit);
					daysLabel.setText(text);
				}
				else if (selectedDays == 5)
				{
					String text = getString(R.string.count_five) + " " + getString(R.string.count_unit);
					daysLabel.setText(text);
				}
				else if (selectedDays == 6)
				{
					String text = getString(R.string.count_six) + " " + getString(R.string.count_unit);
					daysLabel.setText(text);
				}
				else if (selectedDays == 7)
				{
					String text = getString(R.string.count_seven) + " " + getString(R.string.count_unit);
					daysLabel.setText(text);
				}
			}
		});

		// The listener only runs on changes, so the label for the initial value 3 is set here.
		String text = getString(R.string.count_three) + " " + getString(R.string.count_unit);
		daysLabel.setText(text);
	}

	/**
	 * Repaints the time options with label two blue and the others grey. Like the other select and
	 * reset methods, it leaves selectedTime and selectedPlace to the callers.
	 */
	public void selectTimeTwo()
	{
		timeIconOne.setImageResource(R.drawable.clock_45_u_selected);
		timeIconTwo.setImageResource(R.drawable.clock_47_u);
		timeIconThree.setImageResource(R.drawable.clock_0_u);
		timeLabelOne.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewGray3));
		timeLabelTwo.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewBlue));
		timeLabelThree.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewGray3));
	}

	public void selectPlaceOne()
	{
		placeIconOne.setImageResource(R.drawable.program_27);
		placeIconTwo.setImageResource(R.drawable.program_36);
		placeLabelOne.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewBlue));
		placeLabelTwo.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewGray3));
	}

	public void selectPlaceTwo()
	{
		placeIconOne.setImageResource(R.drawable.program_26);
		placeIconTwo.setImageResource(R.drawable.program_37);
		placeLabelTwo.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewBlue));
		placeLabelOne.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewGray3));
	}

	/**
	 * Repaints the time options with every label grey, the look used while selectedTime is 0.
	 */
	public void resetTimeSelection()
	{
		timeIconOne.setImageResource(R.drawable.clock_45_u_selected);
		timeIconTwo.setImageResource(R.drawable.clock_46_u);
		timeIconThree.setImageResource(R.drawable.clock_0_u);
		timeLabelOne.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewGray3));
		timeLabelTwo.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewGray3));
		timeLabelThree.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewGray3));
	}

	/**
	 * Enables the equipment input, unchecks the box and registers the listeners. Each
	 * setOn...Listener call replaces the previous one, so a second call from resetSelections does
	 * not stack them; on that call the uncheck reaches the existing checked-change listener.
	 */
	public void bindEquipmentListeners()
	{
		equipmentInput.setEnabled(true);

		noEquipmentCheckBox.setChecked(false);

		// A click anywhere on the row flips the checkbox, which in turn fires the checked-change
		// listener below.
		equipmentToggle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (noEquipmentCheckBox.isChecked())
				{
					noEquipmentCheckBox.setChecked(false);
				}
				else
				{
					noEquipmentCheckBox.setChecked(true);
				}
			}
		});

		noEquipmentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Checking no-equipment disables and empties the input, so validateInput and
				// saveRequestValues see no text; unchecking only re-enables it.
				if (noEquipmentCheckBox.isChecked())
				{
					equipmentInput.setEnabled(false);
					equipmentInput.setText("");
				}
				else
				{
					equipmentInput.setEnabled(true);
				}
			}
		});

		// Keep the parent from stealing touches while the focused input scrolls
		equipmentInput.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent ev)
			{
				// While the input has focus, the ancestors are asked not to intercept touches, so
				// a drag scrolls the input's own text instead of the form. For a scroll action the
				// parent may intercept again and the event is consumed. Returning false lets the
				// input handle the touch as usual.
				if (equipmentInput.hasFocus())
				{
					view.getParent().requestDisallowInterceptTouchEvent(true);
					if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL)
					{
						view.getParent().requestDisallowInterceptTouchEvent(false);
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Hides the equipment section and paints both places grey, matching selectedPlace 0.
	 */
	public void resetPlaceSelection()
	{
		equipmentSection.setVisibility(View.GONE);

		placeIconOne.setImageResource(R.drawable.program_26);
		placeIconTwo.setImageResource(R.drawable.program_36);
		placeLabelOne.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewGray3));
		placeLabelTwo.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewGray3));
	}

	public void selectTimeOne()
	{
		timeIconOne.setImageResource(R.drawable.program_42);
		timeIconTwo.setImageResource(R.drawable.clock_46_u);
		timeIconThree.setImageResource(R.drawable.clock_0_u);
		timeLabelOne.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewBlue));
		timeLabelTwo.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewGray3));
		timeLabelThree.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewGray3));
	}

	public void selectTimeThree()
	{
		timeIconOne.setImageResource(R.drawable.clock_45_u_selected);
		timeIconTwo.setImageResource(R.drawable.clock_46_u);
		timeIconThree.setImageResource(R.drawable.clock1);
		timeLabelOne.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewGray3));
		timeLabelTwo.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewGray3));
		timeLabelThree.setTextColor(hostActivity.getResources().getColor(R.color.colorCardViewBlue));
	}

	/**
	 * Returns the form to its initial state, with nothing chosen and 3 days. The equipment text is
	 * not cleared here; the input is only re-enabled and its section hidden.
	 */
	public void resetSelections()
	{
		selectedTime = 0;
		selectedPlace = 0;
		selectedDays = 3;
		bindEquipmentListeners();
		resetTimeSelection();
		resetPlaceSelection();
		setupDaysPicker();
	}

	/**
	 * Stores each answer as a string; time and place are "0" when nothing was chosen. Equipment is
	 * saved as it stands, so the stripped text is stored only if validateInput ran first.
	 */
	public void saveRequestValues()
	{
		answers().put("time", selectedTime+"");
		answers().put("place", selectedPlace+"");
		answers().put("count", daysPicker.getValue()+"");
		answers().put("equipment", equipmentInput.getText().toString());
	}

	/**
	 * The answers go to the host's request: the express update or the request to one coach.
	 */
	private java.util.Map answers()
	{
		// The host type is checked on every call. After onDetach, hostActivity is null, instanceof
		// is false and RequestProgramActivity.formAnswers is used.
		return hostActivity instanceof RequestExpressUpdateActivity ? RequestExpressUpdateActivity.requestParams : RequestProgramActivity.formAnswers;
	}

	/**
	 * Shows the answers of the request being edited (time, place, count, equipment).
	 */
	public void fillFromRequest()
	{
		// Before onCreateView the views are not bound, so there is nothing to fill.
		if (rootView == null)
			return;
		// Missing or non-numeric answers read as 0 and repaint nothing, leaving whatever the view
		// already showed.
		selectedTime = parseOrZero((String) answers().get("time"));
		selectedPlace = parseOrZero((String) answers().get("place"));
		if (selectedTime == 1) selectTimeOne();
		if (selectedTime == 2) selectTimeTwo();
		if (selectedTime == 3) selectTimeThree();
		if (selectedPlace == 1) selectPlaceOne();
		// Place 2 also reopens the equipment section, as its click handler does.
		if (selectedPlace == 2) { selectPlaceTwo(); equipmentSection.setVisibility(View.VISIBLE); }
		int count = parseOrZero((String) answers().get("count"));
		// A stored count of 0, as written by clearRequestValues, keeps the picker's current value.
		if (count > 0)
			daysPicker.setValue(count);
		String equipment = (String) answers().get("equipment");
		equipmentInput.setText(equipment == null ? "" : equipment);
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null as well as for bad text, so a missing
	 * key and "" both give 0, while "4" gives 4.
	 */
	private int parseOrZero(String value)
	{
		try
		{
			return Integer.parseInt(value);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * Writes "0" for time, place and count and "" for equipment, which fillFromRequest treats as
	 * nothing chosen.
	 */
	public void clearRequestValues()
	{
		answers().put("time", "0");
		answers().put("place", "0");
		answers().put("count", "0");
		answers().put("equipment", "");
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		if (context instanceof Activity)
		{
			hostActivity = (Activity) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.request_form_uleft, container, false);
		display = hostActivity.getWindowManager().getDefaultDisplay();

		timeIconOne = rootView.findViewById(R.id.iv_clock2);
		timeIconTwo = rootView.findViewById(R.id.iv_clock3);
		timeIconThree = rootView.findViewById(R.id.iv_clock1);

		placeIconOne = rootView.findViewById(R.id.iv_place1);
		placeIconTwo = rootView.findViewById(R.id.iv_place2);

		timeLabelOne = rootView.findViewById(R.id.t_clock2);
		timeLabelTwo = rootView.findViewById(R.id.t_clock3);
		timeLabelThree = rootView.findViewById(R.id.t_clock1);

		placeLabelTwo = rootView.findViewById(R.id.t_place2);
		placeLabelOne = rootView.findViewById(R.id.t_place1);

		timeOptionOne = rootView.findViewById(R.id.ll_clock2);
		timeOptionTwo = rootView.findViewById(R.id.ll_clock3);
		timeOptionThree = rootView.findViewById(R.id.ll_clock1);

		equipmentSection = rootView.findViewById(R.id.ll_equipment_edit);
		equipmentToggle = rootView.findViewById(R.id.ll_equipment);
		placeOptionTwo = rootView.findViewById(R.id.ll_place2);
		placeOptionOne = rootView.findViewById(R.id.ll_place1);

		equipmentInput = rootView.findViewById(R.id.edt_equipment);
		equipmentInput = rootView.findViewById(R.id.edt_equipment);
		noEquipmentCheckBox = rootView.findViewById(R.id.cb_equipment);
		daysPicker = rootView.findViewById(R.id.np_days);
		daysLabel = rootView.findViewById(R.id.t_days);
		placeHeader = rootView.findViewById(R.id.ll_place_title);
		timeHeader = rootView.findViewById(R.id.t_clock_title);

		formScroll = rootView.findViewById(R.id.scv_request);
		submitButton = rootView.findViewById(R.id.btn_form_submit_program);

		// Puts the form into its initial state, with nothing chosen and the picker at 3, before
		// the click handlers are attached.
		bindEquipmentListeners();
		resetTimeSelection();
		resetPlaceSelection();
		setupDaysPicker();

		equipmentInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count)
			{

			}

			// Clear the input when it starts with whitespace or a line break
			@Override
			public void afterTextChanged(Editable editable)
			{
				try
				{
					// The watcher removes itself before setText so that clearing the field does
					// not call it again, and it re-adds itself afterwards, also when an exception
					// occurs.
					equipmentInput.removeTextChangedListener(this);
					String userInput = equipmentInput.getText().toString();
					if (!userInput.equals(""))
					{
						// The whole text is cleared, not trimmed: " bench" becomes empty, while
						// "bench " stays.
						if (userInput.startsWith(" ") | userInput.startsWith("\n") | userInput.startsWith("\r"))
						{
							equipmentInput.setText("");
						}
					}
					equipmentInput.addTextChangedListener(this);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					equipmentInput.addTextChangedListener(this);
				}
			}
		});

		placeOptionOne.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Place 1 needs no equipment: the section is hidden, the text cleared and the box
				// unchecked, which re-enables the input through the checked-change listener if the
				// box was checked.
				selectPlaceOne();
				selectedPlace = 1;
				equipmentSection.setVisibility(View.GONE);
				equipmentInput.setText("");
				noEquipmentCheckBox.setChecked(false);
			}
		});

		placeOptionTwo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selectPlaceTwo();
				selectedPlace = 2;
				// Place 2 shows the section and keeps any text or check state left from before.
				equipmentSection.setVisibility(View.VISIBLE);
			}
		});

		timeOptionOne.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selectTimeOne();
				// validateInput only checks that selectedTime is no longer 0.
				selectedTime = 1;
			}
		});

		timeOptionTwo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selectTimeTwo();
				selectedTime = 2;
			}
		});

		timeOptionThree.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selectTimeThree();
				selectedTime = 3;
			}
		});

		return rootView;
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// After this, answers() falls back to RequestProgramActivity.formAnswers, and the methods
		// that read resources through hostActivity must not run.
		hostActivity = null;
	}
}
