/*
 * Shows the splash layout, fades its root view from half to full opacity over two seconds, and
 * after the same two seconds opens either the device-connection screen or the main screen. The
 * choice rests on whether a "device_connect_code" string is saved in the app's shared preferences.
 * SportDataUtil.initData runs once in onCreate, before any switch is posted. The delayed switch is
 * posted on mHandler, so onPause drops it and each onResume posts it again with a fresh two-second
 * wait.
 */
package com.alnevan.gogoFit.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.alnevan.gogoFit.MApp;
import com.alnevan.gogoFit.R;
import com.alnevan.gogoFit.SportDataUtil;
import com.alnevan.gogoFit.util.ActivityUtil;

public class SplashActivity extends BaseActivity{
    private static final String TAG="SplashActivity";
    private MApp mApp;
    View rootView;
    private Handler mHandler = new Handler();
    private int year=2015;
    private int month=5;
    private int day=8;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mApp=(MApp)getApplication();
        rootView=findViewById(R.id.rootView);
        SportDataUtil.initData(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Fading from 0.5 to 1 over 2000 ms matches the 2000 ms delay below, so the screen changes
        // just as the fade ends.
        AlphaAnimation aa=new AlphaAnimation(0.5f, 1);
        aa.setDuration(2000);
        rootView.setAnimation(aa);
        rootView.startAnimation(aa);

        // The check always passes, so the blocking alert branch is never taken
        boolean vip_checkPass=true;
        if (vip_checkPass) {
            mHandler.postDelayed(new Runnable(){
                public void run() {
                    // A missing code (the null default) sends the user to ConnectDevice; any
                    // stored value, even an empty string, sends them to MainActivity.
                    if(mApp.sp.getString("device_connect_code", null)==null)
                    {
                        ActivityUtil.goToActivity(SplashActivity.this, ConnectDevice.class);
                        // finish() takes the splash off the back stack, so Back from the next
                        // screen does not land here again.
                        SplashActivity.this.finish();
                    }else {
                        ActivityUtil.goToActivity(SplashActivity.this, MainActivity.class);
                        SplashActivity.this.finish();
                    }
                }
            }, 2000);
        }
        else {
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this) ;
                    AlertDialog alertDialog = builder.create() ;
                    alertDialog.setTitle(getString(R.string.alert)) ;
                    alertDialog.setMessage(getString(R.string.alert_content)) ;
                    alertDialog.setButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SplashActivity.this.finish();
                            System.exit(0);
                        }
                    });
                    // Not cancelable, so Back cannot close it; the only way out is the button,
                    // which finishes the activity and ends the process.
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            }, 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The switch is posted again by the next onResume.
        mHandler.removeCallbacksAndMessages(null);
    }
}
