/*
 * Screen for adjusting the massage chair's position. Each button sends one command string through
 * the inherited sendCommand. armchairStateChange reads the shared MassageArmchair state and posts
 * it to BleHandler, which repaints the icons. One position byte carries a flag per movement in
 * bits 0 to 5 and the zero-gravity flag in bit 6, so a single value drives seven buttons. Updates
 * go through the handler's message queue, so view changes run on the handler's looper in the order
 * they were posted.
 */
package com.melrirex.project806a_max.ui.position;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project806a_max.R;
import com.melrirex.project806a_max.ble.BleCommands;
import com.melrirex.project806a_max.ble.MassageArmchair;
import com.melrirex.project806a_max.ui.base.BaseActivity;
import com.melrirex.project806a_max.utils.AppUtil;

import java.lang.ref.WeakReference;

public class PositionActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Message codes for BleHandler. Each what value decides how msg.obj is cast, so a new code
     * needs a matching case and payload type.
     */
    public static final int MODE_ZERO = 2;
    public static final int MODE_LED = 10;
    public static final int POSITION_STATE = 3;
    public static final int MODE_POWER = 1;
    private ImageView mBackUp, mBackDown, mLegUp, mLegDown, mSmallLegUp, mSmallLegDown, mPower;
    private TextView mZeroGravityBtn, mLedBtn;
    private BleHandler bleHandler;

    @Override
    public void createActivity() {
        setContentView(R.layout.activity_positionadjust);
        initView();
    }

    public void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_restore).setOnClickListener(this);
        mPower = findViewById(R.id.power);
        mPower.setOnClickListener(this);
        mBackDown = findViewById(R.id.back_down);
        mBackDown.setOnClickListener(this);
        mBackUp = findViewById(R.id.back_up);
        mBackUp.setOnClickListener(this);
        mLegUp = findViewById(R.id.leg_up);
        mLegUp.setOnClickListener(this);
        mLegDown = findViewById(R.id.leg_down);
        mLegDown.setOnClickListener(this);
        mSmallLegUp = findViewById(R.id.small_leg_up);
        mSmallLegUp.setOnClickListener(this);
        mSmallLegDown = findViewById(R.id.small_leg_down);
        mSmallLegDown.setOnClickListener(this);
        mZeroGravityBtn = findViewById(R.id.btn_zero_gravity);
        mZeroGravityBtn.setOnClickListener(this);
        mLedBtn = findViewById(R.id.btn_led);
        mLedBtn.setOnClickListener(this);

        // Built after the views, so any message it handles finds the image and text fields already
        // set. With no looper argument it binds to the calling thread's looper, here the one that
        // set the content view.
        bleHandler = new BleHandler(PositionActivity.this);
    }

    @Override
    public void armchairStateChange(){
        super.armchairStateChange();
        if(isFinishing()){
            return;
        }
        MassageArmchair armchair = MassageArmchair.getInstance();
        byte positionState = armchair.getPositionIndex();
        // Still null if state arrives before initView has run, and the check skips such updates.
        if(bleHandler != null) {

            // Payloads are autoboxed into msg.obj. handleMessage unboxes power and LED as boolean
            // and position as byte, so changing a getter's return type here would throw
            // ClassCastException there.
            bleHandler.obtainMessage(MODE_POWER,armchair.getPowerState()).sendToTarget();

            bleHandler.obtainMessage(POSITION_STATE,positionState).sendToTarget();

            // The byte is sign-extended to an int before >>>, but masking with 0x01 after the
            // shift still isolates bit 6. For example, 0x41 and 0xC1 both give true.
            bleHandler.obtainMessage(MODE_ZERO, ((positionState >>> 6) & 0x01) == 1).sendToTarget();

            bleHandler.obtainMessage(MODE_LED, armchair.getLedState()).sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        // No icon changes here. The selected looks appear only after the chair's reported state
        // comes back through armchairStateChange.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.power:
                sendCommand(BleCommands.SWITCH);
                break;
            case R.id.back_up:
                sendCommand(BleCommands.BACK_UP_DOWN_LEG);
                break;
            case R.id.back_down:
                sendCommand(BleCommands.BACK_DOWN_UP_LEG);
                break;
            case R.id.leg_up:
                sendCommand(BleCommands.LEG_UP);
                break;
            case R.id.leg_down:
                sendCommand(BleCommands.LEG_DOWN);
                break;
            case R.id.small_leg_up:
                sendCommand(BleCommands.SMALL_LEG_UP);
                break;
            case R.id.small_leg_down:
                sendCommand(BleCommands.SMALL_LEG_DOWN);
                break;
            case R.id.btn_zero_gravity:
                sendCommand(BleCommands.ZERO_GRAVITY);
                break;
            case R.id.btn_restore:
                sendCommand(BleCommands.HOME);
                break;
            case R.id.btn_led:
                sendCommand(BleCommands.RGB_LED);
                break;
        }

    }

    private static class BleHandler extends Handler {
        /**
         * Weak, so messages still queued do not keep a closed screen in memory. get() returns null
         * once the activity is collected.
         */
        private WeakReference<PositionActivity> activity;

        private BleHandler(PositionActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PositionActivity positionActivity = activity.get();
            if (positionActivity == null) {
                return;
            }
            if (positionActivity.isFinishing()) {
                return;
            }
            Resources res = positionActivity.getResources();
            switch (msg.what)  {
                case MODE_ZERO:
                boolean zeroState = (boolean) msg.obj;
                    int resId = zeroState ? R.mipmap.position_zerogravity_selected : R.mipmap.position_zerogravity;
                    // The zero-gravity and LED buttons are TextViews, so their state goes to
                    // AppUtil.setTextDrawableTop as a resource id rather than setImageResource.
                    AppUtil.setTextDrawableTop(res,positionActivity.mZeroGravityBtn,resId);
                    break;
                case MODE_POWER:
                    boolean state = (boolean) msg.obj;
                    positionActivity.mPower.setImageResource(state ? R.mipmap.auto_control_power_pressed : R.mipmap.auto_control_power);
                    break;
                case POSITION_STATE:
                    byte positionState = (byte) msg.obj;
                    // Bits 0 to 5 select back up, back down, leg up, leg down, then the long icon
                    // on mSmallLegDown (bit 4) and the short icon on mSmallLegUp (bit 5). For
                    // example, 0x05 sets bits 0 and 2, so back-up and leg-up show selected and the
                    // rest plain.
                    positionActivity.mBackUp.setImageResource( (positionState & 0x01) == 1 ? R.mipmap.back_up_selected : R.mipmap.back_up);
                    positionActivity.mBackDown.setImageResource(((positionState >>> 0x01) & 0x01) == 1 ? R.mipmap.back_down_selected : R.mipmap.back_down);
                    positionActivity.mLegUp.setImageResource(((positionState >>> 0x02) & 0x01) == 1 ? R.mipmap.leg_up_selected : R.mipmap.leg_up);
                    positionActivity.mLegDown.setImageResource(((positionState >>> 0x03) & 0x01) == 1 ? R.mipmap.leg_down_selected : R.mipmap.leg_down);
                    positionActivity.mSmallLegDown.setImageResource(((positionState >>> 0x04) & 0x01) == 1 ? R.mipmap.leg_long_selected : R.mipmap.leg_long);
                    positionActivity.mSmallLegUp.setImageResource(((positionState >>> 0x05) & 0x01) == 1 ? R.mipmap.leg_short_selected : R.mipmap.leg_short);
                    break;
                case MODE_LED:
                    boolean ledState = (boolean) msg.obj;
                    int id = ledState ? R.mipmap.led_selected : R.mipmap.led;
                    AppUtil.setTextDrawableTop(res,positionActivity.mLedBtn,id);
                    break;
            }
        }
    }
}
