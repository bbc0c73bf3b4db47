/*
 * Runs the home screen of a photo makeup app. It wires up in-app billing for an ad-removal
 * product, an ad consent form, a picture slider and the home tiles, then prepares on-disk data for
 * the native library loaded when the class initializes. onCreate drives start-up in this order:
 * billing connects and queries purchases, two JSON assets fill the shared filter lists in MyUtils,
 * and permissions are checked; initAppResources runs once storage access allows it and copies
 * assets to the external cache in an AsyncTask, then hands that folder to NativeFunc. The
 * ad-removal flag lives both in the static Constant.AdsRemoved and in the "IAPPurchase"
 * preferences, and RemoveAds and RevertRemoveAdsPurchase keep the two in step. Gallery results
 * come back through onActivityResult, which corrects the photo's orientation into mFileTemp before
 * opening MakeupStudio.
 */
package com.prinotra.android.YouFace;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.AdManager;
import com.Utility.ImageUtill;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.telvonex.photo.editor.makeup.camera.R;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.example.opencvtest.MyApplication;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prinotra.MyImageActivity;
import com.prinotra.android.YouFace.libapi.AppShare;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.prinotra.android.YouFace.libapi.FilterItem;
import com.prinotra.android.YouFace.libapi.LibNet;
import com.prinotra.android.YouFace.libapi.Log;
import com.prinotra.android.YouFace.libapi.PrefSave;
import com.prinotra.android.YouFace.libapi.ResMgr;
import com.prinotra.android.YouFace.libapi.SysHelper;
import com.prinotra.android.YouFace.libapi.util;
import com.prinotra.demo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spring.medial.controler.MediaGalleryController;

/**
 * Implements PurchasesUpdatedListener because billingClient is built with setListener(this), so
 * results of launchBillingFlow arrive at onPurchasesUpdated. The static instance field is set in
 * onCreate and used as the Context for helpers and dialogs.
 */
public class AppMain extends Activity implements PurchasesUpdatedListener {

	static {
		// Runs once per process, when the class is first initialized. If the library cannot be
		// found, loadLibrary throws, the class fails to initialize and the activity cannot start.
		System.loadLibrary("YouFace");
	}

	/** Result code from gallery picker */
	public static final int RESULT_FROM_GALLERY = 12;

	public List<FilterItem> filterList = null;
	/**
	 * Request code that onActivityResult checks for a camera result; that branch expects the image
	 * path as a string in the "data" extra.
	 */
	private static final int CAMERA_REQUEST = 1888;
	/**
	 * While it is zero, onResume runs doActionFirstLaunch once and then increments it, so that
	 * path runs once per activity instance. This counter is separate from the persisted
	 * App_Launch_Total count.
	 */
	public int launchCount = 0; // counts onResume calls
	/**
	 * Set by doActionFirstLaunch when the persisted force counter reaches 5. showOutdatedDialog
	 * then shows no message and hides the Update button, so Quit is the only choice.
	 */
	public boolean forceUpdate = false;
	private Bitmap cachedBitmap = null;
	private Bitmap cachedBitmapAlt = null;
	private Animation twinkleAnimation = null;
	/**
	 * Holds the time of the previous back press in milliseconds. Zero means there has been no
	 * press yet, so the first press can never exit.
	 */
	private long lastBackPressTime = 0; // to prevent accidental quit app
	/**
	 * Scratch JPEG that rotateImage writes the decoded gallery photo into. onCreate places it at
	 * the top of external storage when that is mounted, otherwise in app-private files.
	 */
	public static File mFileTemp = null;
	private ProgressDialog progressDialog = null;
	private Dialog loadingDialog  = null;
	/**
	 * Used both for the full permission batch in onCreate and for the single read request in
	 * requestRead. onRequestPermissionsResult therefore handles both the same way, judging only
	 * the storage entries in the answer.
	 */
	private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
	/**
	 * Kept in a field because the listener's onConsentFormLoaded callback must reach the finished
	 * form in order to show it.
	 */
	ConsentForm form;
	// save and share folder
	public static String saveFolderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
			+ "/InstaFace/";

	public static DisplayImageOptions displayOptions = null;

	/**
	 * True by default. When it is false, onCreate enables Log and initAppResources shows a beta
	 * notice that includes the data folder path.
	 */
	public static boolean isGoldVersion = true;

	// Global screen size
	public static int screenWidth;
	/**
	 * Filled in onCreate together with screenWidth from the default display's real pixel size.
	 * Both are copied to MyUtils.w and MyUtils.h and also read by showHelpTipsDialog.
	 */
	public static int screenHeight;

	public static Uri SavedImageURI = null;
	public static String SavedImagePath;
	/**
	 * Holds the asset names under "venus", read in onCreate. Entry i pairs with listImages entry
	 * i, which adds the "venus/" prefix, and prepareFacialData copies each asset under its bare
	 * name.
	 */
	private String[] venusFileNames;
	private ArrayList<String> listImages = new ArrayList<>();
	/**
	 * Stays null until the product-details query succeeds. While it is null, BuyRemoveAds returns
	 * without doing anything or showing a message.
	 */
	private ProductDetails removeAdsSkuDetails;
	private BillingClient billingClient;
	/**
	 * Kept in a field so that onBillingServiceDisconnected can pass the same listener back to
	 * startConnection and retry.
	 */
	private BillingClientStateListener billingClientStateListener;
	/**
	 * The one product id used in the details query, in purchase handling and in reverting the
	 * purchase. Each of these compares purchase product ids against this exact string.
	 */
	private String removeAdsId = "com.telvonex.photo.editor.makeup.camera.removeads";
	private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
	/**
	 * Recreated on every onResume with the ad unit from R.string.int_id, and told to show the
	 * banner.
	 */
	AdRequestHandler adhandler;
	private SliderLayout mDemoSlider;

	// create instance of the App class
	public static AppMain instance = null;

	/**
	 * Builds one text slide per entry of a name-to-drawable map. The slider then turns pages every
	 * 5000 ms with an accordion transition, a description animation and an indicator at the bottom
	 * center. mDemoSlider must exist in the layout set by onCreate, so this is called after
	 * setContentView.
	 */
	public void initialzeAutoFlipperview() {
		mDemoSlider = findViewById(R.id.slider);

		HashMap<String, Integer> file_maps = new HashMap<String, Integer>();
		file_maps.put("Hannibal", R.drawable.img1);
		file_maps.put("Big Bang Theory", R.drawable.img2);
		file_maps.put("House of Cards", R.drawable.img3);

		// HashMap iteration order is unspecified, so the three slides are not guaranteed to appear
		// in the order they were put.
		for (String name : file_maps.keySet()) {
			TextSliderView textSliderView = new TextSliderView(this);
			textSliderView
					.image(file_maps.get(name))
					.setScaleType(BaseSliderView.ScaleType.Fit)
					.setOnSliderClickListener(
							new BaseSliderView.OnSliderClickListener() {
								@Override
								public void onSliderClick(
										BaseSliderView slider) {

								}
							});

			// add your extra information
			textSliderView.bundle(new Bundle());
			// Each slide's bundle carries its map key under "extra", so a click or page listener
			// can tell which slide it has.
			textSliderView.getBundle().putString("extra", name);

			mDemoSlider.addSlider(textSliderView);
		}
		mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
		mDemoSlider
				.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		mDemoSlider.setCustomAnimation(new DescriptionAnimation());
		// Milliseconds between automatic page turns.
		mDemoSlider.setDuration(5000);
		mDemoSlider
				.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position,
											   float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

	}
	// region:: Loading objects data from folders
	void loadMedia(){
		// Called only on the paths where storage access is in place (onCreate or the permission
		// result), since it reads the device's photo albums through the application context.
		MediaGalleryController mMediaGalleryController=new MediaGalleryController();
		mMediaGalleryController.loadGalleryPhotosAlbums(MyApplication.getContext());
	}
	// endregion

