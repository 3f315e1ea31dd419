/*
 * Displays HTML ads in a WebView, fetching the markup over HTTP and requesting it again on a
 * schedule. The request URL is built from the ad space, placement, format and static OnlineHAPI
 * values, and it is rebuilt whenever one of those setters runs. Targeting pairs are kept
 * separately and appended at fetch time. getNewAd proceeds only when the web view client reports a
 * finished load; it then starts a background thread that downloads the ad, optionally fades the
 * view out, posts the load to the main thread through mHandler, and in every outcome schedules a
 * RefreshTask through its finally block.
 */
package com.brasavo.onlineHapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * BrasavoAdView displays advertisements loaded from the ad server.
 */
public final class BrasavoAdView extends WebView {

	/**
	 * These sizes are used by onMeasure whenever width or height is still zero.
	 */
	private static final int STANDART_BANNER_WIDTH = 320;
	private static final int STANDART_BANNER_HEIGHT = 75;
	private int width, height;
	
    private static final String DEFAULT_CONTENT_TYPE = "text/html";
    
    private static final String DEFAULT_CONTENT_ENCODING = "utf-8";

    /**
     * This value is used only when setRefreshInterval receives a negative number, and it is passed
     * to the scheduler unchanged.
     */
    private static final int DEFAULT_REFRESH_INTERVAL = 60;

    private String adRequest;
    
    private String adSpace;
    
    private int placement;
    
    private String format;
    
    /**
     * Holds the "&d[key]=value" pairs appended to adRequest on each fetch; it starts empty, so the
     * plain request is sent until targeting is set.
     */
    private String targetingStr = "";
    
    private int refreshInterval;
    
    private BrasavoWebViewClient webViewClient;
    
    private static final int ANIMATION_DURATION = 1500;

    private Animation fadeOutAnimation, fadeInAnimation;
    
    /**
     * These message codes are dispatched by mHandler to start the matching alpha animation.
     */
    public static final int FADE_IN_MSG = 2;
    public static final int FADE_OUT_MSG = 3;
    
    /**
     * Represents the types of user information that can be part of the {@link BrasavoAdView} targeting parameters.
     */
    public static enum TargetingKey { 

        /** User's postal code */
        POSTAL_CODE, 

        /** User's gender */
        GENDER, 

        /** User's age */
        AGE, 

        /** User's date of birth */
        DATE_OF_BIRTH; 

    };

    BrasavoAdView(Activity activity, String adSpace, int placement, String format) {

        super(activity);

        this.adSpace = adSpace;
        
        this.placement = placement;
        
        this.format = format;

        // The request embeds the current time, so that timestamp stays fixed until a setter
        // rebuilds the URL.
        this.adRequest = createAdRequest(adSpace, placement, format);

        this.webViewClient = new BrasavoWebViewClient(activity);
        // mHandler is a field initializer, so it already exists when the constructor body hands it
        // to the client.
        webViewClient.setHandler(mHandler);
        setWebViewClient(webViewClient);  
        
    	fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
    	fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);

        setVerticalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);

        // Load the first ad
        getNewAd();

    };

    @Override
    protected int computeVerticalScrollRange() {
        // Reporting no vertical scroll range, together with the disabled scrollbar, keeps the
        // banner content from scrolling.
        return 0;
    }

    private void startCustomAnimation(Animation anim) {
    	anim.setDuration(ANIMATION_DURATION);
    	// Fill-after keeps the final alpha once the animation ends, so a faded-out view stays
    	// invisible until a fade-in runs.
    	anim.setFillEnabled(true);
    	anim.setFillAfter(true);

    	startAnimation(anim);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The measure specs are ignored. For example, width 0 and height 0 give 320 x 75, while
      // setLocation with 480 x 80 gives 480 x 80.
      setMeasuredDimension(
          width == 0 ? STANDART_BANNER_WIDTH : width,
          height == 0 ? STANDART_BANNER_HEIGHT : height);
    }
    
    private String createAdRequest(String adSpace, int placement, String format) {

        StringBuffer sb = new StringBuffer();

        sb.append(OnlineHAPI.adServerUrl);

        sb.append("?protocol=1&category=");
        sb.append(adSpace);
        sb.append("&time=");
        sb.append(System.currentTimeMillis());
        sb.append("&test=0&type=4&placement=");
        sb.append(placement);
        sb.append("&format=");
        sb.append(format);
        sb.append("&HTMLFormat=xhtml");
        sb.append("&next=http%3A%2F%2Fserver07%2Eamobee%2Ecom%3A80%2FAI%5FASP%2Fx%2Easp");
        
        // If the device id is null, string concatenation sends the literal text "null" as the u
        // parameter.
        String deviceId = OnlineHAPI.telephonyManager.getDeviceId();
        sb.append("&u=" + deviceId);
        sb.append("&accid=" +  OnlineHAPI.accountID);
        sb.append("&c=" +  OnlineHAPI.hostApplicationCategories);
        
        return sb.toString();

    }

    private String getUserAgent() {

        return this.getSettings().getUserAgentString();

    }

    private byte[] getData(HttpURLConnection urlConnection) throws IOException {

        InputStream stream = null;
        byte[] data = null;
        // get the content
        try {

            stream = urlConnection.getInputStream();
            int count = urlConnection.getContentLength();
            // getContentLength returns -1 when the length is unknown, and that case takes the
            // byte-by-byte branch.
            if (count > 0) {

                // read the entire content if content length is known
                ByteArrayOutputStream outs = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int offset = 0;
                while (offset < count) {
                    // Each read asks for at most the bytes still expected. For example, a count of
                    // 10000 reads chunks of up to 4096, 4096 and 1808 bytes. An early end of
                    // stream breaks the loop and keeps what arrived.
                    int read = stream.read(buffer, 0, Math.min(buffer.length, count - offset));
                    if (read < 0) {
                        break;
                    }
                    outs.write(buffer, 0, read);
                    offset += read;
                }
                data = outs.toByteArray();

            } else {

                // otherwise read chunks until the end of the stream
                ByteArrayOutputStream outs = null;
                try {
                    outs = new ByteArrayOutputStream();
                    int b;
                    while ((b = stream.read()) != -1) {
                        outs.write(b);
                    }
                    data = outs.toByteArray();
                } finally {
                    if (outs != null) {
                        outs.close();
                    }
                }

            }

        } finally {
            // The stream is closed even when a read throws; the IOException still propagates to
            // getNewAd.
            if (stream != null) {
                stream.close();
            }
        }
        return data;
    }

    /**
     * The lock covers only the check and the thread start; the download itself runs unsynchronized
     * on the new thread.
     */
    public synchronized void getNewAd() {
        if (webViewClient.getDidFinishLoad()) {

                new Thread() {

                    @Override
                    public void run() {

                        HttpURLConnection connection = null;

                        try {

                            String userAgent = getUserAgent();
                        		
                
    						// Targeting is appended here rather than baked into adRequest, so the
    						// latest setTargetingParameters values are used without rebuilding.
    						URL requestData = new URL(adRequest + targetingStr);
    					
    						connection = (HttpURLConnection) requestData.openConnection();
                            connection.setRequestProperty("User-Agent", userAgent);

                            connection.connect();

                            // A non-200 response loads nothing, but the finally block still
                            // schedules the next refresh.
                            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                                String contentEncoding = connection.getContentEncoding();

                                // A compression name such as gzip is no charset.
                                if (contentEncoding == null || !Charset.availableCharsets().containsKey(contentEncoding)) {
                                    contentEncoding = DEFAULT_CONTENT_ENCODING;

                                }

                                // The server's own Content-Type header is not consulted; the
                                // markup is always treated as HTML.
                                final String contentType = DEFAULT_CONTENT_TYPE;

                                byte[] data = getData(connection);

                                // load the ad
                                final String ad = new String(data, contentEncoding);
                                final String adEncoding = contentEncoding;
                                
                                if (OnlineHAPI.isFadeAnimationEnabled) {
                                	// The background thread sleeps for the 1500 ms fade so the new
                                	// markup loads only after the view is transparent. An
                                	// interruption is only logged, and the load continues.
                                	mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT_MSG), 0);
                                	try {
										sleep(ANIMATION_DURATION);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
                                }
                                
                                // The WebView is driven from the main thread only.
                                mHandler.post(new Runnable() {
                                    public void run() {
                                        // Loaded with an empty base URL and no history URL.
                                        loadDataWithBaseURL("", ad, contentType, adEncoding, null);
                                    }
                                });
                               

                            }

                        } catch (IOException e) {
                        	// This also catches a malformed URL or an unsupported charset, since
                        	// both are IOExceptions. The return still runs the finally block, so
                        	// the connection is disconnected and a refresh is scheduled.
                        	System.out.println("error: " + e);
                            return;
                        } finally {
                            if (connection != null) {
                                connection.disconnect();
                            }

                            // update the refresh timer of the ad
                            BrasavoScheduler scheduler = BrasavoScheduler.getInstance();
                            // A task is scheduled after every fetch attempt, successful or not,
                            // using refreshInterval. That value is 0 until setRefreshInterval is
                            // called.
                            scheduler.scheduleTask(new RefreshTask(BrasavoAdView.this),
                                    refreshInterval);

                        }

                    }

                }.start();

        }

    }

    public int getRefreshInterval() {

        return refreshInterval;

    }

    /**
     * Negative values fall back to 60, and 0 is accepted as given. Each call schedules its own
     * RefreshTask in addition to the one queued after each fetch.
     */
    public synchronized void setRefreshInterval(int refreshInterval) {

        if (refreshInterval >= 0) {
            this.refreshInterval = refreshInterval;
        } else {
            this.refreshInterval = DEFAULT_REFRESH_INTERVAL;
        }

        BrasavoScheduler scheduler = BrasavoScheduler.getInstance();
        scheduler.scheduleTask(new RefreshTask(this), this.refreshInterval);

    }

    public void setLocation(int x, int y, int width, int height) {
    	// These values only feed onMeasure; a width or height of zero falls back to the 320 x 75
    	// standard size.
    	this.width = width;
    	this.height = height;
    	onMeasure(width, height);
    }

    public void setPlacement(int placement) {
    	this.placement = placement;
    	
        // Rebuilding the request also refreshes its time parameter.
        this.adRequest = createAdRequest(adSpace, placement, format);
    };
    
    public void setAdSpace(String adSpace) {
    	this.adSpace = adSpace;
    	
        this.adRequest = createAdRequest(adSpace, placement, format);
    };
    
    public void setFormat(String format) {
    	this.format = format;
    	
        this.adRequest = createAdRequest(adSpace, placement, format);
    };

    /** A key set again replaces its earlier value. */
    public void setTargetingParameters(TargetingKey key, String value) {

        switch (key) {

        case POSTAL_CODE:
            // Any earlier postal code pair is stripped before the new one is appended. For
            // example, "&d[pc]=111" followed by the value "10 115" becomes "&d[pc]=10+115" after
            // URL encoding.
            targetingStr = targetingStr.replaceAll("&d\\[pc\\]=[^&]*", "") + "&d[pc]=" + URLEncoder.encode(value);
            break;

        case GENDER:
            targetingStr = targetingStr.replaceAll("&d\\[gender\\]=[^&]*", "") + "&d[gender]=" + URLEncoder.encode(value);
            break;

        case AGE:
            targetingStr = targetingStr.replaceAll("&d\\[age\\]=[^&]*", "") + "&d[age]=" + URLEncoder.encode(value);
            break;

        case DATE_OF_BIRTH:
            targetingStr = targetingStr.replaceAll("&d\\[dob\\]=[^&]*", "") + "&d[dob]=" + URLEncoder.encode(value);
            break;

        }

    }
    
    /**
     * new Handler() binds to the looper of the thread that creates the view, so the fades and the
     * runnables posted from the fetch thread run there.
     */
    private Handler mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case FADE_IN_MSG:
    			startCustomAnimation(fadeInAnimation);
    			break;
    		case FADE_OUT_MSG:
    			startCustomAnimation(fadeOutAnimation);
    			break;
    		default:
    			// Unknown message codes fall through to the default Handler processing.
    			super.handleMessage(msg);
    		}
    	}
    };

}
