/*
 * Writes a small JSON database to a temp file before each test and points the
 * firebase.database.file property at it. Each test then builds ExitActivity through Robolectric
 * and checks the banner slider, the lists, the store links and the exit dialog shown on back.
 * open() builds a fresh activity and runs work posted to the main looper, and startedUrl()
 * consumes one queued launch per call. The property is cleared after each test.
 */
package com.quabedor.fakecall.newfbdata;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.quabedor.fakecall.FcSplashActivity;
import com.quabedor.fakecall.R;
import com.quabedor.fakecall.newfbdata.Wrok.SplashAdsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exit screen with its more-apps lists read from the database document. */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    /**
     * The store search page that every more link and the dialog's No button are expected to open.
     */
    static final String STORE = "https://play.google.com/store/search?q=sampledev&c=apps&hl=en";
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void writeDatabase() throws Exception {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        // The keys are written out of order, with b2 before b1, and b3 has no appURL; children
        // come back sorted by key, so the slider must show First, Second, Third.
        writer.write("{\"BannerImage\": {"
                + "\"b2\": {\"imageName\": \"Second banner\", \"imageURL\": \"file:///b2.png\", \"appURL\": \"market://details?id=two\"},"
                + "\"b1\": {\"imageName\": \"First banner\", \"imageURL\": \"file:///b1.png\", \"appURL\": \"market://details?id=one\"},"
                + "\"b3\": {\"imageName\": \"Third banner\", \"imageURL\": \"file:///b3.png\"}},"
                + "\"Popular\": {\"p1\": {\"imageName\": \"Notes\", \"imageURL\": \"file:///p1.png\", \"appURL\": \"market://details?id=p1\"},"
                + "\"p2\": {\"imageName\": \"Clock\", \"imageURL\": \"file:///p2.png\", \"appURL\": \"market://details?id=p2\"}},"
                + "\"Tools\": {}}");
        writer.close();
        // The path must be set before open() builds the activity, because that is when the
        // database is read.
        System.setProperty("firebase.database.file", file.getPath());
    }

    @After
    public void forgetDatabase() {
        System.clearProperty("firebase.database.file");
    }

    ExitActivity open() {
        // setup() runs the activity through create, start and resume, and idling the main looper
        // then runs the tasks posted meanwhile.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return exit;
    }

    String startedUrl() {
        // Takes the next launched intent off the application's queue, so consecutive calls see
        // consecutive launches; an empty queue makes getAction throw a NullPointerException.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    String slideName(SliderLayout slider, int index) {
        // Each slide is a vertical LinearLayout with the image at index 0 and the name TextView at
        // index 1.
        return ((TextView) ((LinearLayout) slider.getChildAt(index)).getChildAt(1)).getText().toString();
    }

    @Test
    public void showsTheBannersAndListsFromTheDatabase() {
        ExitActivity exit = open();
        SliderLayout slider = exit.findViewById(R.id.slider);
        assertEquals(3, slider.getChildCount());
        assertEquals("First banner", slideName(slider, 0));
        assertEquals("Second banner", slideName(slider, 1));
        assertEquals("Third banner", slideName(slider, 2));

        RecyclerView popular = exit.findViewById(R.id.rvPopularList);
        assertEquals(2, popular.getAdapter().getItemCount());
        assertEquals("Notes", ((TextView) popular.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString());
        assertEquals("Clock", ((TextView) popular.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, exit.findViewById(R.id.tvNoPopular).getVisibility());
        // Popular has items, so its empty notice is gone, while the might list shows its notice
        // and hides the list.
        assertEquals(View.VISIBLE, exit.findViewById(R.id.tvNoMight).getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.rvMIghtList).getVisibility());
    }

    @Test
    public void slidesOpenTheirAppAndMoreLinksOpenTheStore() {
        ExitActivity exit = open();
        SliderLayout slider = exit.findViewById(R.id.slider);
        // The slider cycles to the second banner, whose tap opens its own app
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, slider.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, slider.getChildAt(1).getVisibility());
        slider.getChildAt(1).performClick();
        assertEquals("market://details?id=two", startedUrl());
        // performClick fires the listener even on a GONE view, so the hidden first slide can still
        // be tapped.
        slider.getChildAt(0).performClick();
        assertEquals("market://details?id=one", startedUrl());
        // A banner with no app link opens nothing
        slider.getChildAt(2).performClick();
        // The earlier startedUrl calls drained the queue, so null here means this tap launched
        // nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // startedUrl takes each launch off the queue before the next link is clicked.
        for (int id : new int[]{R.id.tvMore, R.id.tvMightMore, R.id.tvNewReleaseMore, R.id.tvRecommendedMore, R.id.tvTrandingMore}) {
            exit.findViewById(id).performClick();
            assertEquals(STORE, startedUrl());
        }
    }

    @Test
    public void offlineNoListIsAskedForAndTheDialogHasNoAd() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // With a null active network, the activity sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ExitActivity exit = open();
        assertEquals(0, ((SliderLayout) exit.findViewById(R.id.slider)).getChildCount());
        assertNull(((RecyclerView) exit.findViewById(R.id.rvPopularList)).getAdapter());
        // When offline, the might notice stays hidden, unlike the online case where it is shown.
        assertEquals(View.GONE, exit.findViewById(R.id.tvNoMight).getVisibility());

        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(0, ((LinearLayout) dialog.findViewById(R.id.native_ad_container)).getChildCount());
    }

    @Test
    public void firstBackAsksWithAnAdAndYesLeaves() {
        ExitActivity exit = open();
        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LinearLayout ad = dialog.findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The ad container holds an inflated ad layout with a call-to-action view, and the ad
        // choices container gets exactly one view.
        assertTrue(ad.getChildAt(0).findViewById(R.id.native_ad_call_to_action) != null);
        assertEquals(1, ((LinearLayout) dialog.findViewById(R.id.ad_choices_container)).getChildCount());

        dialog.findViewById(R.id.tvYes).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noOpensTheStoreAndALaterBackReentersThroughTheSplash() {
        ExitActivity exit = open();
        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvNo).performClick();
        assertEquals(STORE, startedUrl());
        assertFalse(dialog.isShowing());
        assertFalse(exit.isFinishing());

        // After No, a second back press finishes the activity and launches SplashAdsActivity
        // instead of showing the dialog again.
        exit.onBackPressed();
        assertTrue(exit.isFinishing());
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashAdsActivity.class.getName(), splash.getComponent().getClassName());

        SplashAdsActivity ads = Robolectric.buildActivity(SplashAdsActivity.class, splash).setup().get();
        // The splash is still running after 1900 ms; after 100 ms more, 2000 ms in total, it has
        // started FcSplashActivity and finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(ads.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(FcSplashActivity.class.getName(), shadowOf(ads).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ads.isFinishing());
    }
}
