package helpers;

import android.content.Context;

import ir.rensazo.gymShowAthlete.R;

import java.util.Arrays;

/**
 * Names a province by its code, from two parallel arrays of names and codes.
 */
public class ProvinceHelper {

    /**
     * Returns "" for an unknown code.
     */
    public String getProvinceName(Context context, String provinceCode) {
        String[] names = context.getResources().getStringArray(R.array.province_names);
        // The n-th code belongs to the n-th name, so both arrays must keep the same order. A
        // repeated code resolves to its first place.
        int idx = Arrays.asList(context.getResources().getStringArray(R.array.province_codes)).indexOf(provinceCode);
        return idx != -1 ? names[idx] : "";
    }
}
