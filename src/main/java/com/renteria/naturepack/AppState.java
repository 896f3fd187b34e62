/*
 * Holds the app's persisted counters and ad settings as static fields that other classes read and
 * change directly. initDefaults sets the locale, default values and the store type from the
 * package version name. readState then overlays values from a versioned binary stream, advances
 * the per-day and launch counts and clears dirty. saveState writes the same fields back to the
 * private file Info.dat in the exact order readState expects. scheduleNextAd uses adFlags,
 * launchCount and adShownCount to space ad showings out and saves the state when it advances them.
 */
package com.renteria.naturepack;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class AppState {
    public static boolean isKorean = false;
    public static int langCode = 0;
    public static boolean configLoaded = false;
    public static int launchCount;
    public static int storeVersion = 0;
    public static int lastDay;
    public static int todayDay;

    public static int sameDayCount;

    public static int displayLimit;
    public static int clickCount;
    public static int fullAdInterval;
    public static int linkClicks;
    public static int adClicks;
    public static int pageHits[] = new int[10];

    public static String storeUrl = null;
    public static String updateText = null;
    public static String reviewText = null;
    public static String randomSeed = null;
    public static int prevAdIndex;

    public static int todayDate;
    public static boolean loadFailed;
    public static String lastLink = null;
    public static int lastPromptTime = 0;
    public static int storeType;
    public static int fullAdOrder;
    public static String[] linkNames = null;
    public static int[] clickRates = null;
    public static int[] viewRates = null;
    public static int[] weights = null;
    public static int fullAdTimes;
    public static int bannerChangeTimes;
    public static int notifyCount;
    public static int minVersion = 0;
    public static int delayMs;
    public static int timeoutMs;
    public static int retryLimit;

    public static int bannerOrder;
    public static String[] bannerTexts = null;

    public static int bannerCount;
    public static int pendingCount;
    public static int extraFlag;

    public static int exitAdOrder;
    public static int versionCode = 0;
    public static String versionName = null;

    public static boolean dirty;
    public static boolean updateShown = false;
    public static boolean reviewShown = false;

    public static int sdkVersion;

    public static int adFlags;

    public static int daysSinceStart;
    public static int sessionCount;
    public static int[] bannerHistory;


    /**
     * Derived, not stored: readState sets it to the tens digit of adFlags, and AdLinkSelector uses
     * it to choose which store link to advertise.
     */
    public static int adType;

    /**
     * Ad showings are counted only once launchCount has reached this value. It is saved alongside
     * adShownCount.
     */
    public static int nextAdLaunch;                   // 광고 노출할 시점의 launchCount
    public static int adShownCount;
    /**
     * Candidate app indices into AdLinkSelector's tables. Its contents come only from saved data
     * of format 160826 or later, and its order sets the ad rotation order.
     */
    public static ArrayList<Integer> linkIds = new ArrayList<Integer>();

    public static boolean storeChecked;

    /**
     * Must run before readState, because readState keeps these defaults for any field that older
     * saved data lacks. Korean maps to langCode 0, Japanese to 2 and everything else to 1.
     */
    static boolean initDefaults() {
        loadFailed = false;

        ModeController.logDebug("AdTest", Locale.getDefault().getLanguage());
        if (true == Locale.getDefault().getLanguage().equals("ko")) {
            isKorean = true;
            langCode = 0;
        } else if (true == Locale.getDefault().getLanguage().equals("ja")) {
            isKorean = false;
            langCode = 2;
        } else {
            isKorean = false;
            langCode = 1;
        }

        // 정보값들
        launchCount = 0;
        sameDayCount = 0;
        lastDay = 0;
        displayLimit = 15;

        clickCount = 0;
        fullAdInterval = 0;
        linkClicks = 0;
        adClicks = 0;
        for (int i = 0; i < 10; i++)
            pageHits[i] = 0;

        configLoaded = false;

        updateShown = false;

        reviewShown = false;

        storeType = 5;

        fullAdOrder = 0;
        fullAdTimes = 1030;
        bannerChangeTimes = 0;
        notifyCount = 0;
        delayMs = 2000;
        timeoutMs = 15000;
        retryLimit = 3;
        bannerOrder = 0;
        bannerCount = 0;
        dirty = false;
        pendingCount = 0;
        extraFlag = 0;
        exitAdOrder = 0;

        sdkVersion = Build.VERSION.SDK_INT;

        adFlags = 0;
        adType = 0;
        daysSinceStart = 0;
        sessionCount = 0;
        bannerHistory = new int[16];

        try {
            // Reads this app's own package info. A lookup failure is only logged, leaving
            // versionCode and versionName at their previous values.
            PackageInfo info = MainActivity.appContext.getPackageManager().getPackageInfo(MainActivity.appContext.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;

            // A version name ending in "tstore" or "Tstore" switches storeType from the default 5
            // to 1.
            if (true == versionName.matches(".*tstore") || true == versionName.matches(".*Tstore"))
                storeType = 1;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Negates the count if incrementing it made it negative.
     */
    static void incrementLaunch() {
        launchCount++;
        if (launchCount < 0)
            launchCount = -launchCount;
    }

    /**
     * Returns false if any read throws, for example at end of stream. In that case fields read
     * before the failure keep their new values, while sameDayCount, lastDay and launchCount are
     * not advanced.
     */
    static boolean readState(DataInputStream in) {
        GregorianCalendar calendar = new GregorianCalendar();
        // Packs year, month counted from 1, and day into one int, so two reads on the same
        // calendar day produce equal values that can be compared with lastDay.
        todayDate = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DATE);
        todayDay = calendar.get(Calendar.DATE);

        sameDayCount = 0;
        lastDay = todayDate;

        try {
            // The leading format number decides which optional groups follow. Each threshold block
            // must match the order saveState writes, or every later field is read shifted.
            int dataVersion = in.readInt();

            launchCount = in.readInt();
            lastDay = in.readInt();
            sameDayCount = in.readInt();
            displayLimit = in.readInt();
            clickCount = in.readInt();
            fullAdInterval = in.readInt();
            linkClicks = in.readInt();
            adClicks = in.readInt();
            for (int i = 0; i < 10; i++)
                pageHits[i] = in.readInt();

            if (140228 <= dataVersion) {
                prevAdIndex = in.readInt();
                storeType = in.readInt();


                if (140317 <= dataVersion) {
                    fullAdOrder = in.readInt();
                    fullAdTimes = in.readInt();
                    bannerChangeTimes = in.readInt();
                }

                if (140322 <= dataVersion) {
                    notifyCount = in.readInt();
                    delayMs = in.readInt();
                }

                if (140402 <= dataVersion) {
                    timeoutMs = in.readInt();
                }

                if (140517 <= dataVersion) {
                    retryLimit = in.readInt();
                }

                if (140707 <= dataVersion) {
                    bannerOrder = in.readInt();
                    bannerCount = in.readInt();
                    pendingCount = in.readInt();
                }

                if (140929 <= dataVersion) {
                    extraFlag = in.readInt();
                }

                if (150215 <= dataVersion) {
                    exitAdOrder = in.readInt();
                }

                if (160826 <= dataVersion) {
                    int linkCount = in.readInt();
                    linkIds.clear();
                    if (linkCount > 0) {
                        for (int i = 0; i < linkCount; i++) {
                            linkIds.add(in.readInt());
                        }
                    }

                    adFlags = in.readInt();
                    // Splits adFlags by decimal digit: for adFlags 23, adType is 2, and the ones
                    // digit 3, being nonzero, enables scheduleNextAd.
                    adType = (adFlags / 10) % 10;
                    adShownCount = in.readInt();
                    nextAdLaunch = in.readInt();
                } else {
                    // Saved data with a format of 140228 or later but older than 160826 restarts
                    // the launch count from zero.
                    launchCount = 0;
                }
            }
        } catch (Exception e) {
            return false;
        }

        // sameDayCount counts launches that fall on the same day as the previous launch and keeps
        // its saved value across them. On a new day it stays at the reset value 0 because the read
        // value was replaced only when the stream held one.
        if (lastDay == todayDate)
            sameDayCount++;

        lastDay = todayDate;

        incrementLaunch();

        dirty = false;

        return true;
    }

    /**
     * Always writes the newest format, so older files are upgraded on the next save. All
     * exceptions are swallowed and the method returns true whether or not the write succeeded.
     */
    static boolean saveState() {
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = MainActivity.activity.openFileOutput("Info.dat", Context.MODE_PRIVATE);

            DataOutputStream out = new DataOutputStream(fileOutputStream);

            out.writeInt(160826);                  // VERSION

            out.writeInt(launchCount);
            out.writeInt(lastDay);
            out.writeInt(sameDayCount);
            out.writeInt(displayLimit);
            out.writeInt(clickCount);
            out.writeInt(fullAdInterval);
            out.writeInt(linkClicks);
            out.writeInt(adClicks);
            for (int i = 0; i < 10; i++)
                out.writeInt(pageHits[i]);

            out.writeInt(prevAdIndex);
            out.writeInt(storeType);

            out.writeInt(fullAdOrder);
            out.writeInt(fullAdTimes);
            out.writeInt(bannerChangeTimes);

            out.writeInt(notifyCount);
            out.writeInt(delayMs);

            out.writeInt(timeoutMs);

            out.writeInt(retryLimit);

            out.writeInt(bannerOrder);

            out.writeInt(bannerCount);
            out.writeInt(pendingCount);

            out.writeInt(extraFlag);

            out.writeInt(exitAdOrder);

            // The list is stored as a count followed by that many ints, which is the layout
            // readState expects.
            out.writeInt(linkIds.size());
            if (linkIds.size() > 0) {
                for (int i = 0; i < linkIds.size(); i++) {
                    out.writeInt(linkIds.get(i));
                }
            }

            out.writeInt(adFlags);
            out.writeInt(adShownCount);
            out.writeInt(nextAdLaunch);

        } catch (FileNotFoundException e) {
        } catch (Exception e) {
        } finally {
            ModeController.closeQuietly(fileOutputStream);
        }

        return true;
    }

    /**
     * Returns true only when an ad showing was counted. The spacing grows with each showing: with
     * launchCount 10 and adShownCount 0, the count becomes 1 and the next ad waits until launch
     * 14, and after that the gap is 6 launches.
     */
    static boolean scheduleNextAd() {

        if (adFlags % 10 == 0)
            return false;

        // 현 광고 실행 횟수가 예약된 다음 광고 시점보다 작으면 광고 실행 횟수 업데이트하지 않음
        if (nextAdLaunch > launchCount)
            return false;

        adShownCount++;
        nextAdLaunch = launchCount + (adShownCount + 1) * 2;
        saveState();

        return true;
    }
}
