/*
 * Robolectric tests of the ad paths in a launched app. They cover the banner change posted as
 * message 500, the full-ad sequence run on message 300 and the two conditions that stop it, and
 * back-key handling from each screen up to the exit sequence. Setup writes a config file, serves
 * it with StandInServer and launches twice, so each test sees the state that the first launch
 * saved. Teardown finishes the activity and deletes the file.
 */
package com.renteria.naturepack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.mocoplex.adlib.AdlibAdViewContainer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    File config;
    MainActivity activity;

    /** A first launch loads a config with full ads on; this second one runs with what it saved. */
    @Before
    public void secondLaunch() throws IOException {
        config = File.createTempFile("config", ".txt");
        // Written as EUC-KR bytes; the first launch reads it while the logo still shows.
        Files.write(config.toPath(), ("10\nmarket://details?id=com.renteria.naturepack\n0\n0\n"
                + "30\n15\n1530\n10020030\n2000\n962\n862\nnone\n0\n").getBytes("EUC-KR"));
        StandInServer.start(null, config);
        AppRun.startLoaded(created -> { });
        // finish destroys the first activity and resets currentMode, and the plain start that
        // follows does not wait for the config.
        AppRun.finish();
        activity = AppRun.start();
    }

    @After
    public void finish() {
        AppRun.finish();
        config.delete();
    }

    @Test
    public void bannerHostsTheInMobiViewAndChangesOn500() {
        AdlibAdViewContainer container = (AdlibAdViewContainer) ModeController.bannerLayout.getChildAt(0);
        _SubAdlibAdViewInmobi inmobi = (_SubAdlibAdViewInmobi) container.getChildAt(0);
        assertNotNull(inmobi.bannerAd);
        // the stand-in's "no fill" reached onAdLoadFailed
        assertTrue(inmobi.bGotAd);
        // This is already the second id: the first banner took adIds[0], and one change moved it
        // on.
        assertEquals(AdConfig.adIds[1], AdConfig.currentAdId);

        ModeController.sendHandlerMessage(500);
        // waitFor idles the main looper until the container is replaced, and fails after 10 s.
        AppRun.waitFor("the banner change", () -> ModeController.bannerLayout.getChildAt(0) != container);
        assertTrue(((ViewGroup) ModeController.bannerLayout.getChildAt(0)).getChildAt(0) instanceof _SubAdlibAdViewInmobi);
        assertEquals(AdConfig.adIds[2], AdConfig.currentAdId);
    }

    @Test
    public void message300RunsTheFullAdSequence() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Set to 8 so that the halving while an ad shows and the later restore can be read back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        assertArrayEquals(new int[] {2, 6, 9, 0, 0, 0, 0, 0, 0}, FullAdSequencer.sequenceOrder);

        // dispatchMessage runs handleMessage at once on the test thread, without going through the
        // queue.
        ModeController.handler.dispatchMessage(ModeController.handler.obtainMessage(300));
        // Cauly had no ad, so Adam's request is out
        assertTrue(FullAdSequencer.fullAdShowing);
        assertTrue(AdamFullAd.adamShowing);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        AppRun.waitFor("the sequence to end", () -> !FullAdSequencer.fullAdShowing);
        // A finished sequence leaves the index equal to its length.
        assertEquals(FullAdSequencer.sequenceLength, FullAdSequencer.sequenceIndex);
        assertFalse(AdlibFullAd.adlibShowing);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void message300StartsNothingWithoutClicksOrNetwork() {
        // With the interval at 0 the sequence does not start; the second case puts the interval
        // back to 30 and removes the network instead.
        AppState.fullAdInterval = 0;
        ModeController.handler.dispatchMessage(ModeController.handler.obtainMessage(300));
        assertFalse(FullAdSequencer.fullAdShowing);

        AppState.fullAdInterval = 30;
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the no-network case sees.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ModeController.handler.dispatchMessage(ModeController.handler.obtainMessage(300));
        assertFalse(FullAdSequencer.fullAdShowing);
    }

    @Test
    public void backReturnsToTheMenuAndExitsFromIt() {
        // location granted, as the today screen needs
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(777, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // From each of these modes, one back is handled and lands on the menu, mode 1.
        for (int mode : new int[] {2, 4, 5, 6, 7, 14}) {
            ModeController.changeMode(mode);
            assertTrue(AppRun.back());
            assertEquals(1, ModeController.currentMode);
        }
        // The test screen goes back to mode 4 first; the next back reaches the menu, as the loop
        // showed for mode 4.
        ModeController.changeMode(3);
        AppRun.back();
        assertEquals(4, ModeController.currentMode);
        AppRun.back();

        // a back that closed the house dialog is swallowed
        AppState.adFlags = 21;
        assertTrue(MainActivity.showFullDialog());
        // The key goes to the dialog itself, so the activity's onKey sees only the later back.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AppRun.back());
        assertFalse(activity.isFinishing());

        // the screens' full-ad sequences asked Adam, whose flag stays up until a back clears it
        assertTrue(AdamFullAd.adamShowing);
        AppRun.back();
        assertFalse(AdamFullAd.adamShowing || FullAdSequencer.exitPending);
        AppRun.back();
        // A further back on the menu starts the exit sequence, which finishes the activity when it
        // ends.
        assertTrue(FullAdSequencer.exitPending);
        AppRun.waitFor("the exit sequence to finish the activity", activity::isFinishing);
    }
}
