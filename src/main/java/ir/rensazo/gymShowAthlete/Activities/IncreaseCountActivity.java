/*
 * Lets the user type or pick an amount, shows it with thousands separators as it is typed, and
 * sends it to the server as a send_transaction_request. The six preset layouts write fixed amounts
 * into the input. A text watcher reformats every change through formatNumber, detaching itself
 * while it rewrites the text. The increase button strips the formatting and requires a non-empty
 * amount of at least 1000 before calling sendTransactionRequest. The amount field carries the
 * cleaned value from that click to getParams. The reply then logs the user out, reports an error,
 * or opens the account screen and finishes this one.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

import com.android.volley.toolbox.StringRequest;

import helpers.ActivityHelper;

import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

import helpers.LocaleHelper;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

public class IncreaseCountActivity extends AppCompatActivity {


    //// controls
    private Toolbar toolbar;
    private ImageView backButton;
    private Display display;
    private LinearLayout money1Layout, money2Layout, money3Layout, money4Layout, money5Layout, money6Layout;
    private TextView num1Label, num2Label, num3Label, num4Label, num5Label, num6Label;
    private LinearLayout increaseButton;
    private AppCompatEditText amountInput;

///// vars
    private String amount = "";
    // Inserts thousands separators into the integer part, keeping any decimal part
    public static String formatNumber(String str) {
        // Only the first two dot-separated pieces are kept. "1234.5" splits into "1234" and "5";
        // "1.2.3" keeps "1" and "2" and comes out as "1.2". With a single token, str keeps its
        // original text, including any trailing dot.
        StringTokenizer st = new StringTokenizer(str, ".");
        String result = "";
        String str2 = "";
        int i = 0;
        if (st.countTokens() > 1) {
            str = st.nextToken();
            str2 = st.nextToken();
        }
        int num = str.length()-1;
        // Input ending in a dot keeps that dot: for "12." the loop starts before it and result
        // starts as ".", giving "12.". An empty input makes charAt(-1) throw
        // StringIndexOutOfBoundsException.
        if (str.charAt(str.length() - 1 ) == '.') {
            num--;
            result = ".";
        }
        // Walks the integer digits from right to left, adding a comma before every fourth digit.
        // Example: "1234567" gives 7, 6, 5, then ",4", and so on, ending as "1,234,567".
        for (int j = num;j>=0;j--) {
            if (i == 3) {
                result = "," + result;
                i = 0;
            }
            result = str.charAt(j) + result;
            i++;
        }
        if(str2.length()>0)
            return result+"."+str2;
        return result;
    }

    ///version
    private int sdkVersion;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleHelper.applyLocale(newBase)));
    }



    @Override public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // ActivityHelper is notified here, again in onPostCreate, and in onPause once the
         // activity is finishing.
         ActivityHelper.onCreate(this);
        setContentView(R.layout.activity_increase_money);
        getWindow().getDecorView().setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;
        // Orientation is locked to portrait on every API level except 26, where it is left
        // unchanged.
        if (sdkVersion == Build.VERSION_CODES.O) {

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
        // The bold font is loaded from assets once and shared by all six preset labels.
        // createFromAsset throws if the asset file cannot be found.
        Typeface mTypeFace = Typeface.createFromAsset(getAssets(),"IRANSans(FaNum)_Bold.ttf");
        num1Label.setTypeface(mTypeFace);
        num2Label.setTypeface(mTypeFace);
        num3Label.setTypeface(mTypeFace);
        num4Label.setTypeface(mTypeFace);
        num5Label.setTypeface(mTypeFace);
        num6Label.setTypeface(mTypeFace);

        amount="";

        display = getWindowManager().getDefaultDisplay();
        setSupportActionBar(toolbar);
        setupListeners();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        amountInput.getBackground().clearColorFilter();
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    // setText would call afterTextChanged again and recurse, so the watcher
                    // detaches itself first. It is reattached on both the normal and the exception
                    // path.
                    amountInput.removeTextChangedListener(this);

                    String valueString = amountInput.getText().toString();
                    if (valueString != null && !valueString.equals("")) {

                        // A leading dot becomes "0." and drops anything typed after it, so ".5"
                        // ends as "0.".
                        if (valueString.startsWith(".")) {
                            amountInput.setText("0.");
                        }
                        // A leading zero not followed by a dot clears the field. For "05",
                        // formatNumber then gets an empty string and throws, and the catch
                        // reattaches the watcher with the field left empty.
                        if (valueString.startsWith("0") && !valueString.startsWith("0.")) {
                            amountInput.setText("");
                        }
                        // Existing commas are removed before reformatting so separators never pile
                        // up. Typing 5 after "1,234" gives "1,2345", which is cleaned to "12345"
                        // and shown as "12,345".
                        String str = amountInput.getText().toString().replaceAll(",", "");
                        if (!valueString.equals(""))
                            amountInput.setText(formatNumber(str));
                        // setText moves the cursor, so it is put back at the end of the formatted
                        // text.
                        amountInput.setSelection(amountInput.getText().toString()
                                .length());
                    }


                    amountInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    amountInput.addTextChangedListener(this);
                }
            }

        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing())
        {
            AppController.getInstance().cancelPendingRequests();
             ActivityHelper.onFinish(this);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
         ActivityHelper.onPostCreate(this);
    }

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_id);
        backButton = (ImageView) findViewById(R.id.back_btn);
        money1Layout = (LinearLayout) findViewById(R.id.money1_layout);
        money2Layout = (LinearLayout) findViewById(R.id.money2_layout);
        money3Layout = (LinearLayout) findViewById(R.id.money3_layout);
        money4Layout = (LinearLayout) findViewById(R.id.money4_layout);
        money5Layout = (LinearLayout) findViewById(R.id.money5_layout);
        money6Layout = (LinearLayout) findViewById(R.id.money6_layout);
        increaseButton = (LinearLayout) findViewById(R.id.increase_money_btn);
        amountInput = (AppCompatEditText) findViewById(R.id.increase_count);
        num1Label = (TextView) findViewById(R.id.num1);
        num2Label = (TextView) findViewById(R.id.num2);
        num3Label = (TextView) findViewById(R.id.num3);
        num4Label = (TextView) findViewById(R.id.num4);
        num5Label = (TextView) findViewById(R.id.num5);
        num6Label = (TextView) findViewById(R.id.num6);
    }


    /**
     * Each preset writes a fixed amount into the input, and the text watcher then formats it, so
     * the last preset shows as "100,000".
     */
    public void setupListeners() {
        money1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountInput.setText("10000");
            }
        });
        money2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountInput.setText("20000");
            }
        });
        money3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountInput.setText("30000");
            }
        });
        money4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountInput.setText("40000");
            }
        });
        money5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountInput.setText("50000");
            }
        });
        money6Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountInput.setText("100000");
            }
        });
        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount = amountInput.getText().toString();
                // Keeps only digits and dots. "25,000" becomes "25000", which passes the 1000
                // minimum and is sent; "500" is rejected with the limit toast; an input left with
                // no digits gets the no-money toast.
                amount = amount.replaceAll("[^\\d.]", "");
                if (amount.equals("")) {
                    Toast.makeText(IncreaseCountActivity.this, getString(R.string.no_money), Toast.LENGTH_SHORT).show();
                } else if (Long.parseLong(amount) < 1000) {
                    Toast.makeText(IncreaseCountActivity.this, getString(R.string.money_limit), Toast.LENGTH_SHORT).show();
                } else
                    sendTransactionRequest();
            }
        });
    }


    /**
     * Posts the cleaned amount and acts on the reply's "state". "-1" clears the token and opens
     * login after 500 ms, "0" shows an error toast, and any other value counts as success.
     */
    public void sendTransactionRequest() {


        //Creating a string request
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("tagconvertstr11").d("[" + response + "]");
                try {
                    JSONObject obj = new JSONObject(response);
                    String state = (obj.getString("state"));
                    if (state.equals("-1")) {
                        AppPrefs.getInstance().setTokenId("");
                        Toast.makeText(IncreaseCountActivity.this, getString(R.string.data_hacked), Toast.LENGTH_SHORT).show();
                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                // This login intent carries no flags, so activities below this one
                                // stay in the back stack when it finishes.
                                Intent intent = new Intent(IncreaseCountActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        };
                        handler.postDelayed(r, 500);
                    } else if (state.equals("0")) {
                        Toast.makeText(IncreaseCountActivity.this, getString(R.string.error_increase_count), Toast.LENGTH_SHORT).show();
                    } else {
                        // On success, AccountActivity starts with CLEAR_TOP, which removes any
                        // activities above an existing AccountActivity in the task, and this
                        // screen finishes.
                        Toast.makeText(IncreaseCountActivity.this, getString(R.string.increase_count_done), Toast.LENGTH_SHORT).show();
                        Intent intent =new Intent(IncreaseCountActivity.this, AccountActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks "state" is only logged, and the user sees
                    // no message.
                    e.printStackTrace();
                    Log.d("catch", e.getMessage());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, whether a timeout or a server failure, gets the same toast.
                // The log falls back to a fixed text when the error has no message.
                Log.e("dbError:", error.getMessage() == null ? "error database:" : error.getMessage());
                Toast.makeText(IncreaseCountActivity.this, getString(R.string.database_connecting_failed), Toast.LENGTH_SHORT).show();
            }
        };


        // method 1 = POST
        StringRequest stringRequest = new StringRequest(1, AppConfig.athletesUrl, responseListener, errorListener) {
            // Volley reads these when it builds the POST body. value is the amount field as last
            // set by the increase button, without separators.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName", "send_transaction_request");
                params.put("authtoken", AppPrefs.getInstance().getTokenId());
                params.put("value", amount);
                return params;
            }
        };
        // The first attempt gets a 10 s timeout, with one retry allowed. With multiplier 1.0,
        // DefaultRetryPolicy doubles the timeout, to 20 s, for the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }




}
