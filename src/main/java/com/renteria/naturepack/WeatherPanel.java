/*
 * Fills a weather card with the date, sky, humidity, temperature, UV level and dust level taken
 * from ModeController's fields. bindViews must run first: it loads the advice tables from bundled
 * asset files and caches the views. showInfo then displays the card with a progress bar.
 * updateInfoText draws the values once data is present and picks advice lines by humidity band, UV
 * level and dust band, rotating by day of month.
 */
package com.renteria.naturepack;

import android.content.res.AssetManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WeatherPanel {

    static RelativeLayout dayLayout = null;

    static LinearLayout progressBar;

    static TextView todayText;
    static TextView weatherText;
    static TextView moistureText;
    static TextView temperatureText;
    static TextView uvInfoText;
    static TextView dustText;
    static TextView dayInfoText;

    static int modCount;
    static int uvCount;
    static int dustCount;

    static ImageView[] uvImages;

    /**
     * Ten UV indicator images, one per level from 1 to 10. Level n shows the image at index n-1.
     */
    static final int uvImageIds[] = {
            R.id.i_uv1, R.id.i_uv2, R.id.i_uv3, R.id.i_uv4, R.id.i_uv5,
            R.id.i_uv6, R.id.i_uv7, R.id.i_uv8, R.id.i_uv9, R.id.i_uv10
    };

    /**
     * Advice text tables sized from the asset counts: modTable has 4 lines per humidity band,
     * uvTable 3 lines per UV level, and dustTips 1 line per dust band.
     */
    static String[][] modTable = null;
    static String[][] uvTable = null;
    static String[] dustTips = null;

    static final String[] weatherNames = { "맑음", "구름", "흐림", "비", "눈" };
    /**
     * Upper bounds of the five dust bands, checked in order. The last, very large bound catches
     * any remaining value.
     */
    static final int[] dustLimits = { 30, 80, 120, 200, 100000 };
    static final String[] dustLabels = { "좋음", "보통", "약간나쁨", "나쁨", "매우나쁨" };

    /**
     * Loads the advice tables before touching views, then hides the card until showInfo runs. The
     * UV images and the off-season UV notice start invisible.
     */
    static void bindViews(View rootView) {

        loadData();

        dayLayout = (RelativeLayout)rootView.findViewById(R.id.l_day);
        hideLayout();

        progressBar = (LinearLayout)rootView.findViewById(R.id.p_bar);
        todayText = (TextView)rootView.findViewById(R.id.t_today);
        todayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizes.sizes[11]);

        weatherText = (TextView)rootView.findViewById(R.id.t_weather);
        weatherText.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizes.sizes[6]);

        moistureText = (TextView)rootView.findViewById(R.id.t_moisture);
        moistureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizes.sizes[6]);

        temperatureText = (TextView)rootView.findViewById(R.id.t_temparature);
        temperatureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizes.sizes[6]);

        dustText = (TextView)rootView.findViewById(R.id.t_dust);
        dustText.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizes.sizes[6]);

        uvInfoText = (TextView)rootView.findViewById(R.id.t_uvinfo);
        uvInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizes.sizes[6]);
        uvInfoText.setVisibility(View.INVISIBLE);

        uvImages = new ImageView[10];
        for( int i = 0; i < 10; i++) {
            uvImages[i] = (ImageView)rootView.findViewById(uvImageIds[i]);
            uvImages[i].setVisibility(View.INVISIBLE);
        }

        dayInfoText = (TextView)rootView.findViewById(R.id.t_dayinfo);
    }

    /**
     * The progress bar is shown first and is hidden again only if updateInfoText finds data to
     * draw.
     */
    static void showInfo() {
        dayLayout.setBackgroundDrawable(MainActivity.activity.getResources().getDrawable(R.drawable.bg2));

        // 프로그래스 나오면서 데이터가 들어오기 전에 보여주는 화면
        progressBar.setVisibility(View.VISIBLE);

        updateInfoText();

        showLayout();
    }

    static void updateInfoText() {
        ModeController.logDebug("location", "SetInfo");
        // Nothing is drawn while uvLevel is -1 or temperature is -100, and the progress
        // bar stays visible. Location data is requested again only once a latitude other than -1.0
        // is known.
        if (-1 == ModeController.uvLevel || -100 == ModeController.temperature) {
            if (-1.0 != LbsInfo.latitude)
                LbsInfo.refreshData();

            return;
        }

        // ModeController.month is counted from 0 here, hence the +1 for display. The same
        // zero-based value drives the UV season check below.
        todayText.setText(ModeController.year + "년 " + (ModeController.month + 1) + "월 " + ModeController.dayOfMonth + "일");

        // skyIndex must stay within 0..4 to match weatherNames.
        weatherText.setText(weatherNames[ModeController.skyIndex]);

        if (-1 != ModeController.humidity)
            moistureText.setText("" + ModeController.humidity + "%");

        if (-100!= ModeController.temperature)
            temperatureText.setText("" + ModeController.temperature + "도");

        // 습도 상태
        String infoText;
        // humidity bands: 0 or below adds no text, 1..39 uses row 0, 40..60 row 1, and above
        // 60 row 2. dayOfMonth % 4 rotates among four lines, so day 17 uses column 1.
        if (ModeController.humidity <= 0)
            infoText = "";
        else if (40 > ModeController.humidity)
            infoText = modTable[0][ModeController.dayOfMonth % 4];
        else if (60 >= ModeController.humidity)
            infoText = modTable[1][ModeController.dayOfMonth % 4];
        else
            infoText = modTable[2][ModeController.dayOfMonth % 4];

        // All UV images are hidden first so that only the current level's image stays visible
        // after a refresh.
        for (int i = 0; i < 10; i++)
            uvImages[i].setVisibility(View.INVISIBLE);

        // 자외선
        if (-1 != ModeController.uvLevel) {

            // UV is shown only for month values 2 through 10. Outside that range the notice text
            // appears instead of an image and no UV advice is added.
            if (2 <= ModeController.month && 10 >= ModeController.month) {
                uvInfoText.setVisibility(View.INVISIBLE);

                if (ModeController.uvLevel > 0 && 10 >= ModeController.uvLevel)
                    uvImages[ModeController.uvLevel - 1].setVisibility(View.VISIBLE);
                // The UV advice row is uvLevel - 1 and the column is dayOfMonth % 3, so level 4 on
                // day 8 uses uvTable[3][2].
                infoText += "\n\n" + uvTable[ModeController.uvLevel - 1][ModeController.dayOfMonth % 3];
            } else {
                uvInfoText.setVisibility(View.VISIBLE);
            }
        }

        // 미세먼지
        if (-1 != ModeController.dustValue) {
            // Picks the first band whose limit is at least dustValue: a value of 95 passes the
            // limits 30 and 80 and stops at 120, so index 2 supplies both the label and the tip.
            int i = 0;
            for (; i < 5; i++) {
                if (dustLimits[i] >= ModeController.dustValue)
                    break;
            }

            dustText.setText(dustLabels[i]);
            infoText += "\n\n" + dustTips[i];
        } else {
            // A dust value of -1 shows a placeholder label and adds no dust advice.
            dustText.setText("준비중");
        }

        dayInfoText.setText(infoText);

        progressBar.setVisibility(View.INVISIBLE);
    }

    static void showLayout() {
        dayLayout.setVisibility(View.VISIBLE);
    }

    static void hideLayout() {
        dayLayout.setVisibility(View.GONE);
    }

    /**
     * Each table is sized by a count read as an int from one asset and filled with lines from a
     * second asset decoded as EUC-KR. A failed count read leaves the count at its previous value,
     * which is 0 on the first load and gives an empty table.
     */
    static void loadData() {
        AssetManager assetManager = MainActivity.activity.getAssets();
        InputStream inputStream = null;
        DataInputStream dataInputStream = null;
        try {
            inputStream = assetManager.open("MOD.dat");
            dataInputStream = new DataInputStream(inputStream);
            modCount = dataInputStream.readInt();
        } catch (IOException e) {
        } finally {
            ModeController.closeQuietly(inputStream);
        }

        // 정보 읽기
        modTable = new String[modCount][4];

        // 날씨별 멘트 읽기
        try {
            inputStream = assetManager.open("MOT.dat");

            // Assets store line breaks as the two characters backslash and n, which are turned
            // into the platform line separator here.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "euc-kr"));
            for (int i = 0; i < modCount; i++) {
                for (int j = 0; j < 4; j++) {
                    modTable[i][j] = bufferedReader.readLine();
                    modTable[i][j] = modTable[i][j].replace("\\n", System.getProperty("line.separator"));
                }
            }
        } catch (IOException e) {
        } finally {
            ModeController.closeQuietly(inputStream);
        }

        // 자외선 정보 카운트 읽기
        try {
            inputStream = assetManager.open("UVD.dat");
            dataInputStream = new DataInputStream(inputStream);
            uvCount = dataInputStream.readInt();
        } catch (IOException e) {
        } finally {
            ModeController.closeQuietly(inputStream);
        }

        // UV정보 읽기
        uvTable = new String[uvCount][3];

        // 자외선별 멘트 읽기
        try {
            inputStream = assetManager.open("UVT.dat");

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "euc-kr"));
            for (int i = 0; i < uvCount; i++) {
                for (int j = 0; j < 3; j++) {
                    uvTable[i][j] = bufferedReader.readLine();
                    uvTable[i][j] = uvTable[i][j].replace("\\n", System.getProperty("line.separator"));
                }
            }
        } catch (IOException e) {
        } finally {
            ModeController.closeQuietly(inputStream);
        }

        // 미세먼지 정보 카운트 읽기
        try {
            inputStream = assetManager.open("DTD.dat");
            dataInputStream = new DataInputStream(inputStream);
            dustCount = dataInputStream.readInt();
        } catch (IOException e) {
        } finally {
            ModeController.closeQuietly(inputStream);
        }

        // One tip per dust band. updateInfoText indexes it with the same band index as dustLabels,
        // so the asset must hold at least five lines.
        dustTips = new String[dustCount];

        // 미세먼지 정보 읽기
        try {
            inputStream = assetManager.open("DTT.dat");

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "euc-kr"));
            for (int i = 0; i < dustCount; i++) {
                dustTips[i] = bufferedReader.readLine();
                dustTips[i] = dustTips[i].replace("\\n", System.getProperty("line.separator"));
            }
        } catch (IOException e) {
        } finally {
            ModeController.closeQuietly(inputStream);
        }
    }
}
