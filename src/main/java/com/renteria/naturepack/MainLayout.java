package com.renteria.naturepack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class MainLayout {

	static boolean loaded = false;
	
	static void resetLoaded() {
		loaded = false;
	}
	
	/**
	 * Inflates and binds the main layout once. The loaded flag keeps a second copy from being
	 * added to baseLayout until resetLoaded() is called.
	 */
	static void loadMainView() {
		if (true != loaded) {
			resetLoaded();
			
			LayoutInflater layoutInflater = (LayoutInflater) MainActivity.appContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.layout_main, null);
			ModeController.baseLayout.addView(view);
			view.setVisibility(View.VISIBLE);

			MainMenu.bindView(view);
			WeatherPanel.bindViews(view);
			TestPanel.bindViews(view);
			TypeScreen.bindTypeScreen(view);
			PackMenu.bindViews(view);
			QnaPanel.populateButtons(view);
			StarPanel.populateButtons(view);
			MassageList.bindView(view);

			// Set only after every panel has bound its views.
			loaded = true;
			ModeController.contentView.setFocusableInTouchMode(true);
			ModeController.contentView.requestFocus();
		}
	}
	
	
}
