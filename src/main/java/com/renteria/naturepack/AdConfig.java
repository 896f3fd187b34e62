package com.renteria.naturepack;

/**
 * Ad keys and the remote config address. initAds runs in onCreate before the handler exists, so
 * scheduleAdChange is only called later, from the banner code.
 */
public class AdConfig {
	/** Flurry key; a null key turns Flurry off. */
	public static String flurryKey = "naturepack";
	/**
	 * Address of the remote config file (see RemoteConfigLoader). A setting: the system property
	 * naturepack.configUrl replaces the default, which points at this machine.
	 */
	public static String configUrl = System.getProperty("naturepack.configUrl", "http://127.0.0.1:8765/config.txt");
	/** Adlib keys: the first banner uses adIds[0], each reserved change the next one. */
	public static String[] adIds = { "naturepack-adlib-1", "naturepack-adlib-2", "naturepack-adlib-3", "naturepack-adlib-4" };
	public static String currentAdId = null;
	/** 2 for a onestore build, 1 for the default store; AdLinkSelector picks links by it. */
	public static int adMode;
	/** AdMob interstitial unit. */
	public static String admobUnitId = "naturepack-admob";
	/** Adam client id. */
	public static String adamClientId = "naturepack-adam";
	/** InMobi account id. */
	public static String inmobiAccountId = "naturepack-inmobi";
	/** InMobi banner placement. */
	public static long inmobiPlacementId = 1000000001L;

	static void initAds() {
		currentAdId = adIds[0];
		adMode = (1 == AppState.storeType) ? 2 : 1;
		new RemoteConfigLoader().execute(new String[] { configUrl });
	}

	/** Posts message 500, which changes the banner, after ms milliseconds. */
	static void scheduleAdChange(int ms) {
		ModeController.handler.sendMessageDelayed(ModeController.handler.obtainMessage(500), ms);
	}

	static void cancelAdChange() {
		ModeController.handler.removeMessages(500);
	}
}
