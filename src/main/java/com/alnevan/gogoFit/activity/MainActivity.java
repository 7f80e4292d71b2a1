/*
 * Shows the paired band's name, connection state and battery level, plus a pager of sport data
 * from mApp.datum, and lets a long press on the Bluetooth icon start a sync. It listens to MApp
 * for BLE data, sync status and BLE state. Sync status and progress callbacks are passed as
 * messages to mHandler, which updates the views on the thread the activity was created on.
 * initState runs on each resume to reattach the adapter, reconnect to the saved address when
 * needed and refresh every status view. The right icon opens Setting, and the back key needs two
 * presses within one second to leave.
 */
package com.alnevan.gogoFit.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevan.gogoFit.MApp;
import com.alnevan.gogoFit.MyPagerAdapter;
import com.alnevan.gogoFit.R;
import com.alnevan.gogoFit.SportDataUtil;
import com.alnevan.gogoFit.util.ActivityUtil;
import com.landatia.sdk.ble.IBle;

public class MainActivity extends BaseActivity implements MApp.OnBleDataChangeListener, MApp.OnUpdateStatusChangesListener, MApp.OnBleStateChangeListener {

    private static final String TAG = "MainActivity";
    private IBle mBle;

    private TextView title;
    private TextView statue;
    private TextView tvBattery;
    private ImageView ivBattery;
    private ImageView bleIcon;

