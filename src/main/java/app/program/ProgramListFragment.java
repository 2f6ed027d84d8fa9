/*
 * Shows a paged list of program request records fetched from a server, switching between
 * full-screen loading, offline, server-error and empty layouts for the first page, and an inline
 * placeholder row plus a retry notice for later pages. updateContent checks connectivity and calls
 * requestPrograms, whose response listener reads a JSON "state": "-1" sends the user to login, "0"
 * ends paging and stores benefit data in ProgramData, and any other value appends parsed records
 * to items and notifies the adapter. Paging state lives in static fields (pageNum, canLoadMore,
 * adapter, purchaseButton), so onCreateView and reloadPrograms reset them before the first
 * request.
 */
package app.program;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import app.prefs.AppPrefs;
import app.prefs.AppConfig;

import ir.rensazo.gymShowAthlete.R;

import app.adapters.ProgramRequestAdapter2;

import app.database.ItemTypeResolver;
import app.database.ExpressCheckDialog;
import app.database.ToastHelper;

import app.goal.ui.ProgramData;

import animators.ListItemAnimator;

import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.ParentRequest;
import ir.rensazo.gymShowAthlete.Model.ProgBenefit;
import ir.rensazo.gymShowAthlete.Model.ProgramRequestIntro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.listeners.LoadMoreListener;

