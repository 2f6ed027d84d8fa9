// Stand-in for persianmaterialdatetimepicker's DatePickerDialog, not served by the registry.
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

/**
 * A dialog to pick a Persian date: year, month (by name) and day, the day limited to the days of
 * the month. The month is given and reported counted from 0.
 */
public class DatePickerDialog extends DialogFragment {

    /** Told the date picked. */
    public interface OnDateSetListener {

        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private OnDateSetListener callback;
    private int year;
    private int month;
    private int day;
    private boolean themeDark;
    private String fontName;
    private DialogInterface.OnCancelListener cancelListener;

    public static DatePickerDialog newInstance(OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callback = callback;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public void setThemeDark(boolean dark) {
        themeDark = dark;
    }

    /** A font file in the app's assets, for the numbers and names. */
    public void setTypeface(String fontName) {
        this.fontName = fontName;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    /**
     * Shows the date as three number spinners inside a platform alert dialog with the device's
     * default light or dark theme, unlike the library, which draws its own material calendar with
     * a grid of days for the month and a list of years.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final NumberPicker yearPicker = new NumberPicker(getActivity());
        final NumberPicker monthPicker = new NumberPicker(getActivity());
        final NumberPicker dayPicker = new NumberPicker(getActivity());
        yearPicker.setMinValue(Math.min(year, 1300));
        yearPicker.setMaxValue(Math.max(year, 1450));
        yearPicker.setValue(year);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(MONTHS);
        monthPicker.setValue(month);
        dayPicker.setMinValue(1);
        NumberPicker.OnValueChangeListener limitDays = (picker, oldVal, newVal) ->
                dayPicker.setMaxValue(PersianCalendar.daysInMonth(yearPicker.getValue(), monthPicker.getValue() + 1));
        limitDays.onValueChange(null, 0, 0);
        dayPicker.setValue(day);
        yearPicker.setOnValueChangedListener(limitDays);
        monthPicker.setOnValueChangedListener(limitDays);

        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        row.addView(dayPicker, params);
        row.addView(monthPicker, params);
        row.addView(yearPicker, params);
        if (fontName != null) {
            applyTypeface(row, Typeface.createFromAsset(getActivity().getAssets(), fontName));
        }

        int theme = themeDark ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
        return new AlertDialog.Builder(getActivity(), theme)
                .setView(row)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callback != null) {
                        callback.onDateSet(this, yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .create();
    }

    private static void applyTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyTypeface(((ViewGroup) view).getChildAt(i), typeface);
            }
        }
    }
}
