/*
 * Supplies the lifecycle and BLE plumbing that each screen inherits. onCreate sets the status bar,
 * lets the subclass build its layout through createActivity, then prepares a dialog whose positive
 * button calls onPositiveClick. onStart makes the screen the current BLE callback. Choosing a
 * program caches it on BleHelper and opens the detail screen that matches its type. A disconnect
 * finishes the control screens unless the main screen is on top. Subclasses override
 * onPositiveClick and armchairStateChange to react to the dialog and to chair updates.
 */
package com.melrirex.project806a_max.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melrirex.project806a_max.R;
import com.melrirex.project806a_max.app.AppManager;
import com.melrirex.project806a_max.bean.Program;
import com.melrirex.project806a_max.ble.BleCallback;
import com.melrirex.project806a_max.ble.BleDataCallback;
import com.melrirex.project806a_max.ble.BleHelper;
import com.melrirex.project806a_max.observer.BleDisconnectObserver;
import com.melrirex.project806a_max.ui.advance.AdvancedActivity;
import com.melrirex.project806a_max.ui.check.ShoulderActivity;
import com.melrirex.project806a_max.ui.position.PositionActivity;
import com.melrirex.project806a_max.ui.professional.ProfessionalActivity;
import com.melrirex.project806a_max.ui.professional.ProfessionalDetailActivity;
import com.melrirex.project806a_max.utils.AppUtil;
import com.melrirex.project806a_max.utils.Constants;
import com.melrirex.project806a_max.utils.statusbar.SystemStatusBarUtil;

/**
 * Base for all screens. onCreate registers for BLE data, disconnect events and app-wide activity
 * tracking; onDestroy undoes all three, and drops this screen as the BLE callback if it still is.
 */
public abstract class BaseActivity extends FragmentActivity implements IBaseView, BleDataCallback, BleCallback, BleDisconnectObserver.onBleDisconnectListener {

    private final static String TAG = "BaseActivity";

    private MaterialDialog promptDialogStyleChoose;

    /**
     * Called from onCreate after the status bar is set and before the dialog and the BLE and
     * AppManager registrations, so subclasses set their content view and find views here, ahead of
     * any registration.
     */
    public abstract void createActivity();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatusBarUtil.setStatusBar(this);
        createActivity();
        promptDialogStyleChoose = new MaterialDialog.Builder(this)
                .autoDismiss(true).positiveText(R.string.sure)
                .onPositive((dialog, which) -> onPositiveClick())
                .negativeText(R.string.cancel)
                .build();
        BleDisconnectObserver.getInstance().registerObserver(this);
        BleHelper.getInstance(this).registerBleDataCallback(this);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeated on every start, so whichever screen came to the foreground last holds the BLE
        // callback.
        BleHelper.getInstance(this).setBleCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        promptDialogStyleChoose.dismiss();
        // Cleared only when this screen still holds the callback, so destroying a screen that sits
        // behind another does not cut off the one in front.
        if (BleHelper.getInstance(this).getBleCallback() == this) {
            BleHelper.getInstance(this).setBleCallback(null);
        }
        BleHelper.getInstance(this).unRegisterBleDataCallback(this);
        BleDisconnectObserver.getInstance().removeObserver(this);
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * Thin pass-through to BleHelper; ShoulderActivity also calls it from its background repeat
     * thread.
     */
    public void sendCommand(String command) {
        BleHelper.getInstance(this).senCommand(command);
    }

    public void showChooseDialog(int content) {
        // Ignored while the dialog is already showing, so repeated back presses do not stack
        // dialogs; content is a string resource id.
        if (promptDialogStyleChoose != null && !promptDialogStyleChoose.isShowing()) {
            promptDialogStyleChoose.setContent(content);
            promptDialogStyleChoose.show();
        }
    }

    /**
     * Does nothing by default; the dialog's positive button calls it, and autoDismiss closes the
     * dialog after the click.
     */
    public void onPositiveClick() {

    }

    @Override
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setCurrentProgram(Program program) {
        Log.i(TAG, "setCurrentProgram --- program = " + program);
        BleHelper.setCacheProgram(program);
    }

    @Override
    public void toProgramDetail(Program program) {
        Log.i(TAG, "toProgramDetail --- program = " + program);
        String topActivity = AppUtil.getTopActivity(this);
        Log.i(TAG, "toProgramDetail --- topActivity = " + topActivity);
        AppManager manager = AppManager.getInstance();
        // Swaps one detail screen for the other instead of stacking both: if DETAIL_ADVANCED is on
        // top and program.isAdvanced() is false, ProfessionalDetailActivity opens and
        // AdvancedActivity is finished; the next branch is the mirror case.
        if (topActivity.equals(Constants.DETAIL_ADVANCED) && !program.isAdvanced()) {
            AppUtil.toActivity(this, ProfessionalDetailActivity.class);
            manager.finishActivity(AdvancedActivity.class);
        } else if (topActivity.equals(Constants.DETAIL_PROFESSIONAL) && program.isAdvanced()) {
            AppUtil.toActivity(this, AdvancedActivity.class);
            manager.finishActivity(ProfessionalDetailActivity.class);
        } else {
            // Any other case, including the matching detail screen already on top, just opens the
            // screen chosen by program type.
            AppUtil.toActivity(this, program.isAdvanced() ? AdvancedActivity.class : ProfessionalDetailActivity.class);
        }
    }

    @Override
    public void bleDisConnect(boolean isDisconnect) { // true 断开连接
        Log.i(TAG, "bleDisConnect --- isDisconnect = " + isDisconnect);
        String topActivity = AppUtil.getTopActivity(this);
        Log.i(TAG, "bleDisConnect --- topActivity = " + topActivity);
        // Runs on every call whatever isDisconnect holds; from any screen other than the main one,
        // the five control screens are finished.
        if(!topActivity.equals(Constants.MAIN)){
            AppManager manager = AppManager.getInstance();
            manager.finishActivity(ProfessionalActivity.class);
            manager.finishActivity(ProfessionalDetailActivity.class);
            manager.finishActivity(AdvancedActivity.class);
            manager.finishActivity(PositionActivity.class);
            manager.finishActivity(ShoulderActivity.class);
        }
    }

    @Override
    public void armchairStateChange() {

    }
}
