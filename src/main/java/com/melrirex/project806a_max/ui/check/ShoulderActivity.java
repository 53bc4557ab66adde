/*
 * Drives the shoulder-check screen of the chair over BLE. Each chair update reaches
 * armchairStateChange, which pushes a scanning-done flag through an RxJava emitter. On the main
 * thread that flag hides or shows the looping scanning animation. The same method finishes the
 * screen when the check is cancelled or finished. The up and down buttons resend a movement
 * command every 200 ms while held and send CLEAN on release, and the confirm button sends
 * CHECK_OK. Back asks for confirmation, and confirming sends SWITCH and closes the screen.
 */
package com.melrirex.project806a_max.ui.check;

import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrirex.project806a_max.R;
import com.melrirex.project806a_max.ble.BleCommands;
import com.melrirex.project806a_max.ble.MassageArmchair;
import com.melrirex.project806a_max.ui.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ShoulderActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private final static String TAG = "ShoulderActivity";
    /**
     * Set once the finished check has triggered finish, so later updates with the same bit do not
     * call finish again.
     */
    private boolean checkOver = false;
    /**
     * Set once the cancelled check has triggered finish, for the same reason as checkOver.
     */
    private boolean isCancelCheck = false;
    private TextView mScanningView;
    private RelativeLayout mScanningLayout;
    /**
     * Frame animation taken from mScanningView's top compound drawable; nulled in onDestroy once
     * stopped.
     */
    private AnimationDrawable animation;
    /**
     * Written by onTouch on the UI thread and read by the repeat thread, hence volatile.
     */
    private volatile boolean isLongClick;
    // Counts presses, so a repeat thread ends once a newer press has started its own.
    private volatile int pressCount;
    /**
     * Captured when the Observable is subscribed in initView; it stays null until then, and
     * armchairStateChange checks for that.
     */
    private ObservableEmitter<Boolean> emitter;
    private ImageView mPositionUp, mPositionDown;

    @Override
    public void createActivity() {
        setContentView(R.layout.activity_neckcheck);
        initView();
    }

    private void initView() {
        mScanningLayout = findViewById(R.id.scanningLayout);
        mScanningView = findViewById(R.id.scanning_view);
        mPositionUp = findViewById(R.id.adjustment_up);
        mPositionUp.setOnTouchListener(this);
        mPositionDown = findViewById(R.id.adjustment_down);
        mPositionDown.setOnTouchListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
        // Must follow the findViewById calls, since it reads mScanningView's drawables.
        setUpScanningAnimator();
        if (emitter == null) {
            // The create lambda runs on subscribe, so emitter is set before initView returns;
            // distinctUntilChanged toggles the layout only when the flag flips, e.g. true, true,
            // false gives two updates.
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> this.emitter = emitter)
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            new CompositeDisposable().add(d);
                        }

                        @Override
                        public void onNext(@NonNull Boolean status) {
                            if (mScanningLayout == null || animation == null) {
                                setUpScanningAnimator();
                                return;
                            }
                            // true means bit 2 of the check state is set: scanning is hidden and
                            // the animation stopped; false shows it and restarts the animation.
                            if (status) {
                                mScanningLayout.setVisibility(View.GONE);
                                animation.stop();
                            } else {
                                mScanningLayout.setVisibility(View.VISIBLE);
                                animation.start();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void setUpScanningAnimator() {
        mScanningLayout.setVisibility(View.VISIBLE);
        if (animation == null) {
            // Index 1 of getCompoundDrawables is the top drawable, so the layout must put an
            // AnimationDrawable there or this cast fails.
            animation = (AnimationDrawable) mScanningView.getCompoundDrawables()[1];
            // Not one-shot, so the frames loop until stop is called.
            animation.setOneShot(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animation != null && animation.isRunning()) {
            animation.stop();
            animation = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by the confirmation dialog; the screen closes on confirm
        // through onPositiveClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showChooseDialog(R.string.end_scanning);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPositiveClick() {
        sendCommand(BleCommands.SWITCH);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                sendCommand(BleCommands.CHECK_OK);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Set before the repeat thread starts so its loop runs. ACTION_UP or ACTION_CANCEL
                // clears it, which ends the loop within about 200 ms.
                isLongClick = true;
                switch (v.getId()) {
                    case R.id.adjustment_up:
                        controlMovement(BleCommands.MOVEMENT_UP);
                        mPositionUp.setImageResource(R.mipmap.manual_up_pressed);
                        break;
                    case R.id.adjustment_down:
                        controlMovement(BleCommands.MOVEMENT_DOWN);
                        mPositionDown.setImageResource(R.mipmap.manual_down_pressed);
                        break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isLongClick = false;
                mPositionUp.setImageResource(R.mipmap.manual_up);
                mPositionDown.setImageResource(R.mipmap.manual_down);
                // Sent on release or cancel of either button to stop movement.
                sendCommand(BleCommands.CLEAN);
                break;
        }
        // Returning true for ACTION_DOWN keeps the rest of the gesture, including UP or CANCEL,
        // coming to this listener, which is what stops the repeat.
        return true;
    }

    // Repeats the command every 200 ms while the button is held
    private void controlMovement(String direction) {
        // Each press starts a new thread, which exits once isLongClick is false or a newer press
        // has started.
        int press = ++pressCount;
        new Thread() {
            @Override
            public void run() {
                // Example: press A takes 1; if press B begins before A's thread checks again,
                // pressCount is 2, A's loop ends and only B's thread keeps sending.
                while (isLongClick && press == pressCount) {
                    sendCommand(direction);
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }.start();
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Updates can still arrive after finish has been called; they are ignored then.
        if (isFinishing()) {
            return;
        }
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        // Only the low three bits are read: bit 2 drives the scanning view, bit 1 marks the check
        // finished, and all three clear marks it cancelled. For example 0x06 hides scanning and
        // finishes as completed, while 0x00 finishes as cancelled.
        byte checkState = massageArmchair.getCheckState();
        if (emitter != null) {
            // Shift binds tighter than &, so this is (checkState >>> 2) & 1; the byte is widened
            // to int first, but masking with 1 still yields exactly bit 2.
            emitter.onNext((checkState >>> 2 & 0x01) == 1);
        }
        // Cancel is tested first, so a state with no low bits set is never treated as finished.
        if ((massageArmchair.getCheckState() & 0x7) == 0 && !isCancelCheck) {//检测取消
            isCancelCheck = true;
            finish();
        } else if ((massageArmchair.getCheckState() >>> 1 & 0x01) == 1 && !checkOver) {//检测结束
            checkOver = true;
            finish();
        }
    }
}
