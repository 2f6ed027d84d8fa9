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

import app.adapters.TypeListAdapter;

import ir.rensazo.gymShowAthlete.Model.Type;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks where a photo comes from: row 0 the camera, row 1 the gallery. The dialog and its list
 * are static, so the caller attaches its tap listener to recyclerView right after show() and
 * dismisses dialog once a row is chosen.
 */
public class TypePickerDialog {

    /**
     * Each show() overwrites these. Only the latest dialog and list can be reached, so callers
     * must read them right after show().
     */
    public static AlertDialog dialog;
    public static RecyclerView recyclerView;

    /** mode 1 is the photo source; it is the only one the callers use. */
    public void show(Context context, Display display, int mode) {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_type_picker, null);
        recyclerView = dialogView.findViewById(R.id.recTypePicker);
        TextView closeButton = dialogView.findViewById(R.id.btn_dialog_cancel);

        List<Type> types = new ArrayList<>();
        // Callers act on the row position: row 0 must stay the camera and row 1 the gallery.
        types.add(new Type(context.getString(R.string.photoFromCamera), 0));
        types.add(new Type(context.getString(R.string.photoFromGallery), 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new TypeListAdapter(types, context));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
        // The window exists only after show(), so its background is set afterwards.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        closeButton.setOnClickListener(view -> dialog.dismiss());
    }
}