import timber.log.Timber;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramListFragment extends Fragment {
    private View rootView;
    private FrameLayout  offlineLayout,serverErrorLayout,loadingLayout;
    private Button reloadButton,connectionRetryButton,errorRetryButton;
    private RecyclerView recyclerView;
    /**
     * Static, and replaced by a new instance on every onCreateView and reloadPrograms call, so
     * whatever holds a reference through the class sees the latest one.
     */
    public static  ProgramRequestAdapter2 adapter;
    private Display display;
    private Activity activity;
    private Typeface fontTypeface;
    private ArrayList<Object> items;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyStateLayout,noticeLayout,overlayLayout;
    public static  Button purchaseButton;
    private TextView headerText;
    private boolean firstLoad;
    /**
     * Created once per fragment instance and shown from the purchase button's click handler.
     */
    private ExpressCheckDialog purchaseDialog;
    /**
     * Gate for the load-more listener: cleared when a page request starts and when the server
     * answers "0", set back to true after a records reply, a retry click or a reload.
     */
    public static Boolean canLoadMore=true;
    /**
     * pageNum is the zero-based page sent to the server; 0 drives the full-screen layouts, while
     * any value above 0 means a null placeholder row sits at the end of items.
     */
    public static int lastIndex=-1,lastSize=-1,pageNum=0;
    /**
     * Gives items a non-null value before any view exists; onCreateView replaces it with a fresh
     * list.
     */
    public ProgramListFragment() {
        // Required empty public constructor
        items=new ArrayList<>();
        firstLoad=true;
        purchaseDialog=new ExpressCheckDialog();
    }
    /**
     * Only ever shows the layout, never hides it; a null placeholder counts as an item, so the
     * list is not empty while a page loads. Needs bindViews to have run first.
     */
    public void showEmptyState(){
        if (items.isEmpty()){
            emptyStateLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Must run after rootView is inflated, because every visibility method below uses these views.
     */
    public void bindViews() {
        recyclerView=rootView.findViewById(R.id.programRecyclerView);
        emptyStateLayout=rootView.findViewById(R.id.emptyStateLayout);
        swipeRefresh=rootView.findViewById(R.id.swipe_refresh);
        offlineLayout=rootView.findViewById(R.id.offlineLayout);
        serverErrorLayout=rootView.findViewById(R.id.serverErrorLayout);
        loadingLayout=rootView.findViewById(R.id.loadingLayout);
        reloadButton=rootView.findViewById(R.id.reloadButton);
        connectionRetryButton=rootView.findViewById(R.id.connectionRetryButton);
        errorRetryButton=rootView.findViewById(R.id.errorRetryButton);
        noticeLayout=rootView.findViewById(R.id.noticeLayout);
        overlayLayout=rootView.findViewById(R.id.overlayLayout);
        purchaseButton=rootView.findViewById(R.id.purchaseButton);
        headerText=rootView.findViewById(R.id.headerText);
    }
    /**
     * Returns false while detached (activity null), so updateContent then takes the offline path.
     */
    public boolean isNetworkAvailable() {
        if (activity!=null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return false;
    }
    public void updateContent(){
        if (isNetworkAvailable()){
            // The first page uses the full-screen loader; later pages already show the placeholder
            // row added by onLoadMore.
            if (pageNum==0) {
                loadingLayout.setVisibility(View.VISIBLE);
            }else{
                loadingLayout.setVisibility(View.GONE);
            }

            offlineLayout.setVisibility(View.GONE);

            if (activity!=null)
            {((MainActivity)activity).setOfflineMode(false);}

            serverErrorLayout.setVisibility(View.GONE);
            setEmptyStateVisible(false);
            requestPrograms();

        }else{

            // Offline on a later page: the placeholder is the last item, and after removal
            // items.size() equals its old index, e.g. 11 entries drop to 10 and position 10 is
            // reported removed.
            if (pageNum>0){
                items.remove(items.size()-1);
                adapter.notifyItemRemoved(items.size());
                showNoticeWithRetry();
            }else {
                offlineLayout.setVisibility(View.VISIBLE);
                if (activity != null) {
                    ((MainActivity) activity).setOfflineMode(true);
                }
                serverErrorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                setEmptyStateVisible(false);
            }

        }
    }

    /**
     * Builds and queues one POST for the current pageNum; both listeners run on the main thread,
     * so they touch views directly.
     */
    public void requestPrograms(){
        Response.Listener mListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // StringRequest delivers the body as a String; the raw listener type needs the
                // cast.
                handleResponse((String) response);
            }

            public void handleResponse(String response_) {
                Timber.tag("tagconvertstr12").d("[" + response_ + "]");


                    try {
                        JSONObject jObj = new JSONObject(response_);
                        // A missing "state" key throws JSONException, which the outer catch
                        // handles by hiding the loader and doing nothing else.
                        String state=jObj.getString("state");
                        loadingLayout.setVisibility(View.GONE);
                        if (state.equals("-1")) {
                            // Clears the stored token before the redirect to login.
                            AppPrefs.peekInstance().setTokenId("");
                            ToastHelper.show(activity,activity.getString(R.string.tokenFailure),3);
                            final Handler handler = new Handler();
                            // The redirect runs 500 ms later; CLEAR_TASK with NEW_TASK starts the
                            // login screen as the root of a new task, dropping the existing
                            // activities.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent lIntent = new Intent(activity, LoginActivity.class);
                                    lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(lIntent);
                                    // The fragment may have detached during the 500 ms delay.
                                    if (activity!=null) {
                                        activity.finish();
                                    }
                                }
                            }, 500);
                        } else if (state.equals("0")) {
                            // State "0" means no more records, so paging stops until a reload.
                            ProgramListFragment.canLoadMore=false;
                            // showPurchaseButton acts as a one-reply suppression flag: if it was
                            // false the button stays hidden this time, then it is set back to
                            // true.
                            if (ProgramData.showPurchaseButton){
                                purchaseButton.setVisibility(View.VISIBLE);
                            }
                            ProgramData.showPurchaseButton=true;
                            if (pageNum==0){
                                setEmptyStateVisible(true);
                                if (activity!=null) {
                                    ((MainActivity)activity).onNoProgramRequests();
                                }
                            }
                            // A later page that returns nothing still has to drop its placeholder
                            // row.
                            if (pageNum>0){
                                items.remove(items.size()-1);
                                adapter.notifyItemRemoved(items.size());
                            }
                            // "benefits" holds a JSON array in string form, which Gson maps onto
                            // ProgBenefit objects.
                            String benefits=jObj.getString("benefits");
                            ProgramData.showVideo=jObj.getString("showVideo");
                            ProgramData.videoUrl=jObj.getString("videoUrl");
                            ProgramData.imageUrl=jObj.getString("imageUrl");
                            ProgramData.snapCount=jObj.getString("snapCount");
                            ProgramData.snapActive=jObj.getString("snapActive");
                            // The list is replaced rather than appended, so repeated replies do
                            // not duplicate benefits.
                            ProgramData.benefitList=new ArrayList<>();
                            Gson gson = new Gson();
                            ProgBenefit[] callingModels = gson.fromJson(benefits, ProgBenefit[].class);
                            ProgramData.benefitList.addAll(Arrays.asList(callingModels));
                            if (activity!=null) {
                                ((MainActivity)activity).onBenefitsLoaded();
                            }
                            Timber.tag("data1110").d(benefits);

                        } else {
                            // Any state other than "-1" or "0" is treated as a page of records.
                            setEmptyStateVisible(false);
                            if (ProgramData.showPurchaseButton){
                                purchaseButton.setVisibility(View.VISIBLE);
                            }
                            ProgramData.showPurchaseButton=true;
                            // Benefit and video data are read only with the first page; later
                            // pages just remove their placeholder.
                            if (pageNum>0){
                                items.remove(items.size()-1);
                                adapter.notifyItemRemoved(items.size());
                            }else {
                                String benefits=jObj.getString("benefits");
                                ProgramData.showVideo=jObj.getString("showVideo");
                                ProgramData.videoUrl=jObj.getString("videoUrl");
                                ProgramData.imageUrl=jObj.getString("imageUrl");
                                ProgramData.snapCount=jObj.getString("snapCount");
                                ProgramData.snapActive=jObj.getString("snapActive");
                                ProgramData.benefitList=new ArrayList<>();
                                Gson gson = new Gson();
                                ProgBenefit[] callingModels = gson.fromJson(benefits, ProgBenefit[].class);
                                ProgramData.benefitList.addAll(Arrays.asList(callingModels));
                                if (activity!=null) {
                                    ((MainActivity)activity).onBenefitsLoaded();
                                }
                            }
                            // Paging is re-enabled after every records reply, letting the next
                            // scroll to the end request pageNum + 1.
                            ProgramListFragment.canLoadMore=true;
                            adapter.setLoaded();

                            // The expiry date is stored only from the first page's reply.
                            if (pageNum==0){
                                String expireDate=jObj.getString("expireDate");
                                AppPrefs.peekInstance().setExpireDate(expireDate);
                            }


                            // Records go into data_ first; if a record fails to parse, the inner
                            // catch stops the loop but the records parsed before it are still
                            // added below.
                            ArrayList<ProgramRequestIntro> data_=new ArrayList<>();
                            String data= jObj.getString("data");
                            try {
                                JSONArray jsonArray=new JSONArray(data);

                                for (int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject jsonOb=jsonArray.getJSONObject(i);

                                    String requestId=jsonOb.getString("requestId");
                                    String coachName=jsonOb.getString("coachName");
                                    String athleteName=jsonOb.getString("athleteName");
                                    String isExpress=jsonOb.getString("isExpress");
                                    String requestSeen=jsonOb.getString("requestSeen");
                                    String athleteMessage=jsonOb.getString("athleteMessage");
                                    String training=jsonOb.getString("training");
                                    String nutrition=jsonOb.getString("nutrition");
                                    String giftMonth=jsonOb.getString("giftMonth");
                                    String requestPrice1=jsonOb.getString("requestPrice1");
                                    String requestPrice2=jsonOb.getString("requestPrice2");
                                    String requestPrice3=jsonOb.getString("requestPrice3");
                                    String maxPeriod=jsonOb.getString("maxPeriod");
                                    // parentRequests is a nested JSON array held as a string; a
                                    // literal "null" or an empty string leaves parentRequestList
                                    // empty.
                                    String parentRequests=jsonOb.getString("parentRequests");
                                    String paymentWay=jsonOb.getString("paymentWay");
                                    String periodTime=jsonOb.getString("periodTime");
                                    String timeToNext=jsonOb.getString("timeToNext");
                                    String coachDeadLine=jsonOb.getString("coachDeadLine");
                                    String expireDate=jsonOb.getString("expireDate");

                                    List<ParentRequest> parentRequestList=new ArrayList<>();
                                    if (!parentRequests.equals("null") & !parentRequests.equals("")){
                                        JSONArray parentItem=new JSONArray(parentRequests);
                                        for (int k=0;k<parentItem.length();k++)
                                        {
                                            JSONObject parentOb=parentItem.getJSONObject(k);
                                            String requestId_=parentOb.getString("requestId");
                                            String requestRes_=parentOb.getString("requestRes");
                                            String training_=parentOb.getString("training");
                                            String nutrition_=parentOb.getString("nutrition");
                                            String version_training=parentOb.getString("version_training");
                                            String version_nutrition=parentOb.getString("version_nutrition");
                                            String requestDate=parentOb.getString("requestDate");
                                            String sendDate=parentOb.getString("sendDate");

                                            parentRequestList.add(new ParentRequest(requestId_,requestRes_,training_,nutrition_,version_training,version_nutrition,
                                                    requestDate,sendDate,0));

                                        }
                                    }
                                    data_.add(new ProgramRequestIntro(requestId,coachName,athleteName,isExpress,requestSeen,
                                            athleteMessage,training,nutrition,giftMonth,requestPrice1,requestPrice2,requestPrice3,maxPeriod,parentRequestList,paymentWay,periodTime,timeToNext,coachDeadLine,expireDate));


                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Appends after the placeholder has already been removed above, so new
                            // records follow the existing ones directly.
                            items.addAll(data_);

                            // count and countAdded are the number of records parsed from this
                            // reply, so the insert range starts at the first new record.
                            int count = data_.size();
                            // Example: 10 records shown and 5 parsed, so after addAll the size is
                            // 15 and the range starts at 10 with a length of 5. Zero records sends
                            // no notification.
                            if (count != 0) {
                                int countAdded = data_.size();
                                adapter.notifyItemRangeInserted(items.size() - countAdded, countAdded);
                            }

                        }

                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        Timber.tag("catch").d(e.getMessage());
                        loadingLayout.setVisibility(View.GONE);
                    }
            }

        };
        // On a later page, any failure keeps the list and shows the retry notice. On the first
        // page, a resolved type of "1" shows the server-error layout and any other value shows the
        // offline layout.
        Response.ErrorListener mErrorListener = new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {

                String dbError=  ItemTypeResolver.resolveType(error,activity);
                Timber.tag("dbError:").d(dbError);
                // Removes the placeholder the same way as the offline path in updateContent.
                if (pageNum>0){

                    items.remove(items.size()-1);
                    adapter.notifyItemRemoved(items.size());
                    if (activity!=null) {
                        showNoticeWithRetry();
                    }
                    Timber.tag("removed").d("removed");
                }
                else if (dbError.equals("1")){
                    loadingLayout.setVisibility(View.GONE);
                    offlineLayout.setVisibility(View.GONE);
                    if (activity!=null) {
                        ((MainActivity)activity).setOfflineMode(false);
                    }
                    setEmptyStateVisible(false);
                    serverErrorLayout.setVisibility(View.VISIBLE);
                }else{
                    loadingLayout.setVisibility(View.GONE);
                    offlineLayout.setVisibility(View.VISIBLE);
                    if (activity!=null) {
                        ((MainActivity)activity).setOfflineMode(false);
                    }
                    setEmptyStateVisible(false);
                    serverErrorLayout.setVisibility(View.GONE);
                }

            }
        };

        // method 1 is a POST request
        Request mStringRequest = new StringRequest(1, AppConfig.athletesUrl, mListener, mErrorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("funcName","get_program_request_records1");
                params.put("authtoken",AppPrefs.peekInstance().getTokenId());
                // Sent as a decimal string, e.g. "2" for the third page.
                params.put("pageNum",""+pageNum);
                return params;
            }

        };

        // A 10 000 ms timeout with one retry; with a backoff multiplier of 1.0 the retry's timeout
        // grows by its own size, to 20 000 ms.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));

        AppController.getInstance().addToRequestQueue(mStringRequest);
    }
    /**
     * Restarts from page 0 with a new list and a new adapter instead of clearing the old ones,
     * then requests the first page again.
     */
    public void reloadPrograms(){
        purchaseButton.setVisibility(View.GONE);
        pageNum = 0;
        items = new ArrayList<>();
        canLoadMore = true;
        hideNotice();
        adapter = new ProgramRequestAdapter2(items, activity, recyclerView, display);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The listener does nothing unless paging is enabled, so a second trigger during a
                // load is ignored.
                if (canLoadMore) {
                    // placeholder item while the next page loads
                    items.add(null);
                    // Posting delays the insert notification to a later pass of the message loop
                    // instead of running it inside the current callback.
                    recyclerView.post(new Runnable() {
                        public void run() {
                            adapter.notifyItemInserted(items.size() - 1);

                        }
                    });
                    // Incremented before the request so that getParams sends the next page number.
                    pageNum++;

                    canLoadMore = false;
                    final Handler mHandler = new Handler();
                    // The request starts 1000 ms after the placeholder appears; every response
                    // path removes that placeholder again.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateContent();
                            adapter.setLoaded();

                        }
                    }, 1000);


                }
            }
        });
        updateContent();
}
    /**
     * Does nothing while detached, so late network callbacks cannot reach the layout through a
     * missing activity.
     */
    public void setEmptyStateVisible(boolean showState) {
        if (activity != null) {
            if (showState)
                emptyStateLayout.setVisibility(View.VISIBLE);
            else
                emptyStateLayout.setVisibility(View.GONE);
        }
    }
    public void hideNotice() {
        noticeLayout.setVisibility(View.GONE);
    }
    /**
     * Replaces the connection retry button's click listener set in onCreateView, so after a paging
     * failure that button retries the same page instead of reloading from page 0. The click does
     * nothing while offline.
     */
    public void showNoticeWithRetry() {
        noticeLayout.setVisibility(View.VISIBLE);
        purchaseButton.setVisibility(View.GONE);
        connectionRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    // Hide notice
                    noticeLayout.setVisibility(View.GONE);
                    // pageNum is left unchanged here, so the retry asks for the page that failed.
                    canLoadMore=true;

                    // Add loading view and retry request
                    addLoadingItem();
                    retryRequest();
                }
            }
        });
    }
    /**
     * Calls requestPrograms directly, skipping updateContent's connectivity check and layout
     * resets; the click handler has already checked connectivity.
     */
    public void retryRequest() {
        requestPrograms();
    }
    /**
     * Adds the same null placeholder as onLoadMore but leaves pageNum and canLoadMore unchanged,
     * so each response path can remove it.
     */
    public void addLoadingItem() {
        items.add(null);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemInserted(items.size() - 1);
            }
        });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    // activity is set only when the context is an Activity; the rest of the class null-checks it.
    if (context instanceof Activity)
        activity=((Activity)context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView= inflater.inflate(R.layout.fragment_program_request, container, false);
        bindViews();
        // Assumes the fragment is attached, as activity is used here without a null check.
        display = activity.getWindowManager().getDefaultDisplay();
        firstLoad = true;
        fontTypeface = Typeface.createFromAsset(requireActivity().getAssets(), "IRANSans(FaNum)_Bold.ttf");
        purchaseButton.setTypeface(fontTypeface);
        headerText.setTypeface(fontTypeface);
        // The static fields outlive the fragment instance, so each new view starts them again from
        // the first page.
        lastIndex = -1;
        lastSize = -1;
        pageNum = 0;
        items = new ArrayList<>();
        canLoadMore = true;
        if (activity!=null) {hideNotice();}

        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new ListItemAnimator());
        // Item change animations last 250 ms.
        recyclerView.getItemAnimator().setChangeDuration(250);

        adapter = new ProgramRequestAdapter2(items, activity, recyclerView, display);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    // placeholder item while the next page loads
                    items.add(null);
                    recyclerView.post(new Runnable() {
                        public void run() {
                            adapter.notifyItemInserted(items.size() - 1);

                        }
                    });
                    pageNum++;

                    canLoadMore = false;
                    final Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateContent();
                            adapter.setLoaded();

                        }
                    }, 1000);


                }
            }
        });

        // Asks AppController to cancel queued requests before the first page is requested.
        AppController.getInstance().cancelPendingRequests();
        updateContent();
        // The reload button, connection retry button and error retry button all restart from page
        // 0 until showNoticeWithRetry replaces the connection retry listener.
        reloadButton.setOnClickListener((v)->{
            reloadPrograms();
        });
        connectionRetryButton.setOnClickListener((v)->{
            reloadPrograms();
        });
        errorRetryButton.setOnClickListener((v)->{
            reloadPrograms();
        });
        // The pull must cover 600 pixels before a refresh is triggered.
        swipeRefresh.setDistanceToTriggerSync(600);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once; progress is shown by loadingLayout instead.
                swipeRefresh.setRefreshing(false);
                reloadPrograms();

            }
        });
        purchaseButton.setOnClickListener((v)->{
            purchaseDialog.show(activity,display);
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach skip activity calls and
        // isNetworkAvailable reports offline.
        activity=null;
    }
}
