/*
 * Shows the user's subscription screen by asking the athletes endpoint for account info and
 * switching between the loading, offline, no-subscription, expired, limit and content frames
 * according to the reply's state. On success it lists priced accounts and benefits, shows a plan
 * countdown and saves plan and expiry data to AppPrefs. A gift code field posts codes to the same
 * endpoint and either shows an activated account or merges discount fields into the accounts
 * before the list is rebuilt. When the reply's portal is one of three store values and that
 * store's package is installed, it sets up the billing helper held in MainActivity and queries the
 * inventory. A purchase found there or returned by the purchase flow is sent to the server and
 * consumed only after the server's answer. Views are bound in onCreateView and the host Activity
 * is held between onAttach and onDetach, so callbacks rely on both, and several static fields
 * carry portal and purchase flags that onCreateView resets.
 */
package app.goal.ui;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;
import app.billing.Purchase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.robinhood.ticker.TickerView;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import timber.log.Timber;
import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import app.adapters.AccountAdapter2;
import app.adapters.BenefitAdapter;

import app.database.ItemTypeResolver;
import app.database.ToastHelper;

import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Account;
import ir.rensazo.gymShowAthlete.Model.AccountOff;
import ir.rensazo.gymShowAthlete.Model.AccountPlan;
import ir.rensazo.gymShowAthlete.Model.ActiveProduct;
import ir.rensazo.gymShowAthlete.Model.Permission;
import ir.rensazo.gymShowAthlete.Model.ProgBenefit1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.robinhood.ticker.TickerUtils;

