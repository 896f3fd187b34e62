/*
 * Robolectric tests of what the remote config does at launch. They cover the update dialog for a
 * newer store version, the review dialog on the fourth launch, the house dialog, the link button
 * and banner that pass over installed apps, the onestore links, and a short or missing file that
 * loads nothing. Each test first writes the file that StandInServer answers with, then launches.
 * startLoaded holds the loader until the screen is measured and returns only once the config is
 * loaded.
 */
package com.renteria.naturepack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    File config;

    @Before
    public void serve() throws IOException {
        config = File.createTempFile("config", ".txt");
        // The file starts empty; each test fills it through config before launching.
        StandInServer.start(null, config);
    }

    @After
    public void finish() {
        AppRun.finish();
        config.delete();
    }

    /** Writes the config file: store version, update text, link ids and ad flags; the rest fixed. */
    void config(int storeVersion, String linkIds, int adFlags) throws IOException {
        // There are thirteen fixed lines: the store version, the store URL, a 1 and the update
        // text, a 1 and the review text, then seven fixed numbers. Link ids and ad flags add two
        // more, making fifteen in all.
        String text = storeVersion + "\nmarket://details?id=com.renteria.naturepack\n1\n새 버전이 나왔습니다.\n"
                + "1\n리뷰를 남겨 주세요.\n30\n15\n1530\n10020030\n2000\n962\n862\n"
                + (linkIds == null ? "" : linkIds + "\n" + adFlags + "\n");
        Files.write(config.toPath(), text.getBytes("EUC-KR"));
    }

    static Dialog shownDialog(String what) {
        // getLatestDialog is null until a dialog has been made, so both checks are needed.
        AppRun.waitFor(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerStoreVersionShowsTheUpdateDialog() throws IOException {
        config(11, "none", 0);
        MainActivity activity = AppRun.startLoaded(created -> { });
        Dialog dialog = shownDialog("update dialog");
        assertEquals("업데이트 알림", AppRun.text(dialog, R.id.text_movetitle));
        // The shown text ends in a line break after the config's line.
        assertEquals("새 버전이 나왔습니다.\n", AppRun.text(dialog, R.id.text_move));
        AppRun.click(dialog.findViewById(R.id.b_move));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.renteria.naturepack", store.getDataString());
        // Taking the update also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fourthLaunchShowsTheReviewDialog() throws IOException {
        config(10, "none", 0);
        AppRun.start();
        // Set on the first run; the second launch raises it to 4, which brings up the review
        // dialog.
        AppState.launchCount = 3;
        AppRun.finish();

        AppRun.startLoaded(created -> { });
        assertEquals(4, AppState.launchCount);
        Dialog dialog = shownDialog("review dialog");
        assertEquals("리뷰 남기기", AppRun.text(dialog, R.id.text_movetitle));
        assertEquals("리뷰를 남겨 주세요.\n", AppRun.text(dialog, R.id.text_move));
    }

    @Test
    public void dueLaunchShowsTheHouseDialog() throws IOException {
        config(10, "none", 21);
        MainActivity activity = AppRun.startLoaded(created -> { });
        Dialog dialog = shownDialog("house dialog");
        assertEquals(2, AppState.adType);
        // shown once at launch 0: the next is due (1 + 1) * 2 launches later
        assertEquals(4, AppState.nextAdLaunch);
        // Tapping the dialog closes it and opens the linked app's store page.
        AppRun.click(dialog.findViewById(R.id.b_touch));
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.example.partnerapp", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void linkButtonOffersTheFirstAppNotInstalled() throws IOException {
        config(10, "2,5", 0);
        PackageInfo installed = new PackageInfo();
        // This package belongs to the first listed id, so the offer moves on to the next id.
        installed.packageName = "com.example.habitdiet_new";
        // installed before the launch, as on a device: the loaded config may already pick a banner in onCreate
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        MainActivity activity = AppRun.startLoaded(created -> { });
        // The seventh menu button shows, carrying the drawable of the offered app.
        assertEquals(View.VISIBLE, MainMenu.menuButtons[6].getVisibility());
        assertEquals(R.drawable.button_link_water,
                shadowOf(MainMenu.menuButtons[6].getDrawable()).getCreatedFromResId());
        AppRun.click(MainMenu.menuButtons[6]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("물마시는 건강 습관", AppRun.text(dialog, R.id.t_link1));
        AppRun.click(dialog.findViewById(R.id.b_link1));
        assertEquals("market://details?id=com.example.watercheck", shadowOf(activity).getNextStartedActivity().getDataString());

        // the house banner is drawn on the next screen change, and a tap opens its app
        AppRun.click(MainMenu.menuButtons[4]);
        // banner_5 belongs to id 5, the same app that the link dialog offered.
        assertEquals(R.drawable.banner_5, shadowOf(ModeController.bannerLayout.getBackground()).getCreatedFromResId());
        AppRun.click(ModeController.bannerLayout);
        assertEquals("market://details?id=com.example.watercheck", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void onestoreBuildPassesOverAppsWithoutAOnestoreLink() throws IOException {
        config(10, "1,2", 10);
        // The hook runs after onCreate's initAds has set adMode, so this override stands for the
        // whole run.
        MainActivity activity = AppRun.startLoaded(created -> AdConfig.adMode = 2);
        AppRun.click(MainMenu.menuButtons[6]);
        assertEquals("성공 다이어트를 위한 습관 만들기!", AppRun.text(ShadowDialog.getLatestDialog(), R.id.t_link1));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.b_link1));
        assertEquals("onestore://common/product/0000705373", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void brokenOrMissingConfigLoadsNothing() throws IOException {
        // Without link ids and ad flags the file is read but not taken as loaded: the version gets
        // through, yet no dialog shows.
        config(11, null, 0);
        AppRun.start();
        // Waits on the version, since configLoaded never turns true here.
        AppRun.waitFor("the config to be read", () -> AppState.storeVersion == 11);
        AppRun.finish();
        assertFalse(AppState.configLoaded);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        String configUrl = AdConfig.configUrl;
        // The server has no file at this path; the finally puts the setting back for later tests.
        AdConfig.configUrl = "http://127.0.0.1:8765/none/missing.txt";
        try {
            AppRun.start();
            AppRun.waitFor("the config request", () -> StandInServer.requests.contains("/127.0.0.1/none/missing.txt"));
        } finally {
            AdConfig.configUrl = configUrl;
        }
        assertFalse(AppState.configLoaded);
        assertEquals(0, AppState.storeVersion);
        // Nothing survives from the file: start cleared the first run's version and URL, and the
        // link button stays hidden.
        assertNull(AppState.storeUrl);
        assertEquals(View.INVISIBLE, MainMenu.menuButtons[6].getVisibility());
    }
}
