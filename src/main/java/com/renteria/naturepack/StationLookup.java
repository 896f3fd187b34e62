package com.renteria.naturepack;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StationLookup {
	/**
	 * -1 until loadData reads the count from MAD.dat.
	 */
	static int stationCount=-1;

	static byte[] stationCodes=null;
	static double[] longitudes =null;
	static double[] latitudes =null;
	static String[] stationNames = null;
	static String[] stationAddresses =null;
	static String[] stationNotes=null;

	/**
	 * Weights multiply squared coordinate deltas. 111*111 = 12321 and 7885.44 = 88.8*88.8, so a
	 * longitude step counts for less than a latitude step of the same size.
	 */
	static double longitudeWeight = 7885.44;
	static double latitudeWeight = (111*111);

	static void init() {
		loadData();
	}

    // Stations are scanned in latitude order; the scan stops once the latitude distance alone
    // exceeds the best match.
    static byte nearestStationCode(double latitude, double longitude) {
        // A station wins only if its weighted squared distance is under 200 squared degrees of
        // latitude. If no station is that close, index 0 is returned.
        double bestDistance = latitudeWeight * 200.0;
        int bestIndex = 0;

        for (int index = 0; index < stationCount; index++) {
            double latitudeDelta = latitudes[index] - latitude;
            double squaredDistance = latitudeDelta * latitudeDelta * latitudeWeight;

            // This needs latitudes in ascending order. The latitude term alone is a lower bound on
            // the total, so once it exceeds the best for a station north of the point, no later
            // station can beat it. Stations south of the point only get nearer as the scan goes on.
            if (0 < latitudeDelta && bestDistance < squaredDistance) {
                return stationCodes[bestIndex];
            }

            double longitudeDelta = longitudes[index] - longitude;
            squaredDistance += longitudeDelta * longitudeDelta * longitudeWeight;

            if (squaredDistance < bestDistance) {
                bestDistance = squaredDistance;
                bestIndex = index;
            }
        }

        return stationCodes[bestIndex];
    }

	static void loadData() {
		AssetManager assetManager = MainActivity.activity.getAssets();
		InputStream inputStream = null;

		try {
			inputStream = assetManager.open("MAD.dat");
			DataInputStream dataInputStream = new DataInputStream(inputStream);

			// Big-endian layout: an int count, then count code bytes, then count latitude doubles,
			// then count longitude doubles.
			stationCount = dataInputStream.readInt();
			stationCodes = new byte[stationCount];
			latitudes = new double[stationCount];
			longitudes = new double[stationCount];

			for (int index = 0; index < stationCount; index++) {
				stationCodes[index]=dataInputStream.readByte();
			}

			for (int index = 0; index < stationCount; index++) {
				latitudes[index]=dataInputStream.readDouble();
			}

			for (int index = 0; index < stationCount; index++) {
				longitudes[index]=dataInputStream.readDouble();
			}
		} catch (IOException e) {
		} finally {
			ModeController.closeQuietly(inputStream);
		}

		stationNames=new String[stationCount];
		stationAddresses=new String[stationCount];
		stationNotes=new String[stationCount];

		inputStream = null;
		try {
			inputStream = assetManager.open("MAT.dat");
			// EUC-KR text with three lines per station (name, address, note), in the same order as
			// MAD.dat.
			BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream, "euc-kr"));
			for(int index=0;index<stationCount;index++) {
				stationNames[index] = bufferReader.readLine();
				stationAddresses[index] = bufferReader.readLine();
				stationNotes[index] = bufferReader.readLine();
			}	
		} catch (IOException e) {
		} finally {
			ModeController.closeQuietly(inputStream);
		}
	}
}
