/*
 * Shows a dialog promoting the link chosen by AdLinkSelector.linkIndex, with that link's message
 * and button image, and opens the link's URL when the button is tapped. showLinkDialog builds a
 * fresh dialog on each call, stores it in linkDialog, sets ModeController.dialogOpen and logs a
 * Flurry event on opening and another on tapping. dismissLinkDialog closes the dialog and clears
 * both the field and the flag.
 */
package com.renteria.naturepack;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class LinkDialog {
	static Dialog linkDialog = null;
    static Intent linkIntent;   
    static LayoutInflater  inflater;
    static View            dialogView;
   
    static void showLinkDialog() {
		
		// linkIndex must lie within adMessages, appLinkButtons and linkKeywords, because all three
		// arrays are indexed by it below.
		FlurryAgent.logEvent("Open Link " + AdLinkSelector.linkIndex );
		
		linkDialog = new Dialog(MainActivity.appContext);

		inflater = (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(R.layout.dialog_link,(ViewGroup) MainActivity.activity.findViewById(R.id.link));
		
		((TextView)dialogView.findViewById(R.id.t_link1)).setText(AdLinkSelector.adMessages[AdLinkSelector.linkIndex]);
	
		ImageButton linkButton = (ImageButton) dialogView.findViewById(R.id.b_link1);
		linkButton.setImageResource(AdLinkSelector.appLinkButtons[AdLinkSelector.linkIndex]);
		linkButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	FlurryAgent.logEvent("Move Link " + AdLinkSelector.linkKeywords[AdLinkSelector.linkIndex]);
		        	
		        	// With no URL the tap only dismisses the dialog.
		        	if( AdLinkSelector.getLinkUrl() != null)
		            {        
		                   linkIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(AdLinkSelector.getLinkUrl()));
		                   MainActivity.activity.startActivity(linkIntent);				    				   
				    }
		            dismissLinkDialog();
		        }
		});
		
		linkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    					
		linkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		linkDialog.setCanceledOnTouchOutside(false);
		linkDialog.setContentView(dialogView);
		// dpToPxByXdpi converts from the physical xdpi, so on some screens this 20 dp margin
		// differs from the dpToPx margin used by the review and update dialogs.
		linkDialog.getWindow().setLayout(ModeController.screenWidth - ModeController.dpToPxByXdpi(20) , LayoutParams.WRAP_CONTENT);
		linkDialog.setOnKeyListener(new Dialog.OnKeyListener(){  
	           @Override
	           public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
	               if (keyCode == KeyEvent.KEYCODE_BACK)  {
	            	   MainActivity.backConsumed = true;
	            	   dismissLinkDialog();
	               }
	               // Returning true consumes every key, not just Back, so other keys have no
	               // effect while this dialog is up.
	               return true;  
	           }  
	       });  
		linkDialog.show();
		ModeController.dialogOpen = true;
		
		
	}
	
	static void dismissLinkDialog() {
		
		if( linkDialog != null ) 
			linkDialog.dismiss();
	
		// Cleared even when no dialog was open, so a second call just resets the same fields.
		linkDialog = null;
		ModeController.dialogOpen = false;
	}
	
   
   
}
