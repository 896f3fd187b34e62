/*
 * Builds a column of buttons from an asset pair and opens a dialog for each press. populateButtons
 * must run first: it binds the layout, hides it, loads the assets and adds one button per entry.
 * layoutButtons later shows the screen and sizes those buttons, and showEntry opens the dialog for
 * an index. The dialog field is static, so the panels of both screens share it, and opening an
 * entry on either closes any entry dialog still open.
 */
package com.renteria.naturepack;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * One button per entry, each opening a dialog with the entry's title and text. The Q&A and the
 * star tips screens each hold one, reading their own asset pair: a big-endian int count file and
 * an EUC-KR text file with two lines per entry, title then text.
 */
public class TextListPanel
{
	final String countFile;
	final String textFile;
	final int layoutId;
	final int listId;
	/**
	 * Stays null until populateButtons runs, so hide and layoutButtons need that call first.
	 */
	LinearLayout layout = null;
	Button[] buttons = null;
	int count;
	String[] titles = null;
	String[] texts = null;
	static Dialog dialog = null;

	TextListPanel(String countFile, String textFile, int layoutId, int listId)
	{
		this.countFile = countFile;
		this.textFile = textFile;
		this.layoutId = layoutId;
		this.listId = listId;
	}

	void populateButtons(View view)
	{
		layout = (LinearLayout)view.findViewById(layoutId);
		// Hidden at once, so the screen stays out of sight until its mode calls layoutButtons.
		hide();
		LinearLayout list = (LinearLayout)view.findViewById(listId);
		loadData();
		// Sized from count, which loadData has just set; an empty list gives a zero-length array
		// and no buttons.
		buttons = new Button[count];

		// One params object serves every button, so all of them get the same margins.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		param.setMargins(ModeController.dpToPx(5), ModeController.dpToPx(3), ModeController.dpToPx(5), ModeController.dpToPx(2.5f));
		for (int i=0; i<count; i++)
		{
			// Copied into a final local so each listener keeps its own index rather than the loop
			// variable.
			final int entry = i;
			buttons[i] = new Button(MainActivity.activity);
			buttons[i].setLayoutParams(param);
			buttons[i].setBackgroundResource(R.drawable.button_star);
			buttons[i].setText(titles[i]);
			buttons[i].setGravity(Gravity.CENTER);
			buttons[i].setOnClickListener(new Button.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showEntry(entry);
				}
			});
			list.addView(buttons[i]);
		}
	}

	void showEntry(int entry)
	{
		// Any earlier dialog is dismissed first, so at most one entry dialog is open at a time.
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
		dialog = new Dialog(MainActivity.activity);
		LayoutInflater inflater = (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_caution, (ViewGroup) MainActivity.activity.findViewById(R.id.d_caution));
		((TextView)dialogView.findViewById(R.id.t_caution_title)).setText(titles[entry]);
		((TextView)dialogView.findViewById(R.id.t_caution)).setText(texts[entry]);
		ImageButton quit = (ImageButton)dialogView.findViewById(R.id.b_caution_quit);
		quit.setOnClickListener(new ImageButton.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog != null)
				{
					dialog.dismiss();
					dialog = null;
				}
				// Only the quit button posts message 300 after closing; a cancel does not pass
				// through this listener.
				ModeController.sendHandlerMessage(300);
			}
		});
		// Must come before setContentView, because Android rejects feature requests once content
		// has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Back and a touch outside both cancel the dialog.
		dialog.setCanceledOnTouchOutside(true);
		// The value and the mask are the same flag, so no other window flag changes.
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		dialog.setContentView(dialogView);
		// The width is the screen less 6 dp and the height is the screen less bannerSpace, both in
		// pixels.
		dialog.getWindow().setLayout(ModeController.screenWidth - ModeController.dpToPx(6), ModeController.screenHeight - ModeController.bannerSpace);
		dialog.show();
	}

	void layoutButtons()
	{
		ModeController.contentView.setBackgroundDrawable(MainActivity.activity.getResources().getDrawable(R.drawable.bg2));
		layout.setVisibility(View.VISIBLE);
		// Takes the massage list's button height, so the list screens' buttons match; setHeight is
		// in pixels.
		int buttonHeight = MassageList.buttonHeight();
		for (int i=0; i < count; i++)
			buttons[i].setHeight(buttonHeight);
	}

	void hide()
	{
		// INVISIBLE keeps the layout's space, unlike the GONE that the test screen uses.
		layout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Like MassageList.loadMassageData: literal backslash-n in a text becomes a line break, and
	 * an unreadable count file leaves the list empty.
	 */
	void loadData()
	{
		AssetManager assetManager = MainActivity.activity.getAssets();
		InputStream in = null;
		try
		{
			in = assetManager.open(countFile);
			// readInt takes four big-endian bytes, so 00 00 00 05 gives 5 entries and ten lines
			// are read below.
			count = new DataInputStream(in).readInt();
		}
		catch (IOException e)
		{
		}
		finally
		{
			ModeController.closeQuietly(in);
		}

		titles = new String[count];
		texts = new String[count];
		try
		{
			in = assetManager.open(textFile);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "euc-kr"));
			for (int i=0; i < count; i++)
			{
				titles[i] = reader.readLine();
				texts[i] = reader.readLine().replace("\\n", System.getProperty("line.separator"));
			}
		}
		catch (IOException e)
		{
		}
		finally
		{
			ModeController.closeQuietly(in);
		}
	}
}
