/*
 * Runs the app's single activity. onCreate binds layout views into static fields of
 * ModeController, installs the main-thread handler and restores saved state. The first onResume
 * then starts a background thread that measures the display and posts message 20001, whose
 * handling builds the main menu and may show a full-screen promotional dialog. Other code drives
 * the UI by sending numeric codes through ModeController.handler, which this class dispatches to
 * ad, weather and drawing helpers. Lifecycle callbacks pause and resume ads, save state and record
 * the pause time, and after more than five minutes away they reset ad sequencing; the back key
 * walks modes back to mode 1.
 */
package com.renteria.naturepack;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener,  View.OnKeyListener, View.OnTouchListener
{
    /**
     * Static references to the current instance, reassigned in both onCreate and onResume, so
     * static helpers such as showFullDialog and requestLocationPermission can reach the activity
     * without being passed it.
     */
    public static Context appContext = null;
    public static Activity activity;

    static Intent marketIntent;


    static LayoutInflater inflater;
    static View dialogView;


    /**
     * Milliseconds from System.nanoTime()/1000000, a monotonic clock, so wall-clock changes don't
     * affect the 300000 ms comparisons in onResume and onRestart.
     */
    public static long lastPauseTime;
    /**
     * Cleared in onCreate and set only when message 20001 is handled; onResume uses it to choose
     * between starting the load and possibly showing a full ad.
     */
    static boolean mainMenuLoaded = false;
    boolean loadingStarted = false;

    static Dialog fullDialog = null;
    /**
     * Millisecond timestamp taken in onCreate; used only to print elapsed offsets in the "Check"
     * log lines.
     */
    static long startTime;
    static int permissionState;

    /**
     * new Handler() binds to the looper of the calling thread, and onCreate calls this on the main
     * thread, so every case below runs on the UI thread even when posted from the loading thread.
     */
    void initHandler()
    {
        ModeController.handler = new Handler()
        {
                @Override
                public void handleMessage(Message msg)
                {
                    switch (msg.what)
                    {

                        case 30000:
                            ModeController.showUpdateDialog();
                            break;
                        // Posted by the loading thread about 500 ms after it starts. It builds the
                        // main view, switches to mode 1, reveals the ad frame and creates the
                        // toast before trying the full dialog, because showFullDialog checks
                        // ModeController.toastPending, which initToast has just cleared.
                        case 20001:
                            Log.d("Check","_Msg_LoadMainMenu " + ((System.nanoTime() / 1000000) - startTime));
                            MainLayout.loadMainView();
                            ModeController.changeMode(1);
                            mainMenuLoaded = true;
                            Log.d("Check","AdReStart Start " + ((System.nanoTime() / 1000000) - startTime));
                            ModeController.adFrame.setVisibility(View.VISIBLE);
                            Log.d("Check","AdReStart End " + ((System.nanoTime() / 1000000) - startTime));
                            initToast();
                            // The handler posts 700 itself, so the logo is hidden right after the
                            // menu is built; the thread's later 700 finds it already gone.
                            ModeController.sendHandlerMessage(700);
                            showFullDialog();
                            break;

                        case 700:
                            ModeController.logoLayout.setVisibility(View.GONE);
                            break;

                        // The weather text is refreshed only while mode 2 is current; in any other
                        // mode the message is dropped.
                        case 10:
                            if (ModeController.currentMode == 2)
                                WeatherPanel.updateInfoText();
                            break;

                        case 100:
                            ModeController.drawView.invalidate();
                            break;

                        // The banner type changes only when no full ad is on screen; otherwise the
                        // change is retried through AdConfig.scheduleAdChange with 5 * 1000.
                        case 500:
                            if(FullAdSequencer.fullAdShowing==false)
                                BannerAd.changeBannerType();
                            else
                            {
                                AdConfig.scheduleAdChange(5 * 1000);
                            }



                            break;

                        case 600:
                            BannerAd.resumeAds();
                            break;
                        case 300:
                            // The handler already runs on the main thread, so runOnUiThread runs
                            // this immediately instead of queueing it.
                            runOnUiThread(new Runnable()
                            {
                                public void run()  {
                                    FullAdSequencer.showIfAllowed();
                                }
                            });
                            break;

                        case 400:
                            FullAdSequencer.updateAds();
                            break;

                    }
                }
        };
    }


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        a.a.a.a.c.a(this, new com.a.a.a_2());
        super.onCreate(savedInstanceState);
        // Start of the timeline for the "Check" logs; each later log prints the current
        // milliseconds minus this value.
        startTime = System.nanoTime() / 1000000;
        mainMenuLoaded=false;

        appContext = this;
        activity = this;
        Log.d("Check","onCreate " + ((System.nanoTime() / 1000000) - startTime));

        setContentView(R.layout.activity_start);
        // Defaults are set before loadInfoFile, so a missing or unreadable Info.dat leaves them in
        // place.
        AppState.initDefaults();
        loadInfoFile();
        AdConfig.initAds();




        // Flurry is used only when a key is configured; onStart and onStop repeat the same null
        // check before starting or ending a session.
        if (AdConfig.flurryKey != null)
        {
            ModeController.logDebug("Flurry","OnCreate");
            FlurryAgent.init(this, AdConfig.flurryKey);
        }


        initHandler();



        // These views go into static ModeController fields that the handler cases read, so they
        // are assigned here, before onResume starts the thread that posts the first message.
        ModeController.contentView=findViewById(R.id.BaseView);
        ModeController.baseLayout=(RelativeLayout)findViewById(R.id.l_base);
        ModeController.logoLayout=(LinearLayout)findViewById(R.id.l_logo);
        ModeController.logoLayout.setVisibility(View.VISIBLE);

        ModeController.drawView=findViewById(R.id.drawView);
        ModeController.drawView.setVisibility(View.VISIBLE);

        ModeController.adFrame=(FrameLayout)activity.findViewById(R.id.v_ad);
        ModeController.bannerLayout=(RelativeLayout)activity.findViewById(R.id.l_adpos);



        ModeController.bannerLayout.setEnabled(true);
        LinkBannerHelper.setupBannerClick();

        // Listeners and focus on the root view route key presses, including back, to onKey below.
        ModeController.contentView.setOnKeyListener(this);
        ModeController.contentView.setOnTouchListener(this);
        ModeController.contentView.setFocusableInTouchMode(true);
        ModeController.contentView.requestFocus();





        Log.d("Check", "onCreate End " + ((System.nanoTime() / 1000000) - startTime));
    }

    void startLoading()
    {
        // A pause and resume before the menu is loaded must not start a second loading thread.
        if (loadingStarted)
            return;
        loadingStarted = true;
        new Thread(new Runnable()
        {
            @SuppressLint("NewApi")
            public void run()
            {
                // Example: if the display setup takes 100 ms, timeTaken is about 600 after the 500
                // ms sleep, awayTime is 400, and message 700 is posted about 1000 ms after the
                // thread started; if setup takes longer, no extra sleep is added.
                long startThread = System.nanoTime() / 1000000;
                Log.d("Check","StartThread " + (startThread - startTime));
                // Display metrics and font sizes are computed off the main thread before 20001 is
                // posted, so the main view built in that message can use them.
                ModeController.initDisplayMetrics();
                FontSizes.init();

                SystemClock.sleep(500);
                ModeController.sendHandlerMessage(20001);
                long endThread = (System.nanoTime() / 1000000);
                long timeTaken = endThread - startThread;
                long awayTime = (1000 - timeTaken);
                // keep the intro visible for at least one second
                if (1000 > timeTaken)
                {
                    SystemClock.sleep(awayTime);
                }


                Log.d("Check", "StartThread End" + ((System.nanoTime() / 1000000) - startTime));
                ModeController.sendHandlerMessage(700);

            }
        }).start();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }



    /**
     * Restores AppState from the private file Info.dat. Every exception is swallowed, so a missing
     * or corrupt file leaves defaults or whatever readState had set before failing. Only the
     * underlying FileInputStream is closed, which releases the file that the DataInputStream
     * wraps.
     */
    void loadInfoFile()
    {
        FileInputStream fis = null;
        DataInputStream in = null;
        try
        {
            fis = openFileInput("Info.dat");
            in = new DataInputStream(fis);
            AppState.readState(in);
        }

        catch (FileNotFoundException e)
        {
        }

        catch (Exception e)
        {
        }

        finally
        {

            try
            {
                if (fis != null)
                {
                    fis.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }

    }






    @Override
    protected void onStart()
    {
        ModeController.logDebug("State","onStart");
        // inBackground is true only between onPause and the next onStart, onRestart or onResume.
        ModeController.inBackground = false;
        super.onStart();



        if (AdConfig.flurryKey != null)
        {
            ModeController.logDebug("Flurry","OnStart");
            FlurryAgent.init(this, AdConfig.flurryKey);
            FlurryAgent.onStartSession(this);
        }
    }



    /**
     * Before Android 6.0 (API 23), permissions are granted at install time, so the check always
     * succeeds there.
     */
    public static boolean hasLocationPermission()
    {
        if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.M)
            return(true);


        return (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }



    // permissionState: -1 not requested, 1 rationale should be shown, 2 no rationale to show


    public static boolean requestLocationPermission()
    {
        // Returns true at once when the permission is already held. Otherwise it records whether a
        // rationale is currently suggested, starts the system request with code 777 and returns
        // false; the answer arrives later in onRequestPermissionsResult.
        permissionState=-1;
        boolean hasPermission=hasLocationPermission();
        if(true!=hasPermission)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION))
            {
                permissionState=1;
            }
            else
            {
                permissionState=2;
            }
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 777);
            return(false);
        }
        return(true);
    }

    /**
     * For request 777, a grant starts location updates. After a denial, the app's own permission
     * dialog is shown only when no rationale is suggested now and none was suggested before the
     * request (permissionState 2).
     */
    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case 777:
            {
                // grantResults can be empty when the request is interrupted, so length is checked
                // before reading the first result.
                if ((grantResults.length>0) && (grantResults[0]== PackageManager.PERMISSION_GRANTED))
                {
                    LbsInfo.start();// all is ok.
                }
                else
                {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_FINE_LOCATION))
                    {
                    }
                    else
                    {
                        if(2==permissionState)
                            MainMenu.showPermissionDialog();
                    }

                }
            }
        }
    }



    @Override
    public void onResume()
    {
        Log.d("Check", "onResume " + ((System.nanoTime() / 1000000) - startTime));
        ModeController.logDebug("State", "onResume");
        ModeController.logDebug("FullAd","onResume");
        ModeController.inBackground = false;
        appContext = this;
        activity = this;
        // initialized is true only while the activity is in the foreground; onPause sets it back
        // to false.
        ModeController.initialized = true;


        // Location updates start on every resume when the permission is held and are released in
        // each onPause.
        if (hasLocationPermission())
        {
            LbsInfo.start();
        }



        super.onResume();
        // The screen is kept on only while the activity is in the foreground; onPause clears the
        // flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);




        Log.d("Check", "OnResume End " + ((System.nanoTime() / 1000000) - startTime));

        AdRestarter.restartAd();





        // Once the menu is loaded, a resume caused by returning from the Adam ad only clears its
        // flag. Otherwise a full ad is offered only after more than 300000 ms (five minutes) away:
        // a 2-minute pause shows nothing, a 6-minute pause calls showIfAllowed.
        if (true == mainMenuLoaded)
        {
            if (true == AdamFullAd.adamShowing)
            {
                AdamFullAd.adamShowing = false;
                ModeController.logDebug("FullAd","Adam Resume Show ");
            }
            else
            {
                long timeElapsed = (System.nanoTime() / 1000000) - lastPauseTime;
                if (300000L < timeElapsed)
                {
                    ModeController.logDebug("FullAd","Resume Show ");
                    FullAdSequencer.showIfAllowed();
                }
            }
        }
        else
        {
            // Before the menu is loaded, each resume calls startLoading, which starts the loading
            // thread only once.
            startLoading();
        }

    }



    @Override
    public void onPause()
    {
        // inBackground and initialized are switched first, then open dialogs are dismissed and
        // their references nulled so none is left bound to a paused window.
        ModeController.logDebug("State","onPause");
        ModeController.inBackground = true;
        ModeController.initialized = false;
        if ( ModeController.moveDialog != null)
        {
            ModeController.moveDialog.dismiss();
            ModeController.moveDialog = null;
        }
        if(MainMenu.dialog!=null)
        {
            MainMenu.dialog.dismiss();
            MainMenu.dialog=null;
        }



        if(BannerAd.adlibManager!=null)
        {
            BannerAd.pauseAds();
        }

        AdConfig.cancelAdChange();
        // The pause time is recorded here, and onRestart and onResume measure the time away from
        // it.
        lastPauseTime = (System.nanoTime() / 1000000);


        super.onPause();
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LbsInfo.release();
        AppState.saveState();
        ModeController.cancelToast();
    }

    @Override
    public void onStop()
    {
        ModeController.logDebug("State","onStop");
        super.onStop();
        if (AdConfig.flurryKey != null)
        {
            FlurryAgent.onEndSession(this);
        }
    }
    /**
     * onRestart runs before onStart and onResume, so after more than five minutes away, the remote
     * config reload, launch count increment and ad sequencer reset all happen before onResume
     * decides whether to show a full ad.
     */
    @SuppressLint("NewApi")
    @Override
    public void onRestart()
    {
        ModeController.logDebug("State","onRestart");
        ModeController.inBackground = false;
        ModeController.initialized = true;


        super.onRestart();
        long timeElapsed=(System.nanoTime()/1000000)-lastPauseTime;

        if(300000L<timeElapsed)
        {
            if (AdConfig.configUrl != null)
            {
                RemoteConfigLoader remoteConfigLoader = new RemoteConfigLoader();
                remoteConfigLoader.execute(new String[] { AdConfig.configUrl });
                // configLoaded is cleared only when a config URL exists and a load has been
                // started.
                AppState.configLoaded=false;

            }

            AppState.incrementLaunch();
            ModeController.logDebug("FullAd","onRestart ClearEnd");
            FullAdSequencer.resetState();
        }
    }

    @Override
    public void onDestroy()
    {
        ModeController.logDebug("State","onDestroy");
        // Ad, volume and toast cleanup is done before the process kill that ends this method.
        ModeController.animationStopped=true;


        if(BannerAd.adlibManager!=null)
            BannerAd.adlibManager.onDestroy(this);

        super.onDestroy();

        FullAdSequencer.restoreVolume();
        ModeController.cancelToast();
        ModeController.initialized = false;

        // The process named after the package is this app's own process, so killProcess ends it
        // inside the loop; everything else is done before it.
        ActivityManager manager = (ActivityManager) appContext.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
        for (int i=0;i<appProcesses.size();i++ )
        {
            ActivityManager.RunningAppProcessInfo pInfo = appProcesses.get(i);
            if(pInfo.processName.equalsIgnoreCase(appContext.getPackageName()))
            {
                android.os.Process.killProcess(pInfo.pid);
            }
        }
    }
    /**
     * Only ACTION_UP events are acted on, so key-down events return false.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if(KeyEvent.ACTION_UP==event.getAction())
        {
            if(keyCode == KeyEvent.KEYCODE_BACK)
            {
                ModeController.logDebug("FullAd","Back "+ModeController.currentMode);

                // A back press that just closed the full dialog is consumed here once, and the
                // flag is cleared so the next back press is handled normally.
                if(true==backConsumed)
                {
                    backConsumed=false;
                    return(true);
                }





                // Modes 2, 4, 5, 6 and 7 to 14 return to mode 1, mode 3 goes to mode 4, and mode 1
                // is handled in place. Any other mode falls through and returns false, leaving the
                // back key to default handling.
                switch(ModeController.currentMode)
                {
                    case 2:
                        ModeController.changeMode(1);
                        return(true);

                    case 1:
                        // In mode 1, a back press first clears displayReady, then clears the Adam
                        // ad flag if it is set, and only otherwise lets FullAdSequencer handle it.
                        if (true == ModeController.displayReady)
                        {
                            ModeController.displayReady = false;
                        }
                        else
                        {
                            if(AdamFullAd.adamShowing)
                            {
                                AdamFullAd.adamShowing=false;
                            }
                            else
                            {
                                FullAdSequencer.handleBack();
                            }
                        }

                        return(true);

                    case 3:
                        ModeController.changeMode(4);
                        return(true);

                    case 4:
                        ModeController.changeMode(1);
                        return(true);

                    case 5:
                        ModeController.changeMode(1);
                        return(true);

                    case 6:
                        ModeController.changeMode(1);
                        return(true);

                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        ModeController.changeMode(1);
                        ModeController.logDebug("AdTest","Main "+event.getAction());
                        return(true);



                    case 14:
                        ModeController.changeMode(1);
                        return(true);

                }
            }



            // The menu key is consumed without action, so the options menu is not opened by it.
            if(keyCode == KeyEvent.KEYCODE_MENU)
            {
                return(true);
            }
        }        

        return false;
    }



    @Override
    public void onClick(View v)
    {
    }


    /**
     * Returning false lets touches continue to the views beneath.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return(false);
    }

    /**
     * Builds one custom centred short toast, stores it in ModeController, and leaves it empty,
     * cancelled and not pending, so showFullDialog's toastPending check passes.
     */
    void initToast()
    {
        LayoutInflater inflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View toastLayout=inflater.inflate(R.layout.toast, (ViewGroup)findViewById(R.id.ToastView));
        ModeController.statusText=(TextView)toastLayout.findViewById(R.id.text_toast);
        ModeController.statusText.setText("");
        ModeController.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        ModeController.toast=new Toast(this);
        ModeController.toast.setView(toastLayout);
        ModeController.toast.setGravity(Gravity.CENTER, 0, 0);
        ModeController.toast.setDuration(Toast.LENGTH_SHORT);

        ModeController.toastPending = false;
        ModeController.toast.cancel();
    }

    /**
     * Shows the full-screen promotional dialog and returns true only when no toast is pending, no
     * full ad is showing, no dialog is open, PopupGuard does not block type 1,
     * AppState.scheduleNextAd agrees and sdkVersion is at least 16. Any exception while building
     * the dialog makes it return false.
     */
    static boolean showFullDialog()
    {
        boolean result=false;

        if ((true == ModeController.toastPending) || (true == FullAdSequencer.fullAdShowing) || (true == ModeController.dialogOpen))
        {
            return (result);
        }

        if (true == PopupGuard.isBlocked(1))
        {
            return (result);
        }

        if (false == AppState.scheduleNextAd())
        {
            return (result);
        }

        try
        {
            if (AppState.sdkVersion < 16)
            {
                return (result);
            }

            // A leftover dialog is dismissed first, so only one dialog is ever referenced by
            // fullDialog.
            if (fullDialog != null)
            {
                dismissFullDialog();
            }

            fullDialog = new Dialog(appContext);



            inflater = (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = inflater.inflate(R.layout.dialog_full, null);
            LinearLayout touch = (LinearLayout) dialogView.findViewById(R.id.b_touch);
            // Tapping the content area closes the dialog and then opens a store listing through an
            // ACTION_VIEW intent started from the activity.
            touch.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismissFullDialog();
                    marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.partnerapp"));
                    activity.startActivity(marketIntent);
                }
            });
            ImageView cancel = (ImageView) dialogView.findViewById(R.id.b_cancel);
            cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismissFullDialog();
                }
            });

            fullDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fullDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Outside touches don't close the dialog, so only the content area, the cancel image
            // or the back key dismiss it.
            fullDialog.setCanceledOnTouchOutside(false);
            fullDialog.setContentView(dialogView);
            fullDialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);


            fullDialog.setOnKeyListener(new Dialog.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // Every key returns true, so no key reaches the activity while the dialog is
                    // up; only back also closes it.
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        // swallow the matching back key event in the activity's onKey
                        backConsumed=true;
                        dismissFullDialog();
                    }
                    return true;
                }

            });


            // Cleared before showing, so a flag left over from an earlier dialog can't swallow an
            // unrelated back press.
            backConsumed=false;
            fullDialog.show();

            // dialogOpen stays true until dismissFullDialog clears it and keeps showFullDialog
            // from stacking another dialog; the show time is recorded in FullAdSequencer.
            ModeController.dialogOpen = true;
            FullAdSequencer.lastShowTime = BannerAd.elapsedTime();
            result = true;





        }
        catch(Exception e)
        {

        }
        return (result);
    }




    /**
     * Set by the dialog's back-key listener and read and cleared in onKey.
     */
    static boolean backConsumed=false;



    /**
     * Works when fullDialog is already null: it always clears the reference and dialogOpen, which
     * reopens showFullDialog's gate.
     */
    static void dismissFullDialog()
    {
        if (fullDialog != null)
        {
            fullDialog.dismiss();

        }
        fullDialog = null;
        ModeController.dialogOpen = false;
    }

}
