package com.renteria.naturepack;

import android.content.res.AssetManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Mode 3: a yes/no skin test. Each "yes" scores one of the four basic types, the types screen's
 * buttons at positions 0..3; after the last question the winner's own dialog is opened.
 */
public class TestPanel {
	static LinearLayout testLayout = null;
	static TextView numberText;
	static TextView questionText;
	static int questionCount;
	/** Per question, the TypeScreen button position (0..3) that a "yes" scores. */
	static byte[] questionTypes = null;
	static String[] questions = null;
	static int questionIndex;
	static int[] scores = new int[4];

	static void bindViews(View view) {
		testLayout = (LinearLayout) view.findViewById(R.id.l_test);
		hideTestLayout();
		numberText = (TextView) view.findViewById(R.id.t_test_number);
		questionText = (TextView) view.findViewById(R.id.t_test_question);
		loadTestData();
		((Button) view.findViewById(R.id.b_test_yes)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(true);
			}
		});
		((Button) view.findViewById(R.id.b_test_no)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(false);
			}
		});
	}

	static void resetTest() {
		ModeController.contentView.setBackgroundDrawable(MainActivity.activity.getResources().getDrawable(R.drawable.bg2));
		startOver();
		testLayout.setVisibility(View.VISIBLE);
	}

	static void startOver() {
		questionIndex = 0;
		scores = new int[4];
		numberText.setText("1 / " + questionCount);
		questionText.setText(questions[0]);
	}

	static void answer(boolean yes) {
		if (yes)
			scores[questionTypes[questionIndex]]++;
		questionIndex++;
		if (questionIndex < questionCount) {
			numberText.setText((questionIndex + 1) + " / " + questionCount);
			questionText.setText(questions[questionIndex]);
		} else {
			TypeScreen.typeButtons[resultType()].performClick();
			startOver();
		}
	}

	/** The highest score wins; a tie goes to the type that comes first on the types screen. */
	static int resultType() {
		int best = 0;
		for (int i = 1; i < 4; i++) {
			if (scores[i] > scores[best])
				best = i;
		}
		return best;
	}

	static void hideTestLayout() {
		testLayout.setVisibility(View.GONE);
	}

	/**
	 * TED.dat holds a big-endian int count, then one type byte per question; TET.dat one EUC-KR
	 * line per question.
	 */
	static void loadTestData() {
		AssetManager assetManager = MainActivity.activity.getAssets();
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open("TED.dat");
			DataInputStream dataInputStream = new DataInputStream(inputStream);
			questionCount = dataInputStream.readInt();
			questionTypes = new byte[questionCount];
			dataInputStream.readFully(questionTypes);
		} catch (IOException e) {
		} finally {
			ModeController.closeQuietly(inputStream);
		}

		questions = new String[questionCount];
		try {
			inputStream = assetManager.open("TET.dat");
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "euc-kr"));
			for (int i = 0; i < questionCount; i++)
				questions[i] = bufferedReader.readLine();
		} catch (IOException e) {
		} finally {
			ModeController.closeQuietly(inputStream);
		}
	}
}
