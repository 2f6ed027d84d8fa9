/*
 * Drives food, water and body jobs of the signed-in app under Robolectric, with AppController as
 * the application and one BackendStub for the class. The jobs are the home dashboard, water
 * glasses, goal and reminder, logging a food into a meal, the meal lock, and weights with photos.
 * downloadFoodDatabase confirms the food database dialog and returns the screen that is created
 * again afterwards. signInReturningAndSynced waits for the main screen's syncs, so the rows a test
 * adds stay unsynced. Outcomes are checked through db(), which opens a helper on the application,
 * and through the screens' views and started activities.
 */
package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.canhub.cropper.CropImage;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.slider.Slider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.database.DatabaseHelper;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.AddRapidWaterActivity;
import ir.rensazo.gymShowAthlete.Activities.FoodListActivity;
import ir.rensazo.gymShowAthlete.Activities.MealOverviewActivity;
import ir.rensazo.gymShowAthlete.Activities.ViewFoodActivity;
import ir.rensazo.gymShowAthlete.Activities.WaterGoalActivity;
import ir.rensazo.gymShowAthlete.Activities.WeightAddActivity;
import ir.rensazo.gymShowAthlete.Activities.WeightGalleryActivity;
import ir.rensazo.gymShowAthlete.Activities.WeightListActivity;
import ir.rensazo.gymShowAthlete.Model.C_water;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.S_food;
import ir.rensazo.gymShowAthlete.reminder.AlarmReceiver;
import stubserver.BackendStub;