    private static final int UPDATE_STATUS = 0;
    private static final int UPDATE_PROGRESS = 1;
    /**
     * Built without a Looper argument, so it is bound to the thread that creates this activity and
     * its messages run there. UPDATE_STATUS carries the sync result as an Integer: 0 reloads the
     * data, reattaches the adapter and jumps to the last page while the progress view is hidden;
     * any other value shows the progress view. UPDATE_PROGRESS carries a percentage, e.g. 45 gives
     * the syncing text followed by " (45%)".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_STATUS:
                    int t = (int) msg.obj;
                    if (t == 0) {
                        // Posted rather than run inline, so the reload happens after this message
                        // is done and after updateProgressView has started the hide animation.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                SportDataUtil.initData(MainActivity.this);
                                mViewPager.setAdapter(mPagerAdapter);
                                mViewPager.setCurrentItem(mApp.datum.size() - 1, true);
                            }
                        });
                        updateProgressView(false);
                    } else {
                        updateProgressView(true);
                    }
                    break;
                case UPDATE_PROGRESS:
                    int progress = (int) msg.obj;

                    tvSyncing.setText(getString(R.string.syncing) + " (" + (progress) + "%)");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private View updateView;
    private TextView tvSyncing;

    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;


    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Asks for the battery level early; onBleDataChange handles battery data when it arrives.
        mBle = mApp.getIBle();
        mApp.readDeviceBattery();
        mApp.activitys.put("main_activity", this);
        progressDialog = new ProgressDialog(this);

        // The data and sync listeners are set once here; the BLE state listener is set in
        // initState on every resume instead, and Setting also calls that setter in its onCreate.
        mApp.setOnBleDataChangeListener(this);
        mApp.setOnUpdateStatusChangesListener(this);


        title = (TextView) findViewById(R.id.tv_title);
        statue = (TextView) findViewById(R.id.tv_device_status);

        tvBattery = (TextView) findViewById(R.id.tv_battery);
        ivBattery = (ImageView) findViewById(R.id.iv_battery);

        updateView = findViewById(R.id.ll_update_view);
        tvSyncing = (TextView) findViewById(R.id.tv_syncing);

        findViewById(R.id.iv_right_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.goToActivity(MainActivity.this, Setting.class);
                finish();
            }
        });

        bleIcon = (ImageView) findViewById(R.id.iv_left_icon);


        // Long press on the bluetooth icon starts a data sync
        bleIcon.setOnLongClickListener(new View.OnLongClickListener() {

            private long latestClickTime = 0;

            @Override
            public boolean onLongClick(View v) {

                // A sync starts only when none is running and mApp reports Bluetooth as on. The
                // progress view is shown straight away rather than waiting for the first status
                // callback.
                if (!mApp.isUpdating) {
                    if (mApp.getBluetoothState()) {
                        mApp.sendUpdateCommand(true, false);

                        updateProgressView(true);
                    }
                }

                // Returning false reports the long press as not consumed.
                return false;
            }
        });


        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter wraps mApp.datum; it is attached to the pager in initState and again after
        // each successful sync.
        mPagerAdapter = new MyPagerAdapter(this, mApp.datum);

    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        mViewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Animates only on a real change: hiding runs only when the view is VISIBLE and showing only
     * when it is INVISIBLE, so repeated calls do nothing. The visibility itself is set 200 ms
     * later, after the scale animation has started, and hiding also resets the text to the plain
     * syncing label without a percentage.
     */
    private void updateProgressView(boolean show) {
        Animation anm = null;
        int visibility = updateView.getVisibility();
        if (!show) {
            if (visibility == View.VISIBLE) {
                anm = AnimationUtils.loadAnimation(this, R.anim.scale_out);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateView.setVisibility(View.INVISIBLE);
                        tvSyncing.setText(getString(R.string.syncing));
                    }
                }, 200);
            }
        } else {
            if (visibility == View.INVISIBLE) {
                anm = AnimationUtils.loadAnimation(this, R.anim.scale_in);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateView.setVisibility(View.VISIBLE);
                    }
                }, 200);

            }
        }
        if (anm != null) {
            updateView.startAnimation(anm);
        }


    }

    @Override
    public void onUpdateStatusChange(int result) {
        // Called by MApp with the sync result; it is forwarded through mHandler so the views are
        // touched on the handler's thread.
        mHandler.obtainMessage(UPDATE_STATUS, result).sendToTarget();
    }

    @Override
    public void onUpdateProgress(final int progress) {
        mHandler.obtainMessage(UPDATE_PROGRESS, progress).sendToTarget();
    }

    @Override
    public void onUpdateTotalDayRealTimeData() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initState();
    }

    private void initState() {

        mViewPager.setAdapter(mPagerAdapter);

        mApp.setOnBleStateChangeListener(this);
        if (mApp.ble_current_state != mApp.BLE_STATE_COMMUNICATED) {
            // Reconnects to the saved address when not communicating. Nothing happens if no
            // address was ever stored.
            String addr = mApp.sp.getString("device_address", null);
            if (addr != null) {
                mApp.connectDevice(addr);
            }
        }

        title.setText(mApp.deviceName);

        // The icon and status text only check whether ble_current_state equals
        // BLE_STATE_COMMUNICATED; any other state is shown as disconnected.
        bleIcon.setBackgroundResource((mApp.ble_current_state == mApp.BLE_STATE_COMMUNICATED) ? R.mipmap.icon_connected_devices_open : R.mipmap.icon_connected_devices_close);

        setBattery(mApp.device_battery);
        statue.setText(mApp.ble_current_state == mApp.BLE_STATE_COMMUNICATED ? getString(R.string.connected) : getString(R.string.disconnect));

        // Set without animation here, to match mApp.isUpdating at the moment of resume.
        this.updateView.setVisibility((mApp.isUpdating) ? View.VISIBLE : View.INVISIBLE);
        mApp.readDeviceName();

        // Opens on the newest entry, e.g. seven entries give page 6.
        mViewPager.setCurrentItem(mApp.datum.size() - 1);
    }

    private void setBattery(int battery) {
        tvBattery.setText(battery + "%");
        // Below 30 shows the low image, 30 to 59 shows the half image, and everything else shows
        // the full image.
        if (battery < 30) {
            ivBattery.setImageResource(R.mipmap.bg_battery_few);
        } else if (30 <= battery && battery < 60) {
            ivBattery.setImageResource(R.mipmap.bg_battery_half);
        } else {
            ivBattery.setImageResource(R.mipmap.bg_battery_full);
        }
    }

    @Override
    public void onBleDataChange(String uuid, byte[] dataBuff) {
        // 2a19 is the standard Bluetooth Battery Level characteristic; its first byte is taken as
        // the percentage, e.g. 45 shows "45%" with the half image.
        if ("00002a19-0000-1000-8000-00805f9b34fb".equals(uuid)) {
            if (dataBuff != null) {
                int baterry = dataBuff[0];
                setBattery(baterry);
            }
        } else if ("00002a29-0000-1000-8000-00805f9b34fb".equals(uuid)) {
            // For this characteristic the title is refreshed from mApp.deviceName, not read from
            // dataBuff.
            if (dataBuff != null) {
                title.setText(mApp.deviceName);
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast; 0 until the first one.
     */
    long span = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // A first press, or one 1000 ms or more after the last toast, shows the toast and
            // consumes the key. A second press within that second finishes the activity, e.g.
            // presses at 0 and 600 ms exit.
            if (System.currentTimeMillis() - span >= 1000) {
                mApp.showToast(getString(R.string.one_more_time_exit));
                span = System.currentTimeMillis();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBleStateChange(final String action) {
        // The connected and connecting states update the views on the calling thread; every other
        // action is treated as a disconnect and applied through runOnUiThread.
        if ("rble.communicated".equals(action)) {
            statue.setText(getString(R.string.connected));
            bleIcon.setBackgroundResource(R.mipmap.icon_connected_devices_open);
        } else if ("ble_connecting".equals(action)) {
            statue.setText(getString(R.string.connectting));
            // The connecting background is an animation resource, so it is read back as an
            // AnimationDrawable and started.
            bleIcon.setBackgroundResource(R.anim.anim_connecting);
            AnimationDrawable ad = (AnimationDrawable) bleIcon.getBackground();
            ad.start();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statue.setText(getString(R.string.disconnect));
                    bleIcon.setBackgroundResource(R.mipmap.icon_connected_devices_close);
                }
            });
        }
        // Any state change hides the sync progress view.
        updateProgressView(false);
    }
}
