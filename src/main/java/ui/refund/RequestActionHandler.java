/*
 * Shows a cancellable right-to-left dialog summarising a program request's two payments and how to
 * pay. Each price string is parsed as a long. A positive value is formatted with grouping
 * separators and the currency label, -1 and -2 show fixed texts, and any other value hides that
 * line. The payment-way line appears only when at least one price is positive. Its text is chosen
 * first by the item's payment way and then by the paymentType argument. The single button only
 * dismisses the dialog.
 */
package ui.refund;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ir.rensazo.gymShowAthlete.R;

import ir.rensazo.gymShowAthlete.Model.ProgramRequestIntro;

import java.text.NumberFormat;
import java.util.Locale;

public class RequestActionHandler {
    private Context mContext;
    private AlertDialog dialog;
    private Button confirmBtn;
    private TextView dialogTitle, firstPriceTV, secondPriceTV, paymentWayTV;
    private String payType;

    private Display display;

    /**
     * Locale.ENGLISH makes NumberFormat use Latin digits and comma grouping, so 150000 is shown as
     * 150,000.
     */
    private Locale localeIr = Locale.ENGLISH;
    private AlertDialog.Builder dialogBuilder;


    public void showPaymentDialog(Context mContext, Display display, ProgramRequestIntro item, String paymentType) {
        this.mContext = mContext;
        this.payType = paymentType;
        this.display = display;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.shimmer_layout_place_holder_program_shape, null);
        dialogBuilder = new AlertDialog.Builder(this.mContext, R.style.CustomDialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();


        // Applies right-to-left layout to the dialog's root view whenever the window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }
        dialog.show();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmBtn = (Button) dialogView.findViewById(R.id.teditt);

        dialogTitle = (TextView) dialogView.findViewById(R.id.item_title);

        firstPriceTV = (TextView) dialogView.findViewById(R.id.trainingPrice1);
        secondPriceTV = (TextView) dialogView.findViewById(R.id.trainingPrice2);
        paymentWayTV = (TextView) dialogView.findViewById(R.id.TextViewPaymentWayData);
        String fontPath2 = "IRANSans(FaNum)_Bold.ttf";
        Typeface tfBold = Typeface.createFromAsset(mContext.getAssets(), fontPath2);

        dialogTitle.setTypeface(tfBold);
        // Becomes true only for a positive price. The -1 and -2 cases leave it false, and if it
        // stays false the payment-way line is hidden.
        boolean isPriceSet = false;
        // Long.parseLong throws NumberFormatException for a null, empty or non-numeric price, so
        // both price fields must hold numeric strings.
        if (Long.parseLong(item.getRequestPrice1()) > 0) {
            String firstPrice = mContext.getString(R.string.first_payment) + "  " + NumberFormat.getNumberInstance(localeIr).format(Long.parseLong(item.getRequestPrice1())) + "  " + mContext.getString(R.string.tomaan);
            firstPriceTV.setText(firstPrice);
            firstPriceTV.setVisibility(View.VISIBLE);
            isPriceSet = true;
        } else if (Long.parseLong(item.getRequestPrice1()) == -1) {
            String firstPrice = mContext.getString(R.string.first_payment) + "  " + mContext.getString(R.string.first_free);
            firstPriceTV.setText(firstPrice);
            firstPriceTV.setVisibility(View.VISIBLE);
        } else if (Long.parseLong(item.getRequestPrice1()) == -2) {
            String firstPrice = mContext.getString(R.string.first_payment) + "  " + mContext.getString(R.string.payment_later);
            firstPriceTV.setText(firstPrice);
            firstPriceTV.setVisibility(View.VISIBLE);
        } else {
            // Zero, and negative values other than -1 and -2, hide the first price line.
            firstPriceTV.setVisibility(View.GONE);

        }

        // Applies the same four cases as the first price, using the second-payment label.
        if (Long.parseLong(item.getRequestPrice2()) > 0) {
            String secondPrice = mContext.getString(R.string.second_payment) + "  " + NumberFormat.getNumberInstance(localeIr).format(Long.parseLong(item.getRequestPrice2())) + "  " + mContext.getString(R.string.tomaan);
            secondPriceTV.setText(secondPrice);
            secondPriceTV.setVisibility(View.VISIBLE);
            isPriceSet = true;
        } else if (Long.parseLong(item.getRequestPrice2()) == -1) {
            String secondPrice = mContext.getString(R.string.second_payment) + "  " + mContext.getString(R.string.first_free);
            secondPriceTV.setText(secondPrice);
            secondPriceTV.setVisibility(View.VISIBLE);
        } else if (Long.parseLong(item.getRequestPrice2()) == -2) {
            String secondPrice = mContext.getString(R.string.second_payment) + "  " + mContext.getString(R.string.payment_later);
            secondPriceTV.setText(secondPrice);
            secondPriceTV.setVisibility(View.VISIBLE);
        } else {
            secondPriceTV.setVisibility(View.GONE);

        }
        if (isPriceSet) {

            // A payment way of "2" takes priority over paymentType. Otherwise a paymentType of "1"
            // selects the k_account text in red, and any other value selects the go-to-bank text
            // in the grey primary colour.
            if (item.getPaymentWay().equals("2")) {
                paymentWayTV.setText(this.mContext.getString(R.string.bak_account));
                paymentWayTV.setTextColor(this.mContext.getResources().getColor(R.color.md_red_A400));

            } else {
                if (paymentType.equals("1")) {
                    paymentWayTV.setText(this.mContext.getString(R.string.k_account));
                    paymentWayTV.setTextColor(this.mContext.getResources().getColor(R.color.md_red_A400));
                } else {
                    paymentWayTV.setText(this.mContext.getString(R.string.go_to_bank_for_kart));
                    paymentWayTV.setTextColor(this.mContext.getResources().getColor(R.color.color_primary_dark_with_gray));
                }
            }
        } else {
            paymentWayTV.setVisibility(View.GONE);
        }
        // The only button does nothing beyond closing the dialog.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

    }
}
