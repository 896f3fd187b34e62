package com.renteria.naturepack;

import android.os.AsyncTask;

/**
 * Started by showUpdateDialog when a minimum version is set. It only marks the session as
 * checked, so it runs once a session.
 */
public class StoreChecker extends AsyncTask {
	@Override
	protected Object doInBackground(Object... params) {
		AppState.storeChecked = true;
		return null;
	}
}
