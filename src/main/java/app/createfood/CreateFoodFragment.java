/*
 * A form for defining a new food: a name, a category, and an optional unit with a numeric value.
 * Categories and units are FoodCat rows loaded from DatabaseHelper and picked from a list dialog;
 * the picks are held as indices into foodCats and unitCats. validateInput checks the form,
 * copyToActivity writes it into the static CreateFoodActivity.foodDetail, and loadFromActivity
 * fills the form back from that same object. The host activity is captured in onAttach, and
 * onCreateView, the dialogs and showToast all depend on it.
 */
package app.createfood;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputLayout;

import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import app.adapters.FoodCatAdapter2;

import app.database.DatabaseHelper;
import app.database.ToastHelper;

import ir.rensazo.gymShowAthlete.Activities.CreateFoodActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.FoodCat;

import java.util.ArrayList;
import java.util.List;

/**
 * Every view field is bound in onCreateView, so the public form methods below must only run after
 * the view exists.
 */
public class CreateFoodFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    private View rootView;
    private Activity activity;
    private Display display;
    private Typeface lightFont, boldFont;
    private TextView headerView;
    private TextInputLayout foodNameLayout;
    private AppCompatEditText foodNameInput;
    private LinearLayout foodCatLayout;
    private TextView foodCatHint;
    private TextView foodCatView;
    private TextView titleView, noteView;
    private TextView unitNameView;
    private LinearLayout unitLayout;
    private TextView subtitleView;
    private AppCompatEditText unitValueInput;
    private TextView unitEquationView;
    private TextView unitHintView;
    private TextView saveLabel;
    private LinearLayout unitValueLayout;
    private LinearLayout extraLayout;
    private RecyclerView foodListView;
    private FoodCatAdapter2 foodAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private DatabaseHelper repository;
    /**
     * Raw list of FoodCat rows from getFoodCats; elements are cast back to FoodCat wherever they
     * are read.
     */
    private List foodCats = new ArrayList<>();
    /**
     * -1 means no category picked yet; validateInput rejects that state.
     */
    private int selectedFoodIndex = -1;
    /**
     * -1 means nothing picked and 0 means the first unit row. Both count as no unit in
     * validateInput, copyToActivity and selectUnit, which check for an index above 0.
     */
    private int selectedUnitIndex = -1;
    /**
     * Unit rows from getFoodCats2, read in the same way as foodCats.
     */
    private List unitCats = new ArrayList<>();
    private RecyclerView unitListView;
    private FoodCatAdapter2 unitAdapter;

    // Keeps only letters, digits, punctuation, separators and line breaks
    private String sanitizeText(String text) {
        return text.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}\\n\\r]", "");
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle saved) {
        // Nothing is added to the bundle here, and onCreateView resets both indices to -1.
        super.onSaveInstanceState(saved);
    }

    /**
     * Runs three checks in order and stops at the first failure. Each failure pulses the matching
     * layout for 500 ms, shows a toast and returns false.
     */
    public boolean validateInput() {
        foodNameLayout.clearFocus();
        // The name is cleaned in place, so copyToActivity later reads the cleaned text. For
        // example "Rice🍚" becomes "Rice", and a name made only of symbols becomes empty and fails
        // the next check.
        foodNameInput.setText(sanitizeText(foodNameInput.getText().toString()));
        if (foodNameInput.getText().toString().equals("")) {
            YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(foodNameLayout);
            showToast(getString(R.string.foodNameEmpty));
            return false;
        }
        if (selectedFoodIndex < 0) {
            YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(foodCatLayout);
            showToast(getString(R.string.foodCatNotSelected));
            return false;
        }
        // The value is checked only when a real unit is chosen. An empty field parses to 0 through
        // parseUnitValue, so with a unit picked it fails just like "0" or "-2".
        if (selectedUnitIndex > 0 && parseUnitValue(unitValueInput.getText().toString()) <= 0) {
            YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(unitValueLayout);
            showToast(getString(R.string.unitValueInvalid));
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        rootView = inflater.inflate(R.layout.create_food_fragment, container, false);
        // The window pans rather than resizes when the keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        display = activity.getWindowManager().getDefaultDisplay();
        headerView = rootView.findViewById(R.id.headerText);
        foodNameInput = rootView.findViewById(R.id.foodNameInput);
        foodNameLayout = rootView.findViewById(R.id.foodNameLayout);
        foodCatLayout = rootView.findViewById(R.id.foodCatLayout);
        foodCatHint = rootView.findViewById(R.id.foodCatHint);
        foodCatView = rootView.findViewById(R.id.foodCatText);
        titleView = rootView.findViewById(R.id.titleText);
        unitNameView = rootView.findViewById(R.id.unitNameText);
        unitLayout = rootView.findViewById(R.id.unitLayout);
        subtitleView = rootView.findViewById(R.id.subtitleText);
        noteView = rootView.findViewById(R.id.noteText);
        unitValueInput = rootView.findViewById(R.id.unitValueInput);
        unitEquationView = rootView.findViewById(R.id.unitEquationText);
        unitHintView = rootView.findViewById(R.id.unitHintText);
        saveLabel = rootView.findViewById(R.id.saveLabel);
        unitValueLayout = rootView.findViewById(R.id.unitValueLayout);
        extraLayout = rootView.findViewById(R.id.extraLayout);
        // Both fonts are loaded from the app's assets; createFromAsset fails if a file name does
        // not match an asset.
        lightFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        foodNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        foodNameInput.setMaxLines(1);
        repository = new DatabaseHelper(activity);
        // The indices are reset on every view creation, so a rebuilt view starts with nothing
        // selected until loadFromActivity runs.
        selectedFoodIndex = -1;
        selectedUnitIndex = -1;
        loadFoodCats();
        loadUnitCats();
        // Same text that selectUnit shows for index 0 or below, so the view starts in the no-unit
        // state.
        unitEquationView.setText("= ? 1");
        foodCatLayout.setOnClickListener(view -> showFoodDialog());
        unitLayout.setOnClickListener(view -> showUnitDialog());
        // Clears the name when it starts with a space
        foodNameInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Detaching first keeps the setText below from firing afterTextChanged again
                    // on this watcher. Example: " a" is cleared to "" without a second pass.
                    foodNameInput.removeTextChangedListener(this);
                    String text = foodNameInput.getText().toString();
                    if (!text.equals("")) {
                        if (text.startsWith(" ")) {
                            foodNameInput.setText("");
                        }
                    }
                    foodNameInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Re-attaching in the catch keeps the watcher alive even when the edit throws.
                    foodNameInput.addTextChangedListener(this);
                }
            }
        });
        // The signed flag lets the keyboard offer a minus sign, but the watcher below clears any
        // text that starts with "-".
        unitValueInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        unitValueInput.setMaxLines(1);
        // Clears the value when it starts with a space, a minus sign or a dot
        unitValueInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    unitValueInput.removeTextChangedListener(this);
                    String text = unitValueInput.getText().toString();
                    if (!text.equals("")) {
                        // The three checks look only at the first character. So "-3" and ".5" are
                        // cleared, while "0.5" and "3-" are kept and left for parseUnitValue to
                        // judge.
                        if (text.startsWith(" ")) {
                            unitValueInput.setText("");
                        }
                        if (text.startsWith("-")) {
                            unitValueInput.setText("");
                        }
                        if (text.startsWith(".")) {
                            unitValueInput.setText("");
                        }
                    }
                    unitValueInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    unitValueInput.addTextChangedListener(this);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the flag in both lists, so after any selection only the row just picked has catSel
     * set.
     */
    public void clearCatSelections() {
        for (int i = 0; i < foodCats.size(); ++i) {
            ((FoodCat) foodCats.get(i)).setCatSel(false);
        }
        for (int i = 0; i < unitCats.size(); ++i) {
            ((FoodCat) unitCats.get(i)).setCatSel(false);
        }
    }

    public void loadFoodCats() {
        foodCats = new ArrayList();
        foodCats = repository.getFoodCats();
    }

    public void loadUnitCats() {
        unitCats = new ArrayList();
        unitCats = repository.getFoodCats2();
    }

    /**
     * Scans the whole list without breaking, so the last row whose id matches wins. If no row
     * matches, selectedFoodIndex keeps its previous value.
     */
    public void findFoodIndex(int catId) {
        for (int i = 0; i < foodCats.size(); ++i) {
            if (((FoodCat) foodCats.get(i)).getCatId() == catId) selectedFoodIndex = i;
        }
    }

    public void findUnitIndex(int catId) {
        for (int i = 0; i < unitCats.size(); ++i) {
            if (((FoodCat) unitCats.get(i)).getCatId() == catId) selectedUnitIndex = i;
        }
    }

    /**
     * Assumes validateInput passed: selectedFoodIndex must be a valid position, or foodCats.get
     * throws.
     */
    public void copyToActivity() {
        CreateFoodActivity.foodDetail.setFoodName(foodNameInput.getText().toString());
        CreateFoodActivity.foodDetail.setFoodCatId(((FoodCat) foodCats.get(selectedFoodIndex)).getCatId());
        // Index 0 is stored as no unit: id 0, empty name and value 0.0, whatever the value field
        // holds.
        if (selectedUnitIndex > 0) {
            CreateFoodActivity.foodDetail.setUnitId(((FoodCat) unitCats.get(selectedUnitIndex)).getCatId());
            CreateFoodActivity.foodDetail.setUnitName(((FoodCat) unitCats.get(selectedUnitIndex)).getCatName());
            CreateFoodActivity.foodDetail.setUnitVal(parseUnitValue(unitValueInput.getText().toString()));
        } else {
            CreateFoodActivity.foodDetail.setUnitId(0);
            CreateFoodActivity.foodDetail.setUnitName("");
            CreateFoodActivity.foodDetail.setUnitVal(0.0D);
        }

    }

    /**
     * A new adapter and layout manager are built each time the dialog opens. The layoutManager
     * field is shared with setupUnitList and holds whichever list was set up last.
     */
    public void setupFoodList() {
        layoutManager = new WrapContentLinearLayoutManager(activity);
        foodListView.setLayoutManager(layoutManager);
        foodAdapter = new FoodCatAdapter2(foodCats, activity, 1);
        foodListView.setAdapter(foodAdapter);
    }

    public void setupUnitList() {
        layoutManager = new WrapContentLinearLayoutManager(activity);
        unitListView.setLayoutManager(layoutManager);
        unitAdapter = new FoodCatAdapter2(unitCats, activity, 2);
        unitListView.setAdapter(unitAdapter);
    }

    /**
     * Inflates a fresh dialog on every call and stores it in the shared dialog field, which
     * selectFood and selectUnit later dismiss.
     */
    public void showFoodDialog() {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.cat_list_dialog, null);
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
        // A colour value of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        foodListView = dialogView.findViewById(R.id.catList);
        Point screenSize = new Point();
        display.getSize(screenSize);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        // Sizes the dialog to 80% by 70% of the display. For example, a 1080x1920 display gives an
        // 864x1344 dialog.
        dialog.getWindow().setLayout((int) (screenWidth * 0.8), (int) (screenHeight * 0.7));
        setupFoodList();
        // Scrolls so the current pick is visible when the list reopens; with no pick the list
        // opens at the top.
        if (selectedFoodIndex != -1) {
            foodListView.scrollToPosition(selectedFoodIndex);
        }

    }

    /**
     * Updates the label, marks the row and stores the index, then closes whichever dialog was
     * shown last.
     */
    public void selectFood(int index) {
        clearCatSelections();
        foodCatView.setText(((FoodCat) foodCats.get(index)).getCatName());
        ((FoodCat) foodCats.get(index)).setCatSel(true);
        selectedFoodIndex = index;
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    public void selectUnit(int index) {
        clearCatSelections();
        String equation;
        // Index 0 or below shows the default unit name and leaves no row flagged. A real unit
        // shows an equation such as "1 cup =" in front of the value field.
        if (index > 0) {
            unitNameView.setText(((FoodCat) unitCats.get(index)).getCatName());
            ((FoodCat) unitCats.get(index)).setCatSel(true);
            equation = "1 " + ((FoodCat) unitCats.get(index)).getCatName() + " =";
        } else {
            unitNameView.setText(activity.getString(R.string.defaultUnitName));
            equation = "= ? 1";
        }

        selectedUnitIndex = index;
        unitEquationView.setText(equation);
        // The value is always cleared on a unit change, so a value typed for one unit does not
        // carry over to another.
        unitValueInput.setText("");
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    public void showUnitDialog() {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.cat_list_dialog, null);
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        unitListView = dialogView.findViewById(R.id.catList);
        Point screenSize = new Point();
        display.getSize(screenSize);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        dialog.getWindow().setLayout((int) (screenWidth * 0.8), (int) (screenHeight * 0.7));
        setupUnitList();
        if (selectedUnitIndex != -1) {
            unitListView.scrollToPosition(selectedUnitIndex);
        }

    }

    /**
     * Order matters here: selectUnit clears the value field, so the saved value is written only
     * after it. The stored category and unit ids are turned back into list positions through
     * findFoodIndex and findUnitIndex.
     */
    public void loadFromActivity() {
        foodNameInput.setText(CreateFoodActivity.foodDetail.getFoodName());
        findFoodIndex(CreateFoodActivity.foodDetail.getFoodCatId());
        selectFood(selectedFoodIndex);
        findUnitIndex(CreateFoodActivity.foodDetail.getUnitId());
        selectUnit(selectedUnitIndex);
        // Only positive values are restored, so a stored 0.0 leaves the field empty. A value such
        // as 2.5 is written back as "2.5".
        if (CreateFoodActivity.foodDetail.getUnitVal() > 0.0D) {
            unitValueInput.setText(CreateFoodActivity.foodDetail.getUnitVal() + "");
        }

    }

    public void showToast(String text) {
        ToastHelper.show((Activity) activity, text, 3);
    }

    /**
     * Any text Double.parseDouble rejects, including "", maps to 0.0. Callers treat 0 or less as
     * no valid value.
     */
    public double parseUnitValue(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException ex) {
            return 0.0D;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is stored only when the context is an Activity. It stays null before attach
        // and is cleared again in onDetach.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
