package ir.rensazo.gymShowAthlete.fragments.program;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ProgramAdapter;
import app.database.DatabaseHelper;
import app.program.ProgramCache;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;

/**
 * The stored training programs, newest first: the training tab of MyGym_ProgramActivity, and the
 * top of MainActivity's program tab (ProgramData), whose host the program cards cast to.
 */
public class FirstProgramTabFragment extends Fragment {

    private ProgramAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        adapter = new ProgramAdapter(getActivity(), getActivity().getWindowManager().getDefaultDisplay());
        recyclerView.setAdapter(adapter);
        // Runs after setAdapter, so the adapter exists to be notified.
        reload();
        return recyclerView;
    }

    /**
     * Reads the programs from the database again.
     */
    public void reload() {
        // reload can be called from outside while the fragment has no host, and then there is no
        // context to open the database with.
        if (getActivity() == null)
            return;
        DatabaseHelper db = new DatabaseHelper(getActivity());
        db.open();
        // Replaces the shared static list rather than filling it, so every holder of
        // ProgramCache.programs sees the new one.
        ProgramCache.programs = db.getProgramIntros();
        // adapter is null when reload runs before onCreateView. The cache is still refreshed.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
