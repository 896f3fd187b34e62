/*
 * Drives the main menu panel. bindView() wires seven image buttons to one click handler, which
 * opens the link dialog, shows a location-settings prompt, or switches ModeController to the mode
 * mapped to that button. bindView() also starts the falling-leaf thread, which writes leaf state
 * into ModeController's arrays and posts message 100 to its handler. updateLinkButton() picks the
 * seventh button's image from AdLinkSelector and then reveals the menu. The dialog, inflater and
 * dialogView fields are shared by both dialogs built here, so opening one dismisses whichever is
 * still showing.
 */
package com.renteria.naturepack;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MainMenu
{
	static ImageButton[]    menuButtons;
	static LinearLayout 	menuLayout = null;
	/**
	 * Index 6 is the link button. The first six indexes map one-to-one onto actionCodes, which is
	 * why that array is one entry shorter.
	 */
	static final int[] buttonIds = {R.id.b_main1,R.id.b_main2,R.id.b_main3,R.id.b_main4,R.id.b_main5,R.id.b_main6,R.id.b_link};
	/**
	 * Holds the mode passed to ModeController.changeMode for button i. For example, the second
	 * button (index 1) switches to mode 14.
	 */
	static final int[] actionCodes = {2,14,4,7,5,6};
	static Dialog dialog = null;
	static LayoutInflater inflater;
	static View dialogView;

	static  void bindView(View view)
	{
		menuLayout = (LinearLayout)view.findViewById(R.id.l_main);
		MainMenu.hideMenu();
		
		MainMenu.menuButtons = new ImageButton[7];
		for (int i=0; i<7; i++) 
		{
			MainMenu.menuButtons[i] = (ImageButton)view.findViewById(MainMenu.buttonIds[i]);
			// Each button's id is replaced by its index, so the shared handler can use v.getId()
			// as an index into actionCodes. After this, the original R.id values no longer match
			// these buttons.
			MainMenu.menuButtons[i].setId(i);
			MainMenu.menuButtons[i].setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					int code = v.getId();
					// Only the first button needs location permission. If
					// requestLocationPermission() returns false, the click ends here.
					if (0 == code && false == MainActivity.requestLocationPermission())
						return;
					
					if (6 == code)
						LinkDialog.showLinkDialog();
					else
					{
						// Only index 0 maps to code 2. When no fix exists and the network provider
						// is off, a prompt offering the system location settings is shown instead
						// of the mode change.
						if (2 == MainMenu.actionCodes[code] && false == LbsInfo.isAvailable())
						{
							if (dialog != null)
							{
								dialog.dismiss();
								dialog = null;
							}
							dialog = new Dialog(MainActivity.activity);
							inflater = (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							dialogView = inflater.inflate(R.layout.dialog_location, (ViewGroup)MainActivity.activity.findViewById(R.id.d_location));
							Button b_yes = (Button)dialogView.findViewById(R.id.b_l_yes);
							b_yes.setOnClickListener(new Button.OnClickListener()
							{
								@Override
								public void onClick(View view)
								{
									dialog.dismiss();
									dialog = null;
									Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									MainActivity.activity.startActivity(gpsOptionsIntent);
								}
							});
							Button b_no = (Button)dialogView.findViewById(R.id.b_l_no);
							b_no.setOnClickListener(new Button.OnClickListener()
							{
								@Override
								public void onClick(View view)
								{
									dialog.dismiss();
									dialog = null;
								}
							});
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							dialog.setCanceledOnTouchOutside(false);
							dialog.setContentView(dialogView);
							// Stretches the prompt window to the full screen size held by
							// ModeController.
							dialog.getWindow().setLayout(ModeController.screenWidth, ModeController.screenHeight);
							dialog.show();
						}
						else
							ModeController.changeMode(MainMenu.actionCodes[code]);
					}	
				}
			});
		}
		
		MainMenu.hideMenu();
		
		MainMenu.startBackgroundAnimation();
	}

    static void updateLinkButton()
    {
        int index = AdLinkSelector.nextLinkAd();
        // -1 means no link ad is available. The link button is then made INVISIBLE, so it is
        // hidden but still keeps its space in the layout.
        if (-1 != index)
        {
            MainMenu.menuButtons[6].setImageResource(AdLinkSelector.linkButtons[index]);
            MainMenu.menuButtons[6].setVisibility(View.VISIBLE);
        }
        else
            MainMenu.menuButtons[6].setVisibility(View.INVISIBLE);

        MainMenu.showMenu();
    }

	static void showMenu()
	{
		menuLayout.setVisibility(View.VISIBLE);
	}
	static void hideMenu()
	{
		menuLayout.setVisibility(View.GONE);		
	}
	
	/**
	 * Background thread that runs until animationStopped becomes true. Only while initialized and
	 * in mode 1 does it step three slots and post message 100 every 50 ms.
	 */
	static void startBackgroundAnimation()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// stride spaces out the respawn positions. It starts at a random value in [0, 0.37
				// * screenWidth).
				float stride = (float)(Math.random() * ModeController.screenWidth * 0.37f);
				SystemClock.sleep(500);
				while (false == ModeController.animationStopped)
				{
					// Leaves move only while the app is initialized and in mode 1. Otherwise the
					// outer loop keeps checking until animationStopped is set.
					while (true == ModeController.initialized && 1 == ModeController.currentMode)
					{
						for (int i=0; i < 3; i++)
						{
							// A leafY of 0 marks a slot for respawn. The size is drawn from
							// [0.09, 0.12), the x speed from [2, 3), and the y speed is
							// screenHeight / [250, 300).
							if (0 == ModeController.leafY[i])
							{
								ModeController.leafSizes[i]  = 0.09f + (float)(Math.random() * 0.03f);
								ModeController.leafXSpeeds[i] = (float)(2 + (Math.random() * 1.0));
								ModeController.leafYSpeeds[i] = (float)(ModeController.screenHeight / (250 + (Math.random()*50)));
								// x = (stride mod width) - 0.3 * width, so leaves spawn between
								// -0.3 and 0.7 of the screen width. With a width of 1000 and a
								// stride of 1500, x = 500 - 300 = 200; stride then grows by 237 to
								// 637, so the next leaf lands elsewhere.
								ModeController.leafX[i] = (stride % ModeController.screenWidth) - (ModeController.screenWidth * 0.3f);
								stride += ModeController.screenWidth * (0.237f + (Math.random() * 0.4f));
							}
							ModeController.leafX[i] += ModeController.leafXSpeeds[i];
							ModeController.leafY[i] += ModeController.leafYSpeeds[i];
							
							ModeController.leafFrames[i]++;
							// leafFrames cycles through 0..9.
							ModeController.leafFrames[i] = ModeController.leafFrames[i] % 10;
							
							// Once a leaf falls past 115% of the screen height, its y is reset to
							// 0, and the next pass respawns it at a new size, speed and x.
							if (ModeController.screenHeight * 1.15f < ModeController.leafY[i])
								ModeController.leafY[i] = 0;
						}
						
						ModeController.handler.sendMessage(ModeController.handler.obtainMessage(100));
						// Gives about 20 steps per second while the leaves are moving.
						SystemClock.sleep(50);
					}
				}
			}
		}).start();
	}

    static void showPermissionDialog()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        // Built like the location prompt, except that the yes button opens this app's details page
        // in system settings, addressed with a "package" URI.
        dialog = new Dialog(MainActivity.activity);
        inflater = (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = inflater.inflate(R.layout.dialog_permission, null);
        Button b_yes = (Button)dialogView.findViewById(R.id.b_permission);
        b_yes.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                dialog = null;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", MainActivity.activity.getPackageName(), null));
                MainActivity.activity.startActivity(intent);
            }
        });
        Button b_no = (Button)dialogView.findViewById(R.id.b_cancel);
        b_no.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                dialog = null;
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        // The width leaves a 20 dp margin, converted to pixels by dpToPxByXdpi.
        dialog.getWindow().setLayout(ModeController.screenWidth - ModeController.dpToPxByXdpi(20), ModeController.screenHeight);
        dialog.show();
    }
}
