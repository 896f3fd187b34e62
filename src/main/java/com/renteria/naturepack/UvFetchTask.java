/*
 * Fetches the UV level for the region picked by ModeController.regionCode from a search results
 * page, on an AsyncTask background thread. fetch checks ModeController.uvLoading, downloads the
 * page into body and hands it to parseUv. parseUv clamps the level to 1..10 and stores it in
 * ModeController.uvLevel. Unlike the dust and weather tasks, message 10 is sent from the parser,
 * and only when a level was parsed.
 */
package com.renteria.naturepack;

import android.os.AsyncTask;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UvFetchTask extends AsyncTask {
	/**
	 * Same order as DustFetchTask.regionNames, so one regionCode picks the same region in both
	 * tasks.
	 */
	static final String[] regionNames={"강원","경기","경남","경북","광주","대구","대전","부산","서울","충남","울산","인천","전남","전북","제주","충남","충북",};
	static final int[] regionIndex={8,7,14,13,4,2,5,1,0,10,6,3,12,11,15,10,9,};

	URL url;
	HttpURLConnection connection;
	StringBuilder body;
	String uvPattern;

	final String airInfoMarker="대기환경정보";
	String attrEnd="\">";
	String tagEnd="<";

	@Override
	protected Object doInBackground(Object[] params) {
		return fetch((String[]) params);
	}
	
	protected String fetch(String... params) {
		ModeController.logDebug("network", "GetUV load first");

		// uvLoading is set on entry and cleared after the fetch, so a call made while it
		// is set skips the request.
		if(true!=ModeController.uvLoading) {		
			ModeController.logDebug("network", "GetUV load start");
			try {
				ModeController.uvLoading =true;

				body=new StringBuilder();
		
				url=new URL("https://m.search.naver.com/search.naver?query=%EC%9E%90%EC%99%B8%EC%84%A0%EC%A7%80%EC%88%98&where=m&sm=mtp_hty");
				connection=(HttpURLConnection)url.openConnection();

				if(connection != null){
					connection.setConnectTimeout(5000);
					connection.setUseCaches(false);
					connection.setRequestProperty("referer", "https://m.naver.com");

					// On a non-200 reply, body stays empty and parseUv returns false at its first
					// search.
					if(connection.getResponseCode() == 200){
						BufferedReader bufferReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

						for(;;){
							String stringBuffer = bufferReader.readLine();
							if(stringBuffer == null) {
								break;
							}
							body.append(stringBuffer+"\n");
						}

						bufferReader.close();
					}
					connection.disconnect();

					parseUv();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Also closes the response stream when reading it failed.
				if (connection != null)
					connection.disconnect();
			}
			ModeController.uvLoading =false;

			ModeController.logDebug("network", "GetUV load end");
		}

		return null;
	}

	/**
	 * Works in two passes. The first pattern finds the region's entry and reads its grade suffix
	 * up to the closing quote and '>'. The second pass builds the full markup around that suffix
	 * and reads the number after it, up to '<'. With grade 3 for 서울, the second pattern ends in
	 * life_index sign3">, and a following 11 becomes uvLevel 10.
	 */
	boolean parseUv() {
		boolean result = false;
		ModeController.logDebug("network", "GetUV MakeData start");

		String bodyString=body.toString();
		int marker=bodyString.indexOf(airInfoMarker);
		if(-1!=marker) {
			marker+=airInfoMarker.length();
			// If regionCode is past the table, this returns false and no update message is sent.
			if(regionNames.length<=ModeController.regionCode)
				return false;

			uvPattern="data-local-name="+"\""+regionNames[ModeController.regionCode]+"\""+" data-grade-class="+"\"sign";
			marker=bodyString.indexOf(uvPattern, marker);
			if(-1==marker)
				return false;
			marker+=uvPattern.length();

			String value=bodyString.substring(marker, bodyString.indexOf(attrEnd, marker));

			uvPattern+=value+"\"> <span class=\"lcl_name\">"+regionNames[ModeController.regionCode]+"</span> <span class=\"life_index sign"+value+"\">";

			// The search restarts from the heading because the full pattern begins with text
			// already passed. Searching on from the current position would skip past it.
			marker=bodyString.indexOf(airInfoMarker);
			if(-1!=marker) {
				marker+=airInfoMarker.length();
				marker=bodyString.indexOf(uvPattern, marker);
				if(-1==marker)
					return false;
				marker+=uvPattern.length();
				value=bodyString.substring(marker, bodyString.indexOf(tagEnd, marker));
				try {
					ModeController.uvLevel =Integer.parseInt(value);
				} catch (Exception e) {
					// Records the raw text and the region, for example UV_e_abc_8. parseInt threw
					// before any assignment, so uvLevel keeps its previous value.
					FlurryAgent.logEvent("UV_e_"+value+"_"+ModeController.regionCode);
					return false;
				}

				if(10<=ModeController.uvLevel) {
					ModeController.uvLevel =10;
				}
				// Values of 1 or less, including 0 and negatives, become 1.
				if(1>=ModeController.uvLevel) {
					ModeController.uvLevel =1;
				}

				ModeController.handler.sendMessage(ModeController.handler.obtainMessage(10, 0, 0));
				ModeController.logDebug("network", "GetUV MakeData end");
			
				result = true;
			}
		}
		return result;
	}
}
