/*
 * Shows a grid of eleven type buttons; a press opens a dialog with that type's name and two text
 * sections loaded from bundled assets. bindTypeScreen must run once with the screen's root view.
 * It hides the layout, loads the text tables and wires each button, giving each one its array
 * position as view id so the click handler can index the parallel arrays. typeDialog holds at most
 * one dialog; every close path dismisses it and clears the field, and the quit and recommend
 * buttons also post message 300.
 */
package com.renteria.naturepack;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TypeScreen {
	static LinearLayout typeLayout = null;
	static String[] typeNames = null;
	static String[] typeMethods = null;
	static String[] typeEffects = null;
	static int typeCount;
	static Dialog typeDialog = null;
	static int recommendType;
	static View dialogView;
	static LayoutInflater inflater;
	static ImageButton[] typeButtons;
	/**
	 * buttonIds, typeIndexes and recommendTypes are parallel arrays. Entry i of each describes the
	 * same button, so all three must keep exactly 11 entries to match the loop below.
	 */
	final static int[] buttonIds = { R.id.b_type1, R.id.b_type2, R.id.b_type3, R.id.b_type4,
		R.id.b_type7, R.id.b_type8, R.id.b_type9, R.id.b_type11,
		R.id.b_type5, R.id.b_type6, R.id.b_type10 };
	/**
	 * typeIndexes maps a button position to a row of the loaded text; the fifth button, b_type7,
	 * picks row 0. Rows run up to 10, so the asset must hold at least 11 entries.
	 */
	final static int[] typeIndexes = { 3, 4, 5, 6, 0, 1, 2, 10, 7, 8, 9 };
	/**
	 * recommendTypes holds the offset for the recommend button's mode change, where type 1 leads
	 * to changeMode(8); -1 hides the button.
	 */
	final static int[] recommendTypes = { 1, 2, 3, 4, -1, -1, -1, -1, 5, 6, -1 };

	static void bindTypeScreen(View rootView) {
		typeLayout = (LinearLayout) rootView.findViewById(R.id.l_type);
		hideLayout();
		typeDialog = null;
		loadTypeData();
		ImageButton testButton = (ImageButton) rootView.findViewById(R.id.b_test);
		testButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				ModeController.changeMode(3);

			}
		});
		LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParameters.setMargins(ModeController.dpToPx(5), ModeController.dpToPx(3),
			ModeController.dpToPx(5), ModeController.dpToPx(2.5f));

		typeButtons = new ImageButton[11];
		for (int i = 0; i < 11; i++) {
			typeButtons[i] = (ImageButton) rootView.findViewById(buttonIds[i]);
			// setId(i) replaces the layout id with the position, so view.getId() in the handler is
			// 0 to 10; looking these buttons up by their R.id values afterwards no longer finds
			// them.
			typeButtons[i].setId(i);
			typeButtons[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// A dialog still open from an earlier press is dismissed before the new one
					// replaces it.
					if (typeDialog != null) {
						typeDialog.dismiss();
						typeDialog = null;
					}
					int typeIndex = typeIndexes[view.getId()];
					typeDialog = new Dialog(MainActivity.activity);
					inflater = (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					dialogView = inflater.inflate(R.layout.dialog_type, (ViewGroup) MainActivity.activity.findViewById(R.id.d_type));
					TextView typeTitle = (TextView) dialogView.findViewById(R.id.t_type_name);
					typeTitle.setText(typeNames[typeIndex]);
					TextView methodTitle = (TextView) dialogView.findViewById(R.id.t_type_methodtitle);
					methodTitle.setText("피부특성");
					TextView methodText = (TextView) dialogView.findViewById(R.id.t_type_method);
					methodText.setText(typeMethods[typeIndex]);
					TextView effectTitle = (TextView) dialogView.findViewById(R.id.t_type_effecttitle);
					effectTitle.setText("관리방법");
					TextView effectText = (TextView) dialogView.findViewById(R.id.t_type_effect);
					effectText.setText(typeEffects[typeIndex]);
					ImageButton quitButton = (ImageButton) dialogView.findViewById(R.id.b_type_quit);
					quitButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (typeDialog != null) {
								typeDialog.dismiss();
								typeDialog = null;
							}
							ModeController.sendHandlerMessage(300);
						}
					});
					// recommendType is a static field read by the recommend listener, so the
					// listener uses whatever the latest press stored; with one dialog at a time
					// that is the current one.
					recommendType = recommendTypes[view.getId()];
					Button recommendButton = (Button) dialogView.findViewById(R.id.b_recommend);
					if (-1 != recommendType) {
						recommendButton.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								ModeController.changeMode(recommendType + 7);
								if (typeDialog != null) {
									typeDialog.dismiss();
									typeDialog = null;
								}
								ModeController.sendHandlerMessage(300);
							}
						});
					} else {
						recommendButton.setVisibility(View.GONE);
					}
					typeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					typeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					typeDialog.setCanceledOnTouchOutside(true);
					// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window pass to the
					// windows behind it.
					typeDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
					typeDialog.setContentView(dialogView);
					// The height subtracts ModeController.bannerSpace, which
					// BannerAd.updateBannerHeight sets to 2.4 times the banner height.
					typeDialog.getWindow().setLayout(ModeController.screenWidth - ModeController.dpToPx(6), ModeController.screenHeight - ModeController.bannerSpace);
					typeDialog.setOnKeyListener(new Dialog.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							// Back is acted on at release only. Returning true
							// consumes every key while the dialog has focus.
							if (((keyCode == KeyEvent.KEYCODE_BACK) && (KeyEvent.ACTION_UP == event.getAction())) && (typeDialog != null)) {
								typeDialog.dismiss();
								typeDialog = null;
							}
							return true;
						}
					});
					typeDialog.show();
				}
			});
		}
	}

	static void showBackground() {
		ModeController.contentView.setBackgroundDrawable(MainActivity.activity.getResources().getDrawable(R.drawable.bg2));
		showLayout();
	}

	static void showLayout() {
		typeLayout.setVisibility(View.VISIBLE);
	}

	static void hideLayout() {
		typeLayout.setVisibility(View.GONE);
	}

	/**
	 * Reads the entry count as a big-endian int from TYD.dat, sizes the three arrays, then reads
	 * three lines per entry from TYT.dat in EUC-KR: name, method text and effect text. A literal
	 * backslash-n in the last two becomes the platform line separator.
	 */
	static void loadTypeData() {
		AssetManager assetManager = MainActivity.activity.getAssets();
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open("TYD.dat");
			DataInputStream dataInputStream = new DataInputStream(inputStream);
			typeCount = dataInputStream.readInt();
		} catch (IOException e) {
		} finally {
			ModeController.closeQuietly(inputStream);
		}

		// If TYD.dat could not be read, typeCount keeps its earlier value, zero on first use, and
		// the arrays are built empty.
		typeNames = new String[typeCount];
		typeMethods = new String[typeCount];
		typeEffects = new String[typeCount];
		try {
			inputStream = assetManager.open("TYT.dat");
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "euc-kr"));
			// An IOException stops the loop, leaving the later rows null.
			for (int i = 0; i < typeCount; i++) {
				typeNames[i] = bufferedReader.readLine();
				typeMethods[i] = bufferedReader.readLine();
				typeMethods[i] = typeMethods[i].replace("\\n", System.getProperty("line.separator"));
				typeEffects[i] = bufferedReader.readLine();
				typeEffects[i] = typeEffects[i].replace("\\n", System.getProperty("line.separator"));
			}
		} catch (IOException e) {
		} finally {
			ModeController.closeQuietly(inputStream);
		}
	}

}
