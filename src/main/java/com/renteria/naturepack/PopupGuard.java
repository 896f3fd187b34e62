package com.renteria.naturepack;

public class PopupGuard {
	/** A pop-up for a screen may show only while the activity is resumed and shows that mode. */
	static boolean isBlocked(int mode) {
		return !(ModeController.initialized && ModeController.currentMode == mode);
	}
}
