/*
 * Tracks the device position through Android's LocationManager. Each time a fix is accepted, it
 * turns the position into a station code and starts the weather, UV and dust fetches. start() must
 * run first: it records the provider list, then either uses a cached non-GPS fix or registers a
 * listener for each enabled non-GPS provider. close() and release() unregister those listeners and
 * drop the provider list. updateLocation() decides on every fix, whether it comes from the cache
 * or from a listener, and refreshData() runs only when it accepts one.
 */
package com.renteria.naturepack;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import java.util.List;

public class LbsInfo 
{
	/**
	 * Both are set to -1 by start(), and isAvailable() reads that as "no fix accepted yet".
	 */
	static double 		latitude,longitude;
	static byte       regionCode;
	/**
	 * providerEnabled and listeners are indexed like providers, so entry i of each describes
	 * providers.get(i).
	 */
	static boolean[]	providerEnabled;
	static List<String>     providers;
	static Long		    lastFixTime;
	static String		lastProvider;
	/**
	 * Float.MAX_VALUE after start(), so the first fix with non-zero accuracy always passes the
	 * comparison in updateLocation().
	 */
	static float		bestAccuracy;
	static int          bestProviderIndex;
	static Location		bestLocation;
	static LocationListener[] listeners;
	static LocationManager locationManager = null;
	
	static String		statusMessage;
	
	static void start()
	{
		if (StationLookup.stationCodes == null)
			StationLookup.init();
		
		ModeController.logDebug("location", "LBSInfo Init");
		
		lastFixTime     = 0L;
		bestAccuracy    = Float.MAX_VALUE;
		bestProviderIndex = -1;
		latitude = longitude = -1;
		regionCode = 0;
		lastProvider = null;
		
		locationManager = (LocationManager)MainActivity.activity.getSystemService(Context.LOCATION_SERVICE);
		
		providers = locationManager.getAllProviders( );
		providerEnabled = new boolean[providers.size()];
		listeners = new LocationListener[providers.size()];
		
		for (int i=0; i < providers.size(); i++)
		{
			providerEnabled[i] = locationManager.isProviderEnabled(providers.get(i));
			listeners[i] = null;
		}
			
		// GPS is skipped here, so it is never read from the cache and never gets a listener.
		for (int i=0; i < providers.size(); i++)
		{
			if (providers.get(i).compareTo(LocationManager.GPS_PROVIDER) == 0)
				continue;
			
			if (true == providerEnabled[i])
			{
				String provider = providers.get(i);
		        if (provider != null) 
		        {
		            Location location = locationManager.getLastKnownLocation(provider);
		            if (location != null) 
		            {
		            	// An accepted cached fix ends start() at this point, before the
		            	// registration loop, so no updates are requested in that case.
		            	if (true == updateLocation(location))
		            	{
		            		ModeController.logDebug("location", "Exist " + providers.get(i));
		            		return;
		            	}
		            }
		        }
			}
			
			ModeController.logDebug("location", "request " + providers.get(i));
			// The listener is built even for disabled providers; only the loop below decides
			// whether it gets registered.
			listeners[i] = new LocationListener() 
				{
					@Override
					public void onLocationChanged(Location location) 
					{
						updateLocation(location);
						ModeController.logDebug("location", "Changed");
					}

					@Override
					public void onProviderDisabled(String provider) 
					{
						statusMessage = provider + " 서비스 사용 불가";
						ModeController.logDebug("location", statusMessage);
					}

					@Override
					public void onProviderEnabled(String provider) 
					{
						statusMessage = provider + " 서비스 사용 가능";
						ModeController.logDebug("location", statusMessage);
					}

					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) 
					{
						switch (status)
						{
							case LocationProvider.AVAILABLE:
								statusMessage = provider+"사용 가능";
								break;
							case LocationProvider.OUT_OF_SERVICE:
								statusMessage = provider+"범위 벗어남";
								break;
							case LocationProvider.TEMPORARILY_UNAVAILABLE:
								statusMessage = provider+"일시적 불능";
								break;
						}
						ModeController.logDebug("location", statusMessage);
					}
				};
		}
		
		ModeController.logDebug("location", "Start");
		statusMessage = "LBS 서비스 사용 시작 : ";
		for (int i=0; i < providers.size(); i++)
		{
			if (true == providerEnabled[i] && listeners[i] != null)
			{
				// Asks for updates at most every 1000 ms, and only after a move of at least 1000
				// m.
				locationManager.requestLocationUpdates(providers.get(i), 1000, 1000, listeners[i]);
				statusMessage += providers.get(i) + " 1000 1000 ";
			}
		}
		ModeController.logDebug("location", statusMessage);
	}
	
	static void close()
	{
		ModeController.logDebug("location", "Close");
		if (locationManager != null && providers != null)
		{
			for (int i=0; i < providers.size(); i++)
			{
				if (listeners[i] != null)
					locationManager.removeUpdates(listeners[i]);
			}
			providers.clear();
			providers = null;
		}
	}
	
	/**
	 * Returns true once any fix has been accepted. Before that, it re-reads the enabled flags and
	 * returns true only when the network provider is enabled, because GPS is never listened to
	 * here.
	 */
	static boolean isAvailable()
	{
		if (-1 == latitude || -1 == longitude)
		{
			for (int i=0; i < providers.size(); i++)
				providerEnabled[i] = locationManager.isProviderEnabled(providers.get(i));
			
			for (int i=0; i < providers.size(); i++)
			{
				if (providers.get(i).compareTo(LocationManager.GPS_PROVIDER) == 0)
					continue;
				if (providers.get(i).compareTo(LocationManager.NETWORK_PROVIDER) == 0
					&& true == providerEnabled[i])
					return true;
			}
		}
		else
			return true;
		return false;
	}
	
	static void release()
	{
		close();
	}
	
	/**
	 * A fix with accuracy 0 is rejected. Otherwise a fix is taken if it is more accurate than the
	 * best so far, or if its time is over 60 s past the last accepted fix. Example: with a best of
	 * 50 m at time T, an 80 m fix at T+30 s is rejected, but the same fix at T+61 s replaces it.
	 * start() uses the return value to decide whether the cached fix was enough.
	 */
	static boolean updateLocation(Location location)
	{
		ModeController.logDebug("Set location", location.getAccuracy()+" "+location.getLatitude()+" "+location.getLongitude());
		
		float accuracy = location.getAccuracy();
		if (0 == accuracy) return false;
		long time = location.getTime();
		boolean result = false;
		
		if ( (accuracy < bestAccuracy) || time > lastFixTime + (60L*1000L) )
		{
			bestLocation = location;
            bestAccuracy = accuracy;
            lastFixTime  = time;
            
            latitude     = location.getLatitude();
            longitude    = location.getLongitude();
            
            refreshData();
            
            result = true;
		}
		return result;
	}
	
	
	/**
	 * Runs on every accepted fix: maps the coordinates to the nearest station code, also stores it
	 * in ModeController.regionCode, then starts all three fetch tasks. Always returns null.
	 */
	static String refreshData()
	{
		ModeController.logDebug("location", "FindLocation");
		// Relies on the station data being loaded, which start() arranges by calling
		// StationLookup.init() when stationCodes is null.
		regionCode = StationLookup.nearestStationCode(latitude, longitude);
		ModeController.regionCode = regionCode;
		
		ModeController.logDebug("network", "LoadAll");
		new WeatherFetchTask().execute(new String[0]);
		new UvFetchTask().execute(new String[0]);
		new DustFetchTask().execute(new String[0]);
		return null;
	}
}
