/*
 * Picks which of seven apps to advertise in a link slot and a banner slot, skipping apps already
 * installed on the device. Parallel static tables hold each app's package name, age limit, images,
 * store links and message, all indexed by the same app index. AppState.linkIds gives the candidate
 * app indices in rotation order. refreshAds seeds one cursor per slot into that list, nextLinkAd
 * and nextBannerAd advance the cursors, and getLinkUrl and getBannerUrl read the store link for
 * the current pick. Each cursor has a matching app index, which is -1 when nothing is selected.
 */
package com.renteria.naturepack;

import android.content.pm.PackageManager;

public class AdLinkSelector {
    /**
     * Entry i of packageNames, ageLimits, bannerImages, marketLinks, adMessages, appLinkButtons
     * and linkButtons all describe the same app, so adding or reordering an app means editing
     * every one of these arrays in step.
     */
    static String[] packageNames = {"com.example.naturepack",
            "com.example.habitdiet_new",
            "com.example.taro",
            "com.example.ladytarot",
            "com.example.watercheck",
            "com.example.caloriediet",
            "com.example.healingtarot"
    };

    static int[] ageLimits = {
        14, 16, 14, 14, 14, 16, 16
    };

    static int[] bannerImages = {
            R.drawable.banner_1,
            R.drawable.banner_2,
            R.drawable.banner_3,
            R.drawable.banner_4,
            R.drawable.banner_5,
            R.drawable.banner_6,
            R.drawable.banner_7
    };

    static String[][] marketLinks = {
            {"market://details?id=com.example.naturepack", null},
            {"market://details?id=com.example.habitdiet_new", "onestore://common/product/0000705373"},
            {"market://details?id=com.example.taro", null},
            {"market://details?id=com.example.ladytarot", null},                      // 레이디타로
            {"market://details?id=com.example.watercheck", "onestore://common/product/0000705369"},
            {null, null},
            {"market://details?id=com.example.healingtarot", "onestore://common/product/0000705152"}
    };

    static String[] adMessages = { "매일 매일 자외선, 미세 먼지 체크!",
            "성공 다이어트를 위한 습관 만들기!",
            "신통방통 내게 딱 맞는 타로점",
            "내 사랑이 궁금해? 나를 위한 타로점",
            "물마시는 건강 습관",
            "칼로리 다이어트",
            "힘들때 위로를 주는 힐링 타로"
    };

    static int[] appLinkButtons = {
            R.drawable.button_linkapp_skin,
            R.drawable.button_linkapp_diet2,
            R.drawable.button_linkapp_tarot,
            R.drawable.button_linkapp_ladytarot,
            R.drawable.button_linkapp_water,
            R.drawable.button_linkapp_calorie,
            R.drawable.button_linkapp_healing,
    };


    static int[] linkButtons = {
            R.drawable.button_link_skin,
            R.drawable.button_link_diet2,
            R.drawable.button_link_tarot,
            R.drawable.button_link_ladytarot,
            R.drawable.button_link_water,
            R.drawable.button_link_calorie,
            R.drawable.button_link_healing,
    };

    static String[] linkKeywords = { "ladytarot,", "diet", "skin", "tarot,", "water", "calorie", "healing"};

    /**
     * linkCursor and bannerCursor are positions in AppState.linkIds, not app indices. -1 means no
     * selection, and linkIndex and bannerIndex hold the app index found at that position.
     */
    private static int linkCursor;
    static int linkIndex;

    private static int bannerCursor;
    static int bannerIndex;

    /**
     * Asks the package manager for packageNames[i]. Only NameNotFoundException counts as not
     * installed, and any found package counts as installed.
     */
    static boolean isInstalled(int i) {
        try {
            MainActivity.appContext.getPackageManager().getPackageInfo(packageNames[i], PackageManager.GET_ACTIVITIES);
        } catch( PackageManager.NameNotFoundException e ) {
            return false;
        }

        return true;
    }

    /**
     * The link cursor starts at ModeController.modeVisitCount modulo the list size, so with 5
     * visits and 3 candidates it starts at position 2. The banner cursor always starts at 0.
     */
    static void refreshAds() {
        // Linked Ad
        linkCursor = -1;
        if (AppState.linkIds.size() > 0)
            linkCursor = ModeController.modeVisitCount % AppState.linkIds.size();

        updateLinkIndex();

        bannerCursor = -1;
        if (AppState.linkIds.size() > 0)
            bannerCursor = 0;

        updateBannerIndex();
    }