	//IAP
	private void InitializeIAP() {

		// Establish connection to billing client
		//code to connect to google play
		billingClient = BillingClient.newBuilder(this).enablePendingPurchases()
				.setListener(this)
				.build();
		// A successful setup starts both the product-details query and the owned-purchases query.
		// A disconnect reconnects at once with this same listener, so every disconnect leads to
		// another immediate attempt.
		billingClientStateListener = new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					//Once the billing client is connected succesfully,we can query for available products present on google play
					QuerryInAppProductDetails();
					// Query already finished purchases to check whether removeads has been purchased or not
					QueryPurchases();

				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				// Try to restart the connection on the next request to
				// Google Play by calling the startConnection() method.

				billingClient.startConnection(billingClientStateListener);
			}
		};
		// startConnection is asynchronous, so isReady() stays false until onBillingSetupFinished
		// runs. A QueryPurchases call made right after this in onCreate therefore returns without
		// querying, and the setup callback performs the query instead.
		billingClient.startConnection(billingClientStateListener);

		// AckknowlagePurchase passes this listener, which does nothing with the result. A purchase
		// that is still unacknowledged is tried again whenever a purchases query finds it
		// PURCHASED.
		acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
			@Override
			public void onAcknowledgePurchaseResponse(@androidx.annotation.NonNull BillingResult billingResult) {

			}
		};
	}


	/**
	 * Handles results of launchBillingFlow. Each purchase in an OK result goes to HandlePurchase,
	 * and acknowledgement happens later, when QueryPurchases reports the purchase as PURCHASED.
	 * Cancelled or failed flows leave every flag and view unchanged.
	 */
	@Override
	public void onPurchasesUpdated(@androidx.annotation.NonNull BillingResult billingResult, @androidx.annotation.Nullable List<Purchase> list) {
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
				list != null) {
			for (Purchase purchase : list) {
				//if item newly purchased
				HandlePurchase(purchase);
			}
		} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
			// Handle an error caused by a user cancelling the purchase flow.
		} else {
			// Handle any other error codes.
		}

	}
	/**
	 * Asks for the single INAPP product removeAdsId and stores the matching ProductDetails in
	 * removeAdsSkuDetails. The callback runs later, so BuyRemoveAds can still find the field null
	 * until it has returned. A failed or empty response leaves any earlier value in place.
	 */
	public void QuerryInAppProductDetails()
	{
		List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
		productList.add(QueryProductDetailsParams.Product.newBuilder()
				.setProductId(removeAdsId)
				.setProductType(BillingClient.ProductType.INAPP)
				.build());

		QueryProductDetailsParams queryProductDetailsParams =
				QueryProductDetailsParams.newBuilder()
						.setProductList(productList)
						.build();

		billingClient.queryProductDetailsAsync(
				queryProductDetailsParams,
				new ProductDetailsResponseListener() {
					public void onProductDetailsResponse(BillingResult billingResult,
														 List<ProductDetails> productDetailsList) {

						if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
								productDetailsList != null
						) {
							// Only one product is requested, so at most one match is expected. If
							// several entries shared the id, the last one would win.
							for (ProductDetails SkuDetail : productDetailsList) {
								if( removeAdsId.equals(SkuDetail.getProductId())){
									removeAdsSkuDetails = SkuDetail;
								}
							}
						}

					}
				}
		);

	}


	/**
	 * Opens the purchase screen only when the client is connected and product details have
	 * arrived. With details still null it returns quietly, while an unready client gets a toast
	 * from IsBillingAvailable. The outcome arrives later in onPurchasesUpdated.
	 */
	public void BuyRemoveAds()
	{
		if(IsBillingAvailable())
		{
			if(removeAdsSkuDetails != null) {

				ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
				productDetailsParamsList.add(
						BillingFlowParams.ProductDetailsParams.newBuilder()
								.setProductDetails(removeAdsSkuDetails)
								.build());

				BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
						.setProductDetailsParamsList(productDetailsParamsList)
						.build();
				billingClient.launchBillingFlow(this, billingFlowParams);

			}
		}

	}


	/**
	 * Returns true only when the client is ready. Otherwise it shows one of two toasts and returns
	 * false: the no-internet message when neither mobile nor Wi-Fi reports CONNECTED, otherwise
	 * the contact error. It never tries to reconnect.
	 */
	public boolean IsBillingAvailable() {

		if(billingClient.isReady()) {
			return true;
		}

		else if(!CheckHasInternet())
		{
			Toast.makeText(getApplicationContext(), "No internet connection. Please connect to the internet, and try again", Toast.LENGTH_LONG).show();
		}
		else{
			Toast.makeText(getApplicationContext(), "Error contacting Google. Please try again later", Toast.LENGTH_LONG).show();
		}

		return false;
	}
	/**
	 * Uses the per-type NetworkInfo lookup and checks only the mobile and Wi-Fi types. Any other
	 * transport the device is using does not count as a connection here.
	 */
	public boolean CheckHasInternet()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A device without a mobile (or Wi-Fi) radio has no info for it.
		if( (mobNetInfo != null && mobNetInfo.getState() == NetworkInfo.State.CONNECTED) ||
				(wifiNetInfo != null && wifiNetInfo.getState() == NetworkInfo.State.CONNECTED)){
			return true;
		}
		else{
			return false;
		}

	}
	/**
	 * Clears the ad-removal flag in memory and in the "IAPPurchase" preferences, undoing
	 * RemoveAds. Views that RemoveAds has already taken out of the layout stay removed.
	 */
	public void RevertRemoveAdsPurchase()
	{
		Constant.AdsRemoved = false;

		SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("IAPPurchase",MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putBoolean("adsRemoved",false);
		editor.apply();
	}

	/**
	 * Reconciles stored state with what the billing service reports as owned. PURCHASED items are
	 * applied and acknowledged, an UNSPECIFIED_STATE entry for removeAdsId clears the flag, and an
	 * empty list clears it as well. PENDING purchases match neither branch and change nothing. A
	 * non-OK response or a null list leaves the stored flag as it was.
	 */
	public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
				purchases != null) {
			for (int i=0; i<purchases.size(); i++){
				if(purchases.get(i).getPurchaseState()== Purchase.PurchaseState.PURCHASED) {
					HandlePurchase(purchases.get(i));
					AckknowlagePurchase(purchases.get(i));
				}
				else if(purchases.get(i).getPurchaseState()== Purchase.PurchaseState.UNSPECIFIED_STATE)
				{
					for (String sku : purchases.get(i).getProducts()) {
						if( sku.equals(removeAdsId)){
							RevertRemoveAdsPurchase();
						}
					}
				}
			}
			// Checked after the loop. With one or more purchases, none of them removeAdsId, the
			// flag is left unchanged.
			if(purchases.size() ==0)
			{
				RevertRemoveAdsPurchase();
			}
		}

	}

	/**
	 * Returns without querying when the client is not ready. It is called from onCreate, from
	 * onPostResume and after a successful setup, so the setup path covers the case at launch.
	 */
	public void QueryPurchases()
	{

		if(billingClient.isReady()){

			//Querry all purcseable items
			billingClient.queryPurchasesAsync(
					QueryPurchasesParams.newBuilder()
							.setProductType(BillingClient.ProductType.INAPP)
							.build(),
					this::onQueryPurchasesResponse
			);
		}
	}
	/**
	 * Acknowledges by purchase token only when this has not been done yet, so repeated queries do
	 * not send it again. The Play Billing library refunds purchases that stay unacknowledged too
	 * long, which is why every PURCHASED result passes through here.
	 */
	public void AckknowlagePurchase(Purchase purchase)
	{
		if(!purchase.isAcknowledged()) {
			AcknowledgePurchaseParams acknowledgePurchaseParams =
					AcknowledgePurchaseParams.newBuilder()
							.setPurchaseToken(purchase.getPurchaseToken())
							.build();
			billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
		}

	}
	/**
	 * Applies ad removal for each product id in the purchase that equals removeAdsId. The success
	 * toast appears only while the in-memory flag is still false, so applying an owned purchase
	 * again on every query shows no toast.
	 */
	public void HandlePurchase(Purchase purchase)
	{
		for (String sku : purchase.getProducts()) {
			if( sku.equals(removeAdsId)){
				if(!Constant.AdsRemoved){
					Toast.makeText(this,"Ads Successfully Removed",Toast.LENGTH_LONG).show();
				}
				RemoveAds();
			}
		}
	}

	/**
	 * Saves the flag to preferences first, then sets Constant.AdsRemoved and detaches the banner
	 * container and the remove-ads view from their parents. Once a view is removed, findViewById
	 * returns null for it, so a second call skips that view.
	 */
	public void RemoveAds()
	{
		SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("IAPPurchase",MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putBoolean("adsRemoved",true);
		editor.apply();

		Constant.AdsRemoved = true;
		View adContainerView = findViewById(R.id.adView);
		if (adContainerView != null) {
			((ViewManager)adContainerView.getParent()).removeView(adContainerView);
		}
		View removeAdsButton = findViewById(R.id.removeadsbutton);
		if (removeAdsButton != null) {
			((ViewManager) removeAdsButton.getParent()).removeView(removeAdsButton);
		}
	}
	/**
	 * Restores the last known state from preferences before the billing service answers, so an
	 * earlier purchase hides ads at once, even offline. It must run after setContentView because
	 * RemoveAds looks views up.
	 */
	public void CheckIfAdsRemoved()
	{
		SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("IAPPurchase",MODE_PRIVATE);
		boolean adsRemoved = sharedPreferences.getBoolean("adsRemoved",false);
		if(adsRemoved)
		{
			RemoveAds();
		}

	}


	/**
	 * Order matters here. setContentView comes before any findViewById call, and instance is set
	 * before PrefSave, AppUtil and initAppResources, which receive it. Permission handling comes
	 * last, because it can start initAppResources, which needs all of the setup above it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the billing connection before the layout exists. Its callbacks reach views only
		// through RemoveAds, which skips any view it cannot find.
		InitializeIAP();
		setContentView(R.layout.app_main);

		ImageButton removeAdsImageButton = findViewById(R.id.removeadsimagebutton);

		// Starts the purchase flow. Nothing happens if billing is not connected or the product
		// details have not loaded yet.
		removeAdsImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyRemoveAds();
			}
		});

		// Applies the saved flag now that the layout exists, then asks for current purchases. That
		// query proceeds only if the client has already connected.
		CheckIfAdsRemoved();
		QueryPurchases();

		// Call for initializing and loading interstitial ad.
		if (AdManager.mInterstitialAd == null) {
			// Loads an interstitial only when AdManager does not already hold one.
			AdManager.LoadInterstitialAd(AppMain.this.getApplicationContext());
		}

		ConsentInformation consentInformation= ConsentInformation.getInstance(this);
		String[] publisherIds = {"pub-0000000000000000"};
		// The outcome of the consent update is not used, and the form below is loaded whatever the
		// status.
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				// User's consent status successfully updated.
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				// User's consent status failed to update.
			}
		});

		URL privacyUrl = null;
		// A malformed URL is only logged, which leaves privacyUrl null when it is handed to the
		// form builder.
		try {
			privacyUrl = new URL("https://vendor.example/privacy-policy.html");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		ConsentForm.Builder builder = new ConsentForm.Builder(this, privacyUrl);
		// The listener shows the form as soon as it finishes loading, so it appears on every
		// onCreate whatever consent was stored before.
		form = builder.withListener(new ConsentFormListener() {
			@Override
			public void onConsentFormLoaded() {
				form.show();
			}

			@Override
			public void onConsentFormOpened() {
			}

			@Override
			public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

			}

			@Override
			public void onConsentFormError(String errorDescription) {
			}
		}).withPersonalizedAdsOption()
				.withNonPersonalizedAdsOption()
				.withAdFreeOption()
				.build();

		form.load();
		initialzeAutoFlipperview();
		// getAssetNames returns an empty array when listing fails. The loop then adds nothing, and
		// prepareFacialData copies no venus files.
		venusFileNames = getAssetNames("venus");
		for(int i = 0;i<venusFileNames.length;i++)
		{
			listImages.add("venus/" + venusFileNames[i]);

		}
		util.global_contex = getApplicationContext();

		// Both assets are parsed into the static MyUtils lists before any screen reading them can
		// start. Each call appends without clearing, so another onCreate in the same process adds
		// every row again.
		readJsonFile();
		readJsonFile1();

		// Tell the system to keep the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// set mFileTemp
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED))
		{
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpg");
		}
		else
		{
			mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
		}
		Log.d("AppMain", "## onCreate... "+isGoldVersion);
		// create an instance for the App class - so it can be accessed
		// from any class of the project
		instance = this;
		// enable Log if Silver-version
		Log.init(!isGoldVersion, this);
		// Reset state, since the instance may be recreated in the same process
		forceUpdate = false;
		filterList = null;
		launchCount = 0;

		// detect screen size
		DisplayMetrics metrics = new DisplayMetrics();
		// Real pixel size of the default display. rotateImage later uses MyUtils.w and MyUtils.h
		// to choose a decode sample size.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		MyUtils.w = screenWidth;
		MyUtils.h = screenHeight;

		// Prepare PrefSave class first with application context (in order to
		// use shared SharedPreferences)
		PrefSave.getInstance();
		// PrefSave must be set up here, because onResume runs after onCreate and
		// doActionFirstLaunch reads its launch counters from PrefSave.
		PrefSave.init(instance);
		// init AppUtil
		AppUtil.getInstance();
		android.util.Log.e("oncreate  Detect first", "");
		AppUtil.init(instance);
		LibNet.init("youface");
		// Runtime permissions exist only from API 23. Below that, permissions come with
		// installation, so resources are prepared right away.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			android.util.Log.d("TAG", "@@@ IN IF Build.VERSION.SDK_INT >= 23");

			// INTERNET, ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE are normal permissions granted
			// at install, so the runtime dialog only concerns the others in this list.
			String[] PERMISSIONS = {
					android.Manifest.permission.CAMERA,
					android.Manifest.permission.READ_PHONE_STATE,
					android.Manifest.permission.INTERNET,
					android.Manifest.permission.ACCESS_NETWORK_STATE,
					android.Manifest.permission.ACCESS_WIFI_STATE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
			};

			// A single missing permission triggers one request for the whole list.
			// initAppResources then waits for onRequestPermissionsResult.
			if (!hasPermissions(getApplicationContext(), PERMISSIONS)) {
				android.util.Log.d("TAG", "@@@ IN IF hasPermissions");
				requestPermissions(PERMISSIONS, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
			} else {
				android.util.Log.d("TAG", "@@@ IN ELSE hasPermissions");
				File f = new File(getExternalCacheDir().getAbsolutePath() + "/venus/");
				File file = new File(getExternalCacheDir().getAbsolutePath());
				// The cache root is created before its venus child, because mkdir creates only the
				// last element of a path.
				if (!file.exists()) {
					file.mkdir();
				}
				if (!f.exists()) {
					f.mkdir();
				}
				initAppResources();
				loadMedia();
			}
		} else {
			android.util.Log.d("TAG", "@@@ IN ELSE  Build.VERSION.SDK_INT >= 23");

			File f = new File(getExternalCacheDir().getAbsolutePath()+"/venus/");
			File file = new File(getExternalCacheDir().getAbsolutePath());

			if (!file.exists()) {
				file.mkdir();
			}
			if (!f.exists()) {
				f.mkdir();
			}
			initAppResources();
			loadMedia();
		}
	}

	/**
	 * Checks owned purchases again each time the activity comes back to the foreground, which
	 * picks up purchases that changed while it was away.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();

		QueryPurchases();
	}

	/**
	 * Lists the entries directly under one asset folder. On IOException it logs the error and
	 * returns the initial empty array.
	 */
	private String[] getAssetNames(String folder) {
		AssetManager assets = getAssets();
		String[] filenames = {};
		try {
			filenames = assets.list(folder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filenames;
	}


	/**
	 * Copies one asset into the cache's venus folder under latest_name, streaming 1 KB at a time.
	 * A file that already exists is skipped without comparing its content, so each asset is copied
	 * on the first run only.
	 */
	private void copyFileAsset(String name,String latest_name) {
		// getExternalCacheDir returns null when shared storage is unavailable. The path building
		// then throws NullPointerException, which prepareFacialData's catch turns into a false
		// result.
		File file = new File(getExternalCacheDir().getAbsolutePath()+"/venus/",latest_name);
		File file1 = new File(getExternalCacheDir().getAbsolutePath()+"/venus");
		if (!file1.exists()) {
			file1.mkdir();
		}
		if (!file.exists()) {

			try {
				InputStream in = getAssets().open(name);
				OutputStream out = new FileOutputStream(file);

				byte[] buffer = new byte[1024];
				int read = in.read(buffer);
				while (read != -1) {
					out.write(buffer, 0, read);
					read = in.read(buffer);
				}
				out.close();
				in.close();

			} catch (IOException e) {
				android.util.Log.e("copy error", "" + e.getMessage());
				file.delete(); // a partial copy would be taken as done on the next launch
			}
		}

	}

	/**
	 * Uses the same copy-once logic as copyFileAsset, but writes into the cache root itself. It is
	 * used for frontalface.xml in the folder that onPrepareDone later passes to
	 * NativeFunc.setCacheFolder.
	 */
	private void copyFileAsset1(String name,String latest_name) {
		File file = new File(getExternalCacheDir().getAbsolutePath(),latest_name);

		if (!file.exists()) {

			try {
				InputStream in = getAssets().open(name);
				OutputStream out = new FileOutputStream(file);

				byte[] buffer = new byte[1024];
				int read = in.read(buffer);
				while (read != -1) {
					out.write(buffer, 0, read);
					read = in.read(buffer);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				android.util.Log.e("copy error", "" + e.getMessage());
				file.delete(); // a partial copy would be taken as done on the next launch
			}
		}

	}

	/**
	 * Reads filter.json whole into one UTF-8 string. The buffer is sized from available() and
	 * filled by a single read(), which takes the asset stream to report its full remaining length.
	 * On IOException it returns null.
	 */
	public String loadJSONFromAsset()  {

		String json = null;
		try {

			InputStream is = getApplicationContext().getAssets().open("filter.json");
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, StandardCharsets.UTF_8);


		}
		catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;

	}
	/**
	 * Parses the "filter" array of filter1.json into MyUtils.formList1, one list of 35 strings per
	 * entry in a fixed key order, so readers must index by position. getString turns numeric
	 * values into their string form and throws if a key is missing. That throw skips the rest of
	 * the array and the noneFilterArray fill below.
	 */
	public void readJsonFile1() {
		try {
			JSONObject obj = new JSONObject(loadJSONFromAsset1());

			JSONArray m_jArry = obj.getJSONArray("filter");

			for (int i = 0; i < m_jArry.length(); i++) {
				JSONObject jo_inside = m_jArry.getJSONObject(i);

				String  name = jo_inside.getString("name");
				String  type = jo_inside.getString("type");
				String  beauty_level = jo_inside.getString("beauty_level");
				String  filter_name = jo_inside.getString("filter_name");
				String  filter_val = jo_inside.getString("filter_val");
				String  face_vline = jo_inside.getString("face_vline");
				String  face_whiten = jo_inside.getString("face_whiten");
				String  eye_enlarge = jo_inside.getString("eye_enlarge");
				String  lipcolor_id = jo_inside.getString("lipcolor_id");
				String  lipcolor_val = jo_inside.getString("lipcolor_val");
				String  teeth_whiten = jo_inside.getString("teeth_whiten");
				String  blusher_tex = jo_inside.getString("blusher_tex");
				String  blusher_tid = jo_inside.getString("blusher_tid");
				String  blusher_val = jo_inside.getString("blusher_val");
				String  eyebrow_tex = jo_inside.getString("eyebrow_tex");
				String  eyebrow_tid = jo_inside.getString("eyebrow_tid");
				String  eyebrow_cid = jo_inside.getString("eyebrow_cid");
				String  eyebrow_val = jo_inside.getString("eyebrow_val");
				String  eyebrow_clean = jo_inside.getString("eyebrow_clean");
				String  eyelash_tex = jo_inside.getString("eyelash_tex");
				String  eyelash_tid = jo_inside.getString("eyelash_tid");
				String  eyelash_val = jo_inside.getString("eyelash_val");
				String  eyeline_tex = jo_inside.getString("eyeline_tex");
				String  eyeline_tid = jo_inside.getString("eyeline_tid");
				String  eyeline_val = jo_inside.getString("eyeline_val");
				String  eyedlid_tex = jo_inside.getString("eyedlid_tex");
				String  eyedlid_tid = jo_inside.getString("eyedlid_tid");
				String  eyedlid_val = jo_inside.getString("eyedlid_val");
				String  eyeshadow_tex = jo_inside.getString("eyeshadow_tex");
				String  eyeshadow_tid = jo_inside.getString("eyeshadow_tid");
				String  eyeball_tex = jo_inside.getString("eyeball_tex");
				String  eyeball_tid = jo_inside.getString("eyeball_tid");
				String  eyeball_val = jo_inside.getString("eyeball_val");
				String deco_cover = jo_inside.getString("deco_cover");
				String deco_coverid = jo_inside.getString("deco_coverid");
				ArrayList<String>  StringList=new ArrayList<String>();

				StringList.add((name));
				StringList.add((type));
				StringList.add((beauty_level));
				StringList.add((filter_name));
				StringList.add((filter_val));
				StringList.add((face_vline));
				StringList.add((face_whiten));
				StringList.add((eye_enlarge));
				StringList.add((lipcolor_id));
				StringList.add((lipcolor_val));
				StringList.add((teeth_whiten));
				StringList.add((blusher_tex));
				StringList.add((blusher_tid));
				StringList.add((blusher_val));
				StringList.add((eyebrow_tex));
				StringList.add((eyebrow_tid));
				StringList.add((eyebrow_cid));
				StringList.add((eyebrow_val));
				StringList.add((eyebrow_clean));
				StringList.add((eyelash_tex));
				StringList.add((eyelash_tid));
				StringList.add((eyelash_val));
				StringList.add((eyeline_tex));
				StringList.add((eyeline_tid));
				StringList.add((eyeline_val));
				StringList.add((eyedlid_tex));
				StringList.add((eyedlid_tid));
				StringList.add((eyedlid_val));
				StringList.add((eyeshadow_tex));
				StringList.add((eyeshadow_tid));
				StringList.add((eyeball_tex));
				StringList.add((eyeball_tid));
				StringList.add((eyeball_val));
				StringList.add((deco_cover));
				StringList.add((deco_coverid));

				MyUtils.formList1.add(StringList);

			}
			// Appends a row of 35 entries, the same count as a formList1 row. Position 19, where
			// formList1 keeps eyebrow_clean, holds "100", and every other entry is "none" or "0".
			// Like the rows above, it is appended again on every call.
			MyUtils.noneFilterArray.add("none");
			MyUtils.noneFilterArray.add("none");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("none");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("none");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("none");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("100");
			MyUtils.noneFilterArray.add("none");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("none");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("none");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("none");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("none");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("0");
			MyUtils.noneFilterArray.add("none");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads filter1.json in the same way that loadJSONFromAsset reads filter.json, and returns
	 * null on IOException.
	 */
	public String loadJSONFromAsset1()  {

		String json = null;
		try {

			InputStream is = getApplicationContext().getAssets().open("filter1.json");
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, StandardCharsets.UTF_8);


		}
		catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;

	}

	/**
	 * Works like readJsonFile1, but reads filter.json into MyUtils.formList and adds blush_color
	 * as a 36th field. Rows of the two lists therefore differ in length, with the first 35
	 * positions holding the same keys.
	 */
	public void readJsonFile() {
		try {
			JSONObject obj = new JSONObject(loadJSONFromAsset());

			JSONArray m_jArry = obj.getJSONArray("filter");

			for (int i = 0; i < m_jArry.length(); i++) {
				JSONObject jo_inside = m_jArry.getJSONObject(i);

				String  name = jo_inside.getString("name");
				String  type = jo_inside.getString("type");
				String  beauty_level = jo_inside.getString("beauty_level");
				String  filter_name = jo_inside.getString("filter_name");
				String  filter_val = jo_inside.getString("filter_val");
				String  face_vline = jo_inside.getString("face_vline");
				String  face_whiten = jo_inside.getString("face_whiten");
				String  eye_enlarge = jo_inside.getString("eye_enlarge");
				String  lipcolor_id = jo_inside.getString("lipcolor_id");
				String  lipcolor_val = jo_inside.getString("lipcolor_val");
				String  teeth_whiten = jo_inside.getString("teeth_whiten");
				String  blusher_tex = jo_inside.getString("blusher_tex");
				String  blusher_tid = jo_inside.getString("blusher_tid");
				String  blusher_val = jo_inside.getString("blusher_val");
				String  eyebrow_tex = jo_inside.getString("eyebrow_tex");
				String  eyebrow_tid = jo_inside.getString("eyebrow_tid");
				String  eyebrow_cid = jo_inside.getString("eyebrow_cid");
				String  eyebrow_val = jo_inside.getString("eyebrow_val");
				String  eyebrow_clean = jo_inside.getString("eyebrow_clean");
				String  eyelash_tex = jo_inside.getString("eyelash_tex");
				String  eyelash_tid = jo_inside.getString("eyelash_tid");
				String  eyelash_val = jo_inside.getString("eyelash_val");
				String  eyeline_tex = jo_inside.getString("eyeline_tex");
				String  eyeline_tid = jo_inside.getString("eyeline_tid");
				String  eyeline_val = jo_inside.getString("eyeline_val");
				String  eyedlid_tex = jo_inside.getString("eyedlid_tex");
				String  eyedlid_tid = jo_inside.getString("eyedlid_tid");
				String  eyedlid_val = jo_inside.getString("eyedlid_val");
				String  eyeshadow_tex = jo_inside.getString("eyeshadow_tex");
				String  eyeshadow_tid = jo_inside.getString("eyeshadow_tid");
				String  eyeball_tex = jo_inside.getString("eyeball_tex");
				String  eyeball_tid = jo_inside.getString("eyeball_tid");
				String  eyeball_val = jo_inside.getString("eyeball_val");
				String deco_cover = jo_inside.getString("deco_cover");
				String deco_coverid = jo_inside.getString("deco_coverid");
				String blush_color = jo_inside.getString("blush_color");
				ArrayList<String>  StringList=new ArrayList<String>();

				StringList.add((name));
				StringList.add((type));
				StringList.add((beauty_level));
				StringList.add((filter_name));
				StringList.add((filter_val));
				StringList.add((face_vline));
				StringList.add((face_whiten));
				StringList.add((eye_enlarge));
				StringList.add((lipcolor_id));
				StringList.add((lipcolor_val));
				StringList.add((teeth_whiten));
				StringList.add((blusher_tex));
				StringList.add((blusher_tid));
				StringList.add((blusher_val));
				StringList.add((eyebrow_tex));
				StringList.add((eyebrow_tid));
				StringList.add((eyebrow_cid));
				StringList.add((eyebrow_val));
				StringList.add((eyebrow_clean));
				StringList.add((eyelash_tex));
				StringList.add((eyelash_tid));
				StringList.add((eyelash_val));
				StringList.add((eyeline_tex));
				StringList.add((eyeline_tid));
				StringList.add((eyeline_val));
				StringList.add((eyedlid_tex));
				StringList.add((eyedlid_tid));
				StringList.add((eyedlid_val));
				StringList.add((eyeshadow_tex));
				StringList.add((eyeshadow_tid));
				StringList.add((eyeball_tex));
				StringList.add((eyeball_tid));
				StringList.add((eyeball_val));
				StringList.add((deco_cover));
				StringList.add((deco_coverid));
				StringList.add((blush_color));

				MyUtils.formList.add(StringList);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Returns true only if every listed permission is granted. Below API 23, or with a null
	 * context or array, it returns true without checking, and an empty array also gives true.
	 */
	private static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Asks only for read storage. When that is already granted, resources are prepared at once;
	 * otherwise onRequestPermissionsResult takes over under the same request code. Unlike
	 * onCreate, the granted path here neither creates the cache folders nor calls loadMedia.
	 */
	public void requestRead() {
		if (ContextCompat.checkSelfPermission(AppMain.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(AppMain.this, new String[]
					{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
		} else {
			initAppResources();
		}
	}

	public static boolean isGold() {
		return isGoldVersion;
	}

	/**
	 * Needs storage access to be in place. SysHelper, BitmapHelper and ResMgr are set up with
	 * instance before the home tiles are wired. prepareFacialData then starts the background copy,
	 * and handleIncomingIntent runs at once without waiting for that copy to finish.
	 */
	public void initAppResources() {
		android.util.Log.e("initAppResources facial Detect","");
		SysHelper.init(instance, "com.technoapp.android.YouFace");
		SysHelper.createSaveFolder(new String[] { "files",
				"downloads", "items" });
		BitmapHelper.getInstance();
		BitmapHelper.init(instance);
		ResMgr.loadHeader(instance);

		// Check if the save folder exists or not?
		File saveFolder = new File(AppMain.saveFolderPath);
		// mkdirs also creates any missing parent folders of the save path.
		if (!saveFolder.exists())
			saveFolder.mkdirs();
		// Setup Hompage
		setupHomeButtons();

		// Cancel PUSH alarm
		cancelPushAlarm();

		// Load twinking Animation
		twinkleAnimation = AnimationUtils.loadAnimation(instance, R.anim.twinkle);

		AppShare.getInstance();
		AppShare.init();

		// Copy data to the cache folder - done in a background task

		final boolean isReloading = true; // true for update
		final String dirPath = getFilesDir().getAbsolutePath();
		final String facialFolder = dirPath + "/";
		prepareFacialData(facialFolder, isReloading);
		if (!isGold()) {
			Log.showMsg("This is beta version! " + facialFolder);
		}
		// Handle Implicit UI
		handleIncomingIntent();
	}

	// Handle INTENT outside - // Send photo from Gallery to our App...
	public void handleIncomingIntent() {
		// Acts only when the launching intent has both an action and a MIME type. An image type
		// with VIEW or EDIT opens the photo in MakeupStudio, an image type with any other action
		// is ignored, and a non-image type closes the activity. A plain launcher start carries no
		// type and passes straight through.
		try {
			Intent intent = getIntent();
			String action = intent.getAction();
			String mimeType = intent.getType();
			if( action!=null && mimeType!=null ) {
				if (mimeType.startsWith("image/")) {
					if(action.equals(android.content.Intent.ACTION_VIEW)) {
						Toast.makeText(instance, "Action is  VIEW!", Toast.LENGTH_SHORT).show();
						// Open the selected photo
						openPhotoFromIntent(intent);
					} else if(action.equals(android.content.Intent.ACTION_EDIT)) {
						Toast.makeText(instance, "Action is  EDIT!", Toast.LENGTH_SHORT).show();
						// Open the photo
						openPhotoFromIntent(intent);
					}
				} else {
					Toast.makeText(instance, "Action is not supported!", Toast.LENGTH_SHORT).show();
					finish(); // finish the app
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			android.util.Log.e("Error select photo:", ""+e.getMessage());
		}
	}

	// Open the selected photo from outside
	public void openPhotoFromIntent(Intent intent) {
		// Forwards the intent's data URI to MakeupStudio with CoMode "EXTERNAL". A null URI does
		// nothing, and a failure to start MakeupStudio finishes this activity.
		try {
			Uri uri = intent.getData();
			if (uri != null) {
				Intent callDemoAct = new Intent(instance, MakeupStudio.class);
				callDemoAct.putExtra("CoMode", "EXTERNAL"); // meaning open Photo
				callDemoAct.setData(uri);
				startActivity(callDemoAct);
			}
		} catch (Exception e) {
			e.printStackTrace();
			android.util.Log.e("Error select photo:", ""+e.getMessage());

			finish();
		}
	}



	// PREPARE HOMEPAGE
	public void setupHomeButtons() {

		// Three of the tiles show the shared interstitial before opening their screen. The makeup
		// tile waits for a picked photo through startActivityForResult with RESULT_FROM_GALLERY.
		ImageButton btnAll = findViewById(R.id.btMore);
		ImageView btnTryons = findViewById(R.id.ivPhotoCosplay);
		ImageView btnMakeup = findViewById(R.id.ivPhotoMakeup);
		btnAll.setOnClickListener(new OptionsClickListener(this));
		// This tile calls AppDataClass.doRate with the application context.
		btnTryons.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppDataClass.doRate(getApplicationContext());
			}
		});


		btnMakeup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdManager.ShowInterstitialAd(getApplicationContext(),AppMain.this);
				Intent callDemoAct = new Intent(instance, DisplayPhotoActivity.class);
				// The picked photo comes back to onActivityResult under RESULT_FROM_GALLERY, where
				// its URI is read from data.
				startActivityForResult(callDemoAct,RESULT_FROM_GALLERY);
			}
		});

		View btnSelfie = findViewById(R.id.ivSelfieMakeup);
		btnSelfie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdManager.ShowInterstitialAd(getApplicationContext(),AppMain.this);
				Intent callDemoAct1 = new Intent(getApplicationContext(), demo.class);
				callDemoAct1.putExtra("CoMode", "PH_MAKEUP");
				startActivity(callDemoAct1);
			}
		});


		View btnPhoto = findViewById(R.id.ivGallery);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdManager.ShowInterstitialAd(getApplicationContext(),AppMain.this);
				Intent callDemoAct = new Intent(instance, MyImageActivity.class);
				callDemoAct.putExtra("Mode", "Start"); // meaning open Photo
				startActivity(callDemoAct);
			}
		});

		// SHOW RED_SIGN on the option named by AppUtil.getRedSign()
		Handler aHandler = new Handler();


		// Runs one second after setup, so the views have been laid out and showRedSign sees a
		// width other than zero. The tag from AppUtil.getRedSign is matched by prefix: "IAP" marks
		// the more button, "Makeup" the makeup tile, "Cosplay" the ivPhotoCosplay tile, and
		// anything else marks nothing. A null tag throws inside the try and is only logged.
		aHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					String signInfo = AppUtil.getRedSign();
					if (signInfo.startsWith("IAP")) {
						showRedSign(btnAll);

					} else if (signInfo.startsWith("Makeup")) {
						showRedSign(btnMakeup);
					} else if (signInfo.startsWith("Cosplay")) {
						showRedSign(btnTryons);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000);
	}


	/**
	 * Shows the loading dialog on the UI thread and copies the venus assets and frontalface.xml on
	 * a background thread. Back on the UI thread it dismisses the dialog and passes the external
	 * cache folder to NativeFunc.setCacheFolder, whether the copy returned true or false.
	 */
	public void prepareFacialData(final String dirPath, boolean isReloading) {
		Log.d("AppMain", "## prepareFacialData... "+dirPath);
		// Copy files from /assets to the external cache folder
		new AsyncTask<Void, Void, Boolean>() {
			final String venusPath = dirPath+"/venus/";
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("Loading...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				return copyAssetsInBackground(params);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				onPrepareDone(result);
			}

			// Walks listImages by index and uses the same index into venusFileNames, which holds
			// because onCreate built listImages from that array in order. Any exception stops the
			// copy and returns false.
			protected Boolean copyAssetsInBackground(Void... params) {
				try {
					for(int i=0;i<listImages.size();i++) {
						copyFileAsset(listImages.get(i),venusFileNames[i]);
					}

					copyFileAsset1("frontalface.xml", "frontalface.xml");
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				return true;
			}

			protected void onPrepareDone(Boolean result) {
				super.onPostExecute(result);
				AppMain.this.dismissLoadingDialog();

				android.util.Log.e("ok", "" + getExternalCacheDir().listFiles().length);
				// Gives native code the cache root, which now holds frontalface.xml and the venus
				// subfolder.
				NativeFunc.setCacheFolder(getExternalCacheDir().getAbsolutePath());

				android.util.Log.e("AppMain", "# Preparing all facial files DONE!");
			}
		}.execute();
	}

	/**
	 * Copies an asset into the app's external files folder, overwriting any existing file. Errors
	 * are only logged.
	 */
	private void copyFileAsset(String name) {
		File file = new File(getExternalFilesDir(null), name);
		try {
			InputStream in = getAssets().open(name);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int read = in.read(buffer);
			while (read != -1) {
				out.write(buffer, 0, read);
				read = in.read(buffer);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// SHOW RED_SIGN
	public void showRedSign(View v) {
		// Works out a 15 dp square at the view's top-right corner, raised by a quarter of its
		// size. Example: a view at screen x=100, y=400 that is 200 px wide, with signSize 30 px,
		// gives x = 100+200−30 = 270 and y = 400−7 = 393.
		try {

			int w = v.getWidth();
			if( w==0 ) {
				return; // this view is not showing on screen
			}
			int signSize = AppUtil.dp2Px(15);
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int x = location[0], y = location[1];
			x += v.getWidth();
			x -= signSize;
			y -= signSize / 4;
			// layout params for the sign; not attached to any view
			RelativeLayout.LayoutParams signParams = new RelativeLayout.LayoutParams(
					signSize, signSize); // w, h
			signParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			signParams.setMargins(x, y, 0, 0); // location
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		Log.d("AppMain", "### onStart().....");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("AppMain", "### onPause().....");

	}

	/**
	 * Creates a new AdRequestHandler and shows the banner on every resume. doActionFirstLaunch
	 * runs only on this instance's first resume. launchCount goes up only if nothing before it
	 * threw, so after a throw the next resume counts as first again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String adUnit = getResources().getString(R.string.int_id);

		adhandler=new AdRequestHandler(adUnit, AppMain.this, this);
		adhandler.show_banner();

		Log.d("AppMain", "### onResume().....");
		try {
			if (launchCount == 0) {
				doActionFirstLaunch();
				onResumeHook();
				AppUtil.hasInternet();
			} else {
				onResumeHook();
				AppUtil.hasInternet();
			}
			launchCount++;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty grantResults array, which the system returns when the request is interrupted,
	 * counts as denied for the main request. Example: CAMERA denied with both storage permissions
	 * granted leaves storageGranted true, so setup runs.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:{
				// The resources need storage; the other permissions asked with it don't hold them up.
				boolean storageGranted = grantResults.length > 0;
				for (int i = 0; i < grantResults.length; i++) {
					// The suffix matches both READ_ and WRITE_EXTERNAL_STORAGE. A single denied
					// storage entry is enough to skip setup.
					if (permissions[i].endsWith("_EXTERNAL_STORAGE") && grantResults[i] != PackageManager.PERMISSION_GRANTED)
						storageGranted = false;
				}
				if (storageGranted) {
					android.util.Log.d("TAG", "@@@ PERMISSIONS grant");
					File f = new File(getExternalCacheDir().getAbsolutePath()+"/venus/");
					File file = new File(getExternalCacheDir().getAbsolutePath());
					if (!file.exists()) {
						file.mkdir();
					}
					if (!f.exists()) {
						f.mkdir();
					}

					//Initialize all resources here
					initAppResources();
					loadMedia();
				} else {
					android.util.Log.d("TAG", "@@@ PERMISSIONS Denied");
					Toast.makeText(getApplicationContext(), "PERMISSIONS Denied", Toast.LENGTH_LONG).show();
				}
				break;
			}
			// For code 2001, a denial closes the activity. The try also catches an empty result
			// array.
			case 2001:
				try {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						Toast.makeText(instance, "Permission granted!", Toast.LENGTH_SHORT).show();
					}
					else {
						Toast.makeText(instance, "Permission rejected! Your app may not work properly!", Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// For code 2002, a grant opens CameraMain at once.
			case 2002:
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(instance, "Permission granted!", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(instance, CameraMain.class);
					startActivity(intent);
				} else {
					Toast.makeText(instance, "Permission rejected! Your app may work improperly!", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Gallery results are handled whatever the resultCode. On a cancelled pick, data is null, the
	 * NullPointerException is caught and nothing opens. Otherwise the URI is stored in ImageUtill
	 * and util, turned into a file path and orientation-corrected into mFileTemp, and MakeupStudio
	 * opens only if that step returned a path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		android.util.Log.e("AppMain", "# i2" + resultCode+",,,i"+requestCode);
		if (requestCode == RESULT_FROM_GALLERY) {
			try{
				String path=null;
				ImageUtill.isFromGallery=true;
				MyUtils.isboolean=false;
				ImageUtill.selectedImageUri = data.getData();
				util.uripath=ImageUtill.selectedImageUri;
				path = MyUtils.getRealPathFromURI(getApplicationContext(), ImageUtill.selectedImageUri);
				String rightAngleImageStr = getRightAngleImage(path);
				if (rightAngleImageStr != null) {
					Intent intent=new Intent(AppMain.this,MakeupStudio.class);
					startActivity(intent);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		} else if (requestCode == CAMERA_REQUEST) {
			// For CAMERA_REQUEST, the "data" extra is parsed as a URI string only when the result
			// is OK. MakeupStudio opens with PH_MAKEUP whatever the result, unless something in
			// this block throws.
			try{
				if (resultCode == Activity.RESULT_OK) {
					MyUtils.seleceted_uri_path = Uri.parse((String) data.getExtras().get("data"));
				}
				Intent aIntent = new Intent(getApplicationContext(),MakeupStudio.class);
				aIntent.putExtra("CoMode", "PH_MAKEUP"); // meaning open Photo

				startActivity(aIntent);

			}catch(Exception e){
			}
		}
	}

	/**
	 * Maps the EXIF orientation tag to degrees: undefined and normal give 0, and the three rotate
	 * tags give 90, 180 and 270. Any other value, including the flip and transpose tags, counts as
	 * 90. A null path or unreadable EXIF lands in the catch, which shows a toast and returns null.
	 */
	@SuppressWarnings("deprecation")
	private String getRightAngleImage(String photoPath) {
		int degree;
		try {
			ExifInterface ei = new ExifInterface(photoPath);
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_UNDEFINED:
				case ExifInterface.ORIENTATION_NORMAL:
					degree = 0;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					degree = 90;
			}
			return rotateImage(degree, photoPath);
		} catch (Exception e) {
			Toast.makeText(AppMain.this, "Error getting image, try again",Toast.LENGTH_LONG).show();
			return null;
		}
	}

	/**
	 * Decodes the photo scaled down to fit the screen, writes it to mFileTemp as JPEG and returns
	 * the original path. With a positive degree and a bitmap wider than tall, it rotates the
	 * bitmap and writes it again to mFileTemp, and also to the original file when that file is
	 * png, jpg or jpeg. Any failure shows a toast and returns null.
	 */
	private String rotateImage(int degree, String imagePath) {
		if(degree<=0){
			try{
				BitmapFactory.Options o = new BitmapFactory.Options();
				// This first pass reads only the dimensions, so calculateInSampleSize can choose a
				// sample size for a target of screen width by screen height minus 100 before any
				// pixels are allocated. Example: a 1080×1920 screen gives a target of 1080×1820.
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, o);
				o.inSampleSize = MyUtils.calculateInSampleSize(o, MyUtils.w, MyUtils.h - 100);
				o.inJustDecodeBounds = false;
				Bitmap bitmap= BitmapFactory.decodeFile(imagePath,o);

				FileOutputStream out = new FileOutputStream(mFileTemp);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();



				return imagePath;
			}catch(Exception e){
				Toast.makeText(AppMain.this, "Error getting image, try again",Toast.LENGTH_LONG).show();
				return null;
			}
		}else{
			try{
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, o);

				o.inSampleSize = MyUtils.calculateInSampleSize(o, MyUtils.w, MyUtils.h - 100);
				o.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath, o);


				FileOutputStream out = new FileOutputStream(mFileTemp);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();


				Matrix matrix = new Matrix();
				// Only landscape bitmaps are rotated. Example: a decoded 2000×1500 bitmap with
				// degree 90 becomes 1500×2000, while a 1500×2000 bitmap with the same degree is
				// kept as it is.
				if(bitmap.getWidth()>bitmap.getHeight()){
					matrix.setRotate(degree);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, true);
				}

				FileOutputStream fos1 = new
						FileOutputStream(mFileTemp.getAbsolutePath());
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos1);

				// The extension is the text after the last dot of the file name. A name with no
				// dot yields the whole name, which matches neither format, so the original file is
				// not opened.
				String ext=imagePath.substring(imagePath.lastIndexOf("/")+1);
				String extension=ext.substring(ext.lastIndexOf(".")+1);
				// Opened only for a format it can be written back in, so no other photo is emptied.
				FileOutputStream fos = null;
				if(extension.equalsIgnoreCase("png")){
					bitmap.compress(Bitmap.CompressFormat.PNG, 100,fos = new FileOutputStream(imagePath));
				}
				else if(extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpg")){
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100,fos = new FileOutputStream(imagePath));

				}
				if (fos != null) fos.close();
				fos1.flush();
				fos1.close();
				return imagePath;
			}catch(Exception e){
				Toast.makeText(AppMain.this, "Error getting image, try again",Toast.LENGTH_LONG).show();
				return null;
			}
		}
	}

	/**
	 * Exit needs two back presses less than 2000 ms apart; the first press, or one after a longer
	 * gap, only shows a toast. Example: presses at t=0 and t=1500 ms exit, while presses at t=0
	 * and t=2500 ms just show the toast again. Back is always consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				long now = System.currentTimeMillis();
				if (lastBackPressTime > 0
						&& (now - lastBackPressTime < 2000)) {
					// Two VERY-FAST back key pressed
					// So... let quit app
					exitApp();
				} else {
					Toast.makeText(instance, "Press again to exit",
							Toast.LENGTH_SHORT).show();
				}
				lastBackPressTime = now;
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Static, so it works from any context. It sizes the dialog to the screen stored in onCreate,
	 * minus 10 dp on each side across and 50 dp at top and bottom. Example: if dp2Px gives 30 and
	 * 150 px on a 1080×1920 screen, the window is 1020 wide and 1620 high.
	 */
	public static void showHelpTipsDialog(Context ctx) {
		Log.d("AppMain", "## showTipsDialog ... ");
		final Dialog dialog = new Dialog(ctx, R.style.dialog_style);
		dialog.setContentView(R.layout.help_tips_dialog);
		dialog.findViewById(R.id.btTopX).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		int d = AppUtil.dp2Px(10);
		int d50 = AppUtil.dp2Px(50);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = AppMain.screenWidth - 2*d;
		lp.height = AppMain.screenHeight - 2*d50;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}



	/**
	 * Updates persisted counters once per activity instance. It counts total launches and
	 * consecutive offline launches (reset to 0 when online), plus a force counter that rises by
	 * one on each launch with 20 or more offline launches. Example: the 20th offline launch in a
	 * row sets the force count to 1 and shows the outdated dialog. The 24th brings it to 5, so
	 * forceUpdate is set and only Quit remains.
	 */
	public void doActionFirstLaunch() {
		Log.d("AppMain", "## doActionFirstLaunch... ");
		try {
			// Cancel old push alarm
			cancelPushAlarm();
			// When app resume, increase number of launches
			int internetErrorCount = PrefSave.getInt("App_Offline_Count", 0);
			int forceUpdateCount = PrefSave.getInt("App_ShowForce_Count", 0);
			int launchCount = PrefSave.getInt("App_Launch_Total", 0);
			long now = System.currentTimeMillis();

			// The value defaults to now when nothing is stored, so equality with now marks the
			// first run, and only then is the install time saved.
			long firstTime = PrefSave.getLong("App_Install_Time", now);

			boolean hasInternet = AppUtil.hasInternet();
			if (hasInternet) {
				internetErrorCount = 0; // reset
				forceUpdateCount = 0;
			} else {
				internetErrorCount++;
			}
			launchCount++;
			PrefSave.setInt("App_Launch_Total", launchCount);
			PrefSave.setInt("App_Offline_Count", internetErrorCount);
			// Connectivity is checked a second time here, so a connection that came up since the
			// first check keeps the force count from rising.
			if(internetErrorCount>=20&&!AppUtil.hasInternet()) {
				// offline too much
				forceUpdateCount++;
			}
			PrefSave.setInt("App_ShowForce_Count", forceUpdateCount);

			if(firstTime==now) {
				PrefSave.setLong("App_Install_Time", now);
			}

			// Show the outdated dialog after 20 launches without internet
			if ( internetErrorCount >= 20) {
				if (forceUpdateCount >= 5) {
					AppMain.this.forceUpdate = true;
				}
				showOutdatedDialog();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Runs the signature check on a separate thread so the hashing does not block the UI. When the
	 * check fails, the app is ended through exitApp.
	 */
	public void checkValidApp() {
		Log.d("AppMain", "## checkValidApp...");
		//Start APK validation thread
		new ValidateApkThread(this).start();
	}

	/**
	 * Compares a Base64 SHA digest of each signing certificate of the named package with the key
	 * hash stored in resources. Any single match passes. No match, or any exception such as that
	 * package name not being found, exits the app.
	 */
	class ValidateApkThread extends Thread {
		final AppMain appMain;

		ValidateApkThread(AppMain appMain) {
			this.appMain = appMain;
		}

		@Override
		public void run() {
			Integer validResult = null;
			try {
				PackageInfo info = appMain.getPackageManager().getPackageInfo("com.prinotra.android.YouFace", PackageManager.GET_SIGNATURES);
				// The expected hash comes from a string resource through AppUtil.getKeyValue. If
				// it is null, equals throws, and the catch treats the app as invalid.
				String appHash = AppUtil.getKeyValue(R.string.k_AppKeyHash);
				Log.d("AppMain", "appHash: "+appHash);
				boolean bHashOK = false;
				for (Signature signature : info.signatures) {
					// "SHA" resolves to SHA-1, and each certificate is hashed separately with a
					// fresh digest.
					MessageDigest md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
					String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
					Log.d("AppMain", "keyHash: "+keyHash);
					// Base64.DEFAULT ends its output with a newline, which trim removes before the
					// comparison.
					if( appHash.equals(keyHash.trim()) ) {
						bHashOK = true;
						break;
					}
				}
				if( bHashOK ) {
					validResult = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Check finally
			if( validResult==null) {
				Log.d("AppMain", "Not valid APK...");
				appMain.exitApp();
			}
		}
	}



	/**
	 * Rebuilds the broadcast PendingIntent for PushReceiver with request code 12345.
	 * AlarmManager.cancel removes only an alarm whose PendingIntent has that code and an equal
	 * Intent, so both must match the ones used when the alarm was set. Failures are only logged.
	 */
	public void cancelPushAlarm() {
		try {
			PendingIntent pendingIntent = PendingIntent.getBroadcast(instance, 12345, new Intent(instance, PushReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) instance.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void readGoldFlag() {
		if( !isGoldVersion ) {
			isGoldVersion = false;
		}
	}

	/**
	 * Calls NativeFunc.exit, finishes the activity and then kills the whole process, so every
	 * other component in that process stops too. An exception before killProcess leaves the
	 * process running.
	 */
	public void exitApp() {
		try {
			readGoldFlag();
			NativeFunc.exit();
			finish();
			// and kill the App process
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses the app_dialog layout as a one-button alert. Both the close control and the OK
	 * button, relabelled Close, dismiss it, and the No and Cancel buttons are hidden.
	 */
	public static void showAlertDialog(Context ctx, String title, String text) {
		Dialog dialog = new Dialog(ctx, R.style.dialog_style);
		dialog.setContentView(R.layout.app_dialog);
		TextView tvTitle = dialog.findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		TextView tvMessage = dialog.findViewById(R.id.tvMessage);
		tvMessage.setText(text);
		// Event on button
		dialog.findViewById(R.id.btClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button button = dialog.findViewById(R.id.btOK);
		button.setText("Close");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btNo).setVisibility(View.GONE);
		dialog.findViewById(R.id.btCancel).setVisibility(View.GONE);
		dialog.show();
	}

	class NoOpClickListener implements View.OnClickListener {
		final AppMain appMain;

		NoOpClickListener(AppMain appMain) {
			this.appMain = appMain;
		}

		@Override
		public void onClick(View arg0) {
		}
	}

	/**
	 * Opens AppOptions and is attached to the more button in setupHomeButtons. It uses
	 * AppMain.instance as the intent's context, so onCreate must already have set it.
	 */
	class OptionsClickListener implements View.OnClickListener {
		final AppMain appMain;

		OptionsClickListener(AppMain appMain) {
			this.appMain = appMain;
		}

		@Override
		public void onClick(View arg0) {
			try
			{
				Intent callDemoAct = new Intent(AppMain.instance, AppOptions.class);
				appMain.startActivity(callDemoAct);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows a dialog that cannot be cancelled. With forceUpdate the message is null and only Quit
	 * is shown. Otherwise the Update button dismisses the dialog and shows a toast chosen by
	 * current connectivity. Quit finishes this activity.
	 */
	public void showOutdatedDialog() {
		String message = null;
		if( !forceUpdate ) {
			message = "You have not update the app for a long time. Some features were out of date and may not work properly any more. Do you want to check for update now?";
		}
		final Dialog dialog = new Dialog(instance, R.style.dialog_style);
		dialog.setContentView(R.layout.app_dialog);
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.tvTitle)).setText(" Checking for Update");
		((TextView) dialog.findViewById(R.id.tvMessage)).setText(message);
		dialog.findViewById(R.id.btClose).setVisibility(View.GONE);
		if( forceUpdate ) {
			dialog.findViewById(R.id.btOK).setVisibility(View.GONE);
		} else {
			Button button = dialog.findViewById(R.id.btOK);
			button.setText("Update");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					boolean hasInternet = AppUtil.hasInternet();
					if (hasInternet) {
						Toast.makeText(instance, "Updated Successfully!", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(instance, "Not Internet connection", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		Button button = dialog.findViewById(R.id.btNo);
		button.setText("Quit");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog.findViewById(R.id.btCancel).setVisibility(View.GONE);
		dialog.show();
	}

	public void showNewVersionDialog(String message, final String updateUrl, String type) {
		final Dialog dialog = new Dialog(this, R.style.dialog_style);
		dialog.setContentView(R.layout.app_dialog);
		((TextView) dialog.findViewById(R.id.tvTitle)).setText("New version");
		((TextView) dialog.findViewById(R.id.tvMessage)).setText(message);
		Button btnClose = dialog.findViewById(R.id.btClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button btnOK = dialog.findViewById(R.id.btOK);
		btnOK.setText("Update");
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( updateUrl.startsWith("http://") ) { // open browser
					SysHelper.openBrowser(updateUrl);
				} else if( updateUrl.startsWith("market://") ) {
					SysHelper.openMarketStore(updateUrl);
				} else {
					String id = "com.prinotra.android.YouFace";
					SysHelper.openMarketStore("market://details?id="+id);
				}
				dialog.dismiss();
			}
		});
		final Button btnShowLater = dialog.findViewById(R.id.btNo);
		dialog.findViewById(R.id.btCancel).setVisibility(View.GONE);
		if( type.equals("1") ) {
			btnClose.setVisibility(View.GONE);
			btnShowLater.setText("Quit");
			btnShowLater.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else { // Later
			btnShowLater.setText("Later");
			btnShowLater.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}
	/**
	 * Replaces any loading dialog that is showing with a new one that cannot be cancelled. Its
	 * image cycles through 20 frames with durations from 10 to 90 ms, looping until dismissed.
	 * Exceptions are only logged.
	 */
	public void showLoadingDialog(String msg) {
		try {
			// Prevent showing the loading dialog twice
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = new Dialog(instance, R.style.dialog_style);
			loadingDialog.setContentView(R.layout.loading_dialog);

			final AnimationDrawable animationDrawable = new AnimationDrawable();
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_000), 10);
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_001), 50);
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_002), 30);
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_003), 70);
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_004), 90);
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_005), 70);
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_006), 50);
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_007), 30);
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_008), 90);
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_009), 70);
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_010), 50);
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_011), 70);

			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_012), 90);
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_013), 30);
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_014), 50);

			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_015), 90);
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_016), 70);
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_017), 50);
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_018), 90);
			animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_019), 30);

			// The animation repeats, and one full pass of the 20 frames lasts 1180 ms.
			animationDrawable.setOneShot(false);
			ImageView imageView = loadingDialog.findViewById(R.id.imageView);
			imageView.setImageDrawable(animationDrawable);
			animationDrawable.start();

			loadingDialog.setCancelable(false);
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Does nothing when no dialog has been created or it is already hidden, so onPrepareDone can
	 * call it without checking first.
	 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	private void onResumeHook() {
	}


}