public class SubscriptionFragment extends Fragment
{
	/**
	 * Set from the reply's "portal" field on a successful load and compared with three store
	 * values to choose descId, the package checked by checkStoreInstalled and whether billing is
	 * set up. It is static, so it outlives this instance, and onCreateView resets it to "".
	 */
	public static String portal="";
	/**
	 * Static copy of the reply's "orderShow" field. It is written on each successful load and
	 * reset to "" in onCreateView.
	 */
	public static String orderShow="";
	/**
	 * Static flag that setLoading clears while the billing overlay is up and sets when the overlay
	 * goes away. loadAccountInfo sets it true for portals without store billing and false before
	 * store setup begins.
	 */
	public static boolean purchaseEnabled;
	/**
	 * Result of checkStoreInstalled. It starts true and onCreateView resets it to true, so it
	 * turns false only after a package lookup for a store portal fails or the portal matches none
	 * of the three values.
	 */
	public static boolean storeInstalled = true;
	/**
	 * Receives the inventory query started after billing setup. On success it looks for a purchase
	 * and, when one belongs to this user, opens the purchase dialog, which saves the purchase to
	 * the server and then consumes it. It returns early when MainActivity.billingHelper is null,
	 * and it hides the loading overlay on both the failure and the success path.
	 */
	BillingHelper.QueryInventoryListener inventoryListener = new BillingHelper.QueryInventoryListener()
	{
		@Override
		public void onQueryInventoryFinished(BillingResult billingResult, Inventory inventory)
		{
			Timber.tag("mymarket").d("Query inventory finished.");
			if (MainActivity.billingHelper == null)  {
				return;
			}
			if (billingResult.isFailure())  {
				logBillingError("Failed to query inventory: " + billingResult);
				setLoading(false);
				return;
			}
			Timber.tag("mymarket").d("Query inventory was successful.");
			setLoading(false);
			Purchase purchase = findActivePurchase(inventory);
			// Both a non-null purchase and a payload whose first part matches this user's
			// identifier are required before the dialog opens. findActivePurchase alone can return
			// a purchase without a usable order id.
			if (purchase != null && verifyPurchaseAccount(purchase))  {
				Timber.tag("mymarket").d("We have account. Consuming it.");
				showPurchaseDialog(purchase);
				return;
			}
			Timber.tag("mymarket").d("Initial inventory query finished; enabling main UI.");
		}
	};
	/**
	 * Accounts shown by AccountAdapter2. Each successful load replaces the list, and a gift
	 * discount patches the entries in place, which is why setupAccountsList runs again after
	 * either change.
	 */
	public List accounts = new ArrayList<>();
	/**
	 * Store products whose ids findActivePurchase looks up in the inventory, in list order.
	 */
	public List products = new ArrayList<>();
	/**
	 * Plans from the server. Only the first element is used, for the countdown timer and the saved
	 * plan preferences.
	 */
	public List plans = new ArrayList<>();
	private Activity activity=null;
	private AccountAdapter2 accountsAdapter;
	private AlertDialog dialog;
	private AlertDialog.Builder dialogBuilder;
	private BenefitAdapter benefitsAdapter;
	private Button dismissButton;
	private Button limitRetryButton;
	private Button expiredRetryButton;
	private Button offlineRetryButton;
	private Button purchaseButton;
	private Button submitButton;
	private CardView timerCard;
	private CountDownTimer countDownTimer;
	private Display display;
	private FloatingActionButton fab;
	private FrameLayout expiredFrame;
	private FrameLayout limitFrame;
	private FrameLayout loadingFrame;
	private FrameLayout noSubscriptionFrame;
	private FrameLayout offlineFrame;
	private ImageView giftImage;
	private ImageView headerImage;
	private ImageView statusIcon;
	private LinearLayout contentLayout;
	private LinearLayout discountLayout;
	private LinearLayout footerLayout;
	private LinearLayout giftProgLayout;
	private LinearLayout infoLayout;
	private LinearLayout snapLayout;
	private LinearLayout taxInfoLayout;
	private LinearLayout taxNoticeLayout;
	private ProgressBar codeProgress;
	private ProgressBar purchaseProgress;
	private RecyclerView.LayoutManager accountsLayoutManager;
	private RecyclerView.LayoutManager benefitsLayoutManager;
	private RecyclerView accountsRecycler;
	private RecyclerView benefitsRecycler;
	private RelativeLayout contentOverlay;
	private RelativeLayout loadingOverlay;
	private TextView activationMessage;
	private TextView benefitsHeader;
	private TextView codeHintText;
	private TextView codeMessage;
	private TextView codeTitleLabel;
	private TextView detailLabel;
	private TextView dialogMessage;
	private TextView dialogTitle;
	private TextView footerLabel;
	private TextView limitText;
	private TextView planTitleText;
	private TextView snapText;
	private TextView statusText;
	private TextView subtitleText;
	private TextView summaryLabel;
	private TextView titleText;
	private TickerView hoursTicker;
	private TickerView minutesTicker;
	private TickerView secondsTicker;
	private Toolbar toolbar;
	private Typeface boldFont;
	private Typeface lightFont;
	private Typeface openSansFont;
	private Typeface thinFont;
	private View rootView;
	private AppCompatEditText giftCodeInput;
	/**
	 * Benefit rows for BenefitAdapter. A new list is built on each successful load.
	 */
	private List benefitsItems = new ArrayList<>();
	/**
	 * Permission entries from the server. The day counts of perId "0" and "1" drive the days-left
	 * text and the saved expire date.
	 */
	private List permissions = new ArrayList<>();
	private NestedScrollView scrollView;
	/**
	 * Chosen from the portal on load and sent with the purchase save request. It keeps its
	 * previous value, initially "", for portals outside the three store values.
	 */
	private String descId = "";
	/**
	 * Token from the account reply, passed to the BillingHelper constructor.
	 */
	private String marketToken="";
	/**
	 * onCreateView sets this to "10", and it is passed unchanged to AccountAdapter2.
	 */
	private String maxItems = "";
	/**
	 * Purchase state from the account reply. purchaseListener parses it as an int and compares it
	 * with the state of the finished purchase.
	 */
	private String purchaseState = "";
	private String snapCount = "";
	private String snapInfo = "";
	private String snapTitle = "";
	/**
	 * Default tax values used until a load overwrites them. Both are handed to AccountAdapter2,
	 * and withTax "0" also shows the tax notice.
	 */
	private String taxIndex = "0";
	private String withTax = "1";
	/**
	 * Product id of the purchase flow launched last. purchaseListener opens the dialog only for a
	 * purchase with this sku.
	 */
	private String pendingSku = "";
	/**
	 * onCreateView resets this to false. While it is false, each successful load rebuilds the
	 * accounts adapter.
	 */
	private boolean adapterInitialized = false;
	/**
	 * Records whether the fab is currently hidden by a downward scroll or by its own jump. It lets
	 * the scroll listener call show or hide once per change of direction instead of on every
	 * scroll event.
	 */
	private boolean scrolledToBenefits = false;
	private DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener()
	{
		@Override
		public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)  {
				dialog.dismiss();
				activity.finish();
				return true;
			}
			return false;
		}
	};


	/**
	 * Example: "AB 12-x\n" becomes "AB 12-x", because the newline is a control character and falls
	 * outside the kept categories. Tabs, symbols and emoji are dropped the same way, while spaces
	 * survive as separators and "-" as punctuation.
	 */
	private String sanitizeText(String text)
	{
		// Keep only letters, digits, punctuation and separators
		return text.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}]", "");
	}


	/**
	 * Each store portal maps to one package name. getPackageInfo throws NameNotFoundException when
	 * that package is absent, and the catch turns this into false. A portal outside the three sets
	 * false directly. The returned info is not used; only the success of the lookup matters.
	 */
	private void checkStoreInstalled()
	{
		PackageManager packageManager = activity.getPackageManager();
		try {
			if (portal.equals("bazaar"))  {
				packageManager.getPackageInfo("com.farsitel.bazaar", PackageManager.GET_ACTIVITIES);
				SubscriptionFragment.storeInstalled = true;
			}
			else	if (portal.equals("charkhoneh"))  {
				packageManager.getPackageInfo("net.jhoobin.jhub.charkhune", PackageManager.GET_ACTIVITIES);
				SubscriptionFragment.storeInstalled = true;
			}
			else	if (portal.equals("myket"))  {
				packageManager.getPackageInfo("ir.mservices.market", PackageManager.GET_ACTIVITIES);
				SubscriptionFragment.storeInstalled = true;
			}	else  {
				SubscriptionFragment.storeInstalled = false;
			}
		} catch (PackageManager.NameNotFoundException e)  {
			SubscriptionFragment.storeInstalled = false;
		}
	}


	@Override
	public void onResume()
	{
		super.onResume();
	}


	/**
	 * Opens a non-cancelable dialog and saves the purchase to the server at once, so the button
	 * starts disabled with a wait label. The save and consume callbacks re-enable it with a retry
	 * label when a step fails, and each click repeats the save for the same purchase. The shared
	 * dialog field is replaced here, and consumeListener later dismisses it.
	 */
	public void showPurchaseDialog(final Purchase purchase)
	{
		final View view = LayoutInflater.from(activity).inflate(R.layout.purchase_dialog, null);
		dialogBuilder = new AlertDialog.Builder(activity, R.style.dialog_theme);
		dialogBuilder.setView(view);
		dialogBuilder.setCancelable(false);
		dialog = dialogBuilder.create();
		if (dialog.getWindow() != null)  {
			dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		purchaseButton = (Button) view.findViewById(R.id.purchase_button);
		dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
		dialogMessage = (TextView) view.findViewById(R.id.dialog_message);
		purchaseProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
		dialogTitle.setTypeface(boldFont);
		purchaseProgress.setVisibility(View.VISIBLE);
		purchaseButton.setEnabled(false);
		purchaseButton.setText(activity.getString(R.string.please_wait));
		savePurchaseToServer(purchase);
		purchaseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				purchaseProgress.setVisibility(View.VISIBLE);
				purchaseButton.setEnabled(false);
				purchaseButton.setText(activity.getString(R.string.please_wait));
				savePurchaseToServer(purchase);
			}
		});
	}


	/**
	 * Installs the default gift-code click handler. The discount branch of submitGiftCode swaps in
	 * a reset handler, and resetForm calls this method again to restore the default one.
	 */
	public void setupSubmitButton()
	{
		submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The field is sanitized in place before the length check, so a code made only of
				// removed characters counts as empty and only triggers the prompt toast.
				giftCodeInput.setText(sanitizeText(giftCodeInput.getText().toString()));
				if (giftCodeInput.getText().length() > 0)  {
					if (isNetworkAvailable())  {
						codeProgress.setVisibility(View.VISIBLE);
						codeMessage.setVisibility(View.GONE);
						// Button and field stay disabled while the request is in flight because
						// getParams reads the field's text when the request body is built, not
						// when the click happens.
						submitButton.setEnabled(false);
						giftCodeInput.setEnabled(false);
						submitGiftCode();
					} else  {
						ToastHelper.show(activity, activity.getString(R.string.connection_error), 3);
					}
				} else  {
					ToastHelper.show(activity, activity.getString(R.string.enter_gift_code), 3);
				}
			}
		});
	}


	/**
	 * Posts the field's code with the auth token and store type and acts on the "state" value of
	 * the JSON reply. "-1" ends the session; "0", "-2" and "-3" clear the field and show an error
	 * text; "1" shows the activated account in a dialog; "2" applies the returned discounts to the
	 * accounts. Any other state returns after the form controls are restored.
	 */
	public void submitGiftCode()
	{
		Response.Listener SuccessListener = new Response.Listener()
		{
			@Override
			public void onResponse(Object obj)
			{
				handleResponse((String) obj);
			}

			public void handleResponse(String str)
			{
				Timber.tag("tagconvertstr").d("[" + str + "]");
				// Progress, controls and keyboard are restored before parsing, so every branch,
				// including a parse failure, starts from an enabled form.
				codeProgress.setVisibility(View.GONE);
				submitButton.setEnabled(true);
				giftCodeInput.setEnabled(true);
				giftCodeInput.clearFocus();
				InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager != null) {
					inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
				}
				try {
					JSONObject jSONObject = new JSONObject(str);
					String string = jSONObject.getString("state");
					Timber.tag("state").d("" + string);
					if (string.equals("-1"))  {
						// Clears the saved token, then after 500 ms starts LoginActivity as a new,
						// cleared task and finishes the host activity.
						AppPrefs.peekInstance().setTokenId("");
						ToastHelper.show(activity, activity.getString(R.string.session_expired), 3);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run()
							{
								Intent intent = new Intent(activity, LoginActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								activity.finish();
							}
						}, 500);
						return;
					} else if (string.equals("0"))  {
						giftCodeInput.setText("");
						submitButton.setEnabled(true);
						giftCodeInput.setEnabled(true);
						codeMessage.setText(activity.getString(R.string.gift_code_failed));
						codeMessage.setTextColor(activity.getResources().getColor(R.color.error_text));
						codeMessage.setVisibility(View.VISIBLE);
						codeProgress.setVisibility(View.GONE);
						return;
					} else if (string.equals("-2"))  {
						giftCodeInput.setText("");
						submitButton.setEnabled(true);
						giftCodeInput.setEnabled(true);
						codeMessage.setText(activity.getString(R.string.gift_code_rejected));
						codeMessage.setTextColor(activity.getResources().getColor(R.color.error_text));
						codeMessage.setVisibility(View.VISIBLE);
						codeProgress.setVisibility(View.GONE);
						return;
					} else if (string.equals("-3"))  {
						giftCodeInput.setText("");
						submitButton.setEnabled(true);
						giftCodeInput.setEnabled(true);
						codeMessage.setText(activity.getString(R.string.gift_code_unavailable));
						codeMessage.setTextColor(activity.getResources().getColor(R.color.error_text));
						codeMessage.setVisibility(View.VISIBLE);
						codeProgress.setVisibility(View.GONE);
						return;
					} else if (string.equals("1"))  {
						// Example: account "Gold" produces "Gold " followed by the two message
						// parts, with characters 0 to 3 colored as success. showActivationDialog
						// has to run before setText because activationMessage is bound only inside
						// that dialog.
						giftCodeInput.setText("");
						codeMessage.setVisibility(View.GONE);
						codeProgress.setVisibility(View.GONE);
						String string2 = jSONObject.getString("account");
						String str2 = string2 + " " + activity.getString(R.string.activation_message_part1) + activity.getString(R.string.activation_message_part2);
						Spannable Spannable = new SpannableString(str2);
						Spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.success_text)), 0, string2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						showActivationDialog();
						activationMessage.setText(Spannable, TextView.BufferType.SPANNABLE);
						return;
					} else if (string.equals("2"))  {
						// In the discount case the field stays locked, the button shows the
						// applied label in the disabled color and the timer card is hidden. Unlike
						// the other branches, this one falls through to the data parsing below.
						timerCard.setVisibility(View.GONE);
						giftCodeInput.setEnabled(false);
						submitButton.setText(activity.getString(R.string.code_applied));
						submitButton.setBackgroundColor(activity.getResources().getColor(R.color.disabled_button));
						codeMessage.setVisibility(View.VISIBLE);
						codeMessage.setText(activity.getString(R.string.discount_applied));
						codeMessage.setTextColor(activity.getResources().getColor(R.color.success_text));
						codeProgress.setVisibility(View.GONE);
					} else {
						return;
					}
					// Each returned discount is copied onto the first account with the same parent
					// id, and discounts with no match are dropped. Example: a discount with parent
					// id "3" updates only the first account whose parent id is "3", even if a
					// later account shares it.
					try {
						String data = jSONObject.getString("data");
						JSONArray JSONArray = new JSONArray(data);
						Gson gson = new Gson();
						Timber.tag("data1").d(JSONArray.toString());
						List offs = new ArrayList<>();
						offs.addAll(Arrays.asList(gson.fromJson(JSONArray.toString(), AccountOff[].class)));
						if (!offs.isEmpty())  {
							for (int o = 0; o < offs.size(); o++)  {
								AccountOff _off = (AccountOff) offs.get(o);
								for (int i = 0; i < accounts.size(); i++)  {
									Account _account = (Account) accounts.get(i);
									if (_off.getParentId().equals(_account.getParentId()))  {
										((Account) accounts.get(i)).setOff_accountId(_off.getAccountId());
										((Account) accounts.get(i)).setOff_accountVal(_off.getAccountVal());
										((Account) accounts.get(i)).setOff_accountOff(_off.getAccountOff());
										((Account) accounts.get(i)).setOff_directActive(_off.getDirectActive());
										((Account) accounts.get(i)).setOff_snapActive(_off.getSnapActive());
										((Account) accounts.get(i)).setOff_snapShow(_off.getSnapShow());
										((Account) accounts.get(i)).setOff_snapDesc(_off.getSnapDesc());
										((Account) accounts.get(i)).setOff_ewanoActive(_off.getEwanoActive());
										break;
									}
								}
							}
						}
						// After the merge the page scrolls to the top, and the button's handler
						// becomes resetForm, so the next tap removes the discount instead of
						// sending another code.
						scrollView.fullScroll(NestedScrollView.FOCUS_UP);
						submitButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view)
							{
								resetForm();
							}
						});
					} catch (Exception e)  {
						// A missing or malformed data array undoes any discount through resetForm
						// and reports the code as failed.
						resetForm();
						codeMessage.setText(getString(R.string.gift_code_failed));
						codeMessage.setTextColor(getResources().getColor(R.color.error_text));
						codeMessage.setVisibility(View.VISIBLE);
					}
					// The list is rebuilt after both the merge and the reset path, so
					// AccountAdapter2 receives the patched accounts.
					setupAccountsList();
				} catch (JSONException e2) {
					// On an unparsable reply only the form controls are restored; no message is
					// shown.
					e2.printStackTrace();
					codeProgress.setVisibility(View.GONE);
					submitButton.setEnabled(true);
					giftCodeInput.setEnabled(true);
					Timber.tag("catch").d(e2.getMessage());
				}
			}
		};
		// resolveType "1" is reported as a server error and any other value as a connection
		// problem. Both cases re-enable the form.
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				String resolveType = ItemTypeResolver.resolveType(volleyError, activity);
				Timber.tag("dbError:").d(resolveType);
				codeProgress.setVisibility(View.GONE);
				submitButton.setEnabled(true);
				giftCodeInput.setEnabled(true);
				if (resolveType.equals("1"))  {
					ToastHelper.show(activity, activity.getString(R.string.server_error), 3);
				} else  {
					ToastHelper.show(activity, activity.getString(R.string.connection_error), 3);
				}
			}
		};
		// Method 1 is Volley's POST constant, and getParams supplies the form fields sent to the
		// athletes endpoint.
		Request jsonPostRequest = new StringRequest(1, AppConfig.athletesUrl, SuccessListener, errorListener)
		{
			@Override
			protected Map getParams()
			{
				HashMap hashMap = new HashMap();
				hashMap.put("funcName", "check_off_gift_code");
				hashMap.put("authtoken", AppPrefs.peekInstance().getTokenId());
				hashMap.put("giftCode", giftCodeInput.getText().toString());
				hashMap.put("store", AppController.storeType);
				return hashMap;
			}
		};
		// 10 second timeout, one retry and a backoff multiplier of 1.0. The account and purchase
		// requests in this class use the same policy.
		jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(jsonPostRequest);
	}


	/**
	 * Removes gift discounts by blanking the id, value and off fields on every account, then
	 * rebuilds the list and restores the default submit handler. savePlanPreferences runs again,
	 * which restarts the timer the discount branch hid when the first plan still has time left.
	 * Finally the input is cleared and enabled and the button gets back its apply label and color.
	 */
	public void resetForm()
	{
		if (!accounts.isEmpty())  {
			for (int i = 0; i < accounts.size(); i++)  {
				((Account) accounts.get(i)).setOff_accountId("");
				((Account) accounts.get(i)).setOff_accountVal("");
				((Account) accounts.get(i)).setOff_accountOff("");
			}
		}
		setupAccountsList();
		setupSubmitButton();
		savePlanPreferences();
		giftCodeInput.setText("");
		giftCodeInput.setEnabled(true);
		codeMessage.setVisibility(View.GONE);
		submitButton.setText(activity.getString(R.string.apply));
		submitButton.setBackgroundColor(activity.getResources().getColor(R.color.submit_button));
	}


	void logBillingError(String str)
	{
		// Billing failures are logged at error level under the same tag as the other billing
		// messages.
		Timber.tag("mymarket").e("**** TrivialDrive Error: " + str);
	}


	/**
	 * Looks up each product id in the inventory and returns the first purchase whose order id is
	 * neither null, "" nor "null". If none qualifies, it returns what the lookup for the last
	 * product gave, which may be null or a purchase without an order id. With no products it
	 * returns null.
	 */
	public Purchase findActivePurchase(Inventory inventory)
	{
		Purchase _purchase = null;
		for (int i = 0; i < products.size(); i++) {
			_purchase = inventory.getPurchase(((ActiveProduct) products.get(i)).getProductId());
			if (_purchase != null && _purchase.getOrderId() != null && !_purchase.getOrderId().equals("") & !_purchase.getOrderId().equals("null")) {
				Timber.tag("mymarket").d("purchase found: " + _purchase);
				return _purchase;
			}
		}
		return _purchase;
	}


	/**
	 * Returns the field's current text, or "" when the editable is null.
	 */
	public String getGiftCode()
	{
		if (giftCodeInput.getText() != null)  {
			return giftCodeInput.getText().toString();
		}
		return "";
	}


	/**
	 * Plan code of the first loaded plan, or "" when no plan is loaded.
	 */
	public String getPlanCode3()
	{
		if (!plans.isEmpty())  {
			return ((AccountPlan) plans.get(0)).getPlanCode();
		}
		return "";
	}


	/**
	 * Creates a new layout manager and adapter on each call instead of notifying the old adapter.
	 * The adapter is given the current accounts list together with the tax, limit and snap values
	 * from the last load.
	 */
	public void setupAccountsList()
	{
		accountsLayoutManager = new WrapContentLinearLayoutManager(activity);
		accountsRecycler.setLayoutManager(accountsLayoutManager);
		accountsAdapter = new AccountAdapter2(accounts, activity, withTax, taxIndex, maxItems, snapCount, snapInfo, snapTitle);
		accountsRecycler.setAdapter(accountsAdapter);
	}


	/**
	 * Starts a countdown from the plan's millisecond string that ticks once per second, but only
	 * when the value is positive. A missing or non-numeric value parses to 0 and hides the card.
	 * The caller cancels any earlier timer first, because this method replaces the countDownTimer
	 * reference.
	 */
	public void showPlanTimer(final AccountPlan plan)
	{
		planTitleText.setText(plan.getPlanTitle());
		hoursTicker.setCharacterLists(TickerUtils.provideNumberList());
		minutesTicker.setCharacterLists(TickerUtils.provideNumberList());
		secondsTicker.setCharacterLists(TickerUtils.provideNumberList());
		hoursTicker.setAnimationInterpolator(new OvershootInterpolator());
		minutesTicker.setAnimationInterpolator(new OvershootInterpolator());
		secondsTicker.setAnimationInterpolator(new OvershootInterpolator());
		long parseMillis = parseMillis(plan.getMilliseconds());
		if (parseMillis > 0)  {
			timerCard.setVisibility(View.VISIBLE);
			countDownTimer = new CountDownTimer(parseMillis, 1000)
			{
				@Override
				public void onFinish()
				{
					// When the countdown ends, the card is hidden, the timer reference is cleared
					// and the screen reloads from the server through showContentState.
					timerCard.setVisibility(View.GONE);
					countDownTimer.cancel();
					countDownTimer = null;
					showContentState();
				}


				@Override
				public void onTick(long j)
				{
					// The remaining time is written back into the plan object, so a timer
					// restarted from the same plan, for example by resetForm, continues from here
					// instead of from the original value.
					plan.setMilliseconds("" + j);
					// Example: j = 3,725,000 ms gives hours 1, minutes 62 − 60 = 2 and seconds
					// 3725 − 120 − 3600 = 5, shown as 01, 02 and 05. Hours are not wrapped at 24,
					// so 30 hours show as 30.
					long hours = TimeUnit.MILLISECONDS.toHours(j);
					long minutes = TimeUnit.MILLISECONDS.toMinutes(j) - TimeUnit.HOURS.toMinutes(hours);
					long seconds = TimeUnit.MILLISECONDS.toSeconds(j) - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(hours);
					hoursTicker.setText(String.format("%02d", new Object[]{Long.valueOf(hours)}));
					minutesTicker.setText(String.format("%02d", new Object[]{Long.valueOf(minutes)}));
					secondsTicker.setText(String.format("%02d", new Object[]{Long.valueOf(seconds)}));
				}
			}.start();
		} else  {
			timerCard.setVisibility(View.GONE);
			return;
		}
	}


	/**
	 * Builds a fresh adapter over benefitsItems and reveals the benefits header once the list
	 * exists.
	 */
	public void setupBenefitsList()
	{
		benefitsLayoutManager = new WrapContentLinearLayoutManager(activity);
		benefitsRecycler.setLayoutManager(benefitsLayoutManager);
		benefitsAdapter = new BenefitAdapter(benefitsItems, activity);
		benefitsRecycler.setAdapter(benefitsAdapter);
		benefitsHeader.setVisibility(View.VISIBLE);
	}


	/**
	 * Returns true only when an active network exists and reports itself connected. With no active
	 * network it returns false.
	 */
	public boolean isNetworkAvailable()
	{
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}


	/**
	 * Entry point for every reload. When online it shows only the loading frame and calls
	 * loadAccountInfo, whose callbacks choose the next frame. When offline it shows only the
	 * offline frame and makes no request.
	 */
	public void showContentState()
	{
		if (isNetworkAvailable())  {
			loadingFrame.setVisibility(View.VISIBLE);
			offlineFrame.setVisibility(View.GONE);
			noSubscriptionFrame.setVisibility(View.GONE);
			expiredFrame.setVisibility(View.GONE);
			limitFrame.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			taxInfoLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.GONE);
			loadAccountInfo();
			return;
		} else  {
			taxInfoLayout.setVisibility(View.GONE);
			offlineFrame.setVisibility(View.VISIBLE);
			noSubscriptionFrame.setVisibility(View.GONE);
			loadingFrame.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.GONE);
			expiredFrame.setVisibility(View.GONE);
			limitFrame.setVisibility(View.GONE);
			return;
		}
	}


	/**
	 * Cancels any running timer first, since showPlanTimer starts a new one and two timers would
	 * both write to the tickers. With a plan it restarts the timer and, unless the plan code
	 * equals the saved hide plan code, stores the code, title, expire date and current time.
	 * Otherwise, and when there is no plan at all, it blanks the title and expire date and stores
	 * 0 as the system date.
	 */
	public void savePlanPreferences()
	{
		if (countDownTimer != null)  {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (!plans.isEmpty())  {
			AccountPlan accountPlan = (AccountPlan) plans.get(0);
			showPlanTimer(accountPlan);
			if (!AppPrefs.peekInstance().getHidePlanCode().equals(accountPlan.getPlanCode()))  {
				AppPrefs.peekInstance().setPlanCode(accountPlan.getPlanCode());
				AppPrefs.peekInstance().setPlanTitle(accountPlan.getPlanTitle());
				AppPrefs.peekInstance().setPlanExpiredate(accountPlan.getPlanExpireDate());
				Calendar instance = Calendar.getInstance();
				AppPrefs.peekInstance().setPlanSystemdate(instance.getTimeInMillis());
				return;
			} else  {
				AppPrefs.peekInstance().setPlanTitle("");
				AppPrefs.peekInstance().setPlanExpiredate("");
				AppPrefs.peekInstance().setPlanSystemdate(0);
				return;
			}
		} else  {
			AppPrefs.peekInstance().setPlanTitle("");
			AppPrefs.peekInstance().setPlanExpiredate("");
			AppPrefs.peekInstance().setPlanSystemdate(0);
		}
	}


	/**
	 * Records the sku so purchaseListener can match the result, and builds the payload from the
	 * stored identifier. Example: identifier "abc" with suffix "5" gives "abc_5", and with suffix
	 * "" gives "abc"; verifyPurchaseAccount later compares the part before the first "_". Any
	 * exception from the helper, including a null helper, ends in a purchase-failed toast.
	 */
	public void launchPurchaseFlow(String str, String str2)
	{
		Timber.tag("mymarket").d("Launching purchase flow for account.");
		pendingSku = str;
		String identifier = AppPrefs.peekInstance().getIdentifier();
		if (!str2.equals(""))  {
			identifier = identifier + "_" + str2;
		}
		try {
			MainActivity.billingHelper.launchPurchase(activity, pendingSku, 987, purchaseListener, identifier);
		} catch (Exception unused) {
			showToast(activity.getString(R.string.purchase_failed));
		}
	}


	/**
	 * Posts get_account_info_tax1 with the token, store type and app version and maps the reply's
	 * state to a screen. "-1" logs out, "0" shows no subscription, "-2" shows the expired frame
	 * and saves the expire date, "-3" shows the limit frame with its text, and "1" fills the full
	 * content. Other states only hide the loading frame.
	 */
	public void loadAccountInfo()
	{
		Response.Listener SuccessListener = new Response.Listener()
		{
			@Override
			public void onResponse(Object obj)
			{
				handleResponse((String) obj);
			}

			public void handleResponse(String str)
			{
				Timber.tag("tagconvertstr").d("[" + str + "]");
				try {
					JSONObject jSONObject = new JSONObject(str);
					String string = jSONObject.getString("state");
					Timber.tag("state").d("" + string);
					loadingFrame.setVisibility(View.GONE);
					if (string.equals("-1"))  {
						AppPrefs.peekInstance().setTokenId("");
						// The reply can arrive after onDetach has cleared activity. In that case
						// the token is still cleared, but no toast or navigation happens.
						if (activity != null)  {
							ToastHelper.show(activity, activity.getString(R.string.session_expired), 3);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run()
								{
									Intent intent = new Intent(activity, LoginActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									activity.finish();
								}
							}, 500);
							return;
						}
						return;
					} else if (string.equals("0"))  {
						loadingFrame.setVisibility(View.GONE);
						offlineFrame.setVisibility(View.GONE);
						expiredFrame.setVisibility(View.GONE);
						limitFrame.setVisibility(View.GONE);
						noSubscriptionFrame.setVisibility(View.VISIBLE);
						return;
					} else if (string.equals("-2"))  {
						loadingFrame.setVisibility(View.GONE);
						offlineFrame.setVisibility(View.GONE);
						noSubscriptionFrame.setVisibility(View.GONE);
						limitFrame.setVisibility(View.GONE);
						expiredFrame.setVisibility(View.VISIBLE);
						String string2 = jSONObject.getString("expireDate");
						AppPrefs.peekInstance().setExpireDate(string2);
						return;
					} else if (string.equals("-3"))  {
						loadingFrame.setVisibility(View.GONE);
						offlineFrame.setVisibility(View.GONE);
						noSubscriptionFrame.setVisibility(View.GONE);
						expiredFrame.setVisibility(View.GONE);
						limitFrame.setVisibility(View.VISIBLE);
						// Emptying plans before savePlanPreferences stops any running timer and
						// blanks the saved plan title and dates.
						plans = new ArrayList<AccountPlan>();
						savePlanPreferences();
						String string3 = jSONObject.getString("expireDate");
						String string4 = jSONObject.getString("limitTxt");
						AppPrefs.peekInstance().setExpireDate(string3);
						limitText.setText(string4);
						return;
					} else if (string.equals("1"))  {
						// New lists replace the old ones, so repeated loads don't append
						// duplicates. The adapters are rebuilt further down so they use the new
						// lists.
						accounts = new ArrayList<>();
						products = new ArrayList<>();
						plans = new ArrayList<>();
						contentLayout.setVisibility(View.VISIBLE);
						loadingFrame.setVisibility(View.GONE);
						infoLayout.setVisibility(View.VISIBLE);
						portal = jSONObject.getString("portal");
						String string5 = jSONObject.getString("data");
						String string6 = jSONObject.getString("plan");
						String string7 = jSONObject.getString("products");
						String string8 = jSONObject.getString("link");
						String string9 = jSONObject.getString("discount");
						String string10 = jSONObject.getString("giftProg");
						String string11 = jSONObject.getString("title");
						String string12 = jSONObject.getString("snapActive");
						String string20 = jSONObject.getString("snapTxt");
						snapCount = jSONObject.getString("snapCount");
						snapInfo = jSONObject.getString("snapInfo");
						snapTitle = jSONObject.getString("snapTitle");
						withTax = jSONObject.getString("withTax");
						taxIndex = jSONObject.getString("taxIndex");
						purchaseState = jSONObject.getString("purchaseState");
						marketToken = jSONObject.getString("marketToken");
						orderShow = jSONObject.getString("orderShow");
						titleText.setText(string11);
						if (string12.equals("1"))  {
							snapLayout.setVisibility(View.VISIBLE);
							snapText.setText(string20);
						} else  {
							snapLayout.setVisibility(View.GONE);
						}
						// descId follows the portal and is sent with purchase saves. A portal
						// outside the three values keeps the previous descId.
						if (portal.equals("bazaar"))  {
							descId = "6";
						}
						else	if (portal.equals("charkhoneh"))  {
							descId = "8";
						}
						else	if (portal.equals("myket"))  {
							descId = "9";
						}
						JSONArray JSONArray = new JSONArray(string5);
						JSONArray JSONArray2 = new JSONArray(string7);
						Gson gson = new Gson();
						ActiveProduct[] activeProductArr = (ActiveProduct[]) gson.fromJson(JSONArray2.toString(), ActiveProduct[].class);
						products.addAll(Arrays.asList(activeProductArr));
						Account[] accountArr = (Account[]) gson.fromJson(JSONArray.toString(), Account[].class);
						accounts.addAll(Arrays.asList(accountArr));
						// The literal string "null" in "plan" or "permission" means no entries,
						// and the list then stays empty.
						if (!string6.equals("null"))  {
							AccountPlan[] accountPlanArr = (AccountPlan[]) gson.fromJson(new JSONArray(string6).toString(), AccountPlan[].class);
							plans.addAll(Arrays.asList(accountPlanArr));
						}
						String string17 = jSONObject.getString("expireDate");
						String string18 = jSONObject.getString("permission");
						AppPrefs.peekInstance().setExpireDate(string17);
						permissions = new ArrayList<>();
						if (!string18.equals("null"))  {
							Permission[] permissionArr = (Permission[]) gson.fromJson(new JSONArray(string18).toString(), Permission[].class);
							permissions.addAll(Arrays.asList(permissionArr));
						}
						// Remaining days: the larger of permission "0" and permission "1"
						int i2 = 0;
						int i4 = 0;
						// Example: perId "0" with 12 days and perId "1" with 30 days gives 30.
						// With no permissions both counts stay 0 and the inactive icon is shown.
						// If a perId appears twice, its last entry wins.
						if (!permissions.isEmpty())  {
							int i5 = 0;
							int i6 = 0;
							while (i2 < permissions.size())  {
								Permission permission = (Permission) permissions.get(i2);
								if (permission.getPerId().equals("0"))  {
									i6 = Integer.parseInt(permission.getPerDay());
								}
								if (permission.getPerId().equals("1"))  {
									i5 = Integer.parseInt(permission.getPerDay());
								}
								i2++;
							}
							i4 = i5;
							i2 = i6;
						}
						int i7 = i4 > i2 ? i4 : i2;
						// Everything below needs the activity for resources and billing, so a
						// reply that lands after onDetach stops here.
						if (activity == null)  {
							return;
						}
						if (i7 > 0)  {
							statusIcon.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_subscription_active, activity.getTheme()));
							statusText.setText(activity.getString(R.string.days_left_prefix) + " " + i7 + " " + activity.getString(R.string.days_left_suffix));
						} else  {
							statusIcon.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_subscription_inactive, activity.getTheme()));
							statusText.setText(activity.getString(R.string.no_active_subscription));
						}
						// Runs after the plans list is filled, so the timer and the saved
						// preferences use the newly loaded first plan.
						savePlanPreferences();
						String string21 = jSONObject.getString("benefits");
						benefitsItems = new ArrayList<>();
						// The benefits string is passed straight to Gson as a JSON array, without
						// a "null" check like the one used for plans.
						ProgBenefit1[] progBenefitArr = (ProgBenefit1[]) gson.fromJson(string21, ProgBenefit1[].class);
						benefitsItems.addAll(Arrays.asList(progBenefitArr));
						setupBenefitsList();
						fab.show();
						// The accounts adapter is rebuilt only while adapterInitialized is false,
						// which onCreateView guarantees for each new view.
						if (!adapterInitialized)  {
							setupAccountsList();
						}
						// Discount banner: a tap opens the reply's link in a VIEW intent, but only
						// when the link is non-empty.
						if (string9.equals("1"))  {
							discountLayout.setVisibility(View.VISIBLE);
							discountLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view)
								{
									if (!string8.equals(""))  {
										Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(string8));
										startActivity(intent);
									}
								}
							});
						} else  {
							discountLayout.setVisibility(View.GONE);
						}
						if (withTax.equals("0"))  {
							taxNoticeLayout.setVisibility(View.VISIBLE);
						} else  {
							taxNoticeLayout.setVisibility(View.GONE);
						}
						// The tax info block appears when either the discount banner or the no-tax
						// notice is visible.
						if (string9.equals("1") || withTax.equals("0"))  {
							taxInfoLayout.setVisibility(View.VISIBLE);
						} else  {
							taxInfoLayout.setVisibility(View.GONE);
						}
						if (string10.equals("1"))  {
							giftProgLayout.setVisibility(View.VISIBLE);
							// repeat(-1) makes the fade-in animation on the gift image loop for as
							// long as it runs.
							YoYo.with(Techniques.FadeIn).repeat(-1).duration(1000).playOn(giftImage);
						} else  {
							giftProgLayout.setVisibility(View.GONE);
						}
						footerLayout.setVisibility(View.VISIBLE);
						// Portals other than the three stores enable purchasing without any
						// billing setup. Store portals disable it, and if the store's package is
						// missing the method stops here without creating a billing helper.
						if (!(portal.equals("bazaar") | portal.equals("charkhoneh") | portal.equals("myket")))  {
							SubscriptionFragment.purchaseEnabled = true;
							return;
						} else  {
							SubscriptionFragment.purchaseEnabled = false;
							checkStoreInstalled();
							if (!SubscriptionFragment.storeInstalled)  {
								return;
							}
						}
						try {
							// The helper is stored in a static field of MainActivity, which the
							// billing listeners check for null before acting. The setup result is
							// only logged; in both cases the overlay is raised and the inventory
							// query starts, and inventoryListener later clears the overlay.
							MainActivity.billingHelper = new BillingHelper(activity, marketToken);
							MainActivity.billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
								@Override
								public void onSetupFinished(BillingResult billingResult)
								{
									if (!billingResult.isSuccess())  {
										Timber.tag("mymarket").d("Problem setting up In-app Billing: " + billingResult);
									} else  {
										Timber.tag("mymarket").d("setting up In-app Billing: " + billingResult);
									}
									Timber.tag("mymarket").d("Setup successful. Querying inventory.");
									if (MainActivity.billingHelper == null)  {
										return;
									}
									setLoading(true);
									try {
										MainActivity.billingHelper.queryInventory(inventoryListener);
									} catch (Exception unused2) {
									}
								}
							});
							return;
						} catch (Exception unused2) {
							return;
						}
					}
					return;
				} catch (JSONException e) {
					e.printStackTrace();
					loadingFrame.setVisibility(View.GONE);
					return;
				}
			}
		};
		// With a live activity, resolveType "1" shows the no-subscription frame and any other
		// value the offline frame. If the fragment is detached, nothing changes.
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				if (activity != null)  {
					String resolveType = ItemTypeResolver.resolveType(volleyError, activity);

					Timber.tag("dbError:").d(resolveType);
					if (resolveType.equals("1"))  {
						loadingFrame.setVisibility(View.GONE);
						offlineFrame.setVisibility(View.GONE);
						expiredFrame.setVisibility(View.GONE);
						limitFrame.setVisibility(View.GONE);
						noSubscriptionFrame.setVisibility(View.VISIBLE);
					} else  {
						loadingFrame.setVisibility(View.GONE);
						offlineFrame.setVisibility(View.VISIBLE);
						expiredFrame.setVisibility(View.GONE);
						limitFrame.setVisibility(View.GONE);
						noSubscriptionFrame.setVisibility(View.GONE);
					}
				}
			}
		};
		Request jsonPostRequest = new StringRequest(1, AppConfig.athletesUrl, SuccessListener, errorListener)
		{
			@Override
			protected Map getParams()
			{
				HashMap hashMap = new HashMap();
				hashMap.put("funcName", "get_account_info_tax1");
				hashMap.put("authtoken", AppPrefs.peekInstance().getTokenId());
				hashMap.put("storetype", AppController.storeType);
				hashMap.put("versionCode", "" + AppPrefs.peekInstance().getAppVersion());
				return hashMap;
			}
		};
		jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(jsonPostRequest);
	}


	/**
	 * Final step after the server has stored the purchase. Success dismisses the dialog, reloads
	 * the screen, resets the gift form and shows a toast. Failure turns the dialog button into a
	 * retry that repeats the save and, on a "1" or "-2" reply, the consume. Both paths hide the
	 * loading overlay.
	 */
	BillingHelper.ConsumeFinishedListener consumeListener = new BillingHelper.ConsumeFinishedListener()
	{
		@Override
		public void onConsumeFinished(Purchase purchase, BillingResult billingResult)
		{
			Timber.tag("mymarket").d("Consumption finished. Purchase: " + purchase + ", result: " + billingResult);
			if (MainActivity.billingHelper == null)  {
				return;
			}
			if (billingResult.isSuccess())  {
				if (dialog != null)  {
					purchaseProgress.setVisibility(View.GONE);
					dialog.dismiss();
					showContentState();
					resetForm();
					ToastHelper.show(activity, activity.getString(R.string.purchase_success), 3);
				}
				Timber.tag("mymarket").i("Consumption successful. Provisioning.");
			} else  {
				if (dialog != null)  {
					purchaseProgress.setVisibility(View.GONE);
					purchaseButton.setEnabled(true);
					purchaseButton.setText(activity.getString(R.string.retry));
					showToast(activity.getString(R.string.consume_failed));
				}
				logBillingError("Error while consuming: " + billingResult);
			}
			setLoading(false);
			Timber.tag("mymarket").d("End consumption flow.");
		}
	};

	/**
	 * activity is assigned only when the context is an Activity. Every callback in this class uses
	 * that reference, and onDetach sets it back to null.
	 */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		if (context instanceof Activity)  {
			activity = (Activity) context;
		}
	}

	/**
	 * Posts the order id, token, sku, time, state and payload together with descId under
	 * save_market_account_purchase. The purchase is consumed only after the server answers "1" or
	 * "-2"; a "0", a network error or an unparsable reply leaves it unconsumed and enables the
	 * retry button.
	 */
	public void savePurchaseToServer(final Purchase purchase)
	{
		Response.Listener SuccessListener = new Response.Listener()
		{
			@Override
			public void onResponse(Object obj)
			{
				handleResponse((String) obj);
			}

			public void handleResponse(String str)
			{
				Timber.tag("tagconvertstr").d("[" + str + "]");
				try {
					JSONObject jSONObject = new JSONObject(str);
					String string = jSONObject.getString("state");
					Timber.tag("state").d(string);
					if (string.equals("-1"))  {
						// Session expiry dismisses the purchase dialog and logs out after 500 ms,
						// the same way as the other requests.
						purchaseProgress.setVisibility(View.GONE);
						dialog.dismiss();
						AppPrefs.peekInstance().setTokenId("");
						ToastHelper.show(activity, activity.getString(R.string.session_expired), 3);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run()
							{
								Intent intent = new Intent(activity, LoginActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								activity.finish();
							}
						}, 500);
						return;
					} else if (string.equals("0"))  {
						purchaseProgress.setVisibility(View.GONE);
						purchaseButton.setEnabled(true);
						purchaseButton.setText(activity.getString(R.string.retry));
						ToastHelper.show(activity, activity.getString(R.string.server_error), 3);
						return;
					} else if (string.equals("-2"))  {
						// "-2" goes straight to consumption without changing the saved expire
						// date.
						try {
							MainActivity.billingHelper.consume(purchase, consumeListener);
						} catch (Exception unused) {
						}
					} else if (string.equals("1"))  {
						// Example: perId "0" with 10 days and date A, and perId "1" with 25 days
						// and date B, saves B. Equal day counts save perId "0"'s date, and an
						// empty permission list saves "-1".
						String string2 = jSONObject.getString("permission");
						permissions = new ArrayList();
						if (!string2.equals("null"))  {
							JSONArray JSONArray = new JSONArray(string2);
							Permission[] permissionArr = (Permission[]) new Gson().fromJson(JSONArray.toString(), Permission[].class);
							permissions.addAll(Arrays.asList(permissionArr));
						}
						if (permissions.isEmpty())  {
							AppPrefs.peekInstance().setExpireDate("-1");
						} else  {
							String str2 = "";
							int i2 = 0;
							int i3 = 0;
							String str3 = "";
							for (int i = 0; i < permissions.size(); i++)  {
								Permission permission = (Permission) permissions.get(i);
								if (permission.getPerId().equals("0"))  {
									i3 = Integer.parseInt(permission.getPerDay());
									str3 = permission.getPerDate();
								}
								if (permission.getPerId().equals("1"))  {
									i2 = Integer.parseInt(permission.getPerDay());
									str2 = permission.getPerDate();
								}
							}
							if (i2 > i3)  {
								AppPrefs.peekInstance().setExpireDate(str2);
							} else  {
								AppPrefs.peekInstance().setExpireDate(str3);
							}
						}
						Timber.tag("mymarket").d("Starting account consumption.");
						try {
							MainActivity.billingHelper.consume(purchase, consumeListener);
							return;
						} catch (Exception unused2) {
							return;
						}
					}
				} catch (JSONException e) {
					// A malformed reply is handled like a "0" state: the button shows retry and a
					// server error toast appears.
					e.printStackTrace();
					purchaseProgress.setVisibility(View.GONE);
					purchaseButton.setEnabled(true);
					purchaseButton.setText(activity.getString(R.string.retry));
					ToastHelper.show(activity, activity.getString(R.string.server_error), 3);
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				// resolveType "1" is reported as a server error and any other value as a
				// connection error. In both cases the same purchase can be retried from the
				// button.
				String resolveType = ItemTypeResolver.resolveType(volleyError, activity);
				Timber.tag("dbError:").d(resolveType);
				purchaseProgress.setVisibility(View.GONE);
				purchaseButton.setEnabled(true);
				purchaseButton.setText(activity.getString(R.string.retry));
				if (resolveType.equals("1"))  {
					ToastHelper.show(activity, activity.getString(R.string.server_error), 3);
				} else  {
					ToastHelper.show(activity, activity.getString(R.string.connection_error), 3);
				}
			}
		};
		Request jsonPostRequest = new StringRequest(1, AppConfig.athletesUrl, SuccessListener, errorListener)
		{
			@Override
			protected Map getParams()
			{
				HashMap hashMap = new HashMap();
				hashMap.put("funcName", "save_market_account_purchase");
				hashMap.put("authtoken", AppPrefs.peekInstance().getTokenId());
				hashMap.put("orderId", purchase.getOrderId());
				hashMap.put("orderToken", purchase.getToken());
				hashMap.put("orderSku", purchase.getSku());
				hashMap.put("orderTime", "" + purchase.getTime());
				hashMap.put("orderState", "" + purchase.getState());
				hashMap.put("orderPayload", purchase.getPayload());
				hashMap.put("descId", descId);

				return hashMap;
			}
		};
		jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(jsonPostRequest);
	}


	/**
	 * The overlay and the static purchaseEnabled flag change together: true shows the overlay and
	 * blocks purchasing, false hides it and allows purchasing.
	 */
	public void setLoading(boolean z)
	{
		if (z)  {
			loadingOverlay.setVisibility(View.VISIBLE);
			SubscriptionFragment.purchaseEnabled = false;
			return;
		}
		loadingOverlay.setVisibility(View.GONE);
		SubscriptionFragment.purchaseEnabled = true;
	}


	void showToast(String str)
	{
		// Wraps ToastHelper with the duration argument 3 used by every toast in this class.
		ToastHelper.show(activity, str, 3);
	}

	/**
	 * Receives the result of launchPurchase. A successful result needs a payload for this user,
	 * the pending sku and the state given by the server before the dialog opens. Every outcome
	 * hides the overlay, but only the sku or state mismatch and the billing failure show a toast;
	 * a failed payload check is only logged.
	 */
	BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener()
	{
		@Override
		public void onPurchaseFinished(BillingResult billingResult, Purchase purchase)
		{
			Timber.tag("mymarket").d("Purchase finished: " + billingResult + ", purchase: " + purchase);
			if (MainActivity.billingHelper == null)  {
				return;
			}
			if (!billingResult.isFailure())  {
				if (verifyPurchaseAccount(purchase))  {
					Timber.tag("mymarket").d("Purchase successful.");
					if (purchase.getSku().equals(pendingSku) & purchase.getState() == Integer.parseInt(purchaseState))  {
						setLoading(false);
						showPurchaseDialog(purchase);
					} else  {
						setLoading(false);
						showToast(activity.getString(R.string.purchase_failed));
					}
				} else  {
					logBillingError("Error purchasing. Authenticity verification failed.");
					setLoading(false);
				}
			} else  {
				logBillingError("Error purchasing: " + billingResult);
				showToast(activity.getString(R.string.purchase_failed));
				setLoading(false);
			}
		}
	};

	/**
	 * Example: payload "abc_5" splits into "abc" and "5" and matches when the stored identifier is
	 * "abc". A payload without "_" is compared as a whole.
	 */
	boolean verifyPurchaseAccount(Purchase purchase)
	{
		// The payload starts with the user's identifier, optionally followed by "_" and a suffix
		String[] split = purchase.getPayload().split("_");
		return split[0].equals(AppPrefs.peekInstance().getIdentifier());
	}

	/**
	 * Binds activationMessage, so it must run before the caller sets the message text. The dismiss
	 * button closes the dialog and reloads the screen from the server through showContentState.
	 */
	public void showActivationDialog()
	{
		View view = LayoutInflater.from(activity).inflate(R.layout.activation_dialog, null);
		dialogBuilder = new AlertDialog.Builder(activity, R.style.dialog_theme);
		dialogBuilder.setView(view);
		dialogBuilder.setCancelable(false);
		dialog = dialogBuilder.create();
		if (dialog.getWindow() != null)  {
			dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dismissButton = (Button) view.findViewById(R.id.dismiss_button);
		dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
		activationMessage = (TextView) view.findViewById(R.id.activation_message);
		dialogTitle.setTypeface(boldFont);
		dismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
				showContentState();
			}
		});
	}


	/**
	 * "abc", "" and null all give 0, because parseLong throws NumberFormatException for each of
	 * them. Negative values pass through, and showPlanTimer treats them as no time left.
	 */
	public long parseMillis(String str)
	{
		try {
			return Long.parseLong(str);
		} catch (NumberFormatException unused) {
			return 0;
		}
	}


	/**
	 * Binds the views, loads four typefaces from assets and resets the static and per-view fields
	 * before starting the first load through showContentState. After that it attaches the retry,
	 * focus, input, fab and scroll listeners and installs the default submit handler.
	 */
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
	{
		rootView = layoutInflater.inflate(R.layout.subscription_fragment, viewGroup, false);
		titleText = (TextView) rootView.findViewById(R.id.title_text);
		statusText = (TextView) rootView.findViewById(R.id.status_text);
		subtitleText = (TextView) rootView.findViewById(R.id.subtitle_text);
		giftImage = (ImageView) rootView.findViewById(R.id.gift_image);
		contentOverlay = (RelativeLayout) rootView.findViewById(R.id.content_overlay);
		timerCard = (CardView) rootView.findViewById(R.id.timer_card);
		hoursTicker = (TickerView) rootView.findViewById(R.id.hours_ticker);
		minutesTicker = (TickerView) rootView.findViewById(R.id.minutes_ticker);
		secondsTicker = (TickerView) rootView.findViewById(R.id.seconds_ticker);
		snapText = (TextView) rootView.findViewById(R.id.snap_text);
		planTitleText = (TextView) rootView.findViewById(R.id.plan_title_text);
		fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		headerImage = (ImageView) rootView.findViewById(R.id.header_image);
		offlineFrame = (FrameLayout) rootView.findViewById(R.id.offline_frame);
		noSubscriptionFrame = (FrameLayout) rootView.findViewById(R.id.no_subscription_frame);
		expiredFrame = (FrameLayout) rootView.findViewById(R.id.expired_frame);
		limitFrame = (FrameLayout) rootView.findViewById(R.id.limit_frame);
		limitText = (TextView) rootView.findViewById(R.id.limit_text);
		loadingFrame = (FrameLayout) rootView.findViewById(R.id.loading_frame);
		offlineRetryButton = (Button) rootView.findViewById(R.id.offline_retry_button);
		limitRetryButton = (Button) rootView.findViewById(R.id.limit_retry_button);
		expiredRetryButton = (Button) rootView.findViewById(R.id.expired_retry_button);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
		discountLayout = (LinearLayout) rootView.findViewById(R.id.discount_layout);
		taxInfoLayout = (LinearLayout) rootView.findViewById(R.id.tax_info_layout);
		taxNoticeLayout = (LinearLayout) rootView.findViewById(R.id.tax_notice_layout);
		giftProgLayout = (LinearLayout) rootView.findViewById(R.id.gift_prog_layout);
		infoLayout = (LinearLayout) rootView.findViewById(R.id.info_layout);
		footerLayout = (LinearLayout) rootView.findViewById(R.id.footer_layout);
		snapLayout = (LinearLayout) rootView.findViewById(R.id.snap_layout);
		summaryLabel = (TextView) rootView.findViewById(R.id.summary_label);
		codeHintText = (TextView) rootView.findViewById(R.id.code_hint_text);
		benefitsHeader = (TextView) rootView.findViewById(R.id.benefits_header);
		loadingOverlay = (RelativeLayout) rootView.findViewById(R.id.loading_overlay);
		accountsRecycler = (RecyclerView) rootView.findViewById(R.id.accounts_recycler);
		benefitsRecycler = (RecyclerView) rootView.findViewById(R.id.benefits_recycler);
		statusIcon = (ImageView) rootView.findViewById(R.id.status_icon);
		codeTitleLabel = (TextView) rootView.findViewById(R.id.code_title_label);
		giftCodeInput = (AppCompatEditText) rootView.findViewById(R.id.gift_code_input);
		scrollView = (NestedScrollView) rootView.findViewById(R.id.scroll_view);
		codeProgress = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		submitButton = (Button) rootView.findViewById(R.id.submit_button);
		codeMessage = (TextView) rootView.findViewById(R.id.code_message);
		detailLabel = (TextView) rootView.findViewById(R.id.detail_label);
		footerLabel = (TextView) rootView.findViewById(R.id.footer_label);
		lightFont = Typeface.createFromAsset(requireActivity().getAssets(), "IRANSans(FaNum)_Light.ttf");
		thinFont = Typeface.createFromAsset(requireActivity().getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
		boldFont = Typeface.createFromAsset(requireActivity().getAssets(), "IRANSans(FaNum)_Bold.ttf");
		openSansFont = Typeface.createFromAsset(requireActivity().getAssets(), "OpenSans-Regular.ttf");
		// These fields are reset here because the static ones outlive any single instance and the
		// rest would otherwise keep values from an earlier load.
		pendingSku = "";
		portal = "";
		orderShow = "";
		purchaseState = "";
		SubscriptionFragment.storeInstalled = true;
		maxItems = "10";
		summaryLabel.setTypeface(lightFont);
		codeHintText.setTypeface(lightFont);
		subtitleText.setTypeface(lightFont);
		codeMessage.setTypeface(lightFont);
		codeTitleLabel.setTypeface(boldFont);
		benefitsHeader.setTypeface(boldFont);
		titleText.setTypeface(boldFont);
		hoursTicker.setTypeface(boldFont);
		minutesTicker.setTypeface(boldFont);
		secondsTicker.setTypeface(boldFont);
		giftCodeInput.setTypeface(openSansFont);
		footerLabel.setTypeface(boldFont);
		detailLabel.setTypeface(boldFont);
		String string = activity.getString(R.string.code_hint);
		Spannable Spannable = new SpannableString(string);
		// Colors the 13 characters that follow the code_hint_prefix string inside code_hint.
		// setSpan throws if code_hint is shorter than the prefix plus 13 characters.
		Spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.hint_highlight)), activity.getString(R.string.code_hint_prefix).length(), activity.getString(R.string.code_hint_prefix).length() + 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		codeHintText.setText(Spannable, TextView.BufferType.SPANNABLE);
		adapterInitialized = false;
		giftCodeInput.setText("");
		// Runs just before showContentState queues this view's first account request.
		AppController.getInstance().cancelPendingRequests();
		showContentState();
		// All three retry buttons repeat the full reload, so the network check and the state
		// handling run again from the start.
		offlineRetryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				showContentState();
			}
		});
		limitRetryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				showContentState();
			}
		});
		expiredRetryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				showContentState();
			}
		});
		display = activity.getWindowManager().getDefaultDisplay();
		// Taps on the overlay or the content area take focus away from the gift code field.
		contentOverlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				giftCodeInput.clearFocus();
			}
		});
		contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				giftCodeInput.clearFocus();
			}
		});
		// Removes itself while running because the setText inside would trigger afterTextChanged
		// again, and it re-adds itself on both the normal and the exception path. Text starting
		// with a space, newline or carriage return is cleared entirely, so " AB" becomes "". The
		// submit button is at alpha 0.6 while the field is empty and 1.0 otherwise.
		giftCodeInput.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void afterTextChanged(Editable editable)
			{
				try {
					giftCodeInput.removeTextChangedListener(this);
					String obj = giftCodeInput.getText().toString();
					if (!obj.equals(""))  {
						boolean startsWith = obj.startsWith(" ");
						// The non-short-circuit ORs combine the three leading-character checks
						// into one flag, so any one of them clears the field.
						if (obj.startsWith("\n") | startsWith)  {
							startsWith = true;
						} else  {
							startsWith = false;
						}
						if (obj.startsWith("\r") | startsWith)  {
							giftCodeInput.setText("");
						}
						submitButton.setAlpha(1.0f);
					} else  {
						submitButton.setAlpha(0.6f);
					}
					giftCodeInput.addTextChangedListener(this);
				} catch (Exception e) {
					e.printStackTrace();
					giftCodeInput.addTextChangedListener(this);
				}
			}


			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
			{

			}


			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
			{

			}
		});
		// The fab stays hidden until a successful load calls show.
		fab.hide();
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				// The jump runs as a posted task and leaves the top of the benefits list 120
				// pixels below the top of the scroll view. It also marks the fab as hidden so the
				// scroll listener stays consistent.
				scrollView.post(new Runnable() {
					@Override
					public void run()
					{
						fab.hide();
						scrolledToBenefits = true;
						scrollView.smoothScrollTo(0, benefitsRecycler.getTop() - 120);
					}
				});
			}
		});
		scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView nestedScrollView, int i, int i2, int i3, int i4)
			{
				// i2 is the new and i4 the old vertical offset. Example: moving from 400 to 350 is
				// an upward scroll and shows the fab once; moving from 350 to 400 hides it once.
				// An unchanged offset counts as downward.
				if (i2 < i4)  {
					if (scrolledToBenefits)  {
						fab.show();
						scrolledToBenefits = false;
					}
				} else  {
					if (!scrolledToBenefits)  {
						fab.hide();
						scrolledToBenefits = true;
					}
				}
			}
		});
		// The default submit handler is installed last, after the input and the button are bound.
		setupSubmitButton();
		return rootView;
	}


	@Override
	public void onDetach()
	{
		super.onDetach();
		// Clearing activity lets the load callbacks that check it stop quietly when replies arrive
		// after the fragment is gone.
		activity = null;
	}
}