    /**
     * Must be called after every cursor change so that linkIndex matches linkCursor. An empty
     * linkIds list forces -1 even when the cursor is not -1.
     */
    static void updateLinkIndex() {
        linkIndex = -1;
        if (-1 != linkCursor && AppState.linkIds.size() != 0)
            linkIndex = AppState.linkIds.get(linkCursor);
    }

    static void updateBannerIndex() {
        bannerIndex = -1;
        if (-1 != bannerCursor && AppState.linkIds.size() != 0)
            bannerIndex = AppState.linkIds.get(bannerCursor);
    }

    /**
     * The cursor moves before it is tested, so the search starts one past the current position and
     * wraps to 0. It tries each candidate at most once and returns the app index, or -1.
     */
    static int nextLinkAd() {
        if (AppState.linkIds.size() > 0) {
            int i;
            // stop at the first app that is not installed and has a usable link
            search:
            for (i = 0; i < AppState.linkIds.size(); i++) {
                linkCursor++;
                if (AppState.linkIds.size() <= linkCursor)
                    linkCursor = 0;

                int adIndex = AppState.linkIds.get(linkCursor);
                if (true == isInstalled(adIndex))
                    continue;

                // With adMode 2, adType 0 disables the link ad and adType 3 needs a market link.
                // Every other adType needs a onestore link, and only adType 2 falls back to the
                // market link. Any other adMode needs only a market link.
                switch (AdConfig.adMode) {
                    case 2:
                        if (0 == AppState.adType) {
                            linkCursor = -1;
                            break search;
                        } else if (3 == AppState.adType) {
                            if (null != marketLinks[adIndex][0])
                                break search;
                        } else {
                            if (null != marketLinks[adIndex][1])
                                break search;
                            else if (2 == AppState.adType) {
                                if (null != marketLinks[adIndex][0])
                                    break search;
                            }
                        }
                        break;

                    default:
                        if (null != marketLinks[adIndex][0])
                            break search;
                }
            }

            // The loop ran to the end without a break, so every candidate was installed or had no
            // usable link, and the slot is cleared.
            if (i == AppState.linkIds.size())
                linkCursor = -1;
        }

        updateLinkIndex();

        ModeController.logDebug("AdTest", "LinkCount " + linkIndex);
        ModeController.logDebug("FullAd", "LinkCount " + AppState.linkIds.size() + " " + AppState.adType + " " + linkIndex);

        return linkIndex;
    }

    /**
     * Chooses the same store column as nextLinkAd for the current adType. When linkIndex is -1,
     * the array access throws, the catch absorbs it, and the method returns null.
     */
    static String getLinkUrl() {
        String linkUrl = null;

        try {
            switch (AdConfig.adMode) {
                case 2:
                    switch(AppState.adType) {
                        case 0:
                            return null;
                        case 1:
                            return marketLinks[linkIndex][1];
                        case 2:
                            return marketLinks[linkIndex][1] == null ? marketLinks[linkIndex][0] : marketLinks[linkIndex][1];
                        case 3:
                            return marketLinks[linkIndex][0];
                    }
                    // other ad types fall through to the default link
                default:
                    linkUrl = marketLinks[linkIndex][0];
                    break;
            }
        } catch (Exception ex) { }

        return linkUrl;
    }


    /**
     * Same circular search as nextLinkAd, but only a market link is required and adType is not
     * consulted.
     */
    static int nextBannerAd() {
        if (AppState.linkIds.size() > 0) {
            int i;
            search:
            for (i = 0; i < AppState.linkIds.size(); i++) {
                bannerCursor++;
                if (AppState.linkIds.size() <= bannerCursor)
                    bannerCursor = 0;

                int adIndex = AppState.linkIds.get(bannerCursor);
                if (true == isInstalled(adIndex))
                    continue;

                switch (AdConfig.adMode) {
                    default:
                        if (null != marketLinks[adIndex][0])
                            break search;
                }
            }

            // When no candidate qualifies, a banner is still shown: the cursor falls back to
            // launchCount modulo the list size, for example launch 7 with 3 candidates gives
            // position 1, even if that app is installed.
            if (i == AppState.linkIds.size()) {
                bannerCursor = AppState.launchCount % AppState.linkIds.size();
                updateBannerIndex();
            }
        }

        updateBannerIndex();
        ModeController.logDebug("AdTest", "BannerCount " + bannerIndex);
        return bannerIndex;
    }

    /**
     * Returns the market link for bannerIndex. An index of -1 throws inside the try and yields
     * null.
     */
    static String getBannerUrl() {
        String linkUrl = null;

        try {
            switch (AdConfig.adMode) {
                default:
                    linkUrl = marketLinks[bannerIndex][0];
                    break;
            }
        } catch (Exception ex) { }

        return linkUrl;
    }
}
