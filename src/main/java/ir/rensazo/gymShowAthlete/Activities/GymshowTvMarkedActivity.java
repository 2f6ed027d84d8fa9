/*
 * Lists the videos the user marked, read from the local database. onCreate binds the views and
 * makes the database helper once. onResume reads the marks again and puts a new MarkedVideoAdapter
 * on the list each time the screen comes back, so the list follows changes made while it was
 * hidden. The empty-state layout shows when that read returns no rows.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import app.adapters.MarkedVideoAdapter;
import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.R;

import java.util.List;

/**
 * The bookmarked TV videos (bookmark_gymshowtv), newest list on every resume. A tap opens the
 * video; account-only videos stay behind GymshowTvActivity.expireDate (MarkedVideoAdapter).
 */
public class GymshowTvMarkedActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private FrameLayout emptyLayout;
    private ImageView backImage;
    private TextView titleText;
    private DatabaseHelper database;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The English-locale wrapper is applied first, and ContextWrapper2 wraps its result before
        // the base context is attached.
        Context context = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
        context = ContextWrapper2.wrap(context);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gymshow_tv_marked);
        // The whole window is laid out right to left, whatever the locale of the context.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        recyclerView = findViewById(R.id.markedRecyclerView);
        emptyLayout = findViewById(R.id.emptyStateLayout);
        backImage = findViewById(R.id.backImage);
        titleText = findViewById(R.id.toolbarTitle);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf"));
        backImage.setOnClickListener(v -> finish());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        database = new DatabaseHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List videos = database.getMarkVideos();
        recyclerView.setAdapter(new MarkedVideoAdapter(videos, this, recyclerView, getWindowManager().getDefaultDisplay()));
        // Visibility is set on both branches because the empty layout keeps what a previous resume
        // left. Without the GONE branch it would stay visible after the list gains rows again.
        if (videos.isEmpty())
            showEmptyState();
        else
            emptyLayout.setVisibility(View.GONE);
    }

    public void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
    }
}