/** Jobs around food, water and body data: home dashboard, meals, weight, water (jobs.md A 5, 6, 10, 11). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppController.class)
public class FoodAndBodyJobsTest {

    /**
     * Formatted once when the class loads, with Locale.US for ASCII digits; DatabaseHelperTest
     * also uses it as the log date.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Jobs.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    /** A returning athlete signs in, and the syncs that the main screen starts have ended: the rows a job adds stay unsynced. */
    static Activity signInReturningAndSynced(BackendStub backend) throws InterruptedException {
        // A non-empty auto-sync hour in AppPrefs is taken as the sign that the syncs have ended.
        Activity main = Jobs.signInReturning(backend);
        Jobs.await(() -> !AppPrefs.peekInstance().getAutoSyncHour().equals(""));
        return main;
    }

    static DatabaseHelper db() {
        // A new helper is built on the application on each call, so reads never depend on a
        // finished screen.
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * The screen found no food/exercise database and asks to download it: the user confirms, the
     * app downloads it from the stand-in and starts the screen again. Returns the new screen.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T downloadFoodDatabase(T screen) throws InterruptedException {
        // A one-slot array, because the anonymous callback can only capture effectively final
        // locals but must hand back the screen it sees.
        Activity[] again = new Activity[1];
        Application app = RuntimeEnvironment.getApplication();
        Application.ActivityLifecycleCallbacks created = new Application.ActivityLifecycleCallbacks() {
            // Only a screen of the same class as the given one is recorded, which makes the
            // unchecked cast at the end hold.
            public void onActivityCreated(Activity a, Bundle b) { if (a.getClass() == screen.getClass()) again[0] = a; }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        };
        app.registerActivityLifecycleCallbacks(created);
        View confirm = null;
        // All shown dialogs are scanned, and the last one still showing with the confirm view is
        // used. If none has it, confirm stays null and the click throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.txt_db_dialog_confirm) != null) {
                confirm = dialog.findViewById(R.id.txt_db_dialog_confirm);
            }
        }
        confirm.performClick();
        Jobs.await(() -> again[0] != null);
        // The callback is removed so later screens of the same class are not recorded, and the
        // looper is then idled so the new screen finishes starting.
        app.unregisterActivityLifecycleCallbacks(created);
        Jobs.idle();
        return (T) again[0];
    }

    // ---- home dashboard

    @Test
    public void theHomeTabFetchesItsOnlineContentAndShowsTheDashboard() throws Exception {
        Activity main = Jobs.signInReturning(backend);
        // The dashboard content comes from the server; the stored title "News" marks that it has
        // arrived before the visible texts are checked.
        Jobs.await(() -> AppPrefs.peekInstance().getDashboardTitle().equals("News"));
        assertTrue(Screens.visibleTexts(main.getWindow().getDecorView()).contains("News"));
        // back on the home tab from another tab, the dashboard shows again
        BottomNavigationView tabs = main.findViewById(R.id.bottomNav);
        // Switching to another tab and back, idling the looper each time, shows the dashboard is
        // drawn again.
        tabs.setSelectedItemId(R.id.tab_program);
        Jobs.idle();
        tabs.setSelectedItemId(R.id.tab_home);
        Jobs.idle();
        assertTrue(Screens.visibleTexts(main.getWindow().getDecorView()).contains("News"));
    }

    // ---- water

    @Test
    public void tappingTheThirdWaterGlassLogsThreeGlassesForToday() throws Exception {
        Activity main = Jobs.signInReturning(backend);
        // Row index 2 is the third glass, and a tap on it sets the day to three glasses.
        Jobs.row(main.findViewById(R.id.qu), 2).findViewById(R.id.water_container).performClick();
        // Three glasses, each of the goal's volume, for example 3 × 0.25 = 0.75 with the default
        // goal.
        assertEquals(3 * db().getGoalWater().getVolume(), db().getWaterVolumeToday(), 0.001f);
        assertEquals("3", ((TextView) main.findViewById(R.id.du)).getText().toString());
        List water = db().getWaterLogs();
        // One water row for today, not three: the tap sets the day's amount.
        assertEquals(1, water.size());
        assertEquals(TODAY, ((C_water) water.get(0)).getDate());
    }

    @Test
    public void theWaterGoalSavedIsTheOneOnTheSlider() throws Exception {
        Activity main = Jobs.signInReturning(backend);
        // The popup's click listener is called directly with the menu item, since the shadow popup
        // is not tapped like a view.
        main.findViewById(R.id.pu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.Bf));
        WaterGoalActivity goal = Jobs.next(main);
        ((Slider) goal.findViewById(R.id.goal_slider)).setValue(3.5f);
        goal.findViewById(R.id.save_button).performClick();
        // Saving finishes the goal screen, and the stored goal is the slider value 3.5.
        assertTrue(goal.isFinishing());
        assertEquals(3.5f, db().getGoalWater().getGoal(), 0.001f);
    }

    @Test
    public void theWaterReminderOffersAQuickGlassThatCompletesTheDayOnTheEighthTap() throws Exception {
        Activity main = Jobs.signInReturning(backend);
        Application app = RuntimeEnvironment.getApplication();
        // the device allows exact alarms and notifications
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        main.findViewById(R.id.pu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.Cf));
        Activity reminder = Jobs.next(main);
        reminder.findViewById(R.id.confirm_button).performClick();

        // the reminder rings: its notification's second action opens the quick water entry
        AlarmManager alarms = (AlarmManager) reminder.getSystemService(Context.ALARM_SERVICE);
        Intent fired = null;
        // Of all scheduled alarms, the one whose intent data ends in "/21" is kept; if several
        // match, the last one wins.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            fired = intent.getData().toString().endsWith("/21") ? intent : fired;
        }
        // The receiver is called directly with that intent, because Robolectric does not fire
        // scheduled alarms.
        new AlarmReceiver().onReceive(app, fired);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The notification's second action holds a pending intent; its saved intent starts
        // AddRapidWaterActivity.
        Activity rapid = Robolectric.buildActivity(AddRapidWaterActivity.class, shadowOf(notification.actions[1].actionIntent).getSavedIntent()).setup().get();

        rapid.findViewById(R.id.imgVeryQuickAddW).performClick();
        // One tap adds one glass, so the day's water equals one glass volume and the complete
        // layout stays hidden.
        assertEquals(db().getGoalWater().getVolume(), db().getWaterVolumeToday(), 0.001f);
        assertEquals(View.GONE, rapid.findViewById(R.id.relCompleteWater).getVisibility());
        // the default goal is 2 l in glasses of 0.25 l: the eighth glass completes the day
        for (int i = 1; i < 8; i++) {
            rapid.findViewById(R.id.imgVeryQuickAddW).performClick();
        }
        assertEquals(db().getGoalWater().getGoal(), db().getWaterVolumeToday(), 0.001f);
        assertEquals(View.VISIBLE, rapid.findViewById(R.id.relCompleteWater).getVisibility());
        assertEquals(TODAY, ((C_water) db().getWaterLogs().get(0)).getDate());
    }

    // ---- log a food into a meal

    @Test
    public void aFoodPickedFromTheListIsLoggedIntoTheMealForToday() throws Exception {
        Activity main = signInReturningAndSynced(backend);
        // signInReturningAndSynced is used, so the new food log stays unsynced and can be counted.
        main.findViewById(R.id.oe).performClick();
        MealOverviewActivity meal = downloadFoodDatabase(Jobs.next(main));
        meal.findViewById(R.id.n0).performClick();
        FoodListActivity list = Jobs.next(meal);
        // The meal screen passes mealId 2 to the food list.
        assertEquals(2, list.getIntent().getIntExtra("mealId", 0));

        EditText search = list.findViewById(R.id.inputText);
        search.setText("Apple");
        // The search runs on the keyboard's search action rather than on each typed character.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView foods = list.findViewById(R.id.foodRecycler);
        // The adapter is set asynchronously, so it must be non-null before its count is read.
        Jobs.await(() -> foods.getAdapter() != null && foods.getAdapter().getItemCount() > 0);
        Jobs.row(foods, 0).findViewById(R.id.foodCardView).performClick();
        ViewFoodActivity view = Jobs.next(list);
        ((EditText) view.findViewById(R.id.amountInput)).setText("2");
        view.findViewById(R.id.addFab).performClick();
        assertTrue(view.isFinishing());

        // Exactly one unsynced log: food 10001 in meal 2 for today.
        List logged = db().getUnsyncedFoodLogs();
        assertEquals(1, logged.size());
        assertEquals(10001, ((S_food) logged.get(0)).getFoodId());
        assertEquals(2, ((S_food) logged.get(0)).getMealId());
        assertEquals(TODAY, ((S_food) logged.get(0)).getUseDate());
        assertTrue(db().getActiveDayLog().getDayCalorieGet() > 0);
        // The logged food's name is trimmed before comparing, since it may carry padding.
        assertEquals("Apple", ((FoodExItemReport) db().getLoggedFoods().get(0)).getFoodExName().trim());
    }

    @Test
    public void withoutASubscriptionTheMealHidesItsNutrientDetailBehindTheAccountOffer() throws Exception {
        Activity main = Jobs.signInReturning(backend);
        main.findViewById(R.id.x2).performClick();
        MealOverviewActivity meal = Jobs.next(main);
        // Without a subscription the detail is GONE, and the offer opens AccountActivity with
        // trackId "20".
        assertEquals(View.GONE, meal.findViewById(R.id.B8).getVisibility());
        meal.findViewById(R.id.Ft).performClick();
        AccountActivity account = Jobs.next(meal);
        assertEquals("20", account.getIntent().getStringExtra("trackId"));
    }

    // ---- record weight

    /**
     * On the add screen: the day (today, or yesterday from the date list, where it comes before
     * today), a photo from the picker, cropped, a note and the weight; the photo goes to the
     * stand-in before the weight is saved.
     */
    private static void addWeightWithPhoto(WeightListActivity list, boolean yesterday, String weight, String note) throws Exception {
        list.findViewById(R.id.add_weight_card).performClick();
        WeightAddActivity add = Jobs.next(list);
        if (yesterday) {
            add.findViewById(R.id.dateRow).performClick();
            // Row 28 of the date list is picked, and the dialog is then confirmed.
            Jobs.row(ShadowDialog.getLatestDialog().findViewById(R.id.dateRecycler), 28).findViewById(R.id.date_container).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirm).performClick();
        }

        File photo = new File(add.getCacheDir(), weight + ".jpg");
        // A 2048-byte file in the cache directory serves as the picked photo, named after the
        // weight so each call writes its own file.
        Files.write(photo.toPath(), new byte[2048]);
        Uri uri = Uri.fromFile(photo);
        add.findViewById(R.id.addImageButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryButton).performClick();
        // The order matters: the crop request is started only after the picker's result arrives,
        // so each result is delivered to the request taken just before it.
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowActivity.IntentForResult cropper = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(cropper.intent, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(uri, uri, null, new float[0], new Rect(), 0, new Rect(), 1)));

        ((EditText) add.findViewById(R.id.noteEdit)).setText(note);
        ((EditText) add.findViewById(R.id.weightEdit)).setText(weight);
        add.findViewById(R.id.submitButton).performClick();
        // The screen finishes only after the photo upload and the save, so the test waits for it
        // instead of asserting.
        Jobs.await(() -> add.isFinishing());
    }

    @Test
    public void weightsWithPhotosAreSavedByDayAndTheGalleryOpensOnBoth() throws Exception {
        Activity main = Jobs.signInReturning(backend);
        // The camera permission is granted in case the add screen checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.Tu).performClick();
        WeightListActivity list = Jobs.next(main);

        // a weight out of 30 - 250 is refused
        list.findViewById(R.id.add_weight_card).performClick();
        // 12 is below the 30 to 250 range, so the screen stays open and weightError shows.
        WeightAddActivity refused = Jobs.next(list);
        ((EditText) refused.findViewById(R.id.weightEdit)).setText("12");
        refused.findViewById(R.id.submitButton).performClick();
        assertTrue(!refused.isFinishing());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.weightError).getVisibility());

        // Yesterday gets 73 and today 72.5, so today's row and the current weight both read 72.5.
        addWeightWithPhoto(list, true, "73", "before");
        addWeightWithPhoto(list, false, "72.5", "after");
        assertEquals(72.5f, db().getWeightByDate(TODAY).getWeight(), 0.01f);
        assertEquals("after", db().getWeightByDate(TODAY).getNote());
        assertEquals(72.5f, db().loadLastWeight(), 0.01f);

        // without a subscription two photos and two notes are the limit: the next add offers the account
        list.findViewById(R.id.add_weight_card).performClick();
        // With two photos and notes saved, the note field is disabled; its locked layout opens the
        // account screen with trackId "32".
        WeightAddActivity locked = Jobs.next(list);
        assertTrue(!locked.findViewById(R.id.noteInputLayout).isEnabled());
        locked.findViewById(R.id.noteLockedLayout).performClick();
        assertEquals("32", ((AccountActivity) Jobs.next(locked)).getIntent().getStringExtra("trackId"));

        // back on the home tab, the weight card's list opens the gallery on the two photos
        main.findViewById(R.id.Tu).performClick();
        // The weight list is opened again from the main screen, and its gallery card opens the
        // gallery.
        WeightListActivity again = Jobs.next(main);
        again.findViewById(R.id.gallery_card).performClick();
        WeightGalleryActivity gallery = Jobs.next(again);
        ViewPager pages = gallery.findViewById(R.id.photoPager);
        // Two pages for the two photos, with at least one child view laid out.
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue(pages.getChildCount() > 0);
        // The counter reads "1", the pageOf string, then "2" for the first of two pages.
        assertEquals("1 " + gallery.getString(R.string.pageOf) + " 2", ((TextView) gallery.findViewById(R.id.pageCounter)).getText().toString());
    }
}
