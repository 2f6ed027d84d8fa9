/*
 * Shows a cancelable size-information dialog at 90 percent of the given display's width and
 * height, in right-to-left layout on a transparent window background. Each call to show builds a
 * new dialog. It applies a bold font to the name, price and cost views and a light font to the
 * descriptive ones, and wires the close button to dismiss. The class sets no text on any view.
 */
package app.database;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

public class SizedDialog {

    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private TextView nameTv;
    private TextView basePriceTv;
    private TextView thirdTitleTV;
    private TextView costSizeTV;
    private TextView costBaseTV;
    private TextView rebateCostTV;
    private TextView closeBTN;

    private TextView titleTv;
    private TextView descriptionTv;
    private TextView presentTv;
    private TextView sizeTv;

    /**
     * Used only to read the screen size for the dialog window.
     */
    private Display display;

    private Context context;
    private Typeface fontLight;
    private Typeface fontBold;

    public void show(Context context, Display display) {

        this.context = context;
        this.display = display;

        View dialogView = LayoutInflater.from(this.context).inflate(R.layout.dialog_size_info, null);

        // Unlike the plan dialogs, this dialog keeps the default theme and stays cancelable, so
        // back or an outside tap also closes it.
        builder = new AlertDialog.Builder(this.context);
        builder.setView(dialogView);
        builder.setCancelable(true);


        alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        alertDialog.show();
        // Clearing the window background leaves only the inflated layout's own background visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        Point size = new Point();
        this.display.getSize(size);
        int width = size.x;
        int height = size.y;

        // The size is truncated to int. Example: a 1080×1920 display gives a 972×1728 window.
        alertDialog.getWindow().setLayout((int) (width * 0.9), (int) (height * 0.9));

        nameTv = dialogView.findViewById(R.id.name_text);
        basePriceTv = dialogView.findViewById(R.id.base_price_text);
        thirdTitleTV = dialogView.findViewById(R.id.third_title_text);
        costSizeTV = dialogView.findViewById(R.id.cost_size_text);
        costBaseTV = dialogView.findViewById(R.id.cost_base_text);

        titleTv = dialogView.findViewById(R.id.title_text);
        descriptionTv = dialogView.findViewById(R.id.description_text);
        presentTv = dialogView.findViewById(R.id.present_text);
        sizeTv = dialogView.findViewById(R.id.size_text);
        rebateCostTV = dialogView.findViewById(R.id.rebate_cost_text);

        closeBTN = dialogView.findViewById(R.id.close_btn);

        // The font assets are loaded again on every call. createFromAsset throws a
        // RuntimeException if an asset is missing.
        fontLight = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
        fontBold = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        nameTv.setTypeface(fontBold);
        basePriceTv.setTypeface(fontBold);
        thirdTitleTV.setTypeface(fontBold);
        costSizeTV.setTypeface(fontBold);
        costBaseTV.setTypeface(fontBold);

        titleTv.setTypeface(fontLight);
        descriptionTv.setTypeface(fontLight);
        presentTv.setTypeface(fontLight);
        sizeTv.setTypeface(fontLight);
        rebateCostTV.setTypeface(fontLight);

        // The close button only dismisses, and nothing else in this class ever closes the dialog.
        closeBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

}
