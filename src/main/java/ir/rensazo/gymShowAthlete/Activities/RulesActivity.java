/*
 * Loads the rules text from the athletes endpoint and shows one of four layers: loading, offline,
 * error, or the content holding the text. updateViewState checks connectivity and either shows
 * loading and fetches, or shows the offline layer. The Volley listeners then switch layers
 * according to the response state or the type of error. The retry and reload buttons both run
 * updateViewState again. If the screen pauses while finishing, pending requests are cancelled.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.R;

import base.BaseActivity;

import ir.rensazo.gymShowAthlete.AppController;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

public class RulesActivity extends BaseActivity {

	private JustifiedTextView rulesText;
	private Toolbar toolbar;
	private Display display;
	private ImageView closeImage;

	private LinearLayout contentLayout;
	private Button retryButton;
	private Button reloadButton;
	private TextView titleText;

	private FrameLayout offlineLayout;
	private FrameLayout errorLayout;
	private FrameLayout loadingLayout;

	private int sdkVersion;
	private boolean firstLoad = true;

	public void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		closeImage = (ImageView) findViewById(R.id.backButton);
		rulesText = (JustifiedTextView) findViewById(R.id.rulesText);

		offlineLayout = (FrameLayout) findViewById(R.id.offlineLayout);
		errorLayout = (FrameLayout) findViewById(R.id.errorLayout);
		loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
		retryButton = (Button) findViewById(R.id.retryButton);
		reloadButton = (Button) findViewById(R.id.reloadButton);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);

		titleText = (TextView) findViewById(R.id.titleText);
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Entry point for every load attempt; with no connection it shows only the offline layer and
	 * sends nothing.
	 */
	public void updateViewState() {
		if (isNetworkAvailable()) { // If we have internet connection
			loadingLayout.setVisibility(View.VISIBLE);
			offlineLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);

			// The request is sent only after the loading layer is visible and the other layers are
			// hidden.
			fetchRules();
		} else { // If we don't have internet connection
			offlineLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
		}
	}

	public void fetchRules() {
		Response.Listener responseListener = new Response.Listener() {
          @Override
          public void onResponse(Object response) {
            handleResponse((String) response);
          }

          public void handleResponse(String response) {
				Timber.tag("tagconvertstr").d("[" + response + "]");

				try {
					JSONObject json = new JSONObject(response);
					String state = json.getString("state");
					Timber.tag("state").d("" + state);

					// The loading layer is hidden for every response that parses, before the state
					// is examined.
					loadingLayout.setVisibility(View.GONE);

					// State "-1" clears the stored token and opens login 500 ms later; no intent
					// flags are set, so only this activity is finished.
					if (state.equals("-1")) {

						AppPrefs.peekInstance().setTokenId("");
						ToastHelper.show(RulesActivity.this, getString(R.string.GenericAPIErrorMsg), 3);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(RulesActivity.this, LoginActivity.class);
								RulesActivity.this.startActivity(intent);
								finish();
							}
						}, 500);


					} else if (state.equals("0")) {

						loadingLayout.setVisibility(View.GONE);
						offlineLayout.setVisibility(View.GONE);
						errorLayout.setVisibility(View.VISIBLE);

					} else {
						contentLayout.setVisibility(View.VISIBLE);
						loadingLayout.setVisibility(View.GONE);

						String profileText = json.getString("rules");
						rulesText.setText(profileText);

					}

				} catch (JSONException e) {
					e.printStackTrace();
					Timber.tag("catch").d(e.getMessage());
					loadingLayout.setVisibility(View.GONE);
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A resolved type of "1" shows the error layer with its reload button, and any
				// other type shows the offline layer with its retry button.
				String dbError = ItemTypeResolver.resolveType(error, RulesActivity.this);
				Timber.tag("dbError:").d(dbError);
				if (dbError.equals("1")) {
					loadingLayout.setVisibility(View.GONE);
					offlineLayout.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
				} else {
					loadingLayout.setVisibility(View.GONE);
					offlineLayout.setVisibility(View.VISIBLE);
					errorLayout.setVisibility(View.GONE);
				}
			}
		};

		// The form body has only the function name and the stored token, read when Volley builds
		// the request.
		Request request = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
			@Override
			protected Map getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("funcName", "get_athlete_rules");
				params.put("authtoken", AppPrefs.peekInstance().getTokenId());
				return params;
			}
		};

		// Each attempt waits 10000 ms before timing out, with Volley's default retries and
		// backoff.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(request);
	}


	@Override
	protected void attachBaseContext(Context newBase) {
		newBase = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
		super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public void onBackPressed() {
		// The text is cleared before finishing, as the close button also does.
		rulesText.setText("");
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rules);
		getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

		sdkVersion = Build.VERSION.SDK_INT;
		// Portrait is locked on every version except O (API 26).
		if (sdkVersion != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		initViews();
		Typeface typeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");

		titleText.setTypeface(typeface);

		firstLoad = true;
		// The first connectivity check and fetch run 100 ms later on the main thread, not directly
		// inside onCreate.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				updateViewState();
			}
		}, 100);

		// Retry (offline layer) and reload (error layer) both re-check connectivity through
		// updateViewState, so a retry while still offline just shows the offline layer again.
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateViewState();
			}
		});

		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateViewState();

			}
		});

		//getting default display size
		display = getWindowManager().getDefaultDisplay();

		setSupportActionBar(this.toolbar);

		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rulesText.setText("");
				finish();
			}
		});

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.isFinishing()) {
			// Pending requests are cancelled through AppController only when the activity is
			// finishing, not on an ordinary pause.
			AppController.getInstance().cancelAllRequests();
		}
	}

}
