/*
 * Main screen of the massage-chair app, where four buttons (power, professional, advanced,
 * position) all run through one shared flow. A click stores its button in clickSelect and calls
 * beginScan. beginScan checks that Bluetooth is on, then the location permission and GPS, and only
 * then calls scanDevice. When BleHelper already holds a device, scanDevice either sends the power
 * command or opens a screen. Otherwise it scans and shows the named devices in an AlertView list,
 * from which the chosen one is connected. Chair state changes reach the power icon through
 * BleHandler, and every disconnect path ends in doDisconnect.
 */
package com.melrirex.project806a_max.ui.main;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.melrirex.project806a_max.R;
import com.melrirex.project806a_max.adapter.BluetoothDeviceAdapter;
import com.melrirex.project806a_max.app.AppManager;
import com.melrirex.project806a_max.ble.BleCommands;
import com.melrirex.project806a_max.ble.BleHelper;
import com.melrirex.project806a_max.ble.MassageArmchair;
import com.melrirex.project806a_max.observer.BleDisconnectObserver;
import com.melrirex.project806a_max.ui.advance.AdvancedActivity;
import com.melrirex.project806a_max.ui.base.BaseActivity;
import com.melrirex.project806a_max.ui.position.PositionActivity;
import com.melrirex.project806a_max.ui.professional.ProfessionalActivity;
import com.melrirex.project806a_max.utils.AppUtil;
import com.melrirex.project806a_max.utils.DensityUtil;
import com.melrirex.project806a_max.widget.alertview.AlertView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 主页面Activity，各个按钮的入口点
 */
public class MainActivity extends BaseActivity implements IMainView, View.OnClickListener {

    /**
     * Keeps only a weak reference to the activity, so queued messages do not keep a destroyed
     * screen reachable. Messages that arrive after the activity is gone or finishing are dropped.
     */
    private static class BleHandler extends Handler{

        private WeakReference<MainActivity> activity;

        private BleHandler(MainActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            MainActivity ma = activity.get();
            if (ma == null) return;
            if (ma.isFinishing()) return;
            //处理蓝牙的消息
            if (msg.what == MODE_POWER) {
                // The Boolean was boxed into obj by armchairStateChange. Any MODE_POWER message
                // must carry a Boolean here, or the cast throws.
                boolean powerState = (boolean) msg.obj;
                ma.mPower.setImageResource(powerState ? R.mipmap.home_power_selected : R.mipmap.home_power);
                // When the chair reports power off, the cached program is cleared and
                // finishAllOtherActivity is called with this screen, which returns the user to the
                // main page.
                if (!powerState) {
                    BleHelper.setCacheProgram(null);
                    AppManager.getInstance().finishAllOtherActivity(ma);
                }
            }
        }
    }

    /**
     * The request codes only need to be unique within their own callback. REQUEST_CODE_OPEN_GPS,
     * MODE_POWER and CLICK_POWER all equal 1, but each is compared in a different place, so they
     * never clash.
     */
    private static final String TAG = "MainActivity";
    //权限请求码
    private final static int REQUEST_CODE_PERMISSION_LOCATION = 0x02;
    //开启GPS请求码
    private final static int REQUEST_CODE_OPEN_GPS = 0x01;
    //请求命令模式
    private static final int MODE_POWER = 0x01;
    //主页按钮点击状态
    private static final int CLICK_POWER = 0x01;
    /**
     * clickSelect starts at 0, which matches none of these. If scanDevice ran with 0 while a
     * device exists and the power is on, no screen would open.
     */
    private static final int CLICK_PROFESSIONAL = 0x02;
    private static final int CLICK_ADVANCED = 0x03;
    private static final int CLICK_POSITION = 0x04;

    /**
     * kProgressHUD is created once in initView and shared by every showProgress and hideProgress
     * call. alertView is the device picker, and its list comes from deviceAdapter.
     */
    private KProgressHUD kProgressHUD;
    private AlertView alertView;

    private BluetoothDeviceAdapter deviceAdapter;

    private BleManager bleManager;
    private BleDisConnectBroadcastReceiver bleDisConnectBroadcastReceiver;
    private BleHandler bleHandler;

    private ImageView mPower;
    /**
     * Written only by armchairStateChange and read by scanDevice to decide whether the three
     * massage screens may open.
     */
    private boolean powerState; //是否启动了
    /**
     * Set by onClick before beginScan. It may be read much later, after the permission or GPS
     * round trip, so it is the last click that wins.
     */
    private int clickSelect; //点击选择的按钮

