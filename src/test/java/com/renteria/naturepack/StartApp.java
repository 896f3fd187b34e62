/*
 * Prints, rather than asserts, what the app shows after launch against StandInServer: the current
 * screen and logo, each of the six menu buttons with its target screen, the seventh link button,
 * values taken from the config, and any dialog still open. Its output follows the two files under
 * stubs, so editing them changes what it prints.
 */
package com.renteria.naturepack;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The start command (README): runs the app from its launcher activity under Robolectric, with the
 * stand-in server serving stubs/readings.txt and stubs/config.txt, and prints the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StandInServer.start(new File("stubs/readings.txt"), new File("stubs/config.txt"));
        MainActivity activity = AppRun.startLoaded(created -> { });
        System.out.println("== " + activity.getString(R.string.app_name) + ": screen " + ModeController.modeNames[ModeController.currentMode]
                + ", logo " + (ModeController.logoLayout.isShown() ? "shown" : "gone"));
        for (int i = 0; i < 6; i++)
            System.out.println("   button " + (i + 1) + " -> " + ModeController.modeNames[MainMenu.actionCodes[i]]
                    + (MainMenu.menuButtons[i].isShown() ? "" : " (hidden)"));
        // Button 7 is printed only when visible; its text is the entry of adMessages chosen by
        // linkIndex.
        System.out.println("   link button: " + (MainMenu.menuButtons[6].getVisibility() == View.VISIBLE
                ? AdLinkSelector.adMessages[AdLinkSelector.linkIndex] : "none"));
        System.out.println("   config: store version " + AppState.storeVersion + ", link ids " + AppState.linkIds
                + ", launch " + AppState.launchCount);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog with a text_movetitle view prints that title; any other showing dialog
        // is labelled a house promotion.
        if (dialog != null && dialog.isShowing()) {
            TextView title = (TextView) dialog.findViewById(R.id.text_movetitle);
            System.out.println("   dialog: " + (title != null ? title.getText() : "house promotion"));
        }
        AppRun.finish();
    }
}
