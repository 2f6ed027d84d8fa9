/*
 * Shows and extends a message thread for one of two kinds of conversation, picked by the
 * "ticketType" extra: "1" uses a ticket keyed by ticketId, and "2" uses a request keyed by
 * requestId. onCreate reads the extras, binds views, wires listeners and calls loadTicketData,
 * which checks connectivity, shows the loading layout and hands off to one of two loaders. Each
 * Volley response listener reads a "state" field and switches which of the loading, content,
 * messages, error and no-internet layouts are visible. Loads rebuild the shared Tickets list and
 * messageAdapter, and the send handlers prepend to that list, so they rely on a load having
 * created it. A "state" of "-1" clears the stored token and opens LoginActivity after 500 ms.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import ir.rensazo.gymShowAthlete.R;
import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;

import base.BaseActivity;

import app.adapters.MessageAdapter;

import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import timber.log.Timber;

import com.google.gson.Gson;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wrappers.ContextWrapper2;

import app.text.TextFormatter;

/**
 * State lives in fields because the response listeners run later on the main thread and read the
 * ids, flags and views that onCreate and the loaders set up.
 */
public class TicketActivity extends BaseActivity {

    private Toolbar toolbar;
    private Display display;
    private ImageView backButton;
    private TextView titleView;
    private JustifiedTextView noticeText;
    private RecyclerView messageList;
    private MessageAdapter messageAdapter;
    private AppCompatEditText messageInput;
    private ImageView sendButton;
    private ProgressBar sendProgress;
    /**
     * ticketType is "1" or "2" for the two server paths; onCreate resets it to "0", and with that
     * value neither a loader nor a sender runs.
     */
    private String ticketId, ticketType="";
    /**
     * Sent as "requestId" by the load, send and coach-notification requests on the type "2" path;
     * onCreate defaults it to "0" when the extra is missing.
     */
    private String requestId;
    /**
     * Read from the extras only for type "2" and sent only with the coach notification.
     */
    private String athleteName="";
    private FrameLayout loadingLayout;
    private FrameLayout contentLayout, noInternetLayout, errorLayout;
    private Button retryButton, retryButtonSecondary;
    private ImageView backgroundImage;
    private RelativeLayout messagesLayout;
    /**
     * Set to 1 when a type "2" launch carries a "direct" extra; back then restarts MainActivity as
     * a fresh task instead of only finishing.
     */
    private int directOpen = 0;
    /**
     * String flags copied from the request-data response: notifSetting "1" triggers a coach
     * notification after a successful request message, and the two support flags choose the notice
     * text in updateSupportNotice.
     */
    private String notifSetting="1", trainingSupport="0", nutritionSupport="0";

    /**
     * Shared with messageAdapter; index 0 holds the newest message, which the reversed layout
     * draws at the bottom.
     */
    private List Tickets;
    /**
     * Holds the device SDK level; onCreate skips the portrait lock only when it equals 26.
     */
    private int Sdk_ver;