    @Override
    public void createActivity() {
        setContentView(R.layout.activity_main);
        initView();
    }

    private void initView(){
        // The BleManager instance is used for every scan, connect and disconnect call in this
        // screen.
        bleManager = BleManager.getInstance(); //单例
        bleHandler = new BleHandler(this); //消息

        mPower = findViewById(R.id.power); //启动按钮
        mPower.setOnClickListener(this);

        findViewById(R.id.professional_massage).setOnClickListener(this); //专业按摩
        findViewById(R.id.advanced_massage).setOnClickListener(this); //高级按摩
        findViewById(R.id.position_adjustment).setOnClickListener(this); //位置调整

        //弹出的带列表选项
        deviceAdapter = new BluetoothDeviceAdapter(this);
        // The HUD is built without a label. showProgress sets the label each time it shows the
        // HUD.
        kProgressHUD = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE); //新建进度条

        Resources resources = getResources();
        //弹出的带列表选项框，调用AlertView
        if (alertView == null) {
            // The alertView null check means the dialog and its list are built only once, even if
            // initView ran again.
            alertView = new AlertView(resources.getString(R.string.device_list), null
                    , resources.getString(R.string.cancel)
                    , new String[]{resources.getString(R.string.sure)}
                    , null, this
                    , AlertView.Style.Alert
                    ,resources.getString(R.string.refresh)
                    , (object, position) -> {
                //position是选项框 取消是-1，刷新是-2，其它是选择的那一个
                if (position == AlertView.CANCEL_POSITION) {
                    // Cancel stops the running scan, empties the list and hides the HUD, then
                    // closes the dialog.
                    bleManager.cancelScan();
                    deviceAdapter.clearScanDevice();
                    hideProgress();
                    alertView.dismiss();
                } else if (position == AlertView.REFRESH_POSITION) {
                    // Refresh keeps the dialog open and restarts the scan with isRefresh true, so
                    // onScanStarted does not show the HUD again over the dialog.
                    deviceAdapter.clearScanDevice();
                    bleManager.cancelScan();
                    scanDevice(true);
                } else {
                    //确定要连接哪一个设备
                    boolean isSelected = false;
                    // Every selected device that is not yet connected causes a connect call.
                    // Before it, the scan is stopped, the dialog is closed and all existing
                    // connections are dropped. A selected device that is already connected only
                    // counts as a selection: nothing is sent and the dialog stays open.
                    for (BleDevice bleDevice : deviceAdapter.getDeviceList()) {
                        if (bleDevice.isSelected()) {
                            isSelected = true;
                            if (!bleManager.isConnected(bleDevice)) {
                                showProgress(R.string.device_link);
                                bleManager.cancelScan();
                                alertView.dismiss();
                                bleManager.disconnectAllDevice();
                                connect(bleDevice);
                            }
                        }
                    }
                    // With no selected device the dialog is left open and only a toast is shown.
                    if (!isSelected) {
                        showToast(R.string.please_select);
                    }
                }

            });
            //新建一个ListView，然后加入到弹出框中
            ListView listView = new ListView(this);
            listView.setAdapter(deviceAdapter);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // -1 is MATCH_PARENT for the width. The height is 200 dp, converted to pixels by
            // DensityUtil.dip2px, so the list scrolls inside a fixed box.
            listView.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(this, 200)));
            alertView.addExtView(listView);
        }
    }

    //主操作界面启动的时候，会启动这个监听器
    @Override
    protected void onStart() {
        super.onStart();
        // The null check registers the receiver only on the first onStart. It is not unregistered
        // in onStop, so it keeps listening until onDestroy.
        if (bleDisConnectBroadcastReceiver == null) {
            bleDisConnectBroadcastReceiver = new BleDisConnectBroadcastReceiver();
            //启动监听器
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            this.registerReceiver(bleDisConnectBroadcastReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if a receiver was registered, which avoids the IllegalArgumentException
        // that unregisterReceiver throws for an unknown receiver.
        if (bleDisConnectBroadcastReceiver != null) {
            this.unregisterReceiver(bleDisConnectBroadcastReceiver);
        }
    }

    //用于开始扫描操作
    public void beginScan() {
        // When Bluetooth is off, the method stops here with a toast. No permission is requested
        // and no scan is started.
        if(!BluetoothAdapter.getDefaultAdapter().isEnabled()){
            showToast(R.string.please_open_blue);
            return;
        }
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // 缺少的权限能不能申请成功，或者申请了用户拒绝给予
        List<String> deniedPermissions = new ArrayList<>();
        // A permission that is already granted goes straight to onPermissionGranted. A missing one
        // is collected and requested, and its answer comes back in onRequestPermissionsResult
        // under REQUEST_CODE_PERMISSION_LOCATION.
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission); //获取权限
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                deniedPermissions.add(permission); //把没有的权限加入到里面
            }
        }

        if (!deniedPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUEST_CODE_PERMISSION_LOCATION); //获取权限
        }
    }

    //权限已获取后的处理，这里只有一个 ACCESS_FINE_LOCATION
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                /*6.0及以上且GPS未开启时，提示去开启GPS*/
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppUtil.checkGPSIsOpen(this)) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.notifyTitle)
                            .setMessage(R.string.gpsNotifyMsg)
                            .setNegativeButton(R.string.cancel,
                                    (dialog, which) -> finish())
                            .setPositiveButton(R.string.setting,
                                    (dialog, which) -> {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                    })
                            .setCancelable(false)
                            .show();
                } else {
                    // isRefresh is false here, so the HUD appears when the scan starts.
                    scanDevice(false);
                }
                break;
        }
    }

    /**
     * 已有设备时执行点击按钮对应的操作，否则扫描设备
     * @param isRefresh 是否为刷新扫描
     */
    public void scanDevice(boolean isRefresh){
        // Decision example with a device present: CLICK_POWER always sends SWITCH, whatever
        // powerState is. CLICK_ADVANCED with powerState true opens AdvancedActivity.
        // CLICK_ADVANCED with powerState false only shows the power-on-first toast. Without a
        // device, every button leads to a scan instead.
        BleDevice bleDevice = BleHelper.getBleDevice(); //获取设备
        Log.i(TAG, "scanDevice --- device = " + bleDevice);
        if (bleDevice != null) { //如果有设备
            if(clickSelect == CLICK_POWER){
                sendCommand(BleCommands.SWITCH); //发送电源命令
            }else if(powerState){ //已经启动了
                //进入页面的设置
                Class activity = null;
                switch (clickSelect){
                    case CLICK_PROFESSIONAL:
                        activity = ProfessionalActivity.class; //专业按摩页面
                        break;
                    case CLICK_ADVANCED:
                        activity = AdvancedActivity.class; //高级按摩页面
                        break;
                    case CLICK_POSITION:
                        activity = PositionActivity.class; //位置调整页面
                        break;
                }
                if(activity != null) {
                    AppUtil.toActivity(this, activity);
                }
            }else{
                //没启动的情况提示请先启动
                showToast(R.string.power_on_first);
            }
        } else { //没有设备
            // The scan does not act on the click. The user's choice in the dialog leads to
            // connect, and the button has to be pressed again once a device is known.
            bleManager.scan(new BleScanCallback() { //开始扫面设备
                /**
                 * 开始操作
                 * @param isActive 是否成功开始
                 */
                @Override
                public void onScanStarted(boolean isActive) {
                    Log.i(TAG, "onScanStarted --- success = " + isActive);
                    // A refresh keeps the HUD hidden because the dialog is already showing.
                    if (!isRefresh) {
                        showProgress(R.string.bluetooth_scanning); //弹出进度条
                    }
                    // The list is emptied at the start of each scan, so devices from an earlier
                    // scan never mix with new ones.
                    deviceAdapter.clearScanDevice();
                    deviceAdapter.notifyDataSetChanged(); //更新
                }

                /**
                 * 扫面过程中的动作
                 * @param bleDevice 蓝牙对象
                 */
                @Override
                public void onScanning(BleDevice bleDevice) {
                    // Devices without a name are skipped and never reach the list.
                    if(TextUtils.isEmpty(bleDevice.getDeviceName())){
                        return;
                    }
                    Log.i(TAG, "onScanning --- bleDevice.getDeviceName() = " + bleDevice.getDeviceName() + " , bleDevice.getMac() = " + bleDevice.getMac());
                    // When the first named device arrives, the scanning HUD is hidden and the
                    // dialog is shown. Later devices are simply added while the dialog stays open.
                    if (!alertView.isShowing()) {
                        hideProgress(); //没有显示就隐藏进度条
                    }
                    deviceAdapter.addDevice(bleDevice); //添加到集合中
                    alertView.show(); //弹出提示
                    deviceAdapter.notifyDataSetChanged();
                }

                /**
                 * 设备扫描完成
                 * @param scanResultList 结果列表
                 */
                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    Log.i(TAG, "onScanFinished --- deviceAdapter.getItemCount() = " + deviceAdapter.getCount());
                    Log.i(TAG, "onScanFinished --- deviceAdapter.getDeviceList().size() = " + deviceAdapter.getDeviceList().size());
                    // If no named device was found, the HUD is hidden and a retry toast is shown.
                    // Otherwise the dialog stays open for the user to choose.
                    if (deviceAdapter.getCount() == 0) {
                        showToast(R.string.retry_search);//提示重试
                        hideProgress();
                        return;
                    }
                    //输出所有的设备信息
                    List<BleDevice> deviceList = deviceAdapter.getDeviceList();
                    for (BleDevice bleDevice : deviceList) {
                        Log.i(TAG, "onScanFinished --- bleDevice = " + bleDevice);
                    }
                }
            });
        }
    }

    private void connect(final BleDevice bleDevice) {
        Log.i(TAG, "connect --- bleDevice = " + bleDevice);
        bleManager.connect(bleDevice, new BleGattCallback() {

            /**
             * 连接成功之前
             */
            @Override
            public void onStartConnect() {
                Log.i(TAG, "onStartConnect --- ");
                // showProgress ignores this call if the HUD from the dialog click is still
                // visible, so the label stays as it was.
                showProgress(R.string.device_link);
            }

            /**
             * 连接失败
             * @param bleDevice 蓝牙
             * @param exception 异常
             */
            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.i(TAG, "onConnectFail --- bleDevice = " + bleDevice);
                // On failure the dialog stays closed, and the user must press a button again to
                // scan.
                showToast(R.string.device_link_fail);
                hideProgress();
            }

            /**
             * 连接成功
             * @param bleDevice 对应的蓝牙
             * @param gatt 对应的Gatt对象
             * @param status 状态
             */
            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.i(TAG, "onConnectSuccess --- bleDevice = " + bleDevice);
                Log.i(TAG, "onConnectSuccess --- status = " + status);
                hideProgress();
                // After connecting, BleHelper's openBleIndicate is called. The selection flag is
                // then cleared, so this device is not taken as selected the next time the dialog's
                // confirm button is pressed.
                BleHelper.getInstance(MainActivity.this).openBleIndicate();
                bleDevice.setSelected(false);
                showToast(R.string.device_success);

                Log.i(TAG, "onConnectSuccess --- bleDevice.getMac() = " + bleDevice.getMac());

            }

            /**
             * 当设备连接已断开，包括主动断开和被动断开
             * @param isActiveDisConnected 是否主动断开
             * @param bleDevice 对应的蓝牙
             * @param gatt 对应的Gatt对象
             * @param status 状态
             */
            @Override
            public void onDisConnected(boolean isActiveDisConnected, final BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.i(TAG, "onDisConnected --- isActiveDisConnected = " + isActiveDisConnected);
                Log.i(TAG, "onDisConnected --- bleDevice = " + bleDevice);
                Log.i(TAG, "onDisConnected --- status = " + status);
                hideProgress();
                // The lost device is taken out of the list. The disconnected toast appears only
                // when the link dropped on its own, not when this app disconnected it.
                deviceAdapter.removeDevice(bleDevice);
                deviceAdapter.notifyDataSetChanged();
                if (isActiveDisConnected) { //主动断开
                    Log.i(TAG, "onDisConnected --- 断开了");
                } else {
                    Log.i(TAG, "onDisConnected --- 连接断开");
                    showToast(R.string.device_disconnected);
                }
            }
        });
    }

    /**
     * 显示进度条
     */
    @Override
    public void showProgress(int id) {
        Log.i(TAG, "showProgress --- isFinishing() = " + isFinishing());
        // If the HUD is already showing, its label is not changed. For example, a call with
        // device_link while the bluetooth_scanning HUD is visible leaves the scanning text on
        // screen.
        if (isFinishing()) return;
        if (kProgressHUD != null && !kProgressHUD.isShowing()) {
            //设置显示的信息
            kProgressHUD.setLabel(getString(id));
            //显示进度条
            kProgressHUD.show();
        }
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideProgress() {
        Log.i(TAG, "hideProgress --- isFinishing() = " + isFinishing());
        if (isFinishing()) return;
        // Safe to call repeatedly: it does nothing when the HUD is already hidden or the activity
        // is finishing.
        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }

    /**
     * 当按摩椅状态改变时的监听器
     */
    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (isFinishing()) return;
        // Reads the current power flag from the MassageArmchair singleton. It keeps a copy in
        // powerState for scanDevice, so the field is only as fresh as the last state change.
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        powerState = massageArmchair.getPowerState();
        if (bleHandler != null) {
            // The what code MODE_POWER must match the check in BleHandler, and
            // powerState is boxed into msg.obj, which the handler casts back to boolean. The image
            // update then runs in handleMessage, not in this callback.
            Message msg = bleHandler.obtainMessage(MODE_POWER, powerState);
            msg.sendToTarget();
        }
    }

    /**
     * 当蓝牙连接断开时的监听器
     */
    @Override
    public void bleDisConnect(boolean isActiveDisConnect) {
        super.bleDisConnect(isActiveDisConnect);
        // A disconnect reported through the base class gets the same reset as the broadcast paths.
        doDisconnect();
    }

    /**
     * 权限回调
     * @param requestCode 请求码
     * @param permissions 全限
     * @param grantResults 对应的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_LOCATION:
                Log.i(TAG, "onRequestPermissionsResult --- grantResults.length = " + grantResults.length);
                // An empty result array, such as an interrupted request, does nothing. Each
                // granted entry continues to onPermissionGranted, and each denied one only shows
                // the settings hint.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            onPermissionGranted(permissions[i]);
                        } else {
                            showToast("To use Bluetooth to obtain location information, please go to \"Settings -> Application Information -> Permissions\"");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Activity的回调
     * @param requestCode 请求码
     * @param resultCode 结果
     * @param data 数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_OPEN_GPS:
                // resultCode is ignored and GPS is checked again directly. If it is still off,
                // nothing happens and the user has to press a button again.
                if (AppUtil.checkGPSIsOpen(this)) {
                    scanDevice(false);
                }
                break;
        }
    }

    /**
     * 断开蓝牙触发的断开事件
     */
    private void doDisconnect(){
        // Resets the chair state, the power icon, the stored device and the cached program. With
        // the device cleared, the next button press in scanDevice leads to a new scan instead of a
        // command.
        MassageArmchair.getInstance().doClear();
        mPower.setImageResource(R.mipmap.home_power);
        BleHelper.setBleDevice(null);
        BleHelper.setCacheProgram(null);
    }

    /**
     * Registered in onStart for the adapter state change and the two ACL actions. An ACL
     * disconnect of any device, or Bluetooth being turned off, notifies BleDisconnectObserver with
     * true and then runs doDisconnect.
     */
    public class BleDisConnectBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive --- 监听蓝牙断开的广播接收器");
            String action = intent.getAction();
            if(action == null) return;
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED://在设备连接操作完成之后发送操作
                    Log.i(TAG, "onReceive --- ACTION_ACL_CONNECTED");
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED: //在设备断开连接之后发送此操作
                    Log.i(TAG, "onReceive --- ACTION_ACL_DISCONNECTED");
                    BleDisconnectObserver.getInstance().noticeState(true);
                    doDisconnect();
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    Log.i(TAG, "onReceive --- ACTION_STATE_CHANGED");
                    // When the extra is missing it defaults to 0, which matches neither case, so
                    // only the log line runs.
                    int intExtra = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    //蓝牙断开情况
                    switch (intExtra) {
                        case BluetoothAdapter.STATE_OFF:
                            showToast(R.string.device_disconnected);
                            BleDisconnectObserver.getInstance().noticeState(true);
                            doDisconnect();
                            break;
                        // Turning Bluetooth back on only logs. Reconnecting is left to the user's
                        // next button press.
                        case BluetoothAdapter.STATE_ON:
                            Log.e("BleBroadCastReceiver", "BleManager.BLE_ON");
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * 监听事件，对按钮点击进行了处理
     * @param v 对应的控件
     */
    @Override
    public void onClick(View v) {
        // All four buttons use the same path. A click counts only when AppUtil.isNormalClick
        // returns true. It then records its button in clickSelect and calls beginScan, and the
        // stored value later decides in scanDevice whether to send SWITCH or which screen to open.
        switch (v.getId()) {
            case R.id.power: //打开按钮的管理
                if(AppUtil.isNormalClick()) {
                    clickSelect = CLICK_POWER;
                    beginScan();
                }
                break;
            case R.id.professional_massage://专业按摩
                if(AppUtil.isNormalClick()) {
                    clickSelect = CLICK_PROFESSIONAL;
                    beginScan();
                }
                break;
            case R.id.advanced_massage://高级按摩
                if(AppUtil.isNormalClick()) {
                    clickSelect = CLICK_ADVANCED;
                    beginScan();
                }
                break;
            case R.id.position_adjustment://位置调整
                if(AppUtil.isNormalClick()) {
                    clickSelect = CLICK_POSITION;
                    beginScan();
                }
                break;
        }
    }
}
