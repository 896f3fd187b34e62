/*
 * Downloads a line-oriented text config on a background thread and copies each value into AppState
 * fields. doInBackground hands the URL strings to loadRemoteConfig, which reads the stream as
 * EUC-KR, parses the lines in a fixed order and sets configLoaded only after the link-id line has
 * been read. A URL, I/O, null or number failure clears configLoaded, but fields assigned before
 * the failure keep their new values. When configLoaded ends up true, the state is saved and
 * message 30000 is posted to ModeController's handler.
 */
package com.renteria.naturepack;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class RemoteConfigLoader extends AsyncTask
{
	     @Override
	     protected Object doInBackground(Object... params)
	     {  
	                 // The cast succeeds only if the runtime params array is a String[]; the task
	                 // result is always null.
	                 return loadRemoteConfig((String[])params);
	     }
	     
      /**
       * Line layout: store version; store URL; an update-message count followed by that many
       * lines; a feedback count followed by its lines; then fullAdInterval, displayLimit,
       * fullAdTimes, bannerChangeTimes, delayMs, fullAdOrder and exitAdOrder; a comma-separated
       * link id list; and adFlags.
       * Optional lines missing at the end keep their previous values.
       */
      protected String loadRemoteConfig(String... params)
      {        
            // Both references start as null so that the finally block can close whichever of them
            // was actually opened.
            InputStream                   contentStream = null;
            BufferedReader                reader = null;
            URL                           url;
            // A null URL loads nothing and leaves configLoaded unchanged.
            if (params[0] != null )
            {               
                        try {                 
                                    // A malformed URL throws MalformedURLException, which clears
                                    // configLoaded.
                                    url = new URL(params[0]);                 
            
                                    if (url != null)
                                    {
                                                // The network read happens here, on the AsyncTask
                                                // worker thread.
                                                contentStream = url.openStream();                                                
                                                if (contentStream != null)
                                                {                                                            
                                                            reader = new BufferedReader(new InputStreamReader(contentStream, "euc-kr"));                                               
                                                           
                                                            // save store version
                                                            AppState.storeVersion = Integer.parseInt(reader.readLine());

                                                            // save store url
                                                            AppState.storeUrl = reader.readLine();
                                                            
                                                            // save update message
                                                            String body = null;
                                                            // The count line gives how many message lines
                                                            // follow, and each is appended with a newline, so
                                                            // two lines a and b yield "a\nb\n". A count of 0 or
                                                            // less leaves updateText empty.
                                                            if ( (body = reader.readLine()) != null)
                                                            {
                                                                        int count = Integer.parseInt(body);
                                                                        AppState.updateText = "";
                                                                        for (int i=0; i < count; i++)
                                                                        {
                                                                                    body = reader.readLine();
                                                                                    AppState.updateText += body+"\n";
                                                                        }
                                                            }     

                                                            // save feedback message
                                                            if ( (body = reader.readLine()) != null)
                                                            {
                                                                        // Same layout as the update message, but it fills
                                                                        // reviewText.
                                                                        int count = Integer.parseInt(body);
                                                                        AppState.reviewText = "";
                                                                        for (int i=0; i < count; i++)
                                                                        {
                                                                                    body = reader.readLine();
                                                                                    AppState.reviewText += body+"\n";
                                                                        }
                                                            }
                                                            
                                                            // Because the link-id line below is required, a null
                                                            // here means every later read is null too, so the
                                                            // load ends with configLoaded false while the fields
                                                            // set so far keep their values.
                                                            if ( (body = reader.readLine()) != null)
                                                            {
                                                                        AppState.fullAdInterval = Integer.parseInt(body);
                                                            }
                                                            
                                                            if( (body =reader.readLine()) != null ) {
                                                            		AppState.displayLimit = Integer.parseInt(body);  
                                                            }                                                            
                                                            
                                                            if( (body =reader.readLine()) != null ) {
                                                            		AppState.fullAdTimes = Integer.parseInt(body);  
                                                            } 
                                                            
                                                            if( (body =reader.readLine()) != null ) {
                                                            		AppState.bannerChangeTimes = Integer.parseInt(body);  
                                                            }
                                                            	
                                                            if( (body =reader.readLine()) != null ) {
                                                            		AppState.delayMs =  Integer.parseInt(body);
                                                            }
                                                            
                                                            if( (body =reader.readLine()) != null ) {
                                                            	AppState.fullAdOrder = Integer.parseInt(body); 
                                                        }
                                                        
                                                        if( (body =reader.readLine()) != null ) {
                                                        		AppState.exitAdOrder  = Integer.parseInt(body);
                                                        }        

                                                        
                                                        // This line is required. At end of input it is null,
                                                        // split throws NullPointerException, and the catch
                                                        // clears configLoaded.
                                                        String linkText = reader.readLine();
                                                        String[] idTexts = linkText.split(",");
                                                        
                                                        // The old list is cleared before parsing, so a
                                                        // non-numeric entry later leaves a partly filled
                                                        // list behind, together with configLoaded false.
                                                        AppState.linkIds.clear();
                                                        // Only the first entry is compared with "none"; when
                                                        // it matches, the list stays empty.
                                                        if( idTexts[0].compareTo("none") != 0 ) {
                                                                 for(int k=0;k<idTexts.length;k++) {
                                                                    // File ids are 1-based: with 10 package names,
                                                                    // "3,1,11,0" adds 2 and 0, while 11 becomes 10 and 0
                                                                    // becomes -1, and both of those are dropped.
                                                                    int id = Integer.parseInt(idTexts[k])-1;
                                                                    if( id >= 0 && id < AdLinkSelector.packageNames.length ) {
                                                                              AppState.linkIds.add(id);
                                                                    }
                                                             
                                                                }
                                                        } 

                                                        // dropbox  flags
                                                        if ( (body = reader.readLine()) != null)
                                                        {
                                                                    AppState.adFlags = Integer.parseInt(body);
                                                                    // adType is the tens digit of adFlags: 123 gives 12
                                                                    // % 10 = 2, and any value from 0 to 9 gives 0.
                                                                    AppState.adType = (AppState.adFlags  / 10) % 10;
                                                        }                                                        
                                                        
                                                        // Reached only after the link-id line has parsed; a
                                                        // missing flags line still counts as success,
                                                        // leaving adFlags and adType unchanged.
                                                        AppState.configLoaded = true;    
                                                        ModeController.logDebug("FullAd","G DropBox " + AppState.linkIds.size()); 
                                               }                  
                                    }           
                        }
            
                        catch (NullPointerException e)
                        {
                        	// A missing link-id line ends here.
                        	AppState.configLoaded = false;
                        	ModeController.logDebug("http","NullPointerException Error");
                                    } 
                        catch (MalformedURLException e)
                        {
                        	AppState.configLoaded = false;
                        	ModeController.logDebug("http","MalformedURLException Error");
                                    }
                        catch (IOException e) 
                        {    
                        	AppState.configLoaded = false;
                        	ModeController.logDebug("http","IOException Error");
                                    }
                        catch (NumberFormatException e)
                        {                                                         
                        	// Integer.parseInt throws this for null as well as for non-numeric
                        	// text, so a missing store-version line or count line also ends here.
                        	AppState.configLoaded = false;
                         ModeController.logDebug("http","NumberFormatException Error");
                                    }
                        finally 
                        {     
                        	ModeController.logDebug("http","End");
                         // Closing the reader also closes the stream it wraps; the second call
                         // covers the case where the reader was never built.
                         closeQuietly(reader);            
                         closeQuietly(contentStream) ;
                                    }
            }
            
            // This also runs when the URL was null but configLoaded was already true from an
            // earlier load, so the state is saved and the handler notified again.
            if( AppState.configLoaded ) {
                  AppState.saveState();
                  
                  // The message is sent from the worker thread and delivered on the handler's own
                  // thread.
                  ModeController.sendHandlerMessage(30000);
            }
            return null;
      }
 	    
       
       //============================================================================================
       // 입력 스트림이 닫히지 않은 상태인 경우 닫아줌 
       //============================================================================================
       public static void closeQuietly(Closeable closeable) 
       {
          // Same behaviour as ModeController.closeQuietly: null is skipped and an IOException from
          // close is discarded.
          if( closeable != null)
          {
              try
              {
                  closeable.close();
              } 
              catch (IOException e)
              {
              }
          }
      }
}
