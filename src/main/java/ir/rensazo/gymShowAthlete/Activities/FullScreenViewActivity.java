/*
 * Full-screen image viewer. A ViewPagerFixed pages through the image paths from the intent, and a
 * horizontal RecyclerView strip of thumbnails mirrors the selection. Tapping a thumbnail moves the
 * pager; selecting a page updates the counter text, the progress overlay and the strip, so both
 * controls stay in step through currentPosition and previousPosition. Several views, both
 * positions and loadedStates are public static fields, so other classes can reach this screen's
 * state directly. The enterType extra decides whether a gym name replaces the counter and whether
 * the footer is hidden.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import app.adapters.FullScreenPagerAdapter;
import app.adapters.ImageGridAdapter;
import app.database.LocaleContextWrapper;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import timber.log.Timber;

import base.BaseActivity;

import app.database.RecyclerTapListener;

import ir.rensazo.gymShowAthlete.Classes.ViewPagerFixed;

import java.util.ArrayList;
import java.util.Arrays;

import wrappers.ContextWrapper2;

public class FullScreenViewActivity extends BaseActivity {

    public static LinearLayout headerLayout, footerLayout;
    public static TextView counterText;
    private int sdkVersion;
    private ImageGridAdapter gridAdapter;
    private FullScreenPagerAdapter pagerAdapter;
    private ArrayList imagePaths = new ArrayList();
    private int userId, enterType;
    public static ImageView pageImage;
    /**
     * Page index before and after the latest thumbnail tap. The tap handler redraws both
     * thumbnails, which unmarks the old selection and marks the new one.
     */
    public static int previousPosition, currentPosition;
    private RelativeLayout containerLayout;
    public static RelativeLayout progressLayout;
    private RecyclerView thumbnailList;
    private ViewPagerFixed fullScreenPager;
    /**
     * Holds one slot per image, all starting at 0. onPageSelected treats 0 as not yet loaded and
     * shows the progress overlay; any other value hides it.
     */
    public static int[] loadedStates;

    /**
     * Builds the horizontal thumbnail strip. imagePaths must already hold the intent's list,
     * because the adapter is created with it here.
     */
    public void setupPager() {
        // Horizontal thumbnail strip
        LinearLayoutManager layoutManager = new LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        );
        thumbnailList.setLayoutManager(layoutManager);

        // Disable change animations on item updates
        RecyclerView.ItemAnimator animator = thumbnailList.getItemAnimator();
        // With change animations off, notifyItemChanged rebinds a thumbnail in place instead of
        // cross-fading it.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        gridAdapter = new ImageGridAdapter(imagePaths, this, userId, enterType);
        thumbnailList.setAdapter(gridAdapter);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrapWithEnglishLocale(newBase)));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view);

        // Lays the whole window out right to left, even though the context locale is English.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;

        if (sdkVersion != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Initialize UI components
        containerLayout = (RelativeLayout) findViewById(R.id.container_layout);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        footerLayout = (LinearLayout) findViewById(R.id.footer_layout);
        counterText = (TextView) findViewById(R.id.counter_text);
        pageImage = (ImageView) findViewById(R.id.page_image);
        thumbnailList = (RecyclerView) findViewById(R.id.thumbnail_list);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        fullScreenPager = (ViewPagerFixed) findViewById(R.id.fullscreen_pager);

        // Retrieve intent data
        Intent intent = getIntent();
        final int position = intent.getIntExtra("position", 0);
        userId = intent.getIntExtra("userId", 0);
        enterType = intent.getIntExtra("enterType", 0);

        // The intent must carry this list. Its size sets the length of loadedStates, the counter
        // total and the number of thumbnails.
        imagePaths = intent.getStringArrayListExtra("imageToFullScreen");
        int bgColor = intent.getIntExtra("backColor", 0);

        pagerAdapter = new FullScreenPagerAdapter(this, imagePaths, bgColor, userId, enterType);
        fullScreenPager.setAdapter(pagerAdapter);
        // This first setCurrentItem runs before the page-change listener exists, so the starting
        // page's overlay and stored positions are set by hand further down.
        fullScreenPager.setCurrentItem(position);

        loadedStates = new int[imagePaths.size()];
        Arrays.fill(loadedStates, 0);

        // Enter types 9 and 11 show the gym name extra in place of the counter. Other types show a
        // 1-based counter: position 2 of 5 images gives "3 <counter_of> 5".
        boolean showsGymName = (enterType == 11) | (enterType == 9);
        if (showsGymName) {
            String gymName = intent.getStringExtra("gymName");
            counterText.setText(gymName);
        } else {
            String counterStr = (position + 1) + " " + getString(R.string.counter_of) + " " + imagePaths.size();
            counterText.setText(counterStr);
        }

        progressLayout.setVisibility(View.VISIBLE);
        previousPosition = position;
        currentPosition = position;

        // Types 4, 9, 11 and 12 hide the footer. The non-short-circuit | gives the same result as
        // || here, because each operand is a plain comparison.
        boolean shouldHideFooter = (enterType == 4) |
            (enterType == 9) |
            (enterType == 11) |
            (enterType == 12);
        if (shouldHideFooter)
            footerLayout.setVisibility(View.GONE);

        setupPager();
        // Brings the starting thumbnail into view without a scroll animation.
        thumbnailList.scrollToPosition(position);

        for (int i = 0; i < imagePaths.size(); i++) {
            Timber.tag("fullImageImages").d((String) imagePaths.get(i));
        }

        // Set up thumbnail click listener
        thumbnailList.addOnItemTouchListener(
            new RecyclerTapListener(
                FullScreenViewActivity.this,
                new RecyclerTapListener.OnItemTapListener() {
                    @Override
                    public void onItemTap(View view, int position) {
                        // The pager's item is read before the pager moves, so previousPosition is
                        // the page being left even if it differs from the stored value.
                        previousPosition = fullScreenPager.getCurrentItem();
                        fullScreenPager.setCurrentItem(position);
                        currentPosition = position;
                        // Both redraws are posted to the strip's message queue, so they run after
                        // the current touch handling and redraw the old and the new thumbnail.
                        thumbnailList.post(new Runnable() {
                            public void run() {
                                gridAdapter.notifyItemChanged(previousPosition);
                                gridAdapter.notifyItemChanged(currentPosition);
                            }
                        });
                        thumbnailList.smoothScrollToPosition(position);
                    }
                }
            )
        );

        // Set up page change listener
        fullScreenPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selected index indexes loadedStates directly. This works because the array
                // was sized from imagePaths, the same list the pager adapter received.
                if (loadedStates[position] == 0) {
                    progressLayout.setVisibility(View.VISIBLE);
                } else {
                    progressLayout.setVisibility(View.GONE);
                }

                Timber.tag("progressId").d(Arrays.toString(loadedStates).toString());

                // Always writes the position counter, so for enter types 9 and 11 the gym name is
                // replaced as soon as a page is selected.
                String counterStr = (position + 1) + " " + getString(R.string.counter_of) + " " + imagePaths.size();
                counterText.setText(counterStr);

                currentPosition = position;
                // Redraws the whole strip rather than two items, so every thumbnail re-reads
                // currentPosition.
                gridAdapter.notifyDataSetChanged();
                thumbnailList.smoothScrollToPosition(position);
            }
        });

        fullScreenPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        // The static views are cleared only when they still point to this activity's header. If a
        // newer instance has already stored its own views, they are left as they are. The
        // positions and loadedStates are not cleared.
        if (headerLayout == findViewById(R.id.header_layout)) {
            headerLayout = null;
            footerLayout = null;
            counterText = null;
            pageImage = null;
            progressLayout = null;
        }
        super.onDestroy();
    }
}
