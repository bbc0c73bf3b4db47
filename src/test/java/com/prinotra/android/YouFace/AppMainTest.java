/*
 * Robolectric tests of the home activity AppMain: the slider and the presets read into MyUtils,
 * the remove-ads purchase and its saved flag, the permission result, the banner, the offline
 * update dialog, the double back press that quits, the dialogs and the push notification. Each
 * test builds a fresh activity through start, which idles the main looper so that work posted
 * during setup has run. reset clears the static state that AppMain, AdManager, MyUtils and the
 * test billing client keep between tests.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.*;
import static android.Manifest.permission.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.AdManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.ads.AdView;
import com.prinotra.android.YouFace.libapi.PrefSave;
import com.telvonex.photo.editor.makeup.camera.R;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppMainTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        Constant.AdsRemoved = false;
        AdManager.mInterstitialAd = null;
        BillingClient.setOwnedPurchasesForTesting(Collections.emptyList());
        MyUtils.formList.clear();
        MyUtils.formList1.clear();
        MyUtils.noneFilterArray.clear();
    }

    private AppMain start() {
        AppMain main = Robolectric.buildActivity(AppMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Reads the flag AppMain keeps in the IAPPurchase preferences; it is false when never written.
     */
    private boolean adsRemovedPref() {
        return app.getSharedPreferences("IAPPurchase", Context.MODE_PRIVATE).getBoolean("adsRemoved", false);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void homeScreenShowsTheSliderAndLoadsThePresets() {
        AppMain main = start();
        ViewPagerEx pager = main.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // getRealCount gives the number of slides without the extra pages the infinite adapter
        // reports for endless paging.
        assertEquals(3, ((InfinitePagerAdapter) pager.getAdapter()).getRealCount());
        assertEquals(3, MyUtils.formList.size());
        // Each preset row read from filter.json holds 36 values, with a name first and a colour
        // last; the no-preset list holds 35.
        assertEquals(36, MyUtils.formList.get(0).size());
        assertEquals("Natural", MyUtils.formList.get(0).get(0));
        assertEquals("#FFE57373", MyUtils.formList.get(0).get(35));
        assertEquals(3, MyUtils.formList1.size());
        assertEquals("Lifetime", MyUtils.formList1.get(0).get(0));
        assertEquals(35, MyUtils.noneFilterArray.size());
        assertEquals(AppMain.screenWidth, MyUtils.w);
        assertEquals(AppMain.screenHeight, MyUtils.h);
    }

    @Test
    public void removeAdsStaysUnpaidUntilTheStoreHoldsThePurchase() {
        AppMain main = start();
        try { java.lang.reflect.Field f = AppMain.class.getDeclaredField("billingClient"); f.setAccessible(true);
        System.out.println("DBG ready=" + ((BillingClient) f.get(main)).isReady() + " paused=" + shadowOf(Looper.getMainLooper()).isPaused()); } catch (Exception e) { throw new RuntimeException(e); }
        // A click while the store holds no purchase must leave ads in place: the banner container
        // and the button stay, and AdsRemoved stays false.
        main.findViewById(R.id.removeadsimagebutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.adView));
        assertNotNull(main.findViewById(R.id.removeadsbutton));
        assertFalse(Constant.AdsRemoved);

        BillingClient.setOwnedPurchasesForTesting(Collections.singletonList(new Purchase(
                Collections.singletonList("com.telvonex.photo.editor.makeup.camera.removeads"), Purchase.PurchaseState.PURCHASED, "t1")));
        // A fresh activity asks the store for owned purchases when it starts; finding the
        // remove-ads product takes away the banner and the button and saves the flag.
        main = start();
        assertNull(main.findViewById(R.id.adView));
        assertNull(main.findViewById(R.id.removeadsbutton));
        assertTrue(Constant.AdsRemoved);
        assertTrue(adsRemovedPref());

        BillingClient.setOwnedPurchasesForTesting(Collections.emptyList());
        // Once the store no longer reports the purchase, the next start clears both the static
        // flag and the saved one.
        start();
        assertFalse(Constant.AdsRemoved);
        assertFalse(adsRemovedPref());
    }

    @Test
    public void removeAdsBeforeTheStoreAnswersOnAWifiOnlyDevice() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Leaves Wi-Fi as the only connected network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppMain main = start();
        Field billing = AppMain.class.getDeclaredField("billingClient");
        billing.setAccessible(true);
        // Swaps in a client that has been built but never connected, so the click reaches the
        // store before it is ready and must answer with the error toast.
        billing.set(main, BillingClient.newBuilder(main).setListener(main).build()); // not connected yet
        main.findViewById(R.id.removeadsimagebutton).performClick();
        assertEquals("Error contacting Google. Please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageAloneDecidesWhetherTheResourcesArePrepared() {
        AppMain main = start();
        // These are the permissions AppMain asked for at start; the grant arrays below follow the
        // same length and order.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        int[] cameraDenied = new int[asked.length];
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so only the camera entry
        // is denied here.
        cameraDenied[Arrays.asList(asked).indexOf(CAMERA)] = PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(1, asked, cameraDenied);
        // With storage granted, the loading dialog appears even though the camera was refused.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.imageView)); // the loading dialog

        main = start();
        int[] storageDenied = new int[asked.length];
        storageDenied[Arrays.asList(asked).indexOf(WRITE_EXTERNAL_STORAGE)] = PackageManager.PERMISSION_DENIED;
        // Clears the dialog recorded by the first activity, so the null check below sees only
        // dialogs from this result.
        ShadowDialog.reset();
        main.onRequestPermissionsResult(1, asked, storageDenied);
        assertEquals("PERMISSIONS Denied", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerGoesIntoAdViewUnlessAdsAreRemoved() {
        AppMain main = start();
        ViewGroup container = main.findViewById(R.id.adView);
        // The banner AdView is added to the adView container as its only child.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);

        Constant.AdsRemoved = true;
        container.removeAllViews();
        // Asking for a banner again after AdsRemoved is set adds nothing to the emptied container.
        new AdRequestHandler(main.getString(R.string.int_id), main, main).show_banner();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void outdatedDialogAfterTwentyOfflineLaunchesThenForced() {
        // With no active network, each launch counts as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PrefSave.init(app);
        // Starting from 18, this launch stores 19 and shows no dialog; the next launch reaches 20
        // and shows the update check.
        PrefSave.setInt("App_Offline_Count", 18);
        start();
        assertEquals(19, PrefSave.getInt("App_Offline_Count", 0));
        assertNull(ShadowDialog.getLatestDialog());

        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(" Checking for Update", text(dialog, R.id.tvTitle));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btOK).getVisibility());

        // After App_ShowForce_Count is set to 4, the dialog shown on the next launch hides its OK
        // button.
        PrefSave.setInt("App_ShowForce_Count", 4);
        start();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btOK).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        AppMain main = start();
        // Gives the engine a folder so the final check can see it cleared once the app quits.
        NativeFunc.setCacheFolder("/cache");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        // Waits 2.1 s of real time, past the two-second window, so the press after it counts as a
        // first press again and does not finish the activity.
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());

        // This press comes right after the previous one, inside the window, so the activity
        // finishes, the engine's folder is cleared and the process is killed.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertNull(NativeFunc.getCacheFolder());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void dialogsShowTheirTextsAndButtons() {
        Host.allowAppMainPermissions();
        AppMain main = start();
        AppMain.showAlertDialog(main, "Title", "Message");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Message", text(dialog, R.id.tvMessage));
        // An alert shows only its OK button; No is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.btNo).getVisibility());
        dialog.findViewById(R.id.btOK).performClick();
        assertFalse(dialog.isShowing());

        // With "0", OK opens the given link as a view intent, which is recorded as the next
        // started activity.
        main.showNewVersionDialog("New!", "market://details?id=x", "0");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Later", text(dialog, R.id.btNo));
        dialog.findViewById(R.id.btOK).performClick();
        assertEquals("market://details?id=x", shadowOf(app).getNextStartedActivity().getDataString());

        // With "1", the close button is hidden and No finishes the activity.
        main.showNewVersionDialog("New!", "", "1");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btClose).getVisibility());
        dialog.findViewById(R.id.btNo).performClick();
        assertTrue(main.isFinishing());

        AppMain.showHelpTipsDialog(main);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btTopX).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pushShowsTheAlarmMessage() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The alarm_message extra becomes the notification text.
        new PushReceiver().onReceive(app, new Intent().putExtra("alarm_message", "Come back"));
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Come back", n.extras.getString(Notification.EXTRA_TEXT));

        nm.cancelAll();
        // An intent without alarm_message posts nothing.
        new PushReceiver().onReceive(app, new Intent());
        assertEquals(0, shadowOf(nm).size());
    }
}
