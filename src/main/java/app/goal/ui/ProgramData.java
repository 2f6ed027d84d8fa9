package app.goal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.adapters.ProgBenefitAdapter;
import app.program.ProgramListFragment;
import ir.rensazo.gymShowAthlete.fragments.program.FirstProgramTabFragment;

import ir.rensazo.gymShowAthlete.Activities.ShowVideoActivity;
import ir.rensazo.gymShowAthlete.Model.ProgBenefit;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The program tab of the main screen. It hosts the stored programs, the list of program requests
 * and, when there is no request yet, the benefits of a coach-made program with the help video. The header values
 * are static because ProgramListFragment writes them from the get_program_request_records1 reply.
 */
public class ProgramData extends Fragment {

    public static boolean showPurchaseButton = true;
    /**
     * These flags are "1" for on. The help video shows only when showVideo is "1" and imageUrl is
     * not empty.
     */
    public static String showVideo = "0", videoUrl = "", imageUrl = "", snapCount = "0", snapActive = "0";
    public static List<ProgBenefit> benefitList = new ArrayList<>();

    private Activity activity;
    private View rootView;
    private FrameLayout loadingLayout;
    private LinearLayout benefitLayout;
    private RecyclerView benefitRecyclerView;
    private ImageView helpVideoImage;
    private ProgramListFragment listFragment;
    private FirstProgramTabFragment programsFragment;
    /**
     * True only after page 0 of the request list came back empty. Each load sets it back to false,
     * so the benefits stay hidden until a reply says so.
     */
    private boolean noRequests = false;

    public ProgramData() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
            activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_program_data, container, false);
        loadingLayout = rootView.findViewById(R.id.programLoadingLayout);
        benefitLayout = rootView.findViewById(R.id.benefitLayout);
        benefitRecyclerView = rootView.findViewById(R.id.benefitRecyclerView);
        helpVideoImage = rootView.findViewById(R.id.helpVideoImage);
        benefitRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        benefitLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        noRequests = false;

        helpVideoImage.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ShowVideoActivity.class);
            intent.putExtra("vidUrl", videoUrl);
            intent.putExtra("imgUrl", imageUrl);
            startActivity(intent);
        });

        // The list fragment loads the first page itself when its view is created.
        listFragment = new ProgramListFragment();
        programsFragment = new FirstProgramTabFragment();
        // replace rather than add, so a recreated view does not stack second copies in the
        // containers.
        getChildFragmentManager().beginTransaction().replace(R.id.programListContainer, listFragment)
                .replace(R.id.myProgramsContainer, programsFragment).commit();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that loadData and the callbacks from the list fragment do nothing while there
        // is no view.
        rootView = null;
        listFragment = null;
        programsFragment = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Reads the stored programs again and starts the request list over from page 0; does nothing
     * before the tab has been shown.
     */
    public void loadData() {
        // The child's view does not exist until the transaction has run, so a call right after
        // onCreateView does nothing.
        if (rootView != null && listFragment != null && listFragment.getView() != null) {
            // Not checked for null separately: it is created and cleared together with
            // listFragment.
            programsFragment.reload();
            noRequests = false;
            benefitLayout.setVisibility(View.GONE);
            listFragment.reloadPrograms();
        }
    }

    public void reload() {
        loadData();
    }

    public void reloadProgram() {
        loadData();
    }

    public void refreshPrograms() {
        loadData();
    }

    public void refreshIfReady() {
        // Calls on a fragment that is not attached are ignored.
        if (isAdded()) {
            loadData();
        }
    }

    public void resumeProgram() {
        refreshIfReady();
    }

    /**
     * Forgets the header data of the last reply, so that the next load shows fresh values.
     */
    public void resetData() {
        showPurchaseButton = true;
        showVideo = "0";
        videoUrl = "";
        imageUrl = "";
        benefitList = new ArrayList<>();
        // The cleared values show only at the next onBenefitsLoaded; loadData hides the benefits
        // until then.
        loadData();
    }

    public void setLoading(boolean loading) {
        if (rootView != null) {
            loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The first page came back empty: the benefits of a program request are shown beside the
     * purchase button once they are read.
     */
    public void onNoProgramRequests() {
        noRequests = true;
        onBenefitsLoaded();
    }

    public void onBenefitsLoaded() {
        if (rootView == null || activity == null)
            return;
        // The static benefitList is read afresh each time, because resetData and the list fragment
        // may replace that list.
        benefitRecyclerView.setAdapter(new ProgBenefitAdapter(benefitList, activity));
        if (showVideo.equals("1") && !imageUrl.equals("")) {
            helpVideoImage.setVisibility(View.VISIBLE);
            Glide.with(activity).load(imageUrl).into(helpVideoImage);
        } else {
            helpVideoImage.setVisibility(View.GONE);
        }
        // The video image is updated even when the layout stays hidden because requests exist.
        benefitLayout.setVisibility(noRequests ? View.VISIBLE : View.GONE);
    }

    public void setOfflineMode(boolean offline) {
        if (rootView != null && offline) {
            // Going online does not show the layout again; that waits for the next
            // onBenefitsLoaded.
            benefitLayout.setVisibility(View.GONE);
        }
    }
}
