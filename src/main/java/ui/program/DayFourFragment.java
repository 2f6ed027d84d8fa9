/*
 * Lists the program items for day 4. loadDayItems filters the static
 * ShowProgramActivity.programItems down to entries whose getMoveDay equals "4", in their original
 * order, and stores them in items. onCreateView builds a RecyclerView with a linear layout and a
 * ProgramAdapter2 fed with that list, the Activity saved by onAttach, its default Display and
 * moveDay. onDetach drops the Activity reference again.
 */
package ui.program;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import app.adapters.ProgramAdapter2;

import ir.rensazo.gymShowAthlete.Activities.ShowProgramActivity;
import ir.rensazo.gymShowAthlete.Model.ProgramItem;

import java.util.ArrayList;
import java.util.List;

public class DayFourFragment extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    private ProgramAdapter2 adapter;
    private Display display;
    private Activity activity;
    /**
     * onCreateView passes the list this field holds at that moment to the adapter, so the filter
     * must already have run. loadDayItems replaces the field with a fresh list instead of adding
     * to this one.
     */
    private List items = new ArrayList();
    private int itemCount = 0;
    private int moveDay = 4;


    public void loadDayItems() {
        items = new ArrayList();
        for (int i = 0; i < ShowProgramActivity.programItems.size(); i++) {
            ProgramItem programItem = (ProgramItem) ShowProgramActivity.programItems.get(i);
            if (programItem.getMoveDay().equals("4"))
                items.add(programItem);
        }
        itemCount = items.size();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached here because the fragment framework places it in the container.
        // The container argument only gives it layout parameters.
        rootView = inflater.inflate(R.layout.fragment_day_four, container, false);
        display = activity.getWindowManager().getDefaultDisplay();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ProgramAdapter2(items, activity, display, moveDay);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
