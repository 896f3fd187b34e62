/*
 * Holds app-wide static state for the display, the date, weather readings, animation slots and
 * dialogs, and switches between numbered screens. changeMode loads the main view when entering
 * mode 1, then hides the outgoing screen, records the new mode, shows the incoming one, redraws
 * and posts handler messages. After that it offers the review dialog, falls back to the update
 * dialog if the review dialog did not appear, and finally refreshes the banner. initDisplayMetrics
 * must run before these, since the dialog widths and the animation setup read the screen size it
 * stores, and handler, drawView and adFrame must already be assigned. The review and update
 * dialogs share moveDialog and dialogView, and both set dialogOpen while shown.
 */
package com.renteria.naturepack;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.Closeable;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ModeController {
	
	public static int year;
	public static int month;
	public static int dayOfMonth;

	public static int screenWidth;
	public static int screenHeight;
	public static int screenDensityDpi;

	public static int bannerSpace;
	/**
	 * Index into modeNames; changeMode reads it to decide which screen to hide before overwriting
	 * it.
	 */
	public static int currentMode;
	/**
	 * Seeded from AppState.launchCount by initDisplayMetrics and incremented on each entry to mode
	 * 1.
	 */
	public static int modeVisitCount;
	
	public static boolean animationStopped; 
	public static boolean initialized;	
	/**
	 * Set true when a link, review or update dialog is shown, and cleared by that dialog's own
	 * buttons or by dismissLinkDialog.
	 */
	public static boolean dialogOpen;	
	static boolean displayReady;
	public static boolean inBackground;
	public static boolean toastShown;
	/**
	 * While true, cancelToast may cancel the toast, and neither the review dialog nor the update
	 * dialog opens.
	 */
	public static boolean toastPending;
	
	public static int colorBackground = 0xc7787d;
	public static TextView statusText;
	
	public static Toast toast = null; 
	/**
	 * changeMode and sendHandlerMessage post to it without a null check, so it must be assigned
	 * first.
	 */
	public static Handler handler = null;
	
	public static FrameLayout adFrame;
	
	public static RelativeLayout bannerLayout;
	public static RelativeLayout baseLayout;
	public static LinearLayout logoLayout; 
	public static View contentView;
	public static View drawView;
	
	/**
	 * One slot per animated item (indices 0 to 2). initDisplayMetrics sets slots 1 and 2; slot 0
	 * only gets a leafY of 0.
	 */
	static float[] leafX  = new float[3];
	static float[] leafY = new float[3];
	static float[] leafXSpeeds    = new float[3];
	static float[] leafYSpeeds        = new float[3];
	static float[] leafSizes        = new float[3];
	static int[] leafFrames          = new int[3];

	static int skyIndex;
	static int temperature;
	static int humidity;
	static int uvLevel;
	static int gridY;
	static int gridX;
	static int regionCode;

    /**
     * Shared by the review and update dialogs; opening either one replaces the reference to the
     * other.
     */
    static Dialog        moveDialog = null;
    static LayoutInflater layoutInflater;
    static View           dialogView;
    static ImageView     leftImage = null;
    static ImageView     rightImage = null;
    static Intent        viewIntent;

	static boolean weatherLoading;
	static boolean uvLoading;
	static boolean dustLoading;
	static int dustValue;
	
	// 각 모드의 이름 배열
	static String[] modeNames = {
			"Init", 		"MainMenu",  "Day",       "Test", 	"Type", "Qna", "Star", "AllPack",
			"Pack1",       "Pack2",     "Pack3",     "Pack4", 	"Pack5", "Pack6",
			"Massage"
	};
		
	// 핸드폰 화면의 정보를 구함 	
	static boolean initDisplayMetrics() {
		// Reads the display size, density and today's date, and resets the readings, animation
		// values and dialog flags. It always returns true.
		DisplayMetrics metrics = new DisplayMetrics();
		// Needs MainActivity.appContext to be set; the sizes come from the default display.
		WindowManager wm = (WindowManager) MainActivity.appContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);		
		
		screenWidth  = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// Used by showReviewDialog as the divisor for the cancel button height.
		screenDensityDpi = metrics.densityDpi;
		toastShown = false;
		displayReady = false;
		
		// 시스템의 날짜를 구함
		GregorianCalendar calendar = new GregorianCalendar(); 
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is stored as 0.
		month = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DATE);
    	   
		// 날씨 정보 값들을 초기화    	
        skyIndex   = 0;
        temperature = -100;
        // -1, and -100 for the temperature, mean no reading yet.
        humidity = -1; 
        uvLevel = -1; 
        dustValue   = -1;

        // 애니메이션 값의 설정	
        for(int i=1;i<3;i++) {
        	// Integer division happens before the multiply: a 1920-pixel height gives 640 for slot
        	// 1 and 1280 for slot 2, and a 1000-pixel height gives 333 and 666.
        	leafY[i] = screenHeight / 3 * i;
        	leafX[i] = -1000;
        	// Math.random() lies in [0,1), so the divisor lies in [250,300) and the speed falls
        	// between H/300 and H/250; for H = 1920 that is between 6.4 and 7.68.
        	leafYSpeeds[i] = (float) (screenHeight / (Math.random()*50 + 250));
        	leafFrames[i] = 3*i;
        }

        leafY[0]	= 0;
    	weatherLoading     = false;
    	uvLoading   = false;
    	dustLoading     = false;
    	animationStopped			= false;

    	// The visit count restarts from the launch count each time the metrics are initialized.
    	modeVisitCount		= AppState.launchCount;
		initialized 		= true;
	
		return true;
	}
	// 토스트 메시지가 떠 있으면 강제로 제거 	
	public static void cancelToast() {
		// A toast that exists but is not pending is left alone; cancelling clears the pending
		// flag, so a second call does nothing.
		if( toast != null ) {
			if( true == toastPending ) {
				toast.cancel();
				toastPending = false;
			}
		}
	}
	// 현재 모드를 새로운 모드로 전환함 	
	public static void changeMode(int newMode) { 	
		// 플러리 통계를 보냄	 
		FlurryAgent.logEvent("Mode " + modeNames[newMode]);

		// 새로운 모드로 이동하기 위해 여러가지 준비    	
		switch( newMode ) {
		// Runs before the old screen is hidden, so the main view is loaded while the outgoing
		// layout is still up. The modeNames lookup above throws for any newMode outside 0 to 14,
		// before any state changes.
		case 1: 		MainLayout.loadMainView();			break;		
		}
		
		// 현재 모드의 화면을 정리함
		switch( currentMode ) {
		// currentMode still holds the mode being left here. Mode 0 has no case, so nothing is
		// hidden when leaving it.
		case 1: 		MainMenu.hideMenu();				break;
		case 2: 		WeatherPanel.hideLayout();			break;
		case 3:         TestPanel.hideTestLayout();			break;
		case 4:         TypeScreen.hideLayout();			break;
		case 5:         QnaPanel.hideQnaLayout();			break;
		case 6:         StarPanel.hideStarLayout();			break;
		case 7 :
		case 8 :     	            						
		case 9 :     	            						
		case 10 :     	            						
		case 11 :     	            						
		case 12 :     	            						
		// Modes 7 through 13 all belong to PackMenu and share this single hide call.
		case 13 :     PackMenu.hide();					break;    												
		case 14:        MassageList.hideView();				break;
		}
		
		// 새로운 모드를 설정함 
		currentMode = newMode; 

		
		// 변경된 모드의 레이아웃을 화면에 보여줌
		switch( currentMode ) {
		// Each entry to the main menu counts as one visit.
		case 1:		modeVisitCount++;
									
									MainMenu.updateLinkButton();
									adFrame.setVisibility(View.VISIBLE);
									
									break;
		case 2: 	WeatherPanel.showInfo();
									// Modes 2 to 6 and 14 post message 300 after showing; modes 1
									// and 7 to 13 do not.
									sendHandlerMessage(300);	break;
		case 3:        TestPanel.resetTest();
									sendHandlerMessage(300);	break;
		case 4:        TypeScreen.showBackground();
									sendHandlerMessage(300);	break;
		case 5:         QnaPanel.layoutButtons();
									sendHandlerMessage(300);	break;
		case 6:        StarPanel.layoutButtons();
									sendHandlerMessage(300);	break;
		case 7 :
		case 8 :     	            						
		case 9 :     	            						
		case 10 :     	            						
		case 11 :     	            						
		case 12 :     	            						
		// The mode number is passed through so PackMenu can tell the categories apart; in
		// modeNames, 7 is AllPack and 8 to 13 are Pack1 to Pack6.
		case 13 :	PackMenu.showCategory(currentMode); 		break;		
		case 14:        MassageList.resizeButtons();
									sendHandlerMessage(300);	break;
		}
		
		// 변경된 화면 정보를 화면에 출력함		
		drawView.invalidate();
		// Message 100 is posted on every mode change, after the new layout has been set up.
		handler.sendMessage(handler.obtainMessage(100));

		// 리뷰 안내 창을 띄우지 않았으면 업데이트 안내 창을 확인함
		if( false == showReviewDialog()) {
			showUpdateDialog();
		}

		logDebug("FullAd","상태 변경");
		
		// Runs last, after any dialog, so the banner reflects the state after the switch.
		LinkBannerHelper.refreshBanner();
	}

	//============================================================================================
	// dp 값을 화면의 크기에 따라 픽셀 값으로 변환
	//============================================================================================	    
	public static int dpToPx(float dp)
	{
       Resources r = MainActivity.appContext.getResources();
       DisplayMetrics metrics = r.getDisplayMetrics();
       // applyDimension multiplies by the display density, and adding 0.5 before the cast rounds
       // positive values to the nearest pixel: 20 dp at density 2.0 gives 40, and 10.5 dp at
       // density 1.5 gives 15.75 + 0.5 = 16.25, which truncates to 16.
       float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return (int)(px + 0.5f);
    }

    public static int dpToPxByXdpi(int dp)
    {
        DisplayMetrics display = MainActivity.appContext.getResources().getDisplayMetrics();
        // Divides the physical horizontal dpi by 160 instead of using the density bucket, so the
        // result can differ from dpToPx on the same device; xdpi 320 with dp 20 gives 40.
        return Math.round(display.xdpi / DisplayMetrics.DENSITY_DEFAULT * dp);
        
    }
	
	

	//============================================================================================
	// 입력 스트림이 닫히지 않은 상태인 경우 닫아줌 
	//============================================================================================	      
    public static void closeQuietly(Closeable closeable) {
       // A null argument is ignored, and any IOException from close is discarded.
       if( closeable != null) {
           try {
               closeable.close();
           } catch (IOException e) {
           }
       }
   }

    /**
     * Returns true only when the update dialog is shown. It requires API 14 or higher, no pending
     * toast, no full-screen ad and a loaded remote config. Any exception clears configLoaded, which
     * disables both this dialog and the review dialog.
     */
    public static boolean showUpdateDialog()
    {
            try
            {
                        if (Build.VERSION.SDK_INT < 14) return false;

                        // Toast show
                        if (true == toastPending) return false;

                        // Full ad showing
                        if (true == FullAdSequencer.fullAdShowing) return false;

                        // With the config loaded, either the dialog opens or, when it cannot, a
                        // store check starts if storeChecked is false and minVersion is nonzero;
                        // that second path still returns false.
                        if (true == AppState.configLoaded)
                        {
                                    // 새 버전이 있으면 업데이트 안내 창을 띄움
                                    if (AppState.storeUrl.compareTo("none") != 0 && (AppState.versionCode < AppState.storeVersion) && false == AppState.updateShown)
                                    {
                                                // Reached, for example, with versionCode 5,
                                                // storeVersion 6 and a storeUrl other than "none",
                                                // provided updateShown is still false.
                                                moveDialog = new Dialog(MainActivity.appContext);

                                                layoutInflater = (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                dialogView = layoutInflater.inflate(R.layout.dialog_move,(ViewGroup) MainActivity.activity.findViewById(R.id.move));
                                                ((TextView)dialogView.findViewById(R.id.text_movetitle)).setText("업데이트 알림");
                                                ((TextView)dialogView.findViewById(R.id.text_move)).setText(AppState.updateText);

                                                ((Button) dialogView.findViewById(R.id.b_move)).setOnClickListener(new OnClickListener()
                                                {
                                                            @Override
                                                            public void onClick(View v)
                                                            {
                                                                        // Opens the store URL and then finishes the
                                                                        // activity, so choosing update leaves the app.
                                                                        viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(AppState.storeUrl));
                                                                        MainActivity.activity.startActivity(viewIntent);
                                                                        MainActivity.activity.finish();
                                                                        dialogOpen = false;
                                                                        moveDialog.dismiss();
                                                            }
                                                });

                                                ((Button) dialogView.findViewById(R.id.b_cancel)).setOnClickListener(new OnClickListener()
                                                {
                                                            @Override
                                                            public void onClick(View v)
                                                            {
                                                                        dialogOpen = false;
                                                                        // Cancel only closes the dialog; updateShown is
                                                                        // already true, so the dialog does not return while
                                                                        // that flag stays set.
                                                                        moveDialog.dismiss();
                                                            }
                                                });
                                                moveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                moveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
                                                moveDialog.setCanceledOnTouchOutside(false);
                                                moveDialog.setContentView(dialogView);
                                                // The width is the screen width less 20 dp converted
                                                // by density, which differs from LinkDialog's
                                                // xdpi-based margin.
                                                moveDialog.getWindow().setLayout(ModeController.screenWidth - ModeController.dpToPx(20), LayoutParams.WRAP_CONTENT);
                                                moveDialog.show();
                                                dialogOpen = true;
                                                // Marks the update as offered, so later mode changes
                                                // skip this branch.
                                                AppState.updateShown = true;
                                                return true;
                                    }
                                    else if(false == AppState.storeChecked && 0 != AppState.minVersion)
                                    {
                                                (new StoreChecker()).execute(new String[0]);
                                    }
                        }

            }
            catch (Exception e)
            {
                        AppState.configLoaded = false;
            }
            return false;
    }
	/**
	 * Returns true only when the review dialog is shown. That happens only on exactly the fourth
	 * launch, with a loaded config, a storeUrl that is neither null nor "none", and reviewShown
	 * false. It sets reviewShown to true, so the dialog appears once while reviewShown stays set.
	 */
	public static boolean showReviewDialog() {
		// Toast show
		if( true == toastPending ) return false;
		// Full ad showing
		if( true == FullAdSequencer.fullAdShowing ) return false;
		
		
		if(true == AppState.configLoaded) {
			if(4 == AppState.launchCount ) {							
				// 사이트 주소 values 
				if (null == AppState.storeUrl ) return false;
				if (AppState.storeUrl.compareTo("none") != 0 )
				{
					if (AppState.reviewShown == false)
					{						
							//dialog ui
							moveDialog = new Dialog(MainActivity.appContext);
	
							layoutInflater = (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				            dialogView = layoutInflater.inflate(R.layout.dialog_move,(ViewGroup) MainActivity.activity.findViewById(R.id.move));
				            ((TextView)dialogView.findViewById(R.id.text_movetitle)).setText("리뷰 남기기");
				            ((TextView)dialogView.findViewById(R.id.text_move)).setText(AppState.reviewText);
				            // Computed in integer arithmetic with the product taken first: a
				            // height of 1920 at 480 dpi gives 57600 / 480 = 120 pixels.
				            int buttonHeight = 30*screenHeight/screenDensityDpi;
	
				            ((Button) dialogView.findViewById(R.id.b_move)).setOnClickListener(new OnClickListener() {
	                            @Override
	                            public void onClick(View v) {
	                                    viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(AppState.storeUrl));
	                                    MainActivity.activity.startActivity(viewIntent);
	                                    dialogOpen = false;
	
	                                    // Both buttons null the shared dialog after dismissing it,
	                                    // so a repeated tap finds null and skips the dismiss.
	                                    if( moveDialog != null ) {
	                                        moveDialog.dismiss();
	                                        moveDialog = null;
	                                    }					                                    
	                            }
				            });
				            
				            Button bCancel = ((Button) dialogView.findViewById(R.id.b_cancel));
				            // The computed height is applied only to the cancel button.
				            bCancel.setMinimumHeight(buttonHeight);
				            bCancel.setMaxHeight(buttonHeight);
				            bCancel.setOnClickListener(new OnClickListener() {
	                            @Override
	                            public void onClick(View v) {
	                                    dialogOpen = false;
	                                    
	                                    if( moveDialog != null ) {
	                                        moveDialog.dismiss();
	                                        moveDialog = null;
	                                    }
	                            }
				            });
				            moveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				            moveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
				            moveDialog.setCanceledOnTouchOutside(false);
				            moveDialog.setContentView(dialogView);
				            moveDialog.getWindow().setLayout(ModeController.screenWidth - ModeController.dpToPx(20), LayoutParams.WRAP_CONTENT);
				            moveDialog.show();
				            dialogOpen = true;
				            AppState.reviewShown = true;
				            return true;
					}					
				}
			}
		}
		return false;
	}
	
	static void sendHandlerMessage(int msg) {
		// obtainMessage sets only the what code, so the handler receives just the number.
		handler.sendMessage(handler.obtainMessage(msg));
	}
	static void logDebug(String tag, String msg) {
		// Logs at debug level only when C.ADTEST_MODE is true; otherwise the message is dropped.
		if(true == C.ADTEST_MODE) Log.d(tag, msg);
	}
	
}
