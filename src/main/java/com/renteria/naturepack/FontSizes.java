package com.renteria.naturepack;

/**
 * Text sizes in sp, scaled to the screen width. The panels index sizes by role, from small (0) to
 * title (11).
 */
public class FontSizes {
	static final float[] baseSizes = { 10, 11, 12, 13, 14, 15, 16, 17, 18, 20, 22, 24 };
	public static float[] sizes = new float[baseSizes.length];

	/** Needs ModeController.initDisplayMetrics first: a 360 dp wide screen keeps the base sizes. */
	static void init() {
		float widthDp = ModeController.screenWidth * 160f / ModeController.screenDensityDpi;
		float scale = Math.max(0.8f, Math.min(1.5f, widthDp / 360f));
		for (int i = 0; i < baseSizes.length; i++)
			sizes[i] = baseSizes[i] * scale;
	}
}
