/*
 * Fetches a dust reading for the region picked by ModeController.regionCode on an AsyncTask
 * background thread and publishes it as ModeController.dustValue. fetch downloads the first page
 * into the shared body builder, and parseDust scans it into primaryDust. Only when primaryDust
 * stays -1 does fetch download the second page into a fresh builder and run parseSecondaryDust
 * into secondaryDust. Each parser reads whatever body holds at that moment, so it has to run right
 * after its own download.
 */
package com.renteria.naturepack;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DustFetchTask extends AsyncTask {
	/**
	 * Indexed by ModeController.regionCode, so regionStationIndex must stay the same length.
	 * Entries 9 and 15 are both "충남" and both map to 10.
	 */
	static final String[] regionNames={"강원","경기","경남","경북","광주","대구","대전","부산","서울","충남","울산","인천","전남","전북","제주","충남","충북",};
	/**
	 * Example: regionCode 8 picks 서울 in regionNames and reads AppState.bannerHistory[0] through
	 * this table.
	 */
	static final int[] regionStationIndex={8,7,14,13,4,2,5,1,0,10,6,3,12,11,15,10,9,};

	URL url;
	HttpURLConnection connection;
	StringBuilder body;

	/**
	 * -1 means no reading. fetch resets both values at the start of every run, and the fallback
	 * test depends on that reset.
	 */
	int primaryDust;
	int secondaryDust;
	int dustRegion;

	String searchKey;
	String secondarySearchKey;

	/**
	 * parseDust begins its search after this heading, so a region name that appears earlier on the
	 * page is never matched.
	 */
	final String dustSectionMarker="시도별 대기질";
	String cellEnd="<";
	final String airInfoMarker="대기환경정보";
	String valueEnd="<";

	@Override
	protected Object doInBackground(Object[] params) {
		return fetch((String[]) params);
	}

	protected String fetch(String... params) {
		primaryDust=-1;
		secondaryDust=-1;
		dustRegion=-1;

		selectRegion();

		ModeController.logDebug("network", "GetDust load first");
		
		// dustLoading acts as a busy flag. It is set here and cleared after both sources are
		// tried, so a call made while it is set does nothing.
		if(true!=ModeController.dustLoading) {
			ModeController.logDebug("network", "GetDust load start");

			ModeController.dustLoading = true;
	
			try {
				// A fresh builder for each download, so the parser sees only this response.
				body=new StringBuilder();
	
				url=new URL("http://m.airkorea.or.kr/sub_new/sub21.jsp");
				connection=(HttpURLConnection) url.openConnection();

			    if(connection != null){
			    	connection.setConnectTimeout(5000);
			    	connection.setUseCaches(false);
			    	connection.setRequestProperty("referer", "http://m.airkorea.or.kr");

			    	// On any other status, body stays empty. parseDust then finds no heading,
			    	// primaryDust stays -1, and the second page is tried.
			    	if(connection.getResponseCode() == 200){
			    		BufferedReader bufferReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	
			    		for(;;){
					    	String line = bufferReader.readLine();
			    			if(line == null) {
								break;
							}
			    			// readLine drops line terminators. Putting the newline back matters
			    			// because parseDust searches for a '>' followed by a newline.
			    			body.append(line+"\n");
		   				}
		
			    		bufferReader.close();
			    	}
			    	connection.disconnect();
			    	
			    	parseDust();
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
	
			// Also reached when the first request threw, since primaryDust still holds -1 from the
			// reset.
			if(-1==primaryDust) {
				try {
					body=new StringBuilder();
			
					url=new URL("https://m.search.naver.com/search.naver?query=%EB%AF%B8%EC%84%B8%EB%A8%BC%EC%A7%80");
					connection=(HttpURLConnection) url.openConnection();

				    if(connection != null){
				    	connection.setConnectTimeout(5000);
				    	connection.setUseCaches(false);
				    	connection.setRequestProperty("referer", "https://m.naver.com");

				    	if(connection.getResponseCode() == 200){
				    		BufferedReader bufferReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			
				    		for(;;){
						    	String line = bufferReader.readLine();
				    			if(line == null) {
									break;
								}
				    			body.append(line+"\n");
			   				}
			
				    		bufferReader.close();
				    	}
				    	connection.disconnect();
				    	
				    	parseSecondaryDust();
					
						// dustValue ends up -1 when neither page yields a reading.
						if(-1!=secondaryDust)
							ModeController.dustValue=secondaryDust;
						else
							ModeController.dustValue=-1;
				    }
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					ModeController.dustValue=-1;
				} finally {
					if (connection != null)
						connection.disconnect();
				}
			} else {
				ModeController.dustValue=primaryDust;
			}

			ModeController.dustLoading =false;
			ModeController.handler.sendMessage(ModeController.handler.obtainMessage(10, 0, 0));

			ModeController.logDebug("network", "GetDust load end");
		}
		
		return null;
	}

	/**
	 * Walks the page with a chain of indexOf calls, each starting where the last match ended: the
	 * section heading, then the region name closing its row, then the next row's first cell, then
	 * the '>' and newline that end that cell's tag. The text up to the next '<' is the reading.
	 * For 서울 the second key is 서울</td></tr>, and a cell holding 45.7 gives 45. result means the
	 * cell was located; if the text does not parse, primaryDust stays -1 while result is still
	 * true.
	 */
	boolean parseDust() {
		boolean result = false;
		// regionCode below 0 means no region is selected. It must also be below regionNames.length.
		if(ModeController.regionCode >= 0) {
			ModeController.logDebug("network", "GetDust MakeData start");

			String bodyText=body.toString();

			int marker=bodyText.indexOf(dustSectionMarker);
			
			if(-1!=marker) {
				marker+=dustSectionMarker.length();

				searchKey=regionNames[ModeController.regionCode]+"</td></tr>";
	
				marker=bodyText.indexOf(searchKey, marker);
				if(-1!=marker) {
					marker+=searchKey.length();
					searchKey="<tr><td";

					marker=bodyText.indexOf(searchKey, marker);
					if(-1!=marker) {
						marker+=searchKey.length();
						searchKey=">\n";

						marker=bodyText.indexOf(searchKey, marker);
						if(-1!=marker) {
							marker+=searchKey.length();
							
							String value=bodyText.substring(marker, bodyText.indexOf(cellEnd,marker));
							try {
								if(null!=value) {
									primaryDust=(int)Float.parseFloat(value);
								}
							} catch(Exception e) {
							}
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Same chain as parseDust, applied to the second page. After the section heading it finds the
	 * region name followed by </span> <span, skips to the end of that tag and reads up to the next
	 * '<', truncating for example 32.9 to 32. result is true once the text is located, even if it
	 * does not parse.
	 */
	boolean parseSecondaryDust() {
		boolean result = false;
		ModeController.logDebug("network", "GetDust MakeData start");
		if(ModeController.regionCode >= 0) {
			String bodyText=body.toString();

			
			int marker=bodyText.indexOf(airInfoMarker);
			
			if(-1!=marker) {
				marker+=airInfoMarker.length();
				
				secondarySearchKey=regionNames[ModeController.regionCode]+"</span> <span";

				marker=bodyText.indexOf(secondarySearchKey, marker);
				if(-1!=marker) {
					marker+=secondarySearchKey.length();
					secondarySearchKey=">";

					marker=bodyText.indexOf(secondarySearchKey, marker);
					if(-1!=marker) {
						marker+=secondarySearchKey.length();
					
						String value=bodyText.substring(marker, bodyText.indexOf(valueEnd,marker));
						try {
							if(null!=value) {
								secondaryDust=(int)Float.parseFloat(value);
							}
						} catch(Exception e) {
						}
						
						result = true;
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * When no region is selected, dustRegion keeps the -1 that fetch set just before this call.
	 */
	void selectRegion() {
		if(ModeController.regionCode >= 0) {
			// bannerHistory is indexed through regionStationIndex, not by regionCode directly.
			dustRegion=AppState.bannerHistory[regionStationIndex[ModeController.regionCode]];
		}	
	}
}
