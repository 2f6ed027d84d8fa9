/*
 * A table layout that makes RadioButtons spread over its TableRows act as one group. Every
 * RadioButton directly inside a row gets this layout as its click listener when the row is added.
 * A click unchecks the last clicked button and checks the new one.
 */
package ir.rensazo.gymShowAthlete.Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

public class ToggleButtonGroupTableLayout extends TableLayout implements View.OnClickListener {
    private RadioButton checkedButton;


    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scans only the row's direct children, and only at the moment the row is added. Buttons added
     * to the row later get no listener.
     */
    private void setChildrenOnClickListener(TableRow v) {
        int childCount = v.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = v.getChildAt(i);
            if (child instanceof RadioButton) {
                child.setOnClickListener(this);
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Every child added must be a TableRow, or this cast throws ClassCastException.
        setChildrenOnClickListener((TableRow) child);
    }

    public int getCheckedRadioButtonId() {
        // Returns -1 until a button has been clicked; a button checked only in XML is not tracked.
        return this.checkedButton != null ? this.checkedButton.getId() : -1;
    }

    public void onClick(View v) {
        RadioButton btn = (RadioButton) v;
        if (checkedButton != null) {
            checkedButton.setChecked(false);
        }
        btn.setChecked(true);
        checkedButton = btn;
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        setChildrenOnClickListener((TableRow) child);
    }
}
