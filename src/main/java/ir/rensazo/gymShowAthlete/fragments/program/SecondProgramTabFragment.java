/*
 * Shows the nutrition programs held in ProgramCache.nutritions as a list. Creating the view builds
 * the adapter first and then fills the cache from the database, and reload can be called again
 * later to refill the cache and redraw the list.
 */
package ir.rensazo.gymShowAthlete.fragments.program;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NutritionListAdapter;
import app.database.DatabaseHelper;
import app.program.ProgramCache;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;

/**
 * The nutrition tab of MyGym_ProgramActivity: the stored nutrition programs, newest first.
 */
public class SecondProgramTabFragment extends Fragment {

    /**
     * Null until the view is created; reload redraws the list only once this is set.
     */
    private NutritionListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        adapter = new NutritionListAdapter(getActivity(), getActivity().getWindowManager().getDefaultDisplay());
        recyclerView.setAdapter(adapter);
        // Runs after setAdapter, so the refill's notifyDataSetChanged reaches the adapter that has
        // just been attached.
        reload();
        return recyclerView;
    }

    /**
     * Reads the nutrition programs from the database again.
     */
    public void reload() {
        // Without an attached activity there is no context to open the database with, so the call
        // does nothing.
        if (getActivity() == null)
            return;
        DatabaseHelper db = new DatabaseHelper(getActivity());
        db.open();
        ProgramCache.nutritions = db.getNutritionList();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
