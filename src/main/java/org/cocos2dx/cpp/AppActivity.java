/*
 * Main Cocos2d-x activity: it creates the GL surface with a stencil buffer, wires SDKAgent ad and
 * reward callbacks in onCreate, and forwards lifecycle events to SDKAgent. Static entry points
 * reach the activity through _activity, so any of them that dereference it need onCreate to have
 * run first. Results go back to the game through the native methods finishWatchView and
 * finishgift. The static flags wang, stype, gift and facebookb are shared state that the setters
 * change and the getters (palywang, giftype, getlift, getfacebooktype) report.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;

import com.kg.parentsmail.WebViewDemo;
import com.sellevio.utils.AdListener;
import com.sellevio.utils.ExitListener;
import com.sellevio.utils.IconClickListener;
import com.sellevio.utils.SDKAgent;
import com.sellevio.utils.TaskActiveListener;
import com.sellevio.utils.ads.model.AdBase;
import com.umeng.analytics.game.UMGameAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Assigned in onCreate; static helpers use it as their Context and for UI-thread posting.
     */
    public static AppActivity _activity;
	/**
	 * Assigned by onCreateView; runOnGLThread queues work onto this surface.
	 */
	public static Cocos2dxGLSurfaceView _glSurfaceView;
    /**
     * True after onStart/onResume, false after onPause, onStop or onDestroy.
     */
    private boolean isRunning = false;

    public static String TAG = "IceQueenSpa";
	
	/**
	 * Network status sampled once in onCreate and returned by palywang; it is not refreshed
	 * afterwards.
	 */
	public static boolean wang=false;
    /**
     * Cleared by showfacebook when it clicks the "facebook" task, set again by showOffer; reported
     * by giftype.
     */
    public static boolean stype = true;
    /**
     * Set to true by the reward callback and never reset in this class; reported by getlift.
     */
    public static boolean gift=false;
    /**
     * True when SDKAgent has no "facebook" task, i.e. the inverse of hasTask("facebook").
     */
    public static boolean facebookb=false;
	public Cocos2dxGLSurfaceView onCreateView() {
		_glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// request a stencil buffer
		_glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return _glSurfaceView;
	}
	/**
	 * Runs the task on the renderer thread of _glSurfaceView, so onCreateView must already have
	 * been called.
	 */
	public void runOnGLThread(Runnable runable) {
		_glSurfaceView.queueEvent(runable);
	}
    /**
     * Becomes true in onCreate once the "home" interstitial has been requested; until then
     * canShowOptAD returns false without querying SDKAgent.
     */
    private boolean is_init_opt_ad = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        _activity = this;

		// Only onAdClosed acts: closing an ad whose type is "video" notifies the native side
		// through finishWatchView.
		SDKAgent.setAdListener(new AdListener() {
            @Override
            public void onAdLoadSucceeded(AdBase adBase) {
            }
            @Override
            public void onAdNoFound(AdBase adBase) {
            }
            @Override
            public void onAdError(AdBase adBase, String message, Exception e) {
            }
            @Override
            public void onAdClosed(AdBase adBase) {
                //广告关闭回调
                super.onAdClosed(adBase);
                if ("video".equals(adBase.type)){
                    //视频关闭
                    finishWatchView();
                }
            }
        });
        // A task reward sets gift and hands the coin count to the native finishgift.
        SDKAgent.setTaskActivedListener(new TaskActiveListener() {
            @Override
            public void onReward(Context context, int coins) {
                gift=true;
                finishgift(coins);
            }
        });

        // Both listeners are registered before SDKAgent.onCreate runs.
        SDKAgent.onCreate(this);

        SDKAgent.showInterstitial("home");
        is_init_opt_ad = true;
        SDKAgent.setCoinUnit("Coins");

        // Stores the one-time connectivity check in wang.
        if (isNetworkAvailable(this)) {
            wang=true;
        }else{
            wang=false;

        }


        SDKAgent.exeActiveTaskReward();
    }



    /**
     * Returns true unconditionally, so purchaseItem always takes its first branch.
     */
    public static boolean checkPlayServices()
    {
		return true;
    }
    /**
     * Recomputes facebookb from hasTask("facebook") on every call, updating the shared flag as
     * well as returning it.
     */
    public static boolean getfacebooktype(){
        if(SDKAgent.hasTask("facebook")){
            facebookb=false;
        }
        else{
            facebookb=true;
        }
        return  facebookb;
    }

    public static boolean checkBillEnvironment()
	{
		return true;
	}
	/**
	 * When the "facebook" task exists it is clicked with -1 and stype turns false, so giftype
	 * reports false until showOffer runs.
	 */
	public static void showfacebook(){

        if(SDKAgent.hasTask("facebook")){
            stype = false;
            SDKAgent.clickTask("facebook",-1);
            facebookb=false;
        }
        else{
         facebookb=true;
        }
        Log.d(TAG, "facebook()");
    }
    //竖屏
    public void adjustPortrait(){
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向

        if (ori != Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }
    public static boolean palywang(){
        return wang;
    }
    public static boolean getlift(){
        return gift;
    }
    public static  boolean giftype(){
     return stype;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies portrait after every configuration change, in addition to the call in
        // onResume.
        adjustPortrait();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SDKAgent resumes after the activity; in onPause it is paused before the activity.
        SDKAgent.onResume(this);
        adjustPortrait();
        Log.d(TAG, "-----java----onResume---: ");
        isRunning = true;

    }


    @Override
    protected void onPause() {
        SDKAgent.onPause(this);
        super.onPause();
        Log.d(TAG, "-----java----onPause---: ");
        isRunning = false;
    }

	@Override
	protected void onDestroy() {
        SDKAgent.onDestroy(this);
        super.onDestroy();
        isRunning = false;
	}

	@Override
	protected void onStart() {
        super.onStart();
        isRunning = true;
	}
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "-----java----onStop---: ");
        isRunning = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Counts one occurrence of eventId with UMGameAgent, using _activity as context; the icon
     * click handler reports "ICON_UM" this way.
     */
    public static void censusEventTimes(String eventId) {
        Log.d(TAG, "-----java----censusEventTimes---eventId: " + eventId);
        UMGameAgent.onEvent(_activity, eventId);
    }

    /**
     * Returns true on the first network whose state is CONNECTED; a null manager, a null or empty
     * network list, or no connected entry gives false.
     */
    public boolean isNetworkAvailable(AppActivity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    System.out.println(i + "===\u05f4\u032c===" + networkInfo[i].getState());
                    System.out.println(i + "===\ufffd\ufffd\ufffd\ufffd===" + networkInfo[i].getTypeName());
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

	/**
	 * Banner is anchored at the bottom edge of the screen.
	 */
	public static void showBannerAD(){

        Log.d(TAG, "showBannerAD()");
        SDKAgent.showBanner(_activity,Gravity.BOTTOM);
    }
    public static void showFullAD() {
    }

	/**
	 * Shows the offer wall and sets stype back to true.
	 */
	public static void showOffer(){
		SDKAgent.showOffer(1);
        stype = true;
	}
    public static void showPopAD(){
        SDKAgent.showInterstitial("main");
    }
	public static void gamePause(){
	}
	public static void gameAgain(){
	}
	/**
	 * Exit dialog: confirming calls SDKAgent.exit, declining does nothing and the app keeps
	 * running.
	 */
	public static void ExitAD(){
		SDKAgent.showExit(_activity, new ExitListener() {
			@Override
			public void onExit() {
                SDKAgent.exit(_activity);
			}
            @Override
            public void onNo() {

            }

        });
	}

	public static void More() {
		SDKAgent.showMore();
		Log.d(TAG, "showFullScreen()");
	}

	/**
	 * Builds the send intent on the UI thread and lets the user pick the target app from a chooser
	 * titled with the activity title.
	 */
	public static void share() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent
						.putExtra(Intent.EXTRA_SUBJECT, "Share");
				sendIntent
						.putExtra(Intent.EXTRA_TEXT, "I would like to share this with you...");
				sendIntent.setType("text/plain");
				AppActivity._activity.startActivity(Intent.createChooser(
						sendIntent, AppActivity._activity.getTitle()));
			}
		});
	}

    /**
     * Attaches the file at filePath as a file Uri and opens a chooser on the UI thread.
     */
    public static void sendEmail(final String filePath) {
        Log.d(TAG, "filePath = " +filePath);
        _activity.runOnUiThread(new Runnable() {
			public void run() {
                Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
                myIntent.setType("application/octet-stream");
                myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "Hello, this is my new photos");
                myIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						"I like this app, now share with you, https://play.google.com/store/apps/details?id="
								+ AppActivity._activity
                                .getPackageName());
                myIntent.putExtra(android.content.Intent.EXTRA_STREAM,Uri.fromFile((new File(filePath))));
                // This second setType replaces the earlier octet-stream type, so the intent goes
                // out as image/jpg.
                myIntent.setType("image/jpg");
                _activity.startActivity(Intent.createChooser(myIntent,
                        "Sending mail"));
			}
		});
	}
	
	/**
	 * Returns DCIM/Camera/ plus a timestamped .jpg name and creates the folder, not the file.
	 * "yyyyMMddHHmmss" is year, month, day and 24-hour time: 5 March 2024 at 14:07:09 gives
	 * "20240305140709". Only captures within the same second share a name.
	 */
	public static String getCaptureImgPath() {
        Log.d(TAG, "-----java----wwwwwwwwwwwwww");
		String sdcardPath = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				.getPath() + "/Camera/";
		File file = new File(sdcardPath);
		// Creates any missing parent folders; if they already exist nothing changes.
		file.mkdirs();// 创建文件夹
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = sDateFormat.format(new java.util.Date());
		// The timestamp follows the fixed prefix directly, with no separator, before the .jpg
		// extension.
		String editString = "Princess Spa Salon" + date + ".jpg";
		sdcardPath += editString;
		return sdcardPath;
	}

	/**
	 * Asks the media scanner to index the saved file so it becomes visible to gallery apps; null
	 * MIME types let the scanner infer the type from the extension.
	 */
	public static void flushCameraEnviroment(String fullFilePath) {
        Log.d(TAG, "-----java----wwwwwfffffffffff");
		Log.d(TAG, "flushCameraEnviroment->fullFilePath = " + fullFilePath);

		MediaScannerConnection.scanFile(_activity,
				new String[] { fullFilePath }, null, null);
	}
	public static void comment() {

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse("market://details?id=" + AppActivity._activity.getPackageName());
                intent.setData(uri);
                AppActivity._activity.startActivity(intent);
            }
        });


    }
	public static void hideBannerAD() {

		SDKAgent.hideBanner(_activity);
    }

	public static void shareToFacebook() {
    }

    /**
     * ret is fixed at true, so this always logs the true branch and returns true.
     */
    public static boolean isNativeWithPop(){

        boolean ret = true;
        if (ret){
            Log.d(TAG, "----java-----isNativeWithPop--true-");
        } else{
            Log.d(TAG, "---java------isNativeWithPop--false-");
        }
        return ret;
    }

	/**
	 * False until onCreate has set is_init_opt_ad; after that the answer comes from
	 * SDKAgent.hasIcon.
	 */
	public static boolean canShowOptAD() {
        boolean ret =false;
        if (!_activity.is_init_opt_ad){
            Log.d(TAG, "-----java----canShowOptAD---addOptIcon---false-");
        } else {
            ret = SDKAgent.hasIcon();
            if (ret){
                Log.d(TAG, "----java-----canShowOptAD--true-");
            } else{
                Log.d(TAG, "-----java----canShowOptAD--false-");
            }
        }

        return ret;
	}


	/**
	 * The icon receives w and h as given and is placed at x - 30 horizontally and y - w/2
	 * vertically, truncated to int; e.g. x=200, y=300, w=100 gives (170, 250).
	 */
	public static void showOptAD(int x, int y, int w, int h) {
		DisplayMetrics dis = _activity.getResources()
									  .getDisplayMetrics();

		float density = dis.density;

		int scaledWidth = (int) (w * density);

		int scaledHeight = (int) (h * density);

		int heightPixels = dis.heightPixels;

		int widthPixels = dis.widthPixels;

		float sdy1 = y - w / 2.0f;

		float sdy2 = heightPixels - 1.3f * y;

        SDKAgent.hasIcon();
        SDKAgent.showIcon(_activity, w, h,
                x - 30,(int)sdy1, new IconClickListener() {
                    @Override
                    public void onIconClick() {
                        //广告点击后的逻辑,比如报表统计等
                        censusEventTimes("ICON_UM");
                    }
                });

        Log.d(TAG, "-----java----showIcon-- SDKAgent.hasIcon()" + SDKAgent.hasIcon());
	}

	public static void hideOptAD() {
		SDKAgent.hideIcon(_activity);
	}

	/**
	 * Opens WebViewDemo with the double extra "size" = 0.9; any exception while starting it is
	 * swallowed, so a failure just shows nothing.
	 */
	public static void showParentsMail() {
		try {

			Log.d(TAG, "---------showParentsMail---");

			Intent it = new Intent(_activity, WebViewDemo.class);

			it.putExtra("size", 0.9);

			_activity.startActivity(it);

		} catch (Exception ex) {
		}
	}

	/**
	 * Returns SDKAgent's check-control flag directly.
	 */
	public static boolean canGoolge() {
		return SDKAgent.getCheckCtrl();
	}

    /**
     * Logs the sku; no SDK call is made here.
     */
    public static void purchaseItem(String sku) {
        if (AppActivity.checkPlayServices())
        {
            Log.d(TAG, "...java....purchaseItem........sku........." +sku);
		} else {
            Log.d(TAG, "...java....NOT FIND Google Play Service.");
        }
    }

	public static  void playRewardVideo() {

        SDKAgent.showVideo("main");
	}
    /**
     * Shows the interstitial gift for the "main" placement; canPlayVideoGift reports whether one
     * is available.
     */
    public static void playVideoGift() {
        SDKAgent.showInterstitialGift("main");
    }
    public static boolean canPlayVideoGift(){
        Log.d(TAG, "canPlayVideo     " + SDKAgent.hasInterstitialGift("main"));
        return SDKAgent.hasInterstitialGift("main");
    }
	public static boolean canPlayVideo() {
		Log.d(TAG, "canPlayVideo     " + SDKAgent.hasVideo("main"));
		return SDKAgent.hasVideo("main");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)	{
		// Logs only when no result data arrived, and always forwards the result to the superclass.
		if (data == null)
		{
			Log.d("onActivityResult", "requestCode =  " + requestCode + "   ,resultCode=" + resultCode);
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

    /**
     * Begin and end both use the "pause" placement with true, differing only in the stage number 1
     * or 2.
     */
    public static void showSuccessAdBegin() {
        SDKAgent.showInterstitial(true, 1,"pause");
    }

    public static void showSuccessAdEnd() {
        Log.d(TAG, "----java-----showSuccessAdEnd---");
        SDKAgent.showInterstitial(true, 2,"pause");
    }

    public static boolean isNativeLoaded() {
        boolean ret = SDKAgent.hasNative("main");
        if (ret){
            Log.d(TAG, "----java-----isNativeLoaded--true-");
        } else{
            Log.d(TAG, "---java------isNativeLoaded--false-");
        }
        return ret;
    }


	/**
	 * Native ad height is 390/720 of the screen height, e.g. 1280 px gives 693.33, truncated to
	 * 693, placed at (0, 0) with width -1. The banner is shown when no "main" native ad is loaded
	 * and hidden when one is; showNative is called in both cases.
	 */
	public static void showNativeAd() {
        DisplayMetrics dis = _activity.getResources()
                .getDisplayMetrics();
        int heightPixels = dis.heightPixels;

        int widthPixels = dis.widthPixels;

        float density =  _activity.getResources().getDisplayMetrics().density;

        Log.d(TAG, "-----java----showNativeAd--heightPixels-" + heightPixels);
        Log.d(TAG, "-----java----showNativeAd--density-" + density);

        Log.d(TAG, "-----java----showNativeAdForLoading--heightPixels-" + heightPixels);
        float h = heightPixels * (390 / 720.0f);
        Log.d(TAG, "-----java----showNativeAdForLoading--h-" + h);
        if (!SDKAgent.hasNative("main")){
            Log.d(TAG, "-----java----showNativeAd--getNativeWithBanner---native");
            showBannerAD();
        } else{
            Log.d(TAG, "-----java----showNativeAd--getNativeWithBanner---both");
            hideBannerAD();
        }

        SDKAgent.showNative(_activity, -1, (int)h,
                0, 0, "main");
    }

    /**
     * Native ad takes half the screen height and starts at heightPixels - h: 1920 px gives h = 960
     * and a top of 960. Banner handling matches showNativeAd.
     */
    public static void showNativeAdForLoading() {

        DisplayMetrics dis = _activity.getResources()
                .getDisplayMetrics();

        int widthPixels = dis.widthPixels;

        int heightPixels = dis.heightPixels;

        float density =  _activity.getResources().getDisplayMetrics().density;

        Log.d(TAG, "-----java----showNativeAd--heightPixels-" + heightPixels);
        Log.d(TAG, "-----java----showNativeAd--density-" + density);

        float h = heightPixels * 0.5f;
        Log.d(TAG, "-----java----showNativeAd--h-" + h);
        if (!SDKAgent.hasNative("main")){
            Log.d(TAG, "-----java----showNativeAd--getNativeWithBanner---native");
            showBannerAD();
        } else{
            Log.d(TAG, "-----java----showNativeAd--getNativeWithBanner---both");
            hideBannerAD();
        }

        // anchor the native ad to the bottom half of the screen
        SDKAgent.showNative(_activity, -1, (int) h,
                0,heightPixels - (int)h, "main");
    }


	/**
	 * w, h and y are passed unchanged with x fixed at -1; x and isShowBgColor only appear in the
	 * log.
	 */
	public static void showNativeAdWithRect(int x, int y, int w, int h,
			int isShowBgColor) {
		DisplayMetrics dis = _activity.getResources()
				.getDisplayMetrics();
		
        float density =  _activity.getResources().getDisplayMetrics().density;
        
        int width = dis.widthPixels;
		int height = dis.heightPixels;
		
		int scaledWidth = w * width;
		int scaledHeight = h * width;
		
		
		Log.d(TAG, "showNativeAdWithRect   :widthPixels=" + width + ",  heightPixels="+ height +  "   ,   isShowBgColor=" + isShowBgColor );
		Log.d(TAG, "showNativeAdWithRect   :x=" + x + ",  y="+ y + 
										   ",  w=" + w + ",  h=" + h);
		
		SDKAgent.showNative(_activity, w, h, -1, y
				, "main");
		
	}
    /**
     * Converts the screen width to dp and maps it to a banner height: below 468 dp gives 50, 468
     * to 727 gives 75, 728 and up gives 90. E.g. 1080 px at density 3 is 360 dp, giving 50; 1536
     * px at density 2 is 768 dp, giving 90.
     */
    public int GetBannerHeight() {

        int iScreenHeight = 50;

        DisplayMetrics dis = _activity.getResources().getDisplayMetrics();
        int widthPixels = dis.widthPixels;
        int heightPixels = dis.heightPixels;

        float density = _activity.getResources().getDisplayMetrics().density;
        int width_Den = (int) (widthPixels / density);

        if (width_Den < 320 || width_Den >= 468) {
            if (width_Den >= 468 && width_Den < 728) {
                iScreenHeight =  75;
            } else if (width_Den >= 728) {
                iScreenHeight = 90;
            }
        }

        return iScreenHeight;
    }
	public static void hideNativeAd() {
		SDKAgent.hideNative(_activity);
        Log.d(TAG, "----java-----hideNativeAd---");
	}
    /**
     * Always returns false.
     */
    public static boolean isDevAdSwitch(){
        return false;
    }
    public static void devAdClick(){
        Log.d(TAG, "-----java----devAdClick---");
    }

    /**
     * Static entry that forwards to the instance method through _activity.
     */
    public static void showCamera() {
        Log.d(TAG, "showCamera");
        _activity.cameraActivity();
        Log.d(TAG, "showCamera 1");
    }

    /**
     * Starts the still-image camera app; startActivity throws ActivityNotFoundException if no app
     * handles the intent.
     */
    public void cameraActivity() {
        Log.d(TAG, "cameraActivity 1");
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        Log.d(TAG, "cameraActivity 2");

        Log.d(TAG, "cameraActivity 3");
        startActivity(intent);
        Log.d(TAG, "cameraActivity 4");
    }
	/**
	 * Implemented in native code; the ad-close and reward callbacks in onCreate call the first
	 * two.
	 */
	public static native void finishWatchView();
	public static native void finishgift(int coins);
	public static native void purchaseItemComplete(int result,String sku);
}