    @Override
    protected boolean isFeatureEnabled() {
        return true;
    }
    /**
     * Runs before onCreate, so every resource lookup goes through both wrappers: the base context
     * is first wrapped with the English locale, and that result is then passed to
     * ContextWrapper2.wrap.
     */
    @Override
    protected void attachBaseContext(Context base){
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrapWithEnglishLocale(base)));
    }

    /**
     * Renders the pattern drawable once into an off-screen bitmap and repeats that bitmap in both
     * directions; backgroundImage must already be bound, so this is called after bindViews.
     */
    public void loadTiledBackground() {
        // سورس شکل (مربع)
        Drawable sourceDrawable = getDrawable(R.drawable.pattern_tile); // یا هر شکل
        // Tile is 84*9 = 756 px wide and 400 px tall; setBounds stretches the source drawable to
        // exactly this size, so changing either number changes the shape of each repeat.
        int tileWidth = 84*9;
        int tileHeight = 400;

        // ساخت Bitmap اولیه
        Bitmap bitmap = Bitmap.createBitmap(tileWidth, tileHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        sourceDrawable.setBounds(0, 0, tileWidth, tileHeight);
        // The tint is applied before draw, so the tinted pixels are what the bitmap captures;
        // tinting afterwards would not affect the bitmap.
        sourceDrawable.setTint(getResources().getColor(R.color.pattern_tint));
        sourceDrawable.draw(canvas);

        // تبدیلش به BitmapDrawable تا setTileModeXY کار کنه
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        bitmapDrawable.setTileModeXY(
                Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT
        );
        // The repeat tile mode fills the ImageView's bounds with copies of the 756x400 bitmap.
        backgroundImage.setImageDrawable(bitmapDrawable);
    }

    /**
     * All view fields stay null until this runs, so it must follow setContentView and come before
     * any method that touches the views.
     */
    public void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.title_text);
        noticeText = findViewById(R.id.notice_text);
        messageList = findViewById(R.id.message_list);
        messageInput = findViewById(R.id.message_input);
        sendButton = findViewById(R.id.send_button);
        sendProgress = findViewById(R.id.send_progress);
        noInternetLayout = findViewById(R.id.no_internet_layout);
        errorLayout = findViewById(R.id.error_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        contentLayout = findViewById(R.id.content_layout);
        retryButton = findViewById(R.id.retry_button);
        retryButtonSecondary = findViewById(R.id.retry_button_secondary);
        messagesLayout = findViewById(R.id.messages_layout);
        backgroundImage = findViewById(R.id.background_image);

    }

    /**
     * Posts "get_request_ticket_data" with the token and requestId. The listener handles four
     * cases: "-1" forces a new login, "0" shows an empty thread with the input area, any other
     * state parses the "data" array, and a JSON failure shows the error layout.
     */
    public void loadRequestTicketData(){
        Response.Listener responseListener=new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }
            // Hiding the loading layout first means every outcome, including a parse failure, ends
            // with the spinner gone.
            private void handleResponse(String response) {
                Timber.tag("tagconvertstr").d("["+response+"]");
                loadingLayout.setVisibility(View.GONE);
                try {
                    JSONObject jObj = new JSONObject(response);
                    String state=jObj.getString("state");
                    Timber.tag("state").d(""+state);
                    // "-1" means the session is gone: the token is blanked, and the 500 ms delay
                    // lets the toast show before this activity finishes behind LoginActivity.
                    if(state.equals("-1")){
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.showToast(TicketActivity.this,getString(R.string.session_expired),3);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(TicketActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                    }
                    else if(state.equals("0")){
                        messagesLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);

                        notifSetting=jObj.getString("notif");
                        trainingSupport=jObj.getString("trainingSup");
                        nutritionSupport=jObj.getString("nutritionSup");
                        // A new list on every load keeps a retry from stacking old messages onto
                        // new ones.
                        Tickets = new ArrayList<Message>();
                        messageAdapter = new MessageAdapter(Tickets, TicketActivity.this);
                        messageList.setAdapter(messageAdapter);
                        updateSupportNotice();
                    }
                    else{
                        messagesLayout.setVisibility(View.VISIBLE);
                        Tickets = new ArrayList<Message>();
                        notifSetting=jObj.getString("notif");
                        trainingSupport=jObj.getString("trainingSup");
                        nutritionSupport=jObj.getString("nutritionSup");
                        // The value is read as a string and parsed again, then Gson maps the array
                        // text to Message objects. getString also returns the array's text when
                        // the server sends it inline.
                        String data=jObj.getString("data");
                        JSONArray jsonArr = new JSONArray(data);
                        Gson gson = new Gson();
                        Message[] things = gson.fromJson(jsonArr.toString(), Message[].class);
                        // Arrays.asList is fixed-size, so its items are copied into the ArrayList;
                        // this lets the send handlers later insert at index 0.
                        List thingList = Arrays.asList(things);
                        Tickets.addAll(thingList);
                        messageAdapter = new MessageAdapter(Tickets, TicketActivity.this);
                        messageList.setAdapter(messageAdapter);
                        updateSupportNotice();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    ToastHelper.showToast(TicketActivity.this,getString(R.string.server_error), 3);

                }
            }
        };

        Response.ErrorListener errorListener=new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is mapped to a code by ItemTypeResolver: "1" shows the server-error
                // layout, and any other value shows the no-internet layout.
                String dbError= ItemTypeResolver.resolveType(error, TicketActivity.this);
                Timber.tag("dbError:").d(dbError);

                loadingLayout.setVisibility(View.GONE);
                if(dbError.equals("1")){
                    errorLayout.setVisibility(View.VISIBLE);
                    ToastHelper.showToast(TicketActivity.this,getString(R.string.server_error), 3);
                }
                else{
                noInternetLayout.setVisibility(View.VISIBLE);
                    ToastHelper.showToast(TicketActivity.this,getString(R.string.no_internet), 3);
                }
            }
        };
        // StringRequest form-encodes the map from getParams as the POST body; getParams runs when
        // the request is sent, so it picks up the token and requestId current at that moment.
        Request jsonObjReq = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("funcName", "get_request_ticket_data");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("requestId", requestId);
                return params;
            }
        };
        // With one retry and a multiplier of 1f, DefaultRetryPolicy allows two attempts: the first
        // times out after 10000 ms, and the retry after 10000 + 10000*1 = 20000 ms.
        int socketTimeout = 10000;//10 seconds - change to what you want
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);//1, 1f
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Same flow as loadRequestTicketData, but it sends ticketId under "get_support_ticket_data".
     * Here "0" is treated as a server error, and the support flags are never read, so the notice
     * is not updated.
     */
    public void loadSupportTicketData(){
        Response.Listener responseListener=new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }
            private void handleResponse(String response) {
                Timber.tag("tagconvertstr").d("["+response+"]");
                loadingLayout.setVisibility(View.GONE);
                try {
                    JSONObject jObj = new JSONObject(response);
                    String state=jObj.getString("state");
                    Timber.tag("state").d(""+state);
                    if(state.equals("-1")){
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.showToast(TicketActivity.this,getString(R.string.session_expired),3);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(TicketActivity.this, LoginActivity.class);
                                // These flags clear the whole task, leaving LoginActivity as the
                                // only activity; the "-1" branches elsewhere in this class start
                                // it without them.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                    }
                    else if(state.equals("0")){
                        errorLayout.setVisibility(View.VISIBLE);
                        ToastHelper.showToast(TicketActivity.this,getString(R.string.server_error), 3);
                    }
                    else{
                        // A successful support load shows both the messages and the input area.
                        messagesLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                        Tickets = new ArrayList<Message>();
                        String data=jObj.getString("data");
                        JSONArray jsonArr = new JSONArray(data);
                        Gson gson = new Gson();
                        Timber.tag("data1").d(jsonArr.toString());
                        Message[] things = gson.fromJson(jsonArr.toString(), Message[].class);
                        List thingList = Arrays.asList(things);
                        Tickets.addAll(thingList);
                        messageAdapter = new MessageAdapter(Tickets, TicketActivity.this);
                        messageList.setAdapter(messageAdapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Timber.tag("catch").d(e.getMessage());
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    ToastHelper.showToast(TicketActivity.this,getString(R.string.server_error), 3);

                }
            }
        };

        Response.ErrorListener errorListener= new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {//error-listener

                String dbError= ItemTypeResolver.resolveType(error, TicketActivity.this);
                Timber.tag("dbError:").d(dbError);

                loadingLayout.setVisibility(View.GONE);
                if(dbError.equals("1")){
                    errorLayout.setVisibility(View.VISIBLE);
                    ToastHelper.showToast(TicketActivity.this,getString(R.string.server_error), 3);
                }
                else{
                noInternetLayout.setVisibility(View.VISIBLE);
                    ToastHelper.showToast(TicketActivity.this,getString(R.string.no_internet), 3);
                }

            }
        };
        Request jsonObjReq = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("funcName", "get_support_ticket_data");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("ticketId", ticketId);
                return params;
            }
        };
        int socketTimeout = 10000;//10 seconds - change to what you want
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);//1, 1f
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline. Being
     * connected does not guarantee the server is reachable, so the loaders still handle Volley
     * errors.
     */
    public boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Serves the first load and both retry buttons. Every layout is reset, so exactly one of the
     * no-internet or loading layouts is shown before a request starts. For any ticketType other
     * than "1" or "2", no request is sent and the loading layout stays shown.
     */
    public void loadTicketData() {
        if(!isNetworkAvailable()) {
            noInternetLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            messagesLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            messagesLayout.setVisibility(View.GONE);
            if(ticketType.equals("1")) {
                loadSupportTicketData();
            } else if(ticketType.equals("2")) {
                loadRequestTicketData();
            }
        }
    }

    /**
     * Extra post sent after a successful request message. Of the possible states it reacts only to
     * "-1"; message is final because the anonymous getParams reads it when Volley sends the
     * request.
     */
    public void sendCoachRequestNotification(final String message) {
        Response.Listener responseListener=new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }
            private void handleResponse(String response) {
                Timber.tag("tagconvertstr11").d("["+response+"]");
                try {
                    JSONObject jObj = new JSONObject(response);
                    String state=jObj.getString("state");
                    if(state.equals("-1")){
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.showToast(TicketActivity.this,getString(R.string.session_expired),3);
                        // The send button is not restored here because the activity is about to
                        // finish and open login.
                        sendProgress.setVisibility(View.INVISIBLE);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(TicketActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    sendButton.setVisibility(View.VISIBLE);
                    sendProgress.setVisibility(View.GONE);
                }
            }
        };

        Response.ErrorListener errorListener= new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {//error-listener
                if (error.getMessage()==null) {
                    return;
                }
                String dbError=error.getMessage();
            }
        };
        Request jsonObjReq = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("funcName", "send_coach_request_notif");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("athleteName", athleteName);
                params.put("requestId", requestId);
                params.put("message", message);
                return params;
            }
        };
        int socketTimeout = 10000;//10 seconds - change to what you want
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);//1, 1f
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Starts after the send button has swapped itself for the spinner. Each handled outcome except
     * "-1" swaps them back: "0", a JSON failure and a Volley error also show a send-failed toast.
     */
    public void sendRequestTicketMessage() {
        Response.Listener responseListener=new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }
            private void handleResponse(String response) {
                Timber.tag("tagconvertstr11").d("["+response+"]");

                try {
                    JSONObject jObj = new JSONObject(response);
                    String state=jObj.getString("state");
                    if(state.equals("-1")){
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.showToast(TicketActivity.this,getString(R.string.session_expired),3);
                        sendProgress.setVisibility(View.INVISIBLE);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(TicketActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                    } else if(state.equals("0")) {
                        sendButton.setVisibility(View.VISIBLE);
                        sendProgress.setVisibility(View.GONE);
                        ToastHelper.showToast(TicketActivity.this,getString(R.string.send_failed), 3);
                    } else if(state.equals("1")) {
                        sendButton.setVisibility(View.VISIBLE);
                        sendProgress.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        noticeText.setVisibility(View.GONE);

                        // Built from the raw input text, while the server received the
                        // TextFormatter version from getParams; the other constructor arguments
                        // are fixed literals.
                        Message ticket=new Message("",messageInput.getText().toString(),"1","");
                        Tickets.add(0,ticket);
                        // Captured before the input is cleared on the next line; otherwise the
                        // coach notification would carry an empty message.
                        String messageBody = messageInput.getText().toString();

                        messageInput.setText("");
                        messageAdapter.notifyDataSetChanged();
                        // The 50 ms delay lets the RecyclerView process notifyDataSetChanged
                        // before scrolling; in the reversed layout, position 0 is the newest
                        // message at the bottom.
                        messageList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                messageList.smoothScrollToPosition(0);
                            }
                        }, 50);
                        // Follows the last load's "notif" value; the field starts at "1" and is
                        // overwritten by every successful request load.
                        if(notifSetting.equals("1")) {
                            sendCoachRequestNotification(messageBody);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    sendButton.setVisibility(View.VISIBLE);
                    sendProgress.setVisibility(View.GONE);
                    ToastHelper.showToast(TicketActivity.this,getString(R.string.send_failed), 3);
                }
            }
        };

        Response.ErrorListener errorListener= new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {//error-listener
                // A Volley error may have a null message; a fixed fallback text is logged instead.
                String error_= (error.getMessage()==null)?"error database:":error.getMessage();
                Log.e("dbError:",error_);
                sendButton.setVisibility(View.VISIBLE);
                sendProgress.setVisibility(View.GONE);
                ToastHelper.showToast(TicketActivity.this,getString(R.string.send_failed), 3);

            }
        };
        Request jsonObjReq = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("funcName", "send_request_ticket_message");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("requestId", requestId);
                // getParams reads the input when the request is dispatched, so the text must not
                // be cleared before then; clearing happens only in the success branch.
                params.put("message", TextFormatter.format(messageInput.getText().toString()));
                return params;
            }
        };
        int socketTimeout = 10000;//10 seconds - change to what you want
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);//1, 1f
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Mirrors sendRequestTicketMessage with ticketId and "send_support_ticket_message". On success
     * the input area stays visible and no coach notification is sent.
     */
    public void sendSupportTicketMessage() {
        Response.Listener responseListener=new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }
            private void handleResponse(String response) {
                Timber.tag("tagconvertstr11").d("["+response+"]");

                try {
                    JSONObject jObj = new JSONObject(response);
                    String state=jObj.getString("state");
                    if(state.equals("-1")){
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.showToast(TicketActivity.this,getString(R.string.session_expired),3);
                        sendProgress.setVisibility(View.INVISIBLE);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(TicketActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                    }
                    else if(state.equals("0")) {
                        sendButton.setVisibility(View.VISIBLE);
                        sendProgress.setVisibility(View.GONE);
                        ToastHelper.showToast(TicketActivity.this,getString(R.string.send_failed), 3);
                    }
                    else if(state.equals("1")) {
                        sendButton.setVisibility(View.VISIBLE);
                        sendProgress.setVisibility(View.GONE);
                        Message ticket=new Message("",messageInput.getText().toString(),"1","");
                        Tickets.add(0,ticket);
                        //anim+scrollto
                        messageInput.setText("");
                        messageAdapter.notifyDataSetChanged();
                        messageList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                messageList.smoothScrollToPosition(0);
                            }
                        }, 50);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    sendButton.setVisibility(View.VISIBLE);
                    sendProgress.setVisibility(View.GONE);
                    ToastHelper.showToast(TicketActivity.this,getString(R.string.send_failed), 3);
                }
            }
        };

        Response.ErrorListener errorListener= new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {//error-listener
                String error_= (error.getMessage()==null)?"error database:":error.getMessage();
                Log.e("dbError:",error_);
                sendButton.setVisibility(View.VISIBLE);
                sendProgress.setVisibility(View.GONE);
                ToastHelper.showToast(TicketActivity.this,getString(R.string.send_failed), 3);

            }
        };
        Request jsonObjReq = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("funcName", "send_support_ticket_message");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("ticketId", ticketId);
                params.put("message", TextFormatter.format(messageInput.getText().toString()));
                return params;
            }
        };
        int socketTimeout = 10000;//10 seconds - change to what you want
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);//1, 1f
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Chooses the notice from two "1"/"0" flags: both "1" gives the combined text, and trainingSup
     * "1" with nutritionSup "0" gives the training text. With neither flag set the view is hidden
     * and its text set to "".
     */
    public void updateSupportNotice(){
        String noticeTextMessage = "";
        if (nutritionSupport.equals("1") & trainingSupport.equals("1")){
            noticeTextMessage = getString(R.string.training_nutrition_support_notice);
            noticeText.setVisibility(View.VISIBLE);
        } else
        if (trainingSupport.equals("1")){
            noticeTextMessage = getString(R.string.training_support_notice);
            noticeText.setVisibility(View.VISIBLE);
        } else
        if (nutritionSupport.equals("1")){
            noticeTextMessage = getString(R.string.nutrition_support_notice);
            noticeText.setVisibility(View.VISIBLE);
        } else {
            noticeText.setVisibility(View.GONE);
        }
        noticeText.setText(noticeTextMessage);
    }
    
    
    /**
     * With directOpen 1, back starts MainActivity as the root of a new cleared task, so leaving
     * this screen lands on the main screen; the toolbar back button repeats this logic.
     */
    @Override
    public void onBackPressed(){
        if(directOpen==0) {
            finish();
        }
        else{
            Intent intent = new Intent(TicketActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
            finish();
        }
    }

    /**
     * Order matters: setContentView, then bindViews, then extras, listeners and the first load;
     * the background comes last because it needs the bound ImageView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        // The layout direction is forced to right-to-left whatever locale the wrapped context
        // carries.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        Sdk_ver=Build.VERSION.SDK_INT;
        if(Sdk_ver!=26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        bindViews();
        display = getWindowManager().getDefaultDisplay();

        setSupportActionBar(toolbar);
        directOpen = 0;

        Typeface tf = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleView.setTypeface(tf1);
        String title = "";
        Bundle bundle= getIntent().getExtras();
        // Defaults are set before the extras are read, so missing extras send "0" ids, and a
        // bundle without "ticketType" leaves the screen on the loading layout.
        ticketType = "0";
        ticketId = "0";
        requestId = "0";
        trainingSupport = "0";
        nutritionSupport = "0";
        if(bundle != null){
            if (bundle.getString("ticketType")!=null) {
                ticketType = bundle.getString("ticketType");
            }
            if (bundle.getString("title")!=null) {
                title = bundle.getString("title");
            }
            // Ids are read only for the matching type. Any non-null "direct" value sets
            // directOpen, and only on the type "2" path.
            if (ticketType.equals("1")) {
                if(bundle.getString("ticketId")!=null) {
                    ticketId = bundle.getString("ticketId");
                }
            } else if (ticketType.equals("2")) {
                if(bundle.getString("requestId")!=null) {
                    requestId = bundle.getString("requestId");
                }
                if(bundle.getString("athleteName")!=null) {
                    athleteName = bundle.getString("athleteName");
                }
                if(bundle.getString("direct")!= null) {
                    directOpen=1;
                }
            }
        }

        noticeText.setTypeface(tf);
        titleView.setText(title);
        Drawable d1 = messageInput.getBackground();
        d1.clearColorFilter();
        // Clears the whole input whenever the text starts with a space, "\n" or "\r". For example,
        // typing " hi" empties the field, and so does pasting "\nhello".
        messageInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s)  {
                try {
                    // The watcher removes itself before calling setText, because setText fires
                    // afterTextChanged again; the catch block re-adds it, so an exception does not
                    // leave the field unwatched.
                    messageInput.removeTextChangedListener(this);
                    String myString = messageInput.getText().toString();
                    if(!(myString.equals(""))) {
                        boolean exp=(myString.startsWith(" ") | myString.startsWith("\n"));
                        if (exp | myString.startsWith("\r")) {
                            messageInput.setText("");
                        }
                    }
                    messageInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    messageInput.addTextChangedListener(this);
                }
            }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            }
        );


        // Reverse layout puts index 0 at the bottom, matching the send handlers that insert new
        // messages at index 0.
        messageList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        messageList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setReverseLayout(true);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(directOpen==0) {
                    finish();
                }
                else{
                    Intent intent = new Intent(TicketActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                    finish();
                }
            }
        });

        // The request is asynchronous, so its callbacks run after onCreate returns, by which point
        // the retry and send listeners below are attached.
        loadTicketData();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTicketData();
            }
        });

        retryButtonSecondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTicketData();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored, and text with leading whitespace has already been
                // cleared by the watcher. The spinner replaces the button before the request so a
                // second tap cannot send the same text twice.
                if(messageInput.getText().length() > 0) {
                    if(isNetworkAvailable()) {
                        sendProgress.setVisibility(View.VISIBLE);
                        sendButton.setVisibility(View.GONE);
                        if (ticketType.equals("1")) {
                            sendSupportTicketMessage();
                        } else if(ticketType.equals("2")) {
                            sendRequestTicketMessage();
                        }
                    } else {
                        ToastHelper.showToast(TicketActivity.this,getString(R.string.no_internet), 3);
                    }
                }
            }
        });

        loadTiledBackground();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
}
