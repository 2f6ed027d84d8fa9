/*
 * Drives the payment step of the express request, working on static state held in
 * RequestExpressActivity. selectPeriodTab resets the choice and installs a PeriodAdapter for the
 * chosen services. chosenPeriod finds the selected period by comparing each period's month with
 * discountPercent. getTotalAmount, validateSelection and fillRequestParams read that same state.
 * Most methods first check rootView, so a call made before the view exists either stores its value
 * or does nothing.
 */
package app.request;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PeriodAdapter;

import ir.rensazo.gymShowAthlete.Activities.RequestExpressActivity;
import ir.rensazo.gymShowAthlete.Model.ProgPeriod;
import ir.rensazo.gymShowAthlete.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The last step of the express request: the period of the program (PeriodAdapter records the
 * choice in RequestExpressActivity), the coach's support when the period offers it, a discount
 * code and the way to pay (1 bank gateway, 2 SnappPay, 3 wallet).
 */
public class ExpressFragment extends Fragment {

    /**
     * Set only when the attaching context is an Activity. It is used for the layout manager, the
     * adapter and the body-type dialog.
     */
    private Activity activity;
    private View rootView;
    private RecyclerView periodList;
    private LinearLayout supportLayout;
    private CheckBox supportCheck;
    private TextView supportText, totalText;
    private EditText discountInput;
    private RadioButton bankRadio, snapRadio, walletRadio;
    /** 1 nutrition only, 2 training only, 3 both (TrainingNutritionFragment.getSelectionState). */
    private int selectionState = 0;
    private ProgPeriod supportPeriod;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
            activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_express_payment, container, false);
        periodList = rootView.findViewById(R.id.periodRecyclerView);
        supportLayout = rootView.findViewById(R.id.supportLayout);
        supportCheck = rootView.findViewById(R.id.supportCheck);
        supportText = rootView.findViewById(R.id.supportText);
        totalText = rootView.findViewById(R.id.totalText);
        discountInput = rootView.findViewById(R.id.discountInput);
        bankRadio = rootView.findViewById(R.id.bankRadio);
        snapRadio = rootView.findViewById(R.id.snapRadio);
        walletRadio = rootView.findViewById(R.id.walletRadio);
        periodList.setLayoutManager(new LinearLayoutManager(activity));
        supportLayout.setVisibility(View.GONE);
        // The SnappPay and wallet options are shown only when the activity's flag is exactly "1".
        // Any other value, including null, hides them.
        snapRadio.setVisibility("1".equals(RequestExpressActivity.snapActive) ? View.VISIBLE : View.GONE);
        walletRadio.setVisibility("1".equals(RequestExpressActivity.ewanoActive) ? View.VISIBLE : View.GONE);
        // Ticking or unticking support redraws the total, since getTotalAmount adds the support
        // price only while the box is ticked.
        supportCheck.setOnCheckedChangeListener((b, checked) -> showTotal());
        // A state stored by selectPeriodTab before the view existed is applied here.
        if (selectionState != 0)
            selectPeriodTab(selectionState);
        return rootView;
    }

    /** Shows the periods of the chosen services; the choice starts empty. */
    public void selectPeriodTab(int state) {
        // The state is stored before the rootView check, so a call made before onCreateView still
        // takes effect once the view is built.
        selectionState = state;
        if (rootView == null)
            return;
        // The shared choice is cleared, so no period counts as chosen until the adapter records
        // one again.
        RequestExpressActivity.discountPercent = 0;
        RequestExpressActivity.firstPeriod = null;
        RequestExpressActivity.secondPeriod = null;
        hideSupport();
        // Any state other than 1 or 2 gives the adapter mode 3.
        periodList.setAdapter(new PeriodAdapter(activity, shownPeriods(), state == 1 ? 1 : state == 2 ? 2 : 3));
        showTotal();
    }

    private List<ProgPeriod> shownPeriods() {
        List<ProgPeriod> periods;
        if (selectionState == 1)
            periods = RequestExpressActivity.dietPeriods;
        else if (selectionState == 2)
            periods = RequestExpressActivity.trainingPeriods;
        else
            periods = RequestExpressActivity.combinedPeriods;
        // A missing list gives an empty one, so the callers' loops and checks work on it without a
        // null check.
        return periods == null ? new ArrayList<>() : periods;
    }

    /** The period whose month the adapter recorded, or null. */
    private ProgPeriod chosenPeriod() {
        // Compares the parsed month of each shown period with the shared discountPercent, and
        // returns the first one that matches.
        for (ProgPeriod period : shownPeriods()) {
            if (parseOrZero(period.getPeriodMonth()) == RequestExpressActivity.discountPercent)
                return period;
        }
        return null;
    }

    public void applySupportPeriod(ProgPeriod period) {
        // The period found by chosenPeriod comes first, and the argument is used only when no
        // period matches.
        supportPeriod = chosenPeriod() != null ? chosenPeriod() : period;
        if (rootView == null)
            return;
        // Only "1" shows the support box, with the period's support name and description. Any
        // other value hides it and unticks it.
        if (supportPeriod.getPeriodSupportActive().equals("1")) {
            supportLayout.setVisibility(View.VISIBLE);
            supportText.setText(supportPeriod.getPeriodSupportName() + " " + supportPeriod.getPeriodSupportDesc());
        } else {
            hideSupport();
        }
        showTotal();
    }

    public void hideSupport() {
        if (rootView == null)
            return;
        supportLayout.setVisibility(View.GONE);
        // Unticking also removes the support price from the total and sets both support flags in
        // fillRequestParams to "0".
        supportCheck.setChecked(false);
    }

    public void resetDiscount() {
        if (rootView != null)
            discountInput.setText("");
    }

    public String getDiscountCode() {
        return rootView == null ? "" : discountInput.getText().toString().trim();
    }

    /** After the request is sent only the way to pay can change. */
    public void disableSelection() {
        // The shared flag is set before the rootView check, so it changes even when no view
        // exists.
        RequestExpressActivity.isEnabled = false;
        if (rootView == null)
            return;
        // Rebinds the period rows after the shared flag has changed.
        if (periodList.getAdapter() != null)
            periodList.getAdapter().notifyDataSetChanged();
        supportCheck.setEnabled(false);
        discountInput.setEnabled(false);
    }

    public int getPaymentType() {
        // The checks run in order: bank, then SnappPay, then wallet. The result is 0 when no
        // option is ticked or the view is missing.
        if (rootView == null)
            return 0;
        if (bankRadio.isChecked())
            return 1;
        if (snapRadio.isChecked())
            return 2;
        if (walletRadio.isChecked())
            return 3;
        return 0;
    }

    /** The price of the chosen period with the support when it is taken, before any discount. */
    public int getTotalAmount() {
        // For example, a price of "150000" with support "50000" ticked gives 200000. A price that
        // is not a number counts as 0.
        ProgPeriod period = chosenPeriod();
        if (period == null)
            return 0;
        int total = parseOrZero(period.getPeriodPrice());
        if (rootView != null && supportCheck.isChecked())
            total += parseOrZero(period.getPeriodSupport());
        return total;
    }

    private void showTotal() {
        // For example, 200000 is shown as "200,000" followed by the price unit. Locale.US fixes
        // the comma and the digits whatever the device language is.
        if (rootView != null)
            totalText.setText(NumberFormat.getNumberInstance(Locale.US).format(getTotalAmount()) + " " + getString(R.string.priceUnit));
    }

    /** 0 ready, 3 no way to pay chosen, 4 no period chosen. */
    public int validateSelection() {
        // A missing period is reported before a missing way to pay. A total of 0 passes with no
        // way to pay chosen.
        if (chosenPeriod() == null)
            return 4;
        if (getTotalAmount() > 0 && getPaymentType() == 0)
            return 3;
        return 0;
    }

    public void fillRequestParams() {
        // The single support box applies to both the nutrition and the training period whenever
        // that period is set.
        boolean support = rootView != null && supportCheck.isChecked();
        ProgPeriod nutrition = RequestExpressActivity.firstPeriod;
        ProgPeriod training = RequestExpressActivity.secondPeriod;
        // A service that was not chosen is sent as id "-1", and its support flag is sent as "0".
        RequestExpressActivity.requestParams.put("nutritionId", nutrition != null ? nutrition.getPeriodId() : "-1");
        RequestExpressActivity.requestParams.put("trainingId", training != null ? training.getPeriodId() : "-1");
        RequestExpressActivity.requestParams.put("nutritionSup", nutrition != null && support ? "1" : "0");
        RequestExpressActivity.requestParams.put("trainingSup", training != null && support ? "1" : "0");
    }

    /**
     * A null or non-numeric value makes parseInt throw NumberFormatException, so it returns 0.
     */
    private int parseOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
