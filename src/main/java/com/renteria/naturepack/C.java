package com.renteria.naturepack;

/**
 * Build constants: the ad test switch and the ad networks' application codes.
 */
public class C {
	/** When true, ModeController.logDebug writes to the log. */
	public static final boolean ADTEST_MODE = false;
	/** Cauly application code. */
	public static final String caulyAppCode = "CAULY";
	/** T ad client id; AXT003001 is one of the ids that switch its SDK into test mode. */
	public static final String tadClientId = "AXT003001";
}
