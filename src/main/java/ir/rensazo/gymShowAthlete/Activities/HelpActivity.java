/*
 * Shows the app's help videos, fetched from the server. onCreate binds the views and starts
 * loadHelpItems, which posts one Volley request and switches between the loading, error and list
 * layouts. A tap on the error layout runs the same request again. A reply with state -1 ends the
 * session and moves to the login screen, and state 1 fills the list from its data array. Any other
 * state, unreadable JSON or a network error leaves the error layout showing.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import base.BaseActivity;

import app.adapters.HelpIntroAdapter;
import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import timber.log.Timber;
import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.HelpIntro;
import ir.rensazo.gymShowAthlete.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The help videos of the app (HelpIntroAdapter opens each in ShowVideoActivity).
 */
public class HelpActivity extends BaseActivity {

    private RecyclerView helpList;
    private FrameLayout loadingLayout, errorLayout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The English-locale wrapper is applied first, then ContextWrapper2 wraps it.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrapWithEnglishLocale(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        TextView titleText = findViewById(R.id.toolbarTitle);
        ImageView backImage = findViewById(R.id.backImage);
        helpList = findViewById(R.id.helpRecyclerView);
        loadingLayout = findViewById(R.id.loadingLayout);
        errorLayout = findViewById(R.id.serverErrorLayout);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf"));
        helpList.setLayoutManager(new WrapContentLinearLayoutManager(this));

        backImage.setOnClickListener(v -> finish());
        errorLayout.setOnClickListener(v -> loadHelpItems());
        loadHelpItems();
    }

    public void loadHelpItems() {
        // The error layout is hidden and loading shown before the request, so a retry from the
        // error layout starts from the loading state. Both listeners hide the loading layout
        // again.
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("helpItems").d("[" + response + "]");
                loadingLayout.setVisibility(View.GONE);
                try {
                    JSONObject jObj = new JSONObject(response);
                    String state = jObj.getString("state");
                    // State -1 empties the stored token and shows a toast. The login screen then
                    // opens as a new task with the old task cleared, so back cannot return here,
                    // and this activity also finishes.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(HelpActivity.this, getString(R.string.session_expired), 3);
                        Intent intent = new Intent(HelpActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else if (state.equals("1")) {
                        // The data field is read as a string and parsed by Gson into an array.
                        // Arrays.asList gives the adapter a fixed-size list backed by that array.
                        HelpIntro[] items = new Gson().fromJson(jObj.getString("data"), HelpIntro[].class);
                        helpList.setAdapter(new HelpIntroAdapter(Arrays.asList(items), HelpActivity.this));
                    } else {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    Timber.tag("catch").d(e.getMessage());
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                // The no-internet toast is skipped only when ItemTypeResolver returns "1" for this
                // error. The error layout shows in both cases.
                if (!ItemTypeResolver.resolveType(error, HelpActivity.this).equals("1"))
                    ToastHelper.show(HelpActivity.this, getString(R.string.noInternet), 3);
            }
        };
        Request<String> request = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as POST form fields. The auth token is read from the stored preferences
                // when the request is sent, so a retry uses the current token.
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "get_help_intro_list");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                return params;
            }
        };
        // Timeout of 10000 ms with one retry and a backoff multiplier of 1. Volley adds timeout ×
        // multiplier on each retry, so the first attempt waits 10000 ms and the retry 20000 ms
        // before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(request);
    }
}
