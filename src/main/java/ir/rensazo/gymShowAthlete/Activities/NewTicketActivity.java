/*
 * Builds a support-ticket form in which the user picks a category from a dialog list, types a
 * title and a body, and sends the ticket. Pressing send validates the input, checks connectivity,
 * shows a blocking progress dialog and posts the ticket with Volley. The category list is built
 * once in onCreate, and both the picker dialog and the request read it by position; the chosen
 * position is kept one-based in selectedCategoryIndex. The category picker and the sending dialog
 * share the single dialog field, and the response handlers dismiss whichever dialog it last held.
 * A server state of "1" closes the screen, while "-1" clears the stored token and returns to
 * login.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.FoodCatAdapter2;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.FoodCat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import wrappers.ContextWrapper2;

import app.text.TextFormatter;

import timber.log.Timber;

public class NewTicketActivity extends BaseActivity {

    private ImageView backButton;
    private FloatingActionButton sendButton;
    private AppCompatEditText titleInput, bodyInput;
    private TextView  titleView, subtitleView, hintView, categoryText;
    private LinearLayout categoryLayout;

    private RecyclerView categoryRecycler;
    private RecyclerView.LayoutManager layoutManager;
    private FoodCatAdapter2 categoryAdapter;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Defaults to "0" and onCreate overwrites it from the "enterType" intent extra; only the value
     * "1" changes behavior, by prefilling the title and category.
     */
    private String enterType = "0";
    private Typeface boldFont, lightFont;
    /**
     * Strips every character outside Unicode letters, numbers, punctuation and separators. Math
     * symbols and control characters such as a newline are removed, so "a+b" becomes "ab", while
     * spaces and digits are kept.
     */
    private String sanitize(String input) {
        return input.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}]", "");
    }
    private TextInputLayout titleInputLayout;
    /**
     * Opens a non-cancelable sending dialog and stores it in dialog before calling sendTicket,
     * because both Volley callbacks dismiss that field; the user cannot close it until a response
     * or error arrives.
     */
    public void showSendDialog() {
        View promptView= LayoutInflater.from(this).inflate(R.layout.dialog_sending,null);
        dialogBuilder= new AlertDialog.Builder(this, R.style.sending_dialog_theme);
        dialogBuilder.setView(promptView);
        dialogBuilder.setCancelable(false);
        dialog=dialogBuilder.create();
        dialog.show();
        sendTicket();

    }
    private Display display;
    private int sendState = -1;

    /**
     * One-based index of the chosen category in categories, or -1 when nothing is chosen.
     * selectCategory stores position + 1 and sendTicket subtracts 1, so picking position 2 stores
     * 3 and sends the id of categories.get(2).
     */
    private int selectedCategoryIndex = -1;
    /**
     * Raw list whose entries are cast to FoodCat wherever they are read.
     */
    private List categories = new ArrayList<>();


    /**
     * Rewrites the title with its sanitized form first, so the length check counts only the kept
     * characters. Checks run in the order category, title, body and stop at the first failure with
     * its own toast. The title needs at least 3 characters and the body at least 4, so a title of
     * "ab" fails even with a valid body; the body is not sanitized here.
     */
    public boolean validateInput() {
        titleInput.setText(sanitize(titleInput.getText().toString()));
        if (selectedCategoryIndex == -1) {
            ToastHelper.show(this, getString(R.string.ticket_category_required), 3);
            return false;
        } else {
            if (titleInput.getText().length() > 2) {
            if (bodyInput.getText().length() > 3) {
                return true;
            } else {
                ToastHelper.show(this, getString(R.string.ticket_body_too_short), 3);
                return false;
            }} else {
                ToastHelper.show(this, getString(R.string.ticket_title_too_short), 3);
                return false;
            }
        }

    }

    /**
     * Clears the selected flag on every category so that selectCategory can then mark exactly one.
     */
    public void clearCategorySelection() {
        for (int i = 0; i < categories.size(); i++) {
            ((FoodCat) categories.get(i)).setCatSel(false);
        }
    }

    /**
     * Rebuilds the fixed category list, whose ids are not in list order (1, 7, 8, 9, 4, 5, 10, 6).
     * Because selection is stored by list position, reordering these entries changes which id is
     * sent and which entry onCreate preselects at position 6.
     */
    public void loadCategories() {
        categories = new ArrayList<FoodCat>();
        FoodCat categoryModel = null;
        categoryModel = new FoodCat(1, "انتقاد و پیشنهاد", false);
        categories.add(categoryModel);

        categoryModel = new FoodCat(7, "\u06af\u0632\u0627\u0631\u0634 \u062e\u0637\u0627\u06cc \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646", false);
        categories.add(categoryModel);

        categoryModel = new FoodCat(8, "برنامه تمرینی", false);
        categories.add(categoryModel);

        categoryModel = new FoodCat(9, "برنامه تغذیه", false);
        categories.add(categoryModel);

        categoryModel = new FoodCat(4, "گزارش تخلف مربی", false);
        categories.add(categoryModel);

        categoryModel = new FoodCat(5, "مشکلات مالی", false);
        categories.add(categoryModel);

        categoryModel = new FoodCat(10, "مشاوره با کارشناس تغذیه", false);
        categories.add(categoryModel);

        categoryModel = new FoodCat(6, "سایر", false);
        categories.add(categoryModel);


    }

    /**
     * Creates a fresh layout manager and adapter over categories each time the picker opens,
     * because categoryRecycler is re-inflated with every dialog.
     */
    public void setupCategoryList() {
        layoutManager = new WrapContentLinearLayoutManager(this);
        categoryRecycler.setLayoutManager(layoutManager);
        categoryAdapter = new FoodCatAdapter2(categories, this, 5);
        categoryRecycler.setAdapter(categoryAdapter);
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
            = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Inflates a cancelable picker dialog and, after show, sizes its window to 80% of the display
     * width and 50% of its height; a 1080x1920 display gives 864x960. The RecyclerView is looked
     * up in the newly inflated view, so setupCategoryList must run after it is assigned.
     */
    public void showCategoryDialog() {
        View promptView = LayoutInflater.from(this).inflate(R.layout.dialog_category_list, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(promptView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
            Color.TRANSPARENT));
        categoryRecycler = (RecyclerView)promptView.findViewById(R.id.category_recycler);

        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        dialog.getWindow().setLayout((int)(width * 0.8), (int)(height * 0.5));

        setupCategoryList();
        if (selectedCategoryIndex != -1) {
            categoryRecycler.smoothScrollToPosition(selectedCategoryIndex);

        }
    }

    /**
     * Shows the chosen category's name, moves the selected flag to that single entry and stores
     * the one-based index. When called from onCreate no dialog has been created yet, so dialog is
     * still null, hence the check before dismissing.
     */
    public void selectCategory(int position) {
        categoryText.setText(((FoodCat)categories.get(position)).getCatName());
        clearCategorySelection();
        ((FoodCat)categories.get(position)).setCatSel(true);
        selectedCategoryIndex = position + 1;
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * Builds a POST to AppConfig.athletesUrl with one listener that parses the reply JSON and one
     * for errors. Both dismiss dialog and re-enable the send button, so showSendDialog must have
     * created the dialog first.
     */
    public void sendTicket() {


        final Response.Listener _diag = new Response.Listener() {
            @Override
            public void onResponse(Object text) {
                handleResponse((String) text);
            }

            public void handleResponse(String response) {
                Timber.tag("tagconvertstr11").d("[" + response + "]");
                dialog.dismiss();

                try {
                    String state="";
                    JSONObject jsonObj;
                    // A reply that is not JSON or lacks "state" throws JSONException and reaches
                    // the failure toast below; any state other than "-1", "0" or "1" only
                    // dismisses the dialog.
                    jsonObj = new JSONObject((String)response);
                    state = jsonObj.getString("state");
                    if (state.equals("-1")){
                        // An expired session clears the stored token and then opens the login
                        // screen 500 ms later, giving the toast time to appear. The flags start
                        // login as a new task and clear the existing back stack.
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(NewTicketActivity.this, NewTicketActivity.this.getString(R.string.session_expired), 3);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                        Intent newLogin = new Intent(NewTicketActivity.this, LoginActivity.class);
                        newLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        newLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        newLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        NewTicketActivity.this.startActivity(newLogin);
                        NewTicketActivity.this.finish();
                            }
                        }, 500L);
                        return;
                    } else if (state.equals("0")){
                        sendButton.setEnabled(true);
                        ToastHelper.show(NewTicketActivity.this, NewTicketActivity.this.getString(R.string.request_failed), 3);

                    } else if (state.equals("1")){
                        sendButton.setEnabled(true);
                        // Flags SupportActivity to reload before this screen finishes.
                        SupportActivity.needsRefresh = true;
                        ToastHelper.show(NewTicketActivity.this, NewTicketActivity.this.getString(R.string.ticket_sent), 3);

                        finish();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    sendButton.setEnabled(true);
                    ToastHelper.show(NewTicketActivity.this, NewTicketActivity.this.getString(R.string.request_failed), 3);

                }

            }
        };

        final Response.ErrorListener onError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs when Volley gives up after its retries or on an error it does not retry.
                // The error's message is not shown; every error gets the same generic failure
                // toast.
                dialog.dismiss();
                if (error.getMessage() != null) {
                    String errorMessage = error.getMessage();

                }
                sendButton.setEnabled(true);
                ToastHelper.show(NewTicketActivity.this, NewTicketActivity.this.getString(R.string.request_failed), 3);
            }
        };
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, _diag, onError) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("funcName", "send_athlete_ticket");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("subject", ""+((FoodCat)categories.get(selectedCategoryIndex - 1)).getCatId());
                params.put("title", titleInput.getText().toString());
                params.put("body", TextFormatter.format( bodyInput.getText().toString()));

                return params;
            }
        };
        // Sets a 10 s initial timeout with one retry, so there are at most two attempts. With a
        // backoff multiplier of 1.0, Volley adds the whole current timeout, so the retry waits 20
        // s.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq);

    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale is applied to the base context first, and ContextWrapper2 then wraps the
        // result.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.applyLocale(base)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ticket);
        // Locks portrait on every API level except 26, where the requested orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT == 26) {
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        titleView = (TextView) findViewById(R.id.title_text);
        subtitleView = (TextView) findViewById(R.id.subtitle_text);
        categoryText = (TextView) findViewById(R.id.category_text);
        backButton = (ImageView) findViewById(R.id.back_button);
        sendButton = (FloatingActionButton) findViewById(R.id.send_button);
        titleInput = (AppCompatEditText) findViewById(R.id.title_input);

        bodyInput = (AppCompatEditText) findViewById(R.id.body_input);
        categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
        hintView = (TextView) findViewById(R.id.hint_text);
        titleInputLayout = (TextInputLayout) findViewById(R.id.title_input_layout);
        // The title is single-line text; the body uses the same input class but turns single-line
        // off so it can wrap over several lines.
        titleInput.setInputType(InputType.TYPE_CLASS_TEXT);
        titleInput.setMaxLines(1);
        bodyInput.setInputType(InputType.TYPE_CLASS_TEXT);
        bodyInput.setSingleLine(false);
        display =  (this).getWindowManager().getDefaultDisplay();

        // closing activity
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        enterType = "0";
        // Extras are optional; a missing bundle or a missing key keeps enterType at "0".
        final Bundle extentd = getIntent().getExtras();
        if (extentd != null) {
            if (extentd.getString("enterType") != null) {
                enterType = extentd.getString("enterType");
            }
        }
        boldFont= Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        lightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        titleView.setTypeface(boldFont);
        subtitleView.setTypeface(lightFont);
        hintView.setTypeface(lightFont);
        sendState = -1;
        selectedCategoryIndex = -1;
        // Categories must be loaded before the preset selection below, which indexes into the
        // list.
        loadCategories();
        // Entry type "1" prefills the title from resources and preselects list position 6, the
        // entry with id 10, which stores 7 in selectedCategoryIndex.
        if (enterType.equals("1")) {
            titleInput.setText(NewTicketActivity.this.getString(R.string.ticket_preset_title));
            selectCategory(6);
        }
        // Sending ticket
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: validation, then the network check, then the dialog and
                // send; with no network only a toast is shown and nothing is sent.
                if (validateInput()) {
                    if (isNetworkAvailable()) {
                        showSendDialog();
                    } else {
                        ToastHelper.show(NewTicketActivity.this, NewTicketActivity.this.getString(R.string.no_connection), 3);
                    }
                }
            }
        });
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    // The watcher detaches itself before setText so that clearing the field does
                    // not re-enter this callback, and it reattaches on both the normal and the
                    // exception path. Any text that starts with a space is cleared entirely, so "
                    // hello" becomes empty and the title can never begin with a space.
                    titleInput.removeTextChangedListener(this);
                    //Get what's currently in the edit text
                    String editText = titleInput.getText().toString();
                    if (!editText.equals("")) {
                            if (editText.startsWith(" ")) {
                            titleInput.setText("");
                        }
                    }
                    titleInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    titleInput.addTextChangedListener(this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        bodyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    // Same self-detaching guard as the title watcher: a body that starts with a
                    // space is cleared completely.
                    bodyInput.removeTextChangedListener(this);
                    //Get what's currently in the edit text
                    String editText = bodyInput.getText().toString();
                    if (!editText.equals("")) {
                            if (editText.startsWith(" ")) {
                            bodyInput.setText("");
                        }
                    }
                    bodyInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    bodyInput.addTextChangedListener(this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        bodyInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the body has focus, it asks the parent not to intercept touches, so drags
                // scroll the multi-line body instead of the surrounding layout. An ACTION_SCROLL
                // event hands interception back to the parent and is consumed; every other event
                // returns false so the EditText still handles it.
                if (bodyInput.hasFocus()) {
                    // Disallow the touch request for parent scroll on touch of child view
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {

                        v.getParent().requestDisallowInterceptTouchEvent(false);

                        return true;

                    }

                }

                return false;

            }

        });
        // Tapping the category row opens the picker dialog, where a fresh adapter is built each
        // time.
        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryDialog();
            }
        });
    }

}
