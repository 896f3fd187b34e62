/*
 * Tests the today screen, which builds the day's tips from weather, UV and dust pages fetched from
 * StandInServer. Each test writes the server's readings file, starts the app with a chosen
 * permission, provider state and network fix, then opens the screen in a fixed month and checks
 * shown values, requested grids, tip text, retries, and the permission and location dialogs.
 * Rewriting the file mid-test changes what later requests receive.
 */
package com.renteria.naturepack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TodayTest {
    /**
     * Temporary readings file served for the whole test and deleted after it.
     */
    File readings;

    @Before
    public void serve() throws IOException {
        readings = File.createTempFile("readings", ".txt");
        StandInServer.start(readings, null);
    }

    @After
    public void finish() {
        AppRun.finish();
        readings.delete();
    }

    void readings(String... lines) throws IOException {
        // Each call replaces the whole file, so it must repeat every line still wanted.
        Files.write(readings.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    /** Starts the app with location on and, when lat is given, a network fix there. */
    static MainActivity startWithLocation(boolean granted, boolean enabled, double lat, double lon) {
        return AppRun.start(activity -> {
            if (granted)
                shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager manager = (LocationManager) activity.getSystemService(LocationManager.class);
            shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
            // A latitude of 0 means no fix is set, so a test can start with location on but
            // nothing known yet.
            if (lat != 0) {
                Location fix = new Location(LocationManager.NETWORK_PROVIDER);
                fix.setLatitude(lat);
                fix.setLongitude(lon);
                fix.setAccuracy(30);
                fix.setTime(System.currentTimeMillis());
                shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
            }
        });
    }

    /** Opens the today screen in the given zero-based month and waits for the tips. */
    static void openToday(int month) {
        // The month is set before the click, so 5 is June and 11 December.
        ModeController.month = month;
        AppRun.click(MainMenu.menuButtons[0]);
        assertEquals(2, ModeController.currentMode);
        AppRun.waitFor("the day's tips", () -> WeatherPanel.progressBar.getVisibility() == View.INVISIBLE);
        assertTrue(WeatherPanel.dayLayout.isShown());
    }

    static String shown(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void seoulInJuneShowsWeatherUvAndDust() throws IOException {
        readings("weather 60 127 23.5 1 0 10 55", "uv 서울 5", "dust 서울 45", "uv 부산 3");
        startWithLocation(true, true, 37.5665, 126.9780);
        openToday(5);

        // Seoul's coordinates map to region 8, and the weather page is asked for grid 60,127.
        assertEquals(8, ModeController.regionCode);
        assertTrue(StandInServer.requests.contains("/www.kma.go.kr/wid/queryDFS.jsp?gridx=60&gridy=127"));
        assertEquals("맑음", shown(WeatherPanel.weatherText));
        // 23.5 is shown as 23, so the temperature is cut to whole degrees, not rounded; Busan's
        // 5.6 likewise gives 5.
        assertEquals("23도", shown(WeatherPanel.temperatureText));
        assertEquals("55%", shown(WeatherPanel.moistureText));
        assertEquals("보통", shown(WeatherPanel.dustText));
        // At UV 5 the fifth UV image shows and the extra UV text is hidden; Busan at UV 2 keeps
        // that text visible.
        assertEquals(View.VISIBLE, WeatherPanel.uvImages[4].getVisibility());
        assertEquals(View.INVISIBLE, WeatherPanel.uvInfoText.getVisibility());
        int day = ModeController.dayOfMonth;
        // The tips join three parts with blank lines: a month tip picked by day % 4 (June uses row
        // 1), a UV tip picked by day % 3, and the dust sentence; on day 14 that is modTable[1][2]
        // and uvTable[4][2].
        assertEquals(WeatherPanel.modTable[1][day % 4] + "\n\n" + WeatherPanel.uvTable[4][day % 3]
                + "\n\n미세먼지가 보통입니다. 외출 후에는 꼼꼼히 세안하세요.", shown(WeatherPanel.dayInfoText));
    }

    @Test
    public void busanInDecemberUsesTheSecondDustPage() throws IOException {
        // The first dust page has only Seoul, so Busan's reading of 130 can come only from the
        // dust2 line, and it shows as 나쁨.
        readings("weather 98 76 5.6 4 1 70 75", "uv 부산 2", "dust 서울 45", "dust2 부산 130");
        startWithLocation(true, true, 35.1796, 129.0756);
        openToday(11);

        assertEquals(7, ModeController.regionCode);
        WeatherFetchTask grid = new WeatherFetchTask();
        // The grid is computed with the app's own conversion, longitude first, instead of being
        // written out.
        grid.latLonToGrid(129.0756, 35.1796);
        assertTrue(StandInServer.requests.contains("/www.kma.go.kr/wid/queryDFS.jsp?gridx=" + grid.gridX + "&gridy=" + grid.gridY));
        assertEquals("비", shown(WeatherPanel.weatherText));
        assertEquals("5도", shown(WeatherPanel.temperatureText));
        assertEquals("나쁨", shown(WeatherPanel.dustText));
        assertEquals(View.VISIBLE, WeatherPanel.uvInfoText.getVisibility());
        // In December row 2 of modTable is used, and dustTips[3] follows with no UV tip between
        // them.
        assertEquals(WeatherPanel.modTable[2][ModeController.dayOfMonth % 4] + "\n\n" + WeatherPanel.dustTips[3],
                shown(WeatherPanel.dayInfoText));
    }

    @Test
    public void noDustReadingOnEitherPageShowsPreparing() throws IOException {
        readings("weather 60 127 10 3 0 0 30", "uv 서울 1");
        startWithLocation(true, true, 37.5665, 126.9780);
        openToday(5);
        assertEquals("준비중", shown(WeatherPanel.dustText));
        assertEquals("구름", shown(WeatherPanel.weatherText));
    }

    @Test
    public void uvPageWithoutTheRegionIsAskedAgain() throws IOException {
        readings("weather 60 127 23.5 1 0 10 55", "dust 서울 45");
        startWithLocation(true, true, 37.5665, 126.9780);
        int asked = StandInServer.requests.size();
        ModeController.month = 5;
        AppRun.click(MainMenu.menuButtons[0]);
        // Waits until a UV request has been made and UV loading has stopped, so the first,
        // region-less answer has been read.
        AppRun.waitFor("the UV page to be read", () -> uvAskedSince(asked) && !ModeController.uvLoading);
        readings("weather 60 127 23.5 1 0 10 55", "dust 서울 45", "uv 서울 5");
        // No further click follows: the tips can appear only if the app asks for the UV page again
        // and gets the new Seoul line.
        AppRun.waitFor("the day's tips", () -> WeatherPanel.progressBar.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, WeatherPanel.uvImages[4].getVisibility());
    }

    static boolean uvAskedSince(int asked) {
        // Holds the list's lock while streaming the sublist view, which fails if the list changes
        // underneath it while requests keep arriving.
        synchronized (StandInServer.requests) {
            return StandInServer.requests.subList(asked, StandInServer.requests.size()).stream().anyMatch(r -> r.contains("자외선"));
        }
    }

    @Test
    public void unreachableSecondDustPageDropsTheOldReading() throws IOException {
        readings("weather 60 127 23.5 1 0 10 55", "uv 서울 5", "dust 서울 45");
        startWithLocation(true, true, 37.5665, 126.9780);
        openToday(5);
        AppRun.waitFor("the dust reading", () -> "보통".equals(shown(WeatherPanel.dustText)));
        // The new lines drop the dust reading and add "down"; the test expects the earlier 보통 to
        // be cleared to 준비중 rather than kept.
        readings("weather 60 127 23.5 1 0 10 55", "uv 서울 5", "down");
        // the fix is taken again on resume, which asks for all three pages again
        AppRun.controller.pause().resume();
        AppRun.waitFor("the dust reading to go", () -> "준비중".equals(shown(WeatherPanel.dustText)));
    }

    @Test
    public void pauseRemovesTheLocationListenerThatResumeRegisters() {
        // Lat 0 sets no fix, yet one network listener is still registered on start.
        MainActivity activity = startWithLocation(true, true, 0, 0);
        ShadowLocationManager manager = shadowOf(activity.getSystemService(LocationManager.class));
        assertEquals(1, manager.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        AppRun.controller.pause();
        assertEquals(0, manager.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        AppRun.controller.resume();
        assertEquals(1, manager.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
    }

    @Test
    public void deniedWithoutRationaleShowsThePermissionDialog() {
        MainActivity activity = startWithLocation(false, true, 37.5665, 126.9780);
        AppRun.click(MainMenu.menuButtons[0]);
        assertEquals(1, ModeController.currentMode);
        // The denial is delivered by calling the result callback directly; the screen stays on
        // mode 1, the main menu, and the dialog offers this app's details settings.
        activity.onRequestPermissionsResult(777, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppRun.click(dialog.findViewById(R.id.b_permission));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.renteria.naturepack", settings.getDataString());
    }

    @Test
    public void locationOffShowsTheLocationDialogAndStaysOnTheMenu() {
        MainActivity activity = startWithLocation(true, false, 0, 0);
        AppRun.click(MainMenu.menuButtons[0]);
        // With the network provider off, button 0 leaves the menu in mode 1 and shows the location
        // dialog instead.
        assertEquals(1, ModeController.currentMode);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppRun.click(dialog.findViewById(R.id.b_l_yes));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
