/*
 * Settings menu that sends the user to one screen per item through a single onClick, which
 * switches on the clicked view's id. Four items (alarm, time mode, custom display and target) need
 * a communicating BLE connection. checkStatus enables or greys them from mApp.ble_current_state on
 * every resume and on every BLE state change, and the state change is first moved to the UI
 * thread. The target, language and new-device items finish this screen after navigating, and the
 * new-device item disconnects first. Both the toolbar back icon and the back key lead to
 * MainActivity.
 */
package com.alnevan.gogoFit.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alnevan.gogoFit.MApp;
import com.alnevan.gogoFit.R;
import com.alnevan.gogoFit.ui.SettingItemLL;
import com.alnevan.gogoFit.util.ActivityUtil;

public class Setting extends BaseActivity implements View.OnClickListener {

    private SettingItemLL kvUserManerger;
    private SettingItemLL kvAlarm;
    private SettingItemLL kvTimeModle;
    private SettingItemLL kvCustomDisplay;
    private SettingItemLL kvTarget;
    private SettingItemLL kvUinit;
    private SettingItemLL kvLanguage;
    private SettingItemLL kvNewDevice;
    private SettingItemLL kvInstruction;
    private SettingItemLL kvAboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.iv_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to MainActivity without calling finish here.
                ActivityUtil.backToActivity(Setting.this, MainActivity.class);
            }
        });
        // The views must be found before initListener attaches this activity as their click
        // listener; in the other order the fields would still be null.
        findSettingItem();
        initListener();
        // checkStatus changes views, so it is run through runOnUiThread whatever thread delivers
        // the state.
        mApp.setOnBleStateChangeListener(new MApp.OnBleStateChangeListener() {
            @Override
            public void onBleStateChange(String action) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkStatus();
                    }
                });
            }
        });
    }

    private void findSettingItem() {
        kvUserManerger = (SettingItemLL) findViewById(R.id.kv_user_manager);
        kvAlarm = (SettingItemLL) findViewById(R.id.kv_alarm);
        kvTimeModle = (SettingItemLL) findViewById(R.id.kv_time_model);
        kvCustomDisplay = (SettingItemLL) findViewById(R.id.kv_custom_display);
        kvTarget = (SettingItemLL) findViewById(R.id.kv_target_setting);
        kvUinit = (SettingItemLL) findViewById(R.id.kv_unit_choice);
        kvLanguage = (SettingItemLL) findViewById(R.id.kv_laguage_setting);
        kvNewDevice = (SettingItemLL) findViewById(R.id.kv_connet_device);
        kvInstruction = (SettingItemLL) findViewById(R.id.kv_instruction);
        kvAboutUs = (SettingItemLL) findViewById(R.id.kv_about);
    }

    private void initListener() {

        kvUserManerger.setOnClickListener(this);
        kvAlarm.setOnClickListener(this);
        kvTimeModle.setOnClickListener(this);
        kvCustomDisplay.setOnClickListener(this);
        kvTarget.setOnClickListener(this);
        kvUinit.setOnClickListener(this);
        kvLanguage.setOnClickListener(this);
        kvNewDevice.setOnClickListener(this);
        kvInstruction.setOnClickListener(this);
        kvAboutUs.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the connection again on every return to this screen, because the listener only
        // reports changes.
        checkStatus();
    }

    // Items that need a connected device (BLE_STATE_COMMUNICATED) are disabled otherwise
    private void checkStatus() {
        // Only alarm, time mode, custom display and target depend on the connection; the other
        // items stay enabled.
        kvAlarm.setClickable(mApp.ble_current_state == mApp.BLE_STATE_COMMUNICATED);
        // When not connected, an item gets the unable colour as its background and stops taking
        // clicks; once connected it gets the normal item background back.
        kvAlarm.setBackground((mApp.ble_current_state == mApp.BLE_STATE_COMMUNICATED) ? getResources().getDrawable(R.drawable.bg_setting_item) : getResources().getDrawable(R.color.unable));


        kvTimeModle.setClickable(mApp.ble_current_state == mApp.BLE_STATE_COMMUNICATED);
        kvTimeModle.setBackground((mApp.ble_current_state == mApp.BLE_STATE_COMMUNICATED) ? getResources().getDrawable(R.drawable.bg_setting_item) : getResources().getDrawable(R.color.unable));

        kvCustomDisplay.setClickable(mApp.ble_current_state == mApp.BLE_STATE_COMMUNICATED);
        kvCustomDisplay.setBackground((mApp.ble_current_state == mApp.BLE_STATE_COMMUNICATED) ? getResources().getDrawable(R.drawable.bg_setting_item) : getResources().getDrawable(R.color.unable));

        kvTarget.setClickable(mApp.ble_current_state == mApp.BLE_STATE_COMMUNICATED);
        kvTarget.setBackground((mApp.ble_current_state == mApp.BLE_STATE_COMMUNICATED) ? getResources().getDrawable(R.drawable.bg_setting_item) : getResources().getDrawable(R.color.unable));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case opens the matching screen; the cases without finish() keep this activity
            // alive.
            case R.id.kv_user_manager:
            ActivityUtil.goToActivity(Setting.this, Account.class);
            break;
            case R.id.kv_alarm:
            ActivityUtil.goToActivity(Setting.this, AlarmSetting.class);
            break;
            case R.id.kv_time_model:
            ActivityUtil.goToActivity(Setting.this, TimerModle.class);
            break;
            case R.id.kv_custom_display:
            ActivityUtil.goToActivity(Setting.this, Custom_display.class);
            break;
            case R.id.kv_target_setting:
            ActivityUtil.goToActivity(Setting.this, TargetActivity.class);
            // This screen is finished here; LanguageSetting, for example, comes back through
            // ActivityUtil.backToActivity, which builds Setting again.
            finish();
            break;
            case R.id.kv_unit_choice:
            ActivityUtil.goToActivity(Setting.this, UnitSelectActivity.class);
            break;
            case R.id.kv_laguage_setting:
            ActivityUtil.goToActivity(Setting.this, LanguageSetting.class);
            finish();
            break;
            case R.id.kv_connet_device:
            // Drops the current link before the device connection screen opens, so the next device
            // is chosen from a disconnected state.
            mApp.disconnect();
            ActivityUtil.goToActivity(Setting.this, ConnectDevice.class);
            finish();
            break;
            case R.id.kv_instruction:
            ActivityUtil.goToActivity(Setting.this, InstructionActivity.class);
            break;
            case R.id.kv_about:
            ActivityUtil.goToActivity(Setting.this, AboutActivity.class);
            break;
            default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Goes to MainActivity, then lets the default back handling run as well.
            ActivityUtil.backToActivity(Setting.this, MainActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }
}
