/*
 * Runs a manual massage-control panel. Taps and presses become command strings posted on the
 * default EventBus. Device state comes in through public setters, which drop unchanged values and
 * pass new ones to a Handler that updates icons, backgrounds and text. A four-page ViewPager
 * shares one add/less click path, and the selected tab decides which command it posts. The up/down
 * buttons use touch events and a background thread that repeats the move command every 200 ms
 * while held, then post CLEAN on release. initView must run before any setter is called, because
 * the setters use the Handler it creates.
 */
package com.melrirex.project806a_max.ui.advance;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melrirex.project806a_max.R;
import com.melrirex.project806a_max.adapter.ViewAdapter;
import com.melrirex.project806a_max.bean.MessageEvent;
import com.melrirex.project806a_max.ble.BleCommands;
import com.melrirex.project806a_max.ui.position.PositionActivity;
import com.melrirex.project806a_max.utils.AppUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The MODE_ constants above are the Message.what codes that link each public setter to its branch
 * in BleHandler.handleMessage, so a new kind of state needs a constant, a setter and a case there.
 */
public class MassageSkillFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    //宽度
    private static final int MODE_WIDTH = 1;
    //点/面移
    private static final int MODE_MOVEMENT_SPOT = 2;
    //时间
    private static final int MODE_TIME = 3;
    //加热
    private static final int MODE_HEAT = 4;
    //快速气囊
    private static final int MODE_QUICK_GASBAG = 5;
    //腿脚
    private static final int MODE_LEG_SKILL = 6;
    //捏揉力度
    private static final int MODE_KNEAD_POWER = 7;
    //敲击速度
    private static final int MODE_TAP_SPEED = 8;
    //4D移动
    private static final int MODE_MOVEMENT_4D = 9;
    //显示技艺图标
    private static final int MODE_SHOW_SKILLS = 10;

    private TextView mSpotText;
    private TextView mTime;
    private TextView mCalf;
    private TextView mAir;
    private TextView mFoot;
    private TextView mHeat;
    private TextView mSelectSkill;
    private TextView mFourD;
    private TextView mPower;
    private TextView mSpeed;
    private TextView text1, text2, text3, text4;
    private Resources mResource;
    private ViewPager mViewPager;
    private LinearLayout mWidthBg;
    private ImageView viewKneadPower, viewTapSpeed, viewMovement4d;
    private ImageView mPositionUp, mPositionDown;

    /**
     * Holds the selected pager page, 0 to 3, and is written only by changeTab. The add/less
     * buttons on pages 1 to 3 share view ids, so onClick uses this value to pick the command. It
     * starts at 0, where add/less post nothing.
     */
    private int tabPosition;
    /**
     * The value -1 means no width state has arrived yet, so the first real state (0 to 2) always
     * differs and is forwarded.
     */
    private int widthState = -1;
    /**
     * Starts at -1 before any state arrives. The spot_text click treats -1 like 0.
     */
    private int moveState = -1;
    /**
     * Set on press and cleared on release or cancel; the repeat thread started in controlMovement
     * loops while it stays true and no newer press has started.
     */
    private volatile boolean isLongClick;
    /**
     * Each press increments this, and its repeat thread keeps its own copy. If a release is
     * followed quickly by a new press, the older thread sees a newer count and stops, so only one
     * thread keeps sending. It is written only in onTouch.
     */
    private volatile int pressCount;
    /**
     * Null until the first showTime call, so the first non-null time always counts as a change.
     */
    private String timeStr;
    /**
     * These last-seen values start at false or 0. A first report equal to that default is not
     * forwarded, and the icon keeps its inflated image.
     */
    private boolean heatState;
    private int quickState;
    private int legSkillIndex;
    private int kneadPower, tapSpeed;
    /**
     * Stored by changeSkillIcon and read by the spot_text click to decide between RANGE and the
     * moveState choice.
     */
    private String sectionSkillState;
    private BleHandler bleHandler;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_massage_skill, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // All view lookups and the Handler are set up here, after the view exists.
        initView(view);
    }

    /**
     * Finds views, wires listeners and builds the pager. The Handler is created first so that
     * setters called afterwards have somewhere to send their messages.
     */
    public void initView(View view) {
        mResource = view.getResources();
        // A Handler built with no Looper argument binds to the current thread's Looper, here the
        // UI thread. So setters can be called from any thread, and their view updates still run on
        // the UI thread.
        bleHandler = new BleHandler(this);

        mWidthBg = view.findViewById(R.id.width_bg);
        mPositionUp = view.findViewById(R.id.position_up);
        // The up and down arrows use touch rather than click, because they need both the press and
        // the release to start and stop the repeated move command.
        mPositionUp.setOnTouchListener(MassageSkillFragment.this);
        mPositionDown = view.findViewById(R.id.position_down);
        mPositionDown.setOnTouchListener(MassageSkillFragment.this);

        mSpotText = view.findViewById(R.id.spot_text);
        mSpotText.setOnClickListener(this);
        mTime = view.findViewById(R.id.time);
        mTime.setOnClickListener(this);
        mCalf = view.findViewById(R.id.calf);
        mCalf.setOnClickListener(this);
        mAir = view.findViewById(R.id.air);
        mAir.setOnClickListener(this);
        mFoot = view.findViewById(R.id.foot);
        mFoot.setOnClickListener(this);
        mHeat = view.findViewById(R.id.heat);
        mHeat.setOnClickListener(this);
        mSelectSkill = view.findViewById(R.id.select_skill);
        mSelectSkill.setOnClickListener(this);
        mFourD = view.findViewById(R.id.four_D);
        mFourD.setOnClickListener(this);
        mPower = view.findViewById(R.id.power);
        mPower.setOnClickListener(this);
        mSpeed = view.findViewById(R.id.speed);
        mSpeed.setOnClickListener(this);
        mViewPager = view.findViewById(R.id.viewPager);
        view.findViewById(R.id.width_reduce).setOnClickListener(this);
        view.findViewById(R.id.width_add).setOnClickListener(this);
        view.findViewById(R.id.position).setOnClickListener(this);

        // Must come after mViewPager is found above, since it sets the adapter and listener on it.
        initViewPager();
    }

    /**
     * Builds four pages whose indexes match tabPosition: 0 holds the four body-area labels, 1 the
     * 4D level, 2 knead power and 3 tap speed. Pages 1 to 3 reuse one add/reduce layout, each with
     * its own level image.
     */
    private void initViewPager() {

        // Inflated with a null parent, so the root's layout params are not applied. The
        // ViewAdapter adds these views to the pager later.
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.view_skill, null);
        text1 = view1.findViewById(R.id.text_1);
        text2 = view1.findViewById(R.id.text_2);
        text3 = view1.findViewById(R.id.text_3);
        text4 = view1.findViewById(R.id.text_4);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);

        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.view_add_reduce, null);
        viewMovement4d = view2.findViewById(R.id.control_equipment);
        viewMovement4d.setImageResource(R.mipmap.auto_control_adjust8);
        // The same addIcon and lessIcon ids appear on each of the three add/reduce pages, and all
        // of them route to the one onClick.
        view2.findViewById(R.id.addIcon).setOnClickListener(this);
        view2.findViewById(R.id.lessIcon).setOnClickListener(this);

        View view3 = LayoutInflater.from(getActivity()).inflate(R.layout.view_add_reduce, null);
        viewKneadPower = view3.findViewById(R.id.control_equipment);
        viewKneadPower.setImageResource(R.mipmap.auto_control_adjust5);
        view3.findViewById(R.id.addIcon).setOnClickListener(this);
        view3.findViewById(R.id.lessIcon).setOnClickListener(this);

        View view4 = LayoutInflater.from(getActivity()).inflate(R.layout.view_add_reduce, null);
        viewTapSpeed = view4.findViewById(R.id.control_equipment);
        viewTapSpeed.setImageResource(R.mipmap.auto_control_adjust5);
        view4.findViewById(R.id.addIcon).setOnClickListener(this);
        view4.findViewById(R.id.lessIcon).setOnClickListener(this);

        List<View> viewList = new ArrayList<>();
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        viewList.add(view4);
        // onPageSelected fires on a swipe or on setCurrentItem to a different page. It does not
        // fire for the initial page 0, so the tab highlight starts as the layout defines it.
        mViewPager.setAdapter(new ViewAdapter(viewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Posts a TYPE_CLICK event carrying the body-area index (0 to 3) from text_1 to text_4, not a
     * command string.
     */
    private void postClickMessageEvent(int position) {
        MessageEvent event = new MessageEvent(position);
        event.setEventType(MessageEvent.TYPE_CLICK);
        EventBus.getDefault().post(event);
    }

    /**
     * Posts a TYPE_COMMAND event. Besides the UI thread, this is also called from the repeat
     * thread started by controlMovement.
     */
    private void postCommandMessageEvent(String command) {
        MessageEvent event = new MessageEvent(command);
        event.setEventType(MessageEvent.TYPE_COMMAND);
        EventBus.getDefault().post(event);
    }

    //选中tab
    private void changeTab(int position) {
        switch (position) {
            case 0:
                tabPosition = 0;
                setSelectTextBackground(mSelectSkill);
                setTextBackground(mFourD);
                setTextBackground(mSpeed);
                setTextBackground(mPower);
                break;
            case 1:
                tabPosition = 1;
                setSelectTextBackground(mFourD);
                setTextBackground(mSelectSkill);
                setTextBackground(mSpeed);
                setTextBackground(mPower);
                break;
            case 2:
                tabPosition = 2;
                setSelectTextBackground(mPower);
                setTextBackground(mFourD);
                setTextBackground(mSpeed);
                setTextBackground(mSelectSkill);
                break;
            case 3:
                tabPosition = 3;
                setSelectTextBackground(mSpeed);
                setTextBackground(mFourD);
                setTextBackground(mSelectSkill);
                setTextBackground(mPower);
                break;
        }
    }

    //设置选中tab背景
    private void setSelectTextBackground(TextView textView) {
        textView.setBackgroundResource(R.mipmap.manual_slider);
        textView.setTextColor(Color.WHITE);
    }

    //取消tab背景
    private void setTextBackground(TextView textView) {
        textView.setBackground(null);
        textView.setTextColor(mResource.getColor(R.color.home_text_color));
    }


    //宽度
    public void widthState(int state) {
        if (widthState != state) {
            widthState = state;
            bleHandler.obtainMessage(MODE_WIDTH, state).sendToTarget();
        }
    }

    //点/面移
    public void movementSpotState(int state) {
        // Unlike the other setters, this one has no change check, so every call sends a message
        // and redraws the spot label.
        moveState = state;
        bleHandler.obtainMessage(MODE_MOVEMENT_SPOT, state).sendToTarget();
    }

    //剩余时间
    public void showTime(String time) {
        // The time must not be null, because equals is called on it. A changed string is passed
        // through unchanged as the remaining-time label.
        if (!time.equals(timeStr)) {
            timeStr = time;
            bleHandler.obtainMessage(MODE_TIME, time).sendToTarget();
        }
    }

    //加热
    public void heatState(boolean b) {
        // Forwards only a change of the heat flag, which toggles the heat icon's selected image.
        if (b != heatState) {
            heatState = b;
            bleHandler.obtainMessage(MODE_HEAT, b).sendToTarget();
        }
    }

    //快速气囊，取第5位
    public void quickState(int gasbagState) {
        // Keeps only bit 5 of the gasbag byte. For example, 0x25 (binary 100101) shifted right by
        // 5 gives 1, so the icon is selected; 0x1F gives 0, so it is not.
        int state = (gasbagState >>> 5) & 0x01;
        if (state != quickState) {
            quickState = state;
            bleHandler.obtainMessage(MODE_QUICK_GASBAG, state).sendToTarget();
        }
    }

    //腿脚
    public void legSkill(int index) {
        // Forwards only a changed index, 0 to 3, which legSkillState maps to the calf and foot
        // icons.
        if (index != legSkillIndex) {
            legSkillIndex = index;
            bleHandler.obtainMessage(MODE_LEG_SKILL, index).sendToTarget();
        }
    }

    //4D移动
    public void setMovement4D(int level) {
        // Has no change check, so every report is redrawn. The level is shown through movement4d.
        bleHandler.obtainMessage(MODE_MOVEMENT_4D, level).sendToTarget();
    }

    //捏揉力度
    public void setKneadPower(int power) {
        // Forwards only a changed power level. kneadPower draws levels 0 to 5, and other values
        // leave the image as it was.
        if (power != kneadPower) {
            kneadPower = power;
            bleHandler.obtainMessage(MODE_KNEAD_POWER, power).sendToTarget();
        }
    }

    //敲击速度
    public void setTapSpeed(int speed) {
        // Forwards only a changed speed level, drawn by tapSpeed on the same 0 to 5 image set.
        if (speed != tapSpeed) {
            tapSpeed = speed;
            bleHandler.obtainMessage(MODE_TAP_SPEED, speed).sendToTarget();
        }
    }

    //更新技艺图标
    public void changeIcon(String state) {
        // Sends the skill state through the Handler, so that changeSkillIcon, and its write to
        // sectionSkillState, run on the UI thread.
        bleHandler.obtainMessage(MODE_SHOW_SKILLS, state).sendToTarget();
    }

    //切换技艺，更改技艺图标
    public void changeSkillIcon(String sectionSkillState) {

        this.sectionSkillState = sectionSkillState;
        String sectionCode = sectionSkillState.substring(0, 2);

        boolean neck = false;
        boolean upper = false;
        boolean lower = false;
        boolean full = false;

        //颈肩
        if (sectionCode.equals("A1") || sectionCode.equals("A3")
                || sectionCode.equals("B1") || sectionCode.equals("B5")) {
            neck = true;
        }

        //上肢
        if (sectionCode.equals("C1") || sectionCode.equals("C2")
                || sectionCode.equals("C5") || sectionCode.equals("C7")) {
            upper = true;
        }

        //下肢
        if (sectionCode.equals("D1") || sectionCode.equals("D2")
                || sectionCode.equals("D5") || sectionCode.equals("D8")) {
            lower = true;
        }

        //全身
        if (sectionSkillState.startsWith("11")
                || sectionSkillState.startsWith("12")
                || sectionSkillState.startsWith("21") ||

                "3".equals(sectionSkillState.substring(2, 3))
                || "4".equals(sectionSkillState.substring(2, 3))
                || "5".equals(sectionSkillState.substring(2, 3))
                || "6".equals(sectionSkillState.substring(2, 3))


        ) {
            full = true;
        }



        // Each of the four labels gets its pressed or normal top image from its own flag, so this
        // redraw also clears icons left over from an earlier state.
        AppUtil.setTextDrawableTop(mResource, text1,
                neck ? R.mipmap.options_neck_pressed : R.mipmap.options_neck);
        AppUtil.setTextDrawableTop(mResource, text2,
                upper ? R.mipmap.options_upper_pressed : R.mipmap.options_upper);
        AppUtil.setTextDrawableTop(mResource, text3,
                lower ? R.mipmap.options_lower_pressed : R.mipmap.options_lower);
        AppUtil.setTextDrawableTop(mResource, text4,
                full ? R.mipmap.options_full_pressed : R.mipmap.options_full);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for ACTION_DOWN is what delivers the later ACTION_UP or ACTION_CANCEL
        // here. It also means no click ever fires on these two arrows.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Set before controlMovement starts its thread, so that the thread's first loop
                // check sees the press as held.
                isLongClick = true;
                switch (v.getId()) {
                    case R.id.position_up:
                        controlMovement(BleCommands.MOVEMENT_UP);
                        mPositionUp.setImageResource(R.mipmap.manual_up_pressed);
                        break;
                    case R.id.position_down:
                        controlMovement(BleCommands.MOVEMENT_DOWN);
                        mPositionDown.setImageResource(R.mipmap.manual_down_pressed);
                        break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing the flag ends the repeat loop at its next check, which comes within one
                // 200 ms sleep. Both arrow images are reset whichever one was pressed, and CLEAN
                // is posted once per release.
                isLongClick = false;
                mPositionUp.setImageResource(R.mipmap.manual_up);
                mPositionDown.setImageResource(R.mipmap.manual_down);
                postCommandMessageEvent(BleCommands.CLEAN);
                break;
        }
        return true;
    }

    //按住时每200ms重复发送指令
    private void controlMovement(String direction) {
        int press = ++pressCount;
        new Thread() {
            @Override
            public void run() {
                while (isLongClick && press == pressCount) {
                    postCommandMessageEvent(direction);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Static, and holds the fragment through a WeakReference, so queued messages don't keep the
     * fragment alive. Messages are dropped if the fragment has been collected or is no longer
     * added.
     */
    private static class BleHandler extends Handler {
        private WeakReference<MassageSkillFragment> fragment;

        private BleHandler(MassageSkillFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MassageSkillFragment massageSkillFragment = fragment.get();

            if (massageSkillFragment == null) return;
            // Skips messages that arrive after the fragment is detached, so these views are not
            // touched then.
            if (!massageSkillFragment.isAdded()) return;

            switch (msg.what) {
                case MODE_WIDTH:
                    // The obj values are the boxed int, boolean or String that each setter passed
                    // to obtainMessage, so every cast matches its MODE code.
                    massageSkillFragment.widthUi((Integer) msg.obj);
                    break;
                case MODE_MOVEMENT_SPOT:
                    massageSkillFragment.movementUi((Integer) msg.obj);
                    break;
                case MODE_TIME:
                    massageSkillFragment.mTime.setText((String) msg.obj);
                    break;
                case MODE_HEAT:
                    int heatIcon = (boolean) msg.obj ?
                            R.mipmap.auto_control_heat_selected :
                            R.mipmap.auto_control_heat;
                    AppUtil.setTextDrawableTop(massageSkillFragment.getResources(),
                            massageSkillFragment.mHeat, heatIcon);
                    break;
                case MODE_QUICK_GASBAG:
                    int quickIcon = (int) msg.obj == 1 ?
                            R.mipmap.manual_air_selected :
                            R.mipmap.manual_air;
                    AppUtil.setTextDrawableTop(massageSkillFragment.getResources(),
                            massageSkillFragment.mAir, quickIcon);
                    break;
                case MODE_LEG_SKILL:
                    massageSkillFragment.legSkillState((Integer) msg.obj);
                    break;
                case MODE_KNEAD_POWER:
                    massageSkillFragment.kneadPower((Integer) msg.obj);
                    break;
                case MODE_TAP_SPEED:
                    massageSkillFragment.tapSpeed((Integer) msg.obj);
                    break;
                case MODE_MOVEMENT_4D:
                    massageSkillFragment.movement4d((Integer) msg.obj);
                    break;
                case MODE_SHOW_SKILLS:
                    massageSkillFragment.changeSkillIcon((String) msg.obj);
                    break;
            }
        }
    }


    /**
     * Maps width states 0 to 2 to three backgrounds. Other values keep the current background.
     */
    private void widthUi(int state) {
        switch (state) {
            case 0:
                mWidthBg.setBackgroundResource(R.mipmap.width_bg_1);
                break;
            case 1:
                mWidthBg.setBackgroundResource(R.mipmap.width_bg_2);
                break;
            case 2:
                mWidthBg.setBackgroundResource(R.mipmap.width_bg_3);
                break;
        }
    }

    /**
     * All three states set the same selected background, and only the label (full, spot or range)
     * differs. Other values leave the label as it was.
     */
    private void movementUi(int state) {
        switch (state) {
            case 0:
                mSpotText.setBackground(mResource.getDrawable(R.mipmap.manual_spot_selected));
                mSpotText.setText(R.string.full);
                break;
            case 1:
                mSpotText.setBackground(mResource.getDrawable(R.mipmap.manual_spot_selected));
                mSpotText.setText(R.string.spot);
                break;
            case 2:
                mSpotText.setBackground(mResource.getDrawable(R.mipmap.manual_spot_selected));
                mSpotText.setText(R.string.range);
                break;
        }
    }

    /**
     * Reads the index as two flags, with bit 0 selecting the calf icon and bit 1 the foot icon. So
     * 3 selects both, and values above 3 change nothing.
     */
    private void legSkillState(int index) {
        switch (index) {
            case 0:
                AppUtil.setTextDrawableTop(mResource, mCalf, R.mipmap.auto_control_calf);
                AppUtil.setTextDrawableTop(mResource, mFoot, R.mipmap.auto_control_foot);
                break;
            case 1:
                AppUtil.setTextDrawableTop(mResource, mCalf, R.mipmap.auto_control_calf_selected);
                AppUtil.setTextDrawableTop(mResource, mFoot, R.mipmap.auto_control_foot);
                break;
            case 2:
                AppUtil.setTextDrawableTop(mResource, mCalf, R.mipmap.auto_control_calf);
                AppUtil.setTextDrawableTop(mResource, mFoot, R.mipmap.auto_control_foot_selected);
                break;
            case 3:
                AppUtil.setTextDrawableTop(mResource, mCalf, R.mipmap.auto_control_calf_selected);
                AppUtil.setTextDrawableTop(mResource, mFoot, R.mipmap.auto_control_foot_selected);
                break;
        }
    }

    /**
     * Levels 0 to 8 each have their own image. Other levels leave the image as it was.
     */
    private void movement4d(int level) {
        switch (level) {
            case 0:
                viewMovement4d.setImageResource(R.mipmap.auto_control_adjust8);
                break;
            case 1:
                viewMovement4d.setImageResource(R.mipmap.auto_control_adjust8_1);
                break;
            case 2:
                viewMovement4d.setImageResource(R.mipmap.auto_control_adjust8_2);
                break;
            case 3:
                viewMovement4d.setImageResource(R.mipmap.auto_control_adjust8_3);
                break;
            case 4:
                viewMovement4d.setImageResource(R.mipmap.auto_control_adjust8_4);
                break;
            case 5:
                viewMovement4d.setImageResource(R.mipmap.auto_control_adjust8_5);
                break;
            case 6:
                viewMovement4d.setImageResource(R.mipmap.auto_control_adjust8_6);
                break;
            case 7:
                viewMovement4d.setImageResource(R.mipmap.auto_control_adjust8_7);
                break;
            case 8:
                viewMovement4d.setImageResource(R.mipmap.auto_control_adjust8_8);
                break;
        }
    }

    /**
     * Speeds 0 to 5 map to the same adjust5 image set as knead power, but are drawn on the tap
     * speed page's view.
     */
    private void tapSpeed(int speed) {
        switch (speed) {
            case 0:
                viewTapSpeed.setImageResource(R.mipmap.auto_control_adjust5);
                break;
            case 1:
                viewTapSpeed.setImageResource(R.mipmap.auto_control_adjust5_1);
                break;
            case 2:
                viewTapSpeed.setImageResource(R.mipmap.auto_control_adjust5_2);
                break;
            case 3:
                viewTapSpeed.setImageResource(R.mipmap.auto_control_adjust5_3);
                break;
            case 4:
                viewTapSpeed.setImageResource(R.mipmap.auto_control_adjust5_4);
                break;
            case 5:
                viewTapSpeed.setImageResource(R.mipmap.auto_control_adjust5_5);
                break;
        }
    }

    /**
     * Powers 0 to 5 set the image on the knead power page. Other values are ignored.
     */
    private void kneadPower(int power) {
        switch (power) {
            case 0:
                viewKneadPower.setImageResource(R.mipmap.auto_control_adjust5);
                break;
            case 1:
                viewKneadPower.setImageResource(R.mipmap.auto_control_adjust5_1);
                break;
            case 2:
                viewKneadPower.setImageResource(R.mipmap.auto_control_adjust5_2);
                break;
            case 3:
                viewKneadPower.setImageResource(R.mipmap.auto_control_adjust5_3);
                break;
            case 4:
                viewKneadPower.setImageResource(R.mipmap.auto_control_adjust5_4);
                break;
            case 5:
                viewKneadPower.setImageResource(R.mipmap.auto_control_adjust5_5);
                break;
        }
    }


    /**
     * The tab labels only move the pager. Their highlighting and tabPosition follow through
     * onPageSelected and changeTab, not through this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //速度
            case R.id.speed:
                mViewPager.setCurrentItem(3);
                break;
            //揉捏力度
            case R.id.power:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.four_D:
                mViewPager.setCurrentItem(1);
                break;
            //选择技艺
            case R.id.select_skill:
                mViewPager.setCurrentItem(0);
                break;
            //减宽度
            case R.id.width_reduce:
                postCommandMessageEvent(BleCommands.WIDTH_REDUCE);
                break;
            //加宽度
            case R.id.width_add:
                postCommandMessageEvent(BleCommands.WIDTH_ADD);
                break;
            case R.id.calf:
                postCommandMessageEvent(BleCommands.CALF);
                break;
            case R.id.foot:
                postCommandMessageEvent(BleCommands.FOOT);
                break;
            // On page 0 (tabPosition 0) there is no add button, and any stray click with that
            // value posts nothing.
            case R.id.addIcon:
                switch (tabPosition) {
                    case 1:
                        postCommandMessageEvent(BleCommands.MOVEMENT_4D_ADD);
                        break;
                    case 2:
                        postCommandMessageEvent(BleCommands.KNEAD_POWER_ADD);
                        break;
                    case 3:
                        postCommandMessageEvent(BleCommands.TAP_SPEED_ADD);
                        break;
                }
                break;
            case R.id.lessIcon:
                switch (tabPosition) {
                    case 1:
                        postCommandMessageEvent(BleCommands.MOVEMENT_4D_LESS);
                        break;
                    case 2:
                        postCommandMessageEvent(BleCommands.KNEAD_POWER_LESS);
                        break;
                    case 3:
                        postCommandMessageEvent(BleCommands.TAP_SPEED_LESS);
                        break;
                }
                break;
            case R.id.heat:
                postCommandMessageEvent(BleCommands.HEAT);
                break;
            case R.id.time:
                postCommandMessageEvent(BleCommands.TIME_ADD);
                break;
            case R.id.air:
                postCommandMessageEvent(BleCommands.AIR);
                break;
            case R.id.spot_text:
                // A state starting with "21" always sends the 55 command. Otherwise, and before any
                // state has arrived, moveState picks it, and values other than -1 to 2 send nothing.
                if (sectionSkillState != null && sectionSkillState.startsWith("21")) {
                    postCommandMessageEvent(BleCommands.RANGE);
                } else {
                    switch (moveState) {
                        case 0:
                        case -1:
                            postCommandMessageEvent(BleCommands.POINT);
                            break;
                        case 1:
                        case 2:
                            postCommandMessageEvent(BleCommands.RANGE);
                            break;
                    }
                }
                break;

            // The four body-area labels post click events by index, and receivers decide the
            // command.
            case R.id.text_1:
                postClickMessageEvent(0);
                break;

            case R.id.text_2:
                postClickMessageEvent(1);
                break;

            case R.id.text_3:
                postClickMessageEvent(2);
                break;

            case R.id.text_4:
                postClickMessageEvent(3);
                break;


            // Opens PositionActivity, using the hosting activity as the context.
            case R.id.position:
                startActivity(new Intent(getActivity(), PositionActivity.class));
                break;

        }
    }
}
