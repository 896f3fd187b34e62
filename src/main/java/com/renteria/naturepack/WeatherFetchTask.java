/*
 * Fetches a short forecast for the device position and stores temperature, a sky code and humidity
 * in ModeController, on an AsyncTask background thread. fetch first runs latLonToGrid on LbsInfo's
 * position, which fills the gridX and gridY that the request URL is built from. It then downloads
 * the response into body and calls parseWeather. parseWeather reads the first temp, sky, pty, pop
 * and reh elements, each search starting where the previous element closed, so they must appear in
 * that order. ModeController.weatherLoading keeps a second call from starting while one runs.
 */
package com.renteria.naturepack;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WeatherFetchTask extends AsyncTask {
	URL url;
	HttpURLConnection connection;
	StringBuilder body;

	String requestUrl;
	int gridX;
	int gridY;

	final String tempOpen="<temp>";
	final String tempClose="</temp>";
	final String skyOpen="<sky>";
	final String skyClose="</sky>";
	final String ptyOpen="<pty>";
	final String ptyClose="</pty>";
	final String popOpen="<pop>";
	final String popClose="</pop>";
	final String rehOpen="<reh>";
	final String rehClose="</reh>";

	@Override
	protected Object doInBackground(Object[] params) {
		return fetch((String[]) params);
	}

	protected String fetch(String... params) {
		ModeController.logDebug("network", "GetWeather load first");
		
		if(true!=ModeController.weatherLoading) {
			ModeController.logDebug("network", "GetWeather load start");
	
			try {
				ModeController.weatherLoading =true;

				// Longitude goes first, matching latLonToGrid's parameter order.
				latLonToGrid(LbsInfo.longitude, LbsInfo.latitude);

				body=new StringBuilder();
	
				requestUrl="http://www.kma.go.kr/wid/queryDFS.jsp?gridx="+gridX+"&gridy="+gridY;
				url=new URL(requestUrl);
				connection=(HttpURLConnection)url.openConnection();

			    if(connection != null){
			    	connection.setConnectTimeout(5000);
			    	connection.setUseCaches(false);
	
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
			    }
	
				// Runs even when nothing was read. An empty body has no <temp>, so the parser
				// returns false without touching ModeController.
				parseWeather();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Also closes the response stream when reading it failed.
				if (connection != null)
					connection.disconnect();
			}
			ModeController.weatherLoading =false;

			ModeController.logDebug("network", "GetWeather load end");
		}

		return null;
	}

	boolean parseWeather() {
		boolean result = false;
		ModeController.logDebug("network", "GetDust StaticDust start");

		String bodyText=body.toString();

		int marker=bodyText.indexOf(tempOpen);
		String value;
		
		if(-1!=marker) {
			marker+=tempOpen.length();
			int end=bodyText.indexOf(tempClose, marker);

			value=bodyText.substring(bodyText.indexOf(tempOpen)+tempOpen.length(), end);

			if(null!=value) {
				// The cast truncates toward zero: 12.8 becomes 12 and -3.5 becomes -3.
				ModeController.temperature =(int)Float.parseFloat(value);
			}

			marker=end;
			marker=bodyText.indexOf(skyOpen, marker);
			marker+=skyOpen.length();
			end=bodyText.indexOf(skyClose, marker);

			value=bodyText.substring(marker, end);
			if(null!=value) {
				ModeController.skyIndex =Integer.parseInt(value);
				// Folds the source code into 0..4: 1 gives 0, 2 and 3 give 1, 4 gives 2, 5 and 6
				// give 3, 7 gives 4, and anything else gives 0.
				switch(ModeController.skyIndex) {
				case 1:
					ModeController.skyIndex =0;
					break;
				case 2:
					ModeController.skyIndex =1;
					break;
				case 3:
					ModeController.skyIndex =1;
					break;
				case 4:
					ModeController.skyIndex =2;
					break;
				case 5:
					ModeController.skyIndex =3;
					break;
				case 6:
					ModeController.skyIndex =3;
					break;
				case 7:
					ModeController.skyIndex =4;
					break;
				default:
					ModeController.skyIndex =0;
					break;
				}
			}
			
			marker=end;
			marker=bodyText.indexOf(ptyOpen, marker);
			marker+=ptyOpen.length();
			end=bodyText.indexOf(ptyClose, marker);
			int pty=Integer.parseInt(bodyText.substring(marker, end));

			marker=end;
			marker=bodyText.indexOf(popOpen, marker);
			marker+=popOpen.length();
			end=bodyText.indexOf(popClose, marker);
			int pop=Integer.parseInt(bodyText.substring(marker, end));
			// Precipitation overrides the sky code only when pop is above 50 and pty is nonzero.
			// Sky 2 with pty 1 and pop 60 goes to 1, then to 3, while pop 50 keeps it at 1. A pty
			// outside 1..4 leaves the sky code as it is.
			if(50<pop && pty!=0) {
				switch(pty)	{
				case 3:
				case 4:
					ModeController.skyIndex=4;
					break;
				case 1:
				case 2:
					ModeController.skyIndex=3;
					break;
				}
			}

			marker=end;
			marker=bodyText.indexOf(rehOpen, marker);
			marker+=rehOpen.length();
			end=bodyText.indexOf(rehClose, marker);

			value=bodyText.substring(marker, end);
			ModeController.humidity =Integer.parseInt(value);

			// Message 10 goes out only after temperature, sky code and humidity have all been
			// stored.
			ModeController.handler.sendMessage(ModeController.handler.obtainMessage(10, 0, 0));
	
			ModeController.logDebug("network", "GetDust StaticDust end");

			result = true;	
		}
		return result;
	}

	/**
	 * Lambert conformal conic projection with standard parallels at 30 and 60 degrees, the origin
	 * at 126E 38N placed on grid cell (43, 136), and 5 km cells. SN is the cone constant and SF
	 * the scale factor; RO and RA are the projected radii of the origin and of the point, in grid
	 * units. At the origin, THETA is 0 and RA equals RO, which gives gridX floor(43.5) = 43 and
	 * gridY floor(136.5) = 136.
	 */
	public void latLonToGrid(double lon, double lat) {
		double RE = 6371.0088;			// 지구 반경(km)
		double GRID = 5.0;					// 격자 간격(km)
		double SLAT1 = Math.toRadians(30.0);	// 투영 위도1(degree)
		double SLAT2 = Math.toRadians(60.0);	// 투영 위도2(degree)
		double OLON = Math.toRadians(126.0);	// 기준점 경도(degree)
		double OLAT = Math.toRadians(38.0);	// 기준점 위도(degree)
		int XO = 43;						// 기준점 X좌표(GRID)
		int YO = 136;					// 기준점 Y좌표(GRID)

		double SN = Math.tan(Math.PI*0.25 + SLAT2*0.5) / Math.tan(Math.PI*0.25 + SLAT1*0.5);
		SN = Math.log(Math.cos(SLAT1)/Math.cos(SLAT2)) / Math.log(SN);
		double SF = Math.tan(Math.PI*0.25 + SLAT1*0.5);
		SF = Math.pow(SF, SN)*Math.cos(SLAT1)/SN;
		double RO = Math.tan(Math.PI*0.25 + OLAT*0.5);
		RO = RE/GRID*SF / Math.pow(RO, SN);

		double RA = Math.tan(Math.PI*0.25 + Math.toRadians(lat)*0.5);
		RA = RE/GRID*SF / Math.pow(RA, SN);

		double THETA = Math.toRadians(lon) - OLON;

		// Wraps the longitude difference into the range minus pi to pi, so the angle always takes
		// the shorter way round.
		if (THETA>Math.PI) {
			THETA -= 2.0*Math.PI;
		}
		if (THETA<-Math.PI) {
			THETA += 2.0*Math.PI;
		}
		THETA *= SN;

		// Rounded to the nearest cell, e.g. 59.8 becomes 60.
		gridX = (int) Math.floor(Math.sin(THETA)*RA + XO + 0.5);
		// RA shrinks as latitude grows, so points north of the origin get a larger gridY.
		gridY = (int) Math.floor(RO - Math.cos(THETA)*RA + YO + 0.5);
		ModeController.gridX =gridX;
		ModeController.gridY =gridY;
	}
}
