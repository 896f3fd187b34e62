package com.renteria.naturepack;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

public class LinkBannerHelper {
	static Intent linkIntent;
	
	/**
	 * A tap opens the banner URL only when a banner is selected and its URL is non-null. After
	 * installing the listener, it picks a first banner.
	 */
	static void setupBannerClick() {
		ModeController.bannerLayout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {

				if( AdLinkSelector.bannerIndex >= 0 && AdLinkSelector.getBannerUrl() != null)
				{        
					linkIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(AdLinkSelector.getBannerUrl()));
	                MainActivity.activity.startActivity(linkIntent);				    				   
			    }	       
			}
		});
		
		resetBanner();
	}
	
	/**
	 * The background is cleared first. While loadFailed or networkBannerShown is set, the banner
	 * stays transparent. With no banner selected, this asks for the next one instead of drawing.
	 */
	static void refreshBanner() {
		
		ModeController.bannerLayout.setBackgroundColor(Color.TRANSPARENT);
		
		if( false == AppState.loadFailed  && false == AdRestarter.networkBannerShown ) {
			
			if( AdLinkSelector.bannerIndex < 0 ) {
				
				AdLinkSelector.nextBannerAd();
				
			} else {
			
				ModeController.bannerLayout.setBackgroundResource(AdLinkSelector.bannerImages[AdLinkSelector.bannerIndex]);
	
			}
		}
	}
	/**
	 * Blanks the banner before asking the selector for the next one.
	 */
	static void resetBanner() {
		ModeController.bannerLayout.setBackgroundColor(Color.TRANSPARENT);
		AdLinkSelector.nextBannerAd();
	}
}
