package com.renteria.naturepack;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as its launcher would and drives its main looper. On a device the process ends in
 * onDestroy (killProcess), which Robolectric only records, so start() first clears the statics that
 * a new process would not have.
 */
class AppRun {
    static ActivityController<MainActivity> controller;

    static MainActivity start() {
        return start(activity -> { });
    }

    /** before runs on the created activity, before it starts and resumes. */
    static MainActivity start(Consumer<MainActivity> before) {
        return start(before, () -> { });
    }

    private static MainActivity start(Consumer<MainActivity> before, Runnable resumed) {
        MainLayout.resetLoaded();
        BannerAd.adlibManager = null;
        ModeController.currentMode = 0;
        AppState.linkIds.clear();
        AppState.storeVersion = 0;
        AppState.storeUrl = AppState.updateText = AppState.reviewText = null;
        AppState.nextAdLaunch = AppState.adShownCount = 0;
        ModeController.dialogOpen = false;
        ModeController.screenDensityDpi = 0;
        controller = Robolectric.buildActivity(MainActivity.class).create();
        before.accept(controller.get());
        controller.start().postCreate(null).resume().visible();
        resumed.run();
        waitFor("main menu", () -> ModeController.currentMode == 1 && MainLayout.loaded
                && ModeController.logoLayout.getVisibility() == View.GONE);
        return controller.get();
    }

    /**
     * Starts with the remote config loaded while the logo still shows, as on a device where it
     * answers soon after the screen is measured and well before the loading thread ends.
     */
    static MainActivity startLoaded(Consumer<MainActivity> before) {
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
            waitFor("the screen to be measured", () -> ModeController.screenDensityDpi != 0, false);
            task.run();
        }).start());
        return start(before, () -> {
            ShadowPausedAsyncTask.overrideExecutor(null);
            waitFor("the remote config", () -> AppState.configLoaded, false);
        });
    }

    /** Runs the main looper until the condition holds, for at most 10 s of real time. */
    static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, condition, true);
    }

    private static void waitFor(String what, BooleanSupplier condition, boolean idle) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            if (idle)
                shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A back key released on the content view, where the activity listens for it. */
    static boolean back() {
        boolean handled = controller.get().onKey(ModeController.contentView, KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    static void finish() {
        controller.pause().stop().destroy();
        // no screen is shown any more, so late weather answers start no new requests
        ModeController.currentMode = 0;
        shadowOf(Looper.getMainLooper()).idle();
    }
}
