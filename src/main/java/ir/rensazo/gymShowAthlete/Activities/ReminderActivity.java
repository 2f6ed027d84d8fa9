/*
 * Lists the reminders stored in the local database and rebuilds that list on every resume, so
 * changes made elsewhere show up when the user returns. A settings dialog, whose button is shown
 * only below Android O, stores two notification preference flags. The screen also loads a header
 * image with Glide and tints an FAQ line that opens through AppNavigator.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ReminderAdapter;
import app.database.AppNavigator;
import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import base.BaseActivity;

import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ReminderActivity extends BaseActivity {

	private RecyclerView reminderList;
	private RecyclerView.LayoutManager layoutManager;
	private ReminderAdapter reminderAdapter;
	private TextView titleView,faqLinkView;
	private ImageView headerImage,settingsButton,closeButton;
	private Typeface lightFont,boldFont;
	private AppNavigator navigator;

	private Display display;

	/**
	 * Replaced on every load; the adapter is built from whatever list databaseHelper.getReminders
	 * returns.
	 */
	private List reminders = new ArrayList();

	private SwitchCompat notificationsSwitch,reminderSwitch;

	private DatabaseHelper databaseHelper;
	public void loadReminders() {

		reminders = new ArrayList();
		reminders = databaseHelper.getReminders();

	}

	/**
	 * Creates a new layout manager and adapter on each call instead of updating the existing
	 * adapter, which fully refreshes the list from the database.
	 */
	public void setupReminderList() {
		loadReminders();
		layoutManager = new WrapContentLinearLayoutManager(this);

		reminderList.setLayoutManager(layoutManager);
		reminderAdapter = new ReminderAdapter(reminders, ReminderActivity.this);
		reminderList.setAdapter(reminderAdapter);

	}

	private AlertDialog.Builder settingsDialogBuilder;
	private AlertDialog settingsDialog;
	private TextView settingsTitle,saveButton,cancelButton;

	/**
	 * Builds a new dialog on each call, with the switches preset from the current preferences;
	 * only Save writes them back, while Cancel or a tap outside leaves the preferences unchanged.
	 */
	public void showSettingsDialog() {
		final View alertLayout = LayoutInflater.from(this).inflate(R.layout.settings_dialog, null);
		settingsDialogBuilder = new AlertDialog.Builder(this);
		settingsDialogBuilder.setView(alertLayout);
		settingsDialogBuilder.setCancelable(true);

		settingsDialog = settingsDialogBuilder.create();
		settingsDialog.show();
		settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		settingsTitle = (TextView) alertLayout.findViewById(R.id.settingsTitle);
		saveButton = (TextView) alertLayout.findViewById(R.id.saveButton);
		cancelButton = (TextView) alertLayout.findViewById(R.id.cancelButton);

		// notificationsSwitch is bound to the sound preference, and reminderSwitch to the vibrate
		// preference.
		notificationsSwitch = (SwitchCompat) alertLayout.findViewById(R.id.notificationsSwitch);
		reminderSwitch = (SwitchCompat) alertLayout.findViewById(R.id.reminderSwitch);

		settingsTitle.setText(getString(R.string.ReminderSettingsTitle));

		if (AppPrefs.peekInstance().getNotifSound()){
			notificationsSwitch.setChecked(true);
		}else{
			notificationsSwitch.setChecked(false);
		}

		if (AppPrefs.peekInstance().getNotifVibrate()){
			reminderSwitch.setChecked(true);
		}else{
			reminderSwitch.setChecked(false);
		}

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both flags are written on Save from the switch states at that moment.
				if (notificationsSwitch.isChecked()) {
					AppPrefs.peekInstance().setNotifSound(true);
				} else {
					AppPrefs.peekInstance().setNotifSound(false);
				}

				if (reminderSwitch.isChecked()) {
					AppPrefs.peekInstance().setNotifVibrate(true);
				} else {
					AppPrefs.peekInstance().setNotifVibrate(false);
				}

				settingsDialog.dismiss();

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsDialog.dismiss();
			}
		});

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		newBase = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
		super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private int firstAlarmHour = 0, firstAlarmMinute = 0, alarmCount = 0;

	private int[] dayEnabled = new int[7];
	private int[] dayTimes = new int[7];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reminder);

		int sdkVersion = Build.VERSION.SDK_INT;
		// Portrait is locked on every version except O (API 26).
		if (sdkVersion != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		//binding views
		settingsButton = (ImageView) findViewById(R.id.settingsButton);
		headerImage = (ImageView) findViewById(R.id.headerImage);
		closeButton = (ImageView) findViewById(R.id.backButton);
		reminderList = (RecyclerView) findViewById(R.id.reminderList);
		titleView = (TextView) findViewById(R.id.pageTitle);
		faqLinkView = (TextView)findViewById(R.id.faqLink);

		//initializing the db helper
		databaseHelper = new DatabaseHelper(this);

		//initializing fonts
		lightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
		boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");

		//setting custom fonts
		titleView.setTypeface(boldFont);
		faqLinkView.setTypeface(boldFont);

		//getting default display size
		display = getWindowManager().getDefaultDisplay();

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSettingsDialog();
			}
		});

		// From Android O on, the settings button is hidden, so showSettingsDialog can only be
		// reached on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			settingsButton.setVisibility(View.GONE);
		}else {
			settingsButton.setVisibility(View.VISIBLE);
		}


		// The raw resource is loaded into a custom target with a 300 ms cross-fade; setResource
		// sets the drawable and then requests a layout so the view can resize to it.
		Glide.with(this).load(R.raw.reminder_header)
		  .transition(DrawableTransitionOptions.withCrossFade(300))
		  .into(new ImageViewTarget(headerImage) {
			@Override
			protected void setResource(Object resource) {
				Drawable drawable = (Drawable)resource;
				headerImage.setImageDrawable(drawable);
				headerImage.requestLayout();
			}
		});


		String text = getString(R.string.ReminderFaqUnderline);
		Spannable sText = new SpannableString(text);
		// The color span covers the whole string, from index 0 to text.length().
		sText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mainColor)), 0,text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		faqLinkView.setText(sText, TextView.BufferType.SPANNABLE);

		faqLinkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extra is a "link=" key-value string built from the site URL and the reminder
				// FAQ path, and it is handed to the navigator with the given code.
				String extra = "link=" + AppConfig.siteUrl + "/faq/reminders";

				navigator = new AppNavigator(ReminderActivity.this);
				navigator.navigate("54",extra);

			}
		});

	}

	@Override
	protected void onResume() {
		// The list is reloaded before super.onResume on each return to the foreground, including
		// the first start right after onCreate.
		setupReminderList();
		super.onResume();
	}

}
