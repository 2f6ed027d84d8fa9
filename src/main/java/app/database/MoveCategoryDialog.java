/*
 * Shows a dialog with a horizontal list of move categories. show() stores width and height, builds
 * the category list through loadCategories, and hands the same list and sizes to MoveCatAdapter.
 * Because loadCategories reads the width field, it must run after show() has assigned it. The
 * close button dismisses the dialog through the static field, which refers to the dialog from the
 * latest show() call.
 */
package app.database;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.adapters.MoveCatAdapter;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Model.MoveCatType;

import java.util.ArrayList;
import java.util.List;

public class MoveCategoryDialog {

    private AlertDialog.Builder dialogBuilder;
    public static AlertDialog dialog;
    private TextView closeButton;
    private RecyclerView list;
    private int width, height;
    private List categories;
    private MoveCatType selectedCategory;
    private MoveCatAdapter adapter;

    /**
     * Each call replaces the list; selectedCategory ends up as the last item added, not as a user
     * choice.
     */
    public void loadCategories() {
        categories = new ArrayList();

        // A width of 2 selects the seven images under type_female/; any other value selects the
        // five under type_male/. Ids run "1" upward, and the names are empty.
        if (width == 2) {
            selectedCategory = new MoveCatType("1", "", "type_female/" + "1.jpg");
            categories.add(selectedCategory);
            selectedCategory = new MoveCatType("2", "", "type_female/" + "2.jpg");
            categories.add(selectedCategory);
            selectedCategory = new MoveCatType("3", "", "type_female/" + "3.jpg");
            categories.add(selectedCategory);
            selectedCategory = new MoveCatType("4", "", "type_female/" + "4.jpg");
            categories.add(selectedCategory);
            selectedCategory = new MoveCatType("5", "", "type_female/" + "5.jpg");
            categories.add(selectedCategory);
            selectedCategory = new MoveCatType("6", "", "type_female/" + "6.jpg");
            categories.add(selectedCategory);
            selectedCategory = new MoveCatType("7", "", "type_female/" + "7.jpg");
            categories.add(selectedCategory);
        } else {
            selectedCategory = new MoveCatType("1", "", "type_male/" + "1.jpg");
            categories.add(selectedCategory);
            selectedCategory = new MoveCatType("2", "", "type_male/" + "2.jpg");
            categories.add(selectedCategory);
            selectedCategory = new MoveCatType("3", "", "type_male/" + "3.jpg");
            categories.add(selectedCategory);
            selectedCategory = new MoveCatType("4", "", "type_male/" + "4.jpg");
            categories.add(selectedCategory);
            selectedCategory = new MoveCatType("5", "", "type_male/" + "5.jpg");
            categories.add(selectedCategory);
        }
    }

    public void show(Context context, Display display, int width, int height) {

        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_move_category, null);
        list = dialogView.findViewById(R.id.recMoveCat);
        closeButton = dialogView.findViewById(R.id.btn_dialog_cancel);

        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(categoryLayoutManager);

        // Turning off change animations stops updated items from cross-fading when the adapter
        // notifies changes.
        RecyclerView.ItemAnimator catItemAnimator = list.getItemAnimator();
        if (catItemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) catItemAnimator).setSupportsChangeAnimations(false);
        }

        this.width = width;
        this.height = height;
        // Called after width and height are stored, since the choice of category set depends on
        // width.
        loadCategories();

        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The adapter is attached after show(), and it receives the same width and height that
        // chose the category set.
        adapter = new MoveCatAdapter(context, categories, width, height);
        list.setAdapter(adapter);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
