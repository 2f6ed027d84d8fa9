/*
 * Maps a category value to its display label by index, using two parallel string arrays.
 */
package app.database;

import ir.rensazo.gymShowAthlete.R;

import android.content.Context;

import app.res.AppResourceIds;
import app.res.LayoutIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringArrayLookup {

    String[] keys, values;
    List items;
    String result;

    public String resolve(Context context, String category) {
        items = new ArrayList();
        keys = context.getResources().getStringArray(R.array.movecategories);
        values = context.getResources().getStringArray(R.array.movecatvalues);
        items = Arrays.asList(keys);
        // The match is exact and case-sensitive; the label at the same index in movecategories is
        // returned, so both arrays must keep the same order and length.
        int idx = Arrays.asList(values).indexOf(category);
        if (idx != -1) {
            result = (String) items.get(idx);
        } else {
            // An unknown category falls back to the all-categories label.
            result = context.getString(R.string.AllCat);
        }
        return result;
    }

}
