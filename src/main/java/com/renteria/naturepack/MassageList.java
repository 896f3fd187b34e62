/*
 * Builds the massage guide screen. loadMassageData() reads the page count and each page's title
 * and body from assets. bindView() then creates one button per page inside l_massage_list, and
 * each button opens a dialog with that page's title, image and text. A separate caution button
 * shows a dialog with fixed instructions. resizeButtons() shows the panel and sizes the buttons,
 * so it relies on bindView() having created them; both dialog kinds share the static dialog field,
 * so opening one dismisses the other.
 */
package com.renteria.naturepack;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MassageList 
{
	static LinearLayout massageLayout = null;
	public static LinearLayout massageList = null;
	public static ScrollView massageScroll = null;
	/**
	 * One button per page: button i shows titles[i] and has view id i.
	 */
	static Button[] buttons = null;
	/**
	 * Read from UMD.dat. If that asset cannot be read, it keeps its earlier value (0 on the first
	 * load), which leaves the list empty.
	 */
	static int pageCount;
	static String[] titles = null;
	static String[] texts = null;
	static LayoutInflater inflater;
	static View     dialogView;
	static Dialog   dialog = null;
	
	static void bindView(View view)
	{
		massageLayout = (LinearLayout)view.findViewById(R.id.l_massage);
		MassageList.hideView();
		massageList = (LinearLayout)view.findViewById(R.id.l_massage_list);
		massageScroll = (ScrollView)view.findViewById(R.id.s_massage_size);
		MassageList.dialog = null;
		
		loadMassageData();
		MassageList.buttons = new Button[pageCount];
		
		// Looked up through the activity rather than the view passed in, so the layout must
		// already be attached. MainLayout adds the view to baseLayout before calling bindView,
		// which meets this.
		ImageButton b_caution = (ImageButton)MainActivity.activity.findViewById(R.id.b_massage_caution);
		b_caution.setOnClickListener(new ImageButton.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					if (dialog != null) 
					{
						dialog.dismiss();
						dialog = null;
					}
					dialog = new Dialog(MainActivity.activity);
					inflater = (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					dialogView = inflater.inflate(R.layout.dialog_caution, (ViewGroup) MainActivity.activity.findViewById(R.id.d_caution));
					TextView title = (TextView)dialogView.findViewById(R.id.t_caution_title);
					TextView text = (TextView)dialogView.findViewById(R.id.t_caution);
					text.setText("1. 손을 청결하게 한 후에 얼굴에서 목까지 페이스 오일이나 마사지 크림을 바르세요.\n" +
							"\n" +
							"2. 양 손바닥을 비벼 피부 온도와 맞게 따뜻하게 만드세요.\n" +
							"\n" +
							"3. 마사지는 15분 이하로 하시는 게 좋습니다.\n" +
							"\n");
					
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
						}
					});
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setCanceledOnTouchOutside(true);
					// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows
					// behind it.
					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
					dialog.setContentView(dialogView);
					// The width is 6 dp less than the screen, and the height leaves out
					// bannerSpace.
					dialog.getWindow().setLayout((ModeController.screenWidth - ModeController.dpToPx(6)), ModeController.screenHeight - ModeController.bannerSpace);
					dialog.show();		
				}
			});
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// A single LayoutParams object is shared by every button: 5 dp margins on the sides, 3 dp
		// on top and 2.5 dp at the bottom.
		param.setMargins(ModeController.dpToPx(5), ModeController.dpToPx(3), ModeController.dpToPx(5), ModeController.dpToPx(2.5f));
		
		for (int i=0; i<pageCount; i++) 
		{
			MassageList.buttons[i] = new Button(MainActivity.activity);
			MassageList.buttons[i].setLayoutParams(param);
			MassageList.buttons[i].setBackgroundResource(R.drawable.button_star);
			MassageList.buttons[i].setText(titles[i]);
			MassageList.buttons[i].setId(i);
			MassageList.buttons[i].setGravity(Gravity.CENTER);

			MassageList.buttons[i].setOnClickListener(new Button.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					if (dialog != null) 
					{
						dialog.dismiss();
						dialog = null;
					}	
					// The button's id equals its page index, because bindView called setId(i).
					int page = v.getId();
					
					dialog = new Dialog(MainActivity.activity);
					inflater = (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					dialogView = inflater.inflate(R.layout.dialog_massage,(ViewGroup) MainActivity.activity.findViewById(R.id.d_massage));
					TextView t;
					t = (TextView)dialogView.findViewById(R.id.t_massage_name);
					t.setText(titles[page]);
					
					ImageView image = (ImageView)dialogView.findViewById(R.id.i_massage);
					// Images are found by name: page 0 loads drawable ma1 and page 4 loads ma5.
					// getIdentifier returns 0 when no drawable has that name.
					image.setImageResource(MainActivity.activity.getResources().getIdentifier("ma"+(page+1), "drawable", MainActivity.activity.getPackageName()));
					
					t = (TextView)dialogView.findViewById(R.id.t_massage_text);
					t.setText(texts[page]);
					
					ImageButton quit = (ImageButton)dialogView.findViewById(R.id.b_massage_quit);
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
							// Only closing with the quit button posts message 300 to
							// ModeController's handler; closing with the back key or an outside
							// touch does not.
							ModeController.sendHandlerMessage(300);
						}
					});
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setCanceledOnTouchOutside(true);
					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
					dialog.setContentView(dialogView);
					// This dialog is 2 dp taller than the caution dialog.
					dialog.getWindow().setLayout((ModeController.screenWidth - ModeController.dpToPx(6)), 
                                                 ModeController.screenHeight - ModeController.bannerSpace + ModeController.dpToPx(2));
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener() 
					{
						@Override
						public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) 
						{
							// Back is handled on key-up only. Because the listener returns true
							// for every key, it consumes all key events and the dialog's own back
							// handling never runs.
							if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()) {
								if (dialog != null) {
									dialog.dismiss();
									dialog = null;
								}
							}
							return true;
						}
					});
					dialog.show();			
				}
			});
			massageList.addView(MassageList.buttons[i]);
		}
	}
	
	static void resizeButtons()
	{
        // Switches the whole content view to the bg2 background before showing the list.
        ModeController.contentView.setBackgroundDrawable(MainActivity.activity.getResources().getDrawable(R.drawable.bg2));

        MassageList.showView();
		
		int buttonHeight = buttonHeight();
		int i;
		
		for (i=0; i < pageCount; i++)
			MassageList.buttons[i].setHeight(buttonHeight);
	}
	
	/**
	 * Starts at 32 dp and changes only on screens taller than 1024 px, using integer division.
	 * Take 32 dp as 96 px: at a height of 1920, 1920/18 = 106 > 96, so the result is 56 dp; at
	 * 1280, 1280/18 = 71 fails but 1280/12 = 106 > 96, so the result is 40 dp. Take 32 dp as 120
	 * px at a height of 1100: both earlier tests fail and 1100/120 = 9 < 10, so the height becomes
	 * 110 px.
	 */
	static int buttonHeight()
	{
		int buttonHeight = ModeController.dpToPx(32);
		if (1024 < ModeController.screenHeight)
		{
			if (ModeController.screenHeight/18 > buttonHeight)
				buttonHeight = ModeController.dpToPx(56);
			else if (ModeController.screenHeight/12 > buttonHeight)
				buttonHeight = ModeController.dpToPx(40);
			else if (10 > (ModeController.screenHeight/buttonHeight))
				buttonHeight = ModeController.screenHeight/10;
		}
		return buttonHeight;
	}
	
	static void showView() {
		massageLayout.setVisibility(View.VISIBLE);
	}

	static void hideView() {
		massageLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * UMD.dat starts with a 4-byte big-endian int that gives the page count. UMT.dat is EUC-KR
	 * text with two lines per page, title first and then body. Literal backslash-n sequences in
	 * each body become real line breaks. IOExceptions are ignored, so a failed read leaves the
	 * remaining titles and texts null.
	 */
	static void loadMassageData()
	{
		InputStream in = null;
		BufferedReader reader = null;
		DataInputStream dis = null;

		AssetManager assetManager = MainActivity.activity.getAssets();
		try 
		{       
		    in = assetManager.open("UMD.dat");
		    dis = new DataInputStream(in);
		    pageCount = dis.readInt();
		} 
		catch (IOException e) 
		{
		} 
		finally 
		{
		    ModeController.closeQuietly(in);
		}
		
		// Both arrays are sized from pageCount even when UMD.dat failed, so they always match the
		// buttons array built in bindView.
		titles = new String[pageCount];
		texts = new String[pageCount];
		
		try {        
		    in = assetManager.open("UMT.dat");
		    reader = new BufferedReader(new InputStreamReader(in, "euc-kr"));
		    for (int i=0; i < pageCount; i++) 
		    {
		    	titles[i] = reader.readLine();
		    	texts[i] = reader.readLine();
		    	texts[i] = texts[i].replace("\\n", System.getProperty("line.separator"));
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
