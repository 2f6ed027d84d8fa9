/*
 * Walks a new athlete through a four-page profile wizard in a pager that does not swipe, then
 * posts the collected profile to the athletes endpoint. The continue button asks the current
 * page's fragment to validate before moving on. On the last page it first checks connectivity,
 * then calls each fragment's save method, shows a blocking progress dialog and sends the request.
 * The request reads its fields from the static userData map. The server's "state" value then
 * decides the next screen: "-1" goes to login, "0" shows an error toast, and "1" marks the profile
 * complete and opens the main screen.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TabsPagerAdapter;
import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;
import app.database.ZoomOutPageTransformer;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.R;

import base.BaseActivity;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.NonSwipeableViewPager;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

import intro.ActivityLevelFragment;
import intro.BmiFragment;
import intro.NameStepFragment;
import intro.PhysicalStepFragment;
import timber.log.Timber;

public class ProfileIntroActivity extends BaseActivity {

	/**
	 * Static map shared across the class; the request reads the keys name, genre, age, weight,
	 * height and activity from it and casts each value to String, so any non-String value fails
	 * with a ClassCastException when the parameters are built.
	 */
	public static HashMap userData = new HashMap();

	private Button continueButton;

	//page 1
	private NameStepFragment nameStep = new NameStepFragment();
	//page 2
	private PhysicalStepFragment physicalStep = new PhysicalStepFragment();
	//page 3
	private ActivityLevelFragment goalStep = new ActivityLevelFragment();
	//page 4
	private BmiFragment finalStep = new BmiFragment();

	public static int lastSelectedIndex = 0;
	private ImageView backButton;
	private TabsPagerAdapter pagerAdapter;
	private NonSwipeableViewPager viewPager;
	public static float lastScrollOffset = 0;
	public static int lastPosition = 0, lastState = 0;
	private AlertDialog progressDialog;
	private AlertDialog.Builder dialogBuilder;

	private TextView stepText;

	private String stepTitle = "";

	/**
	 * Builds a new non-cancelable dialog on each call and stores it in progressDialog before
	 * sending the request, because both response listeners dismiss that field; calling
	 * sendAddAthleteRequest without this method first leaves progressDialog unset.
	 */
	public void showLoadingDialog() {
		final View alertLayout = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
		dialogBuilder = new AlertDialog.Builder(this, R.style.ProDialogTheme);
		dialogBuilder.setView(alertLayout);
		dialogBuilder.setCancelable(false);

		progressDialog = dialogBuilder.create();
		if (progressDialog.getWindow() != null){
			progressDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
		progressDialog.show();
		// The window background is made transparent so that only the inflated progress layout is
		// visible, without the default dialog frame.
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		sendAddAthleteRequest();

	}

	private int sdkVersion;

	public void initViews() {

		this.viewPager = findViewById(R.id.LessonPager);

		this.continueButton = findViewById(R.id.continueButton);

		this.stepText = findViewById(R.id.stepText);
		this.backButton = findViewById(R.id.backButton);
	}

	/**
	 * Returns false when there is no active network at all (null NetworkInfo), as well as when one
	 * exists but is not connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public void sendAddAthleteRequest() {
		Response.Listener responseListener = new Response.Listener() {
          @Override
          public void onResponse(Object response) {
            handleResponse((String) response);
          }

          public void handleResponse(String response) {
				Timber.tag("tagconvertstr13").d("[" + response + "]");
				try {
					JSONObject json = new JSONObject(response);
					String state = json.getString("state");
					// The dialog is dismissed before the branches, so it closes for every state
					// that parses, including values other than -1, 0 and 1, which otherwise do
					// nothing.
					progressDialog.dismiss();

					// State "-1": the stored token is cleared and an error toast shown, and 500 ms
					// later the profile is flagged complete and login is opened.
					if (state.equals("-1")) {

						AppPrefs.peekInstance().setTokenId("");
						ToastHelper.show(ProfileIntroActivity.this, getString(R.string.GenericAPIErrorMsg), 3);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								AppPrefs.peekInstance().setProfileCompleted(true);
								Intent intent = new Intent(ProfileIntroActivity.this, LoginActivity.class);
								// Together with CLEAR_TASK and NEW_TASK, this starts login in a
								// fresh task, so back from login does not return to the wizard.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								ProfileIntroActivity.this.startActivity(intent);
								finish();
							}
						}, 500);


					} else if (state.equals("0")) {

						ToastHelper.show(ProfileIntroActivity.this, getString(R.string.login_error_wrong_data), 3);

					} else if (state.equals("1")) {

						// Success stores the name from userData, resets the profile image value to
						// empty, and finishes the wizard so that back from the main screen does
						// not reopen it.
						AppPrefs.peekInstance().setProfileCompleted(true);
						AppPrefs.peekInstance().setUserName((String) userData.get("name"));
						AppPrefs.peekInstance().setUserProfile("");
						Intent intent = new Intent(ProfileIntroActivity.this,MainActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
						finish();

					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastHelper.show(ProfileIntroActivity.this, getString(R.string.login_error_wrong_data), 3);
					progressDialog.dismiss();

				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The resolver's result selects the message: "1" shows the server error text, and
				// any other value shows the generic request error.
				String type = ItemTypeResolver.resolveType(error, ProfileIntroActivity.this);

				if (type.equals("1")) {
					ToastHelper.show(ProfileIntroActivity.this, getString(R.string.ServerErrorMsg), 3);
				} else {
					ToastHelper.show(ProfileIntroActivity.this, getString(R.string.GenericRequestErrorMsg), 3);
				}
				progressDialog.dismiss();
			}
		};

		// Volley calls getParams when it builds the POST body, so userData and the token are read
		// at send time, not when this object is created.
		Request request = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
			@Override
			protected Map getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("funcName", "add_athlete_intro");
				params.put("authtoken", AppPrefs.peekInstance().getTokenId());
				params.put("name", (String) userData.get("name"));
				params.put("genre", (String) userData.get("genre"));
				params.put("age", (String) userData.get("age"));
				params.put("weight", (String) userData.get("weight"));
				params.put("height", (String) userData.get("height"));
				params.put("activity", (String) userData.get("activity"));
				params.put("enter", "2");
				return params;
			}
		};

		// Each attempt waits 10000 ms before timing out; the retry count and backoff multiplier
		// are Volley's defaults.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(request);

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// The context is first wrapped to the English locale and then passed through the Calligraphy wrapper. The
		// order of these two wraps is preserved as written.
		newBase = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
		super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public void onBackPressed() {
		// Same stepping as the on-screen back button: go back one page, or close the wizard from
		// page 0.
		if (this.viewPager.getCurrentItem() != 0) {
			this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() - 1, true);
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_intro);
		getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

		sdkVersion = Build.VERSION.SDK_INT;
		// Portrait is locked on every Android version except O (API 26), which keeps the system
		// default orientation.
		if (sdkVersion != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		initViews();

		Typeface typeFace = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");


		stepText.setTypeface(typeFace);
		continueButton.setTypeface(typeFace);

		// Pages are added in this order, so indexes 0 to 3 match the cases in the continue
		// listener and the position == 3 check for the final button text.
		this.pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());

		//page 1
		this.pagerAdapter.addFragment(this.nameStep, getString(R.string.FragmentName));
		//page 2
		this.pagerAdapter.addFragment(this.physicalStep, getString(R.string.FragmentPhysical));
		//page 3
		this.pagerAdapter.addFragment(this.goalStep, getString(R.string.FragmentGoalAndActivity));
		//page 4
		this.pagerAdapter.addFragment(this.finalStep, getString(R.string.FragmentBmi));

		// With four pages, a limit of 4 keeps every page created together, so a fragment that is
		// not on screen, such as finalStep, can still be called.
		this.viewPager.setOffscreenPageLimit(4);

		this.viewPager.arrowScroll(17);
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		this.viewPager.setCurrentItem(0, true);


		// The page total is fixed at 4; for example, selecting position 2 later shows "(3
		// <PageOfPages> 4)".
		stepTitle = getString(R.string.ProfileIntroTitle) + " (1 " + getString(R.string.PageOfPages) + " 4)";
		stepText.setText(stepTitle);
		this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageSelected(int position) {

				// The back arrow is hidden on the first page, where system back would close the
				// activity instead.
				if (position == 0){
					backButton.setVisibility(View.GONE);
				}else{
					backButton.setVisibility(View.VISIBLE);
				}

				stepTitle = getString(R.string.ProfileIntroTitle) + " (" + (position + 1) + " " + getString(R.string.PageOfPages) + " 4)";
				stepText.setText(stepTitle);

				if (position == 3){
					continueButton.setText(getString(R.string.FragmentBtnFinal));
				}else{
					continueButton.setText(getString(R.string.FragmentBtnDefualt));
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});

		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				switch (viewPager.getCurrentItem()) {
					case 0:

						if (nameStep.validateName()){
							viewPager.setCurrentItem(1, true);
						}
						break;

					case 1:

						if (physicalStep.validateAndSave()){
							// The BMI page is computed from page 2's saved values before leaving
							// page 2, so page 4 already shows a result when it is reached.
							finalStep.computeBmi();
							viewPager.setCurrentItem(2, true);
						}
						break;

					case 2:

						if (goalStep.showSelectionHint()) {
							viewPager.setCurrentItem(3, true);
						}
						break;

					case 3:
						// When offline, nothing is saved or sent and the user stays on page 4 with
						// an error toast.
						if (isNetworkAvailable()){
							nameStep.saveProfile();
							physicalStep.saveMeasurements();
							goalStep.saveActivityLevel();

							showLoadingDialog();
						}else{
							ToastHelper.show(ProfileIntroActivity.this, getString(R.string.GenericRequestErrorMsg), 3);
						}

						break;

				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (viewPager.getCurrentItem() != 0) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
				} else {
					finish();
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Glide's memory cache is cleared only when the activity is finishing, not on every pause.
		if (this.isFinishing()) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Glide.get(ProfileIntroActivity.this).clearMemory();
				}
			});
		}
	}

}
