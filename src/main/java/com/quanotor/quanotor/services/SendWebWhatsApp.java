package com.quanotor.quanotor.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quanotor.quanotor.AppQuanotor;
import com.quanotor.quanotor.R;
import com.quanotor.quanotor.Utils;
import com.quanotor.quanotor.db.AppDatabase;
import com.quanotor.quanotor.obj_db.DBSmsSend;
import com.quanotor.quanotor.serviceHttpPost;

/**
 * Sends one WhatsApp message through WhatsApp Web in a WebView hosted by an overlay window. It
 * clicks the send button by script, updates the stored record, then removes the overlay and stops
 * itself.
 */
public class SendWebWhatsApp extends Service  {

    public static final String TAG = "SendWebWhatsApp";
    int id=0;
    int type=0;
    WebView wv;
    int tick = 0;
    boolean is_start = false;
    LinearLayout g_view;
    String phone="";
    String message="";
    AppDatabase mDb;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG,"sendMessage - is_start="+is_start);
        // Only one send runs at a time: start commands that arrive while is_start is set are
        // ignored until onDestroy clears it.
        if(!is_start) {
            is_start=true;
            type=0;
            // The extras bundle must be present, or this line throws. An id of 0 means there is no
            // record, and the first page load just tears the service down.
            Bundle extras = intent.getExtras();
            id = extras.getInt("id");
            type = extras.getInt("type");
            phone = extras.getString("phone");
            message = extras.getString("message");
            Log.d(TAG,"sendMessage - onStartCommand");
            mDb = AppDatabase.getDatabase(AppQuanotor.applicationContext);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = buildOverlayParams();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = 0;
            params.y = 0;
            // The zero size replaces the 1x1 set in buildOverlayParams, so the window hosting the
            // page has no visible area.
            params.width = 0;
            params.height = 0;
            g_view = new LinearLayout(this);
            g_view.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            wv = new WebView(this);
            WebSettings webSettings = wv.getSettings();
            webSettings.setJavaScriptEnabled(true);
            wv.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
            wv.getSettings().setUseWideViewPort(true);
            wv.setWebChromeClient(new WebChromeClient());
            // Presents the WebView as a desktop browser to the site.
            wv.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Win64; x64; rv:46.0) Gecko/20100101 Firefox/68.0");
            wv.getSettings().setGeolocationEnabled(true);
            wv.getSettings().setDomStorageEnabled(true);
            wv.getSettings().setDatabaseEnabled(true);
            wv.getSettings().setSupportMultipleWindows(true);
            wv.getSettings().setAppCacheEnabled(true);
            wv.getSettings().setNeedInitialFocus(true);
            wv.getSettings().setLoadWithOverviewMode(true);
            wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Network images are not fetched; the script below only needs the page DOM.
            wv.getSettings().setBlockNetworkImage(true);
            wv.getSettings().setBuiltInZoomControls(true);

            wv.setInitialScale(100);
            wv.setWebViewClient(
                    new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // onPageFinished can fire more than once for one send. tick counts
                            // those calls, and teardown is scheduled only from the second call on.
                            tick++;
                            Log.d(TAG,"sendMessage - onPageFinished");
                            Log.d(TAG,"sendMessage id "+id);
                            if(id!=0) {
                                DBSmsSend item = mDb.smsModel().getSmsByID(id);
                                Log.d(TAG,"sendMessage item "+(item!=null));
                                if (item != null) {
                                    // Resets the record to status 0, one part and unread, with the
                                    // current time as send date.
                                    item.status = 0;
                                    item.parts = 1;
                                    item.is_read = false;
                                    item.status_app = 0;
                                    item.date_send = Utils.getNowDate();
                                    mDb.smsModel().updateSMSSend(item);
                                }
                                // Runs even when no record was found for id.
                                mDb.smsModel().updateDataStatusNoRoot(type, id, 2, 0, Utils.getNowDate());
                                // Handler() binds to the current looper, the main one in this
                                // callback. The 3000 ms delay gives the page script time to build
                                // the send button before it is clicked. If no button matches, the
                                // script fails inside the page and no Java error results.
                                Handler mHandler = new Handler();
                                mHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        // evaluateJavascript exists from API 19. Older versions
                                        // run the same script as a javascript: URL.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            wv.evaluateJavascript("javascript:document.querySelectorAll('[data-testid=\"send\"]')[0].click();", null);
                                        } else {
                                            wv.loadUrl("javascript:document.querySelectorAll('[data-testid=\"send\"]')[0].click();");
                                        }
                                    }
                                }, 3000);
                                // Teardown runs 5000 ms after the second load. Every later load
                                // schedules another click and teardown, but the g_view null check
                                // lets removeView and stopSelf happen only once.
                                if (tick >= 2) {
                                    serviceHttpPost.sendMsgNew("WA WEB  " + AppQuanotor.applicationContext.getString(R.string.attempt_to_send_whatsapp_message) + " (1)");
                                    Handler mHandler2 = new Handler();
                                    mHandler2.postDelayed(new Runnable() {
                                        public void run() {
                                            Log.d(TAG,"stopSelf ");
                                            if (g_view != null) {
                                                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                                wm.removeView(g_view);
                                                g_view = null;
                                                stopSelf();
                                            }
                                        }
                                    }, 5000);
                                }
                            } else {
                                // With no record id there is nothing to send, so the overlay is
                                // removed at once.
                                if (g_view != null) {
                                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                    wm.removeView(g_view);
                                    g_view = null;
                                }
                                stopSelf();
                            }
                        }
                    });
            wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            g_view.addView(wv);
            Log.d(TAG,"sendMessage - loadUrl");
            // phone and message go into the query exactly as received; nothing is encoded here.
            wv.loadUrl( "https://web.whatsapp.com/send?phone="+phone+"&text="+ message +"&source=&data=");
            // The overlay is attached after loading starts; the WebView only has a window through
            // g_view.
            wm.addView(g_view, params);
        }
        // Not restarted after the process is killed, so an unfinished send is dropped.
        return START_NOT_STICKY;
    }

    // Tiny non-focusable overlay window that hosts the hidden WebView
    private WindowManager.LayoutParams buildOverlayParams() {
        WindowManager.LayoutParams displayOver = null;
        // From Android 8.0 apps must use TYPE_APPLICATION_OVERLAY for overlays; earlier versions
        // use TYPE_SYSTEM_OVERLAY. Both need the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            displayOver = new WindowManager.LayoutParams(1,
                    1, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else {
            displayOver = new WindowManager.LayoutParams(1,
                    1, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }
        return displayOver;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the guard lets the next start command perform a new send.
        is_start=false;
        id=0;
        Log.d(TAG,"onDestroy ");
    }

    /**
     * Exposed to page scripts as HTMLOUT; processHTML only logs the length of what it receives.
     */
    class MyJavaScriptInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            Log.d(TAG, "!MyJavaScriptInterface \n "+html.length());
        }
    }

}
