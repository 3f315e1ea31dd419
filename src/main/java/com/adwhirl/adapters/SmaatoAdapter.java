/*
 * Requests one Smaato banner for an AdWhirl layout and reports the result back to that layout.
 * handle builds a SOMABanner with its own refresh turned off, starts an asynchronous load, wraps
 * the banner in a FrameLayout 50 dp tall, registers this adapter as listener, and applies the
 * layout's colors and the global targeting. On failure the adapter detaches itself and asks the
 * layout to roll over to another network. On success it resets rollover, posts the wrapping
 * FrameLayout to the main handler for display and schedules the next rotation.
 */
package com.adwhirl.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlTargeting;
import com.adwhirl.obj.Extra;
import com.adwhirl.obj.Ration;
import com.adwhirl.util.AdWhirlUtil;
import com.smaato.SOMA.AdDownloader;
import com.smaato.SOMA.AdListener;
import com.smaato.SOMA.ErrorCode;
import com.smaato.SOMA.SOMABanner;
import com.smaato.SOMA.SOMAReceivedBanner;

public class SmaatoAdapter extends AdWhirlAdapter implements AdListener {

  /**
   * The two ids are kept only so handle can pass them to the banner.
   */
  public SmaatoAdapter(AdWhirlLayout adWhirlLayout, Ration ration, int pubId, int adSpaceId) {
    super(adWhirlLayout, ration);
    this.pubId = pubId;
    this.adId = adSpaceId;
  }

  int pubId;
  int adId;

  @Override
  public void handle() {
    // The layout and its activity are held weakly; if either has been collected, no banner is
    // created and no listener callback follows.
    AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
    if (adWhirlLayout == null) {
      return;
    }
    Activity activity = adWhirlLayout.activityReference.get();
    if (activity == null) {
      return;
    }
    // Create the ad banner.
    SOMABanner banner = new SOMABanner(activity);
    banner.setPublisherId(this.pubId);
    banner.setAdSpaceId(this.adId);
    banner.setAutoRefresh(false); // AdWhirl controls refresh logic
    banner.asyncLoadNewBanner();

    FrameLayout layout = new FrameLayout(banner.getContext());
    // Create the layout parameters for the banner.
    DisplayMetrics displayMetrics = banner.getContext().getResources().getDisplayMetrics(); 
    float density = displayMetrics.density; 
    int width = ViewGroup.LayoutParams.FILL_PARENT; 
    // The height is 50 density-independent pixels, so a density of 1.5 gives 75 px and a density
    // of 2.0 gives 100 px.
    int height = (int)(50.0f * density);
    
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height); 
    
    // Add the banner to the layout.
    layout.addView(banner, params);
    banner.addAdListener(this);
    
    
    Extra extra = adWhirlLayout.extra;
    int bgColor = Color.rgb(extra.bgRed, extra.bgGreen, extra.bgBlue);
    int textColor = Color.rgb(extra.fgRed, extra.fgGreen, extra.fgBlue);

    banner.setSOMABackgroundColor(bgColor);
    banner.setFontColor(textColor);
    
    // Pass targeting info, if present
    AdWhirlTargeting.Gender gndr = AdWhirlTargeting.getGender();
    // Any other gender value, including null, leaves the banner's gender unset.
    if (gndr == AdWhirlTargeting.Gender.FEMALE) {
      banner.setGender("female");
    }
    else if (gndr == AdWhirlTargeting.Gender.MALE) {
      banner.setGender("male");
    }
    
    String kws = AdWhirlTargeting.getKeywords();
    if (TextUtils.isEmpty(kws) == false) {
      banner.setKeywordList(kws);
    }
  }

  // SOMA Ad Listener
  @Override
  public void onFailedToReceiveAd(AdDownloader downloader, ErrorCode errorCode) {
    Log.d("AdWhirl SDK", "Smaato failure");
    // Detaching here stops this adapter from receiving further callbacks from this downloader.
    downloader.removeAdListener(this);
    
    AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
    if (adWhirlLayout != null) {
      adWhirlLayout.rollover();
    }
  }
  
  @Override
  public void onReceiveAd(AdDownloader downloader, SOMAReceivedBanner newAd) {
    Log.d("AdWhirl SDK", "Smaato success");
    
    AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
    if (adWhirlLayout != null) {
      adWhirlLayout.adWhirlManager.resetRollover();
      // The downloader is the banner created in handle, and its parent is the FrameLayout built
      // there, so the layout shows the wrapper. The view swap is posted to the main handler
      // because views may only be changed on the main thread.
      AdWhirlUtil.MAIN_HANDLER.post(new AdWhirlLayout.ViewAdRunnable(adWhirlLayout, (FrameLayout) ((SOMABanner)downloader).getParent()));
      adWhirlLayout.rotateThreadedDelayed();
    }
  }

}
