/*
 * Drives the advanced massage screen: two tabs switch between a skill fragment and an air-bag
 * fragment, a two-column popup grid offers section skills, and buttons send power and pause
 * commands. Each armchairStateChange call reads the shared MassageArmchair and may jump to
 * ShoulderActivity or end the session when the time reads "00 : 00". It then queues power, pause
 * and section-grid updates on BleHandler and pushes the other values straight into both fragments.
 * Fragments talk back through EventBus on the main thread, only between onStart and onStop: click
 * events open a grid page and command events are sent on.
 */
package com.melrirex.project806a_max.ui.advance;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project806a_max.R;
import com.melrirex.project806a_max.adapter.SectionSkillAdapter;
import com.melrirex.project806a_max.bean.MessageEvent;
import com.melrirex.project806a_max.bean.Skill;
import com.melrirex.project806a_max.ble.BleCommands;
import com.melrirex.project806a_max.ble.MassageArmchair;
import com.melrirex.project806a_max.ui.base.BaseActivity;
import com.melrirex.project806a_max.ui.check.ShoulderActivity;
import com.melrirex.project806a_max.ui.main.MainActivity;
import com.melrirex.project806a_max.utils.AppUtil;
import com.melrirex.project806a_max.utils.SkillUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdvancedActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AdvancedActivity";
    /**
     * Created in initView, so it is bound to the looper of the thread running createActivity.
     * armchairStateChange skips its queued updates while this is still null.
     */
    private BleHandler bleHandler;

    /**
     * Message codes for BleHandler; only the fact that they differ matters.
     */
    public static final int MODE_POWER = 10;
    public static final int MODE_PAUSE = 1;

    public static final int MODE_SECTION_SKILL = 2;

    private TextView mSkillMassage, mAirMassage;
    private MassageSkillFragment massageSkillFragment;
    private GasbagMassageFragment gasbagMassageFragment;
    /**
     * Read by initFragment: true shows the skill fragment and false the air-bag fragment, so it
     * must be set before that call.
     */
    private boolean isLeftSelected;

    private ImageView mPauseMassage, mPower;
    private ConstraintLayout mSkillLayout;
    private RecyclerView recycleView;

    /**
     * Latches the end of the session, so SWITCH is sent and finish is called once even if later
     * reports still read "00 : 00".
     */
    private boolean isTimeOver;

    // Page of the section skill list shown in mSkillLayout, -1 before any page was opened
    private int skillCurrentPageIndex = -1;
    /**
     * Set the first time the check bit is seen and never cleared here, so ShoulderActivity opens
     * at most once per activity instance.
     */
    private boolean isChecking = false;

    @Override
    public void createActivity() {
        setContentView(R.layout.activity_advance);
        initView();
        initFragment();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.closeView).setOnClickListener(this);
        mPower = findViewById(R.id.power);
        mPower.setOnClickListener(this);
        mSkillMassage = findViewById(R.id.skill_massage);
        mSkillMassage.setOnClickListener(this);
        mAirMassage = findViewById(R.id.air_massage);
        mAirMassage.setOnClickListener(this);
        mPauseMassage = findViewById(R.id.pauseMassage);
        mPauseMassage.setOnClickListener(this);
        mSkillLayout = findViewById(R.id.skill_layout);

        // Two columns with scrolling turned off in both directions, so the grid shows only what
        // fits inside its bounds.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        // No list is set here; the grid stays empty until updateSectionSkill fills it.
        SectionSkillAdapter adapter = new SectionSkillAdapter(this);
        adapter.setOnItemClicker(skill -> {
            sendCommand(skill.getCommand());
        });
        recycleView = findViewById(R.id.skillRecycleView);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(adapter);

        bleHandler = new BleHandler(this);

        isLeftSelected = true;
    }

    /**
     * Looks up each fragment by tag first, so fragments the FragmentManager already holds, for
     * example after the activity is recreated, are reused instead of added again. A fragment is
     * only created the first time its tab is chosen, which is why gasbagMassageFragment stays null
     * until the air tab is picked. The hide, show and add steps all go into one committed
     * transaction.
     */
    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (isLeftSelected) {
            if (massageSkillFragment == null) {
                massageSkillFragment = (MassageSkillFragment) fragmentManager.findFragmentByTag("Skill");
                if (massageSkillFragment == null) {
                    massageSkillFragment = new MassageSkillFragment();
                    fragmentTransaction.add(R.id.fragmentContainer, massageSkillFragment, "Skill");
                }
            }
            if (gasbagMassageFragment == null) {
                gasbagMassageFragment = (GasbagMassageFragment) fragmentManager.findFragmentByTag("Gasbag");
            }
            if (gasbagMassageFragment != null) {
                fragmentTransaction.hide(gasbagMassageFragment);
            }
            fragmentTransaction.show(massageSkillFragment);

        } else {
            if (gasbagMassageFragment == null) {
                gasbagMassageFragment = (GasbagMassageFragment) fragmentManager.findFragmentByTag("Gasbag");
                if (gasbagMassageFragment == null) {
                    gasbagMassageFragment = new GasbagMassageFragment();
                    fragmentTransaction.add(R.id.fragmentContainer, gasbagMassageFragment, "Gasbag");
                }
            }
            if (massageSkillFragment != null) {
                fragmentTransaction.hide(massageSkillFragment);
            }
            fragmentTransaction.show(gasbagMassageFragment);
        }

        fragmentTransaction.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribed only while started, so fragment events that arrive after onStop are not
        // delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the grid for the page in skillCurrentPageIndex, with the selection taken from the
     * chair's section text. Pages 0 to 2 select the skill whose id equals the first two
     * characters; for example, "12..." selects the skill with id "12". Page 3 uses a fixed
     * four-item layout. Any other page, including -1, leaves list null and returns without
     * touching the grid. command must be non-null with at least two characters (three on page 3),
     * or substring throws.
     */
    private void upDateSkillLayoutIfVisible(String command) {
        List<Skill> list = null;
        switch (skillCurrentPageIndex) {
            case 0:
                list = SkillUtil.getSkillList(1, 0);
                for (Skill skill : list) {
                    skill.setSelected(skill.getSkillId().equals(command.substring(0, 2)));
                }
                break;
            case 1:
                list = SkillUtil.getSkillList(1, 1);
                for (Skill skill : list) {
                    skill.setSelected(skill.getSkillId().equals(command.substring(0, 2)));
                }
                break;
            case 2:
                list = SkillUtil.getSkillList(1, 2);
                for (Skill skill : list) {
                    skill.setSelected(skill.getSkillId().equals(command.substring(0, 2)));
                }
                break;
            case 3:
                list = SkillUtil.getSkillList(1, 3);
                // Page 3 reads four items, so list.get throws if getSkillList returns fewer.
                // Example: "115" selects skill02 at index 1 and clears skill03, then the "11"
                // prefix selects skill01 at index 1.
                Skill skill01 = list.get(0);
                Skill skill02 = list.get(1);
                Skill skill03 = list.get(2);
                Skill skill04 = list.get(3);
                // Cleared up front, so skill04 ends up unselected unless the prefix is "21".
                skill04.setSelected(false);

                // A third character other than 0, 3, 4, 5 or 6 leaves skill02 and skill03 as
                // getSkillList returned them.
                switch (command.substring(2, 3)) {
                    case "5":
                        skill02.setSelected(true);
                        skill02.setSkillIndex(1);
                        skill03.setSelected(false);
                        skill03.setSkillIndex(0);
                        break;
                    case "6":
                        skill02.setSelected(true);
                        skill02.setSkillIndex(2);
                        skill03.setSelected(false);
                        skill03.setSkillIndex(0);
                        break;
                    case "3":
                        skill03.setSelected(true);
                        skill03.setSkillIndex(1);
                        skill02.setSelected(false);
                        skill02.setSkillIndex(0);
                        break;
                    case "4":
                        skill03.setSelected(true);
                        skill03.setSkillIndex(2);
                        skill02.setSelected(false);
                        skill02.setSkillIndex(0);
                        break;
                    case "0":
                        skill02.setSelected(false);
                        skill02.setSkillIndex(0);
                        skill03.setSelected(false);
                        skill03.setSkillIndex(0);
                        break;
                }

                // A prefix other than 11, 12, 21 or 00 leaves skill01 as getSkillList returned it.
                if (command.startsWith("11")) {
                    skill01.setSelected(true);
                    skill01.setSkillIndex(1);
                    skill04.setSelected(false);
                } else if (command.startsWith("12")) {
                    skill01.setSelected(true);
                    skill01.setSkillIndex(2);
                    skill04.setSelected(false);
                } else if (command.startsWith("21")) {
                    skill01.setSelected(false);
                    skill01.setSkillIndex(0);
                    skill04.setSelected(true);
                }else if (command.startsWith("00")) {
                    skill01.setSelected(false);
                    skill01.setSkillIndex(0);
                    skill04.setSelected(false);
                }

        }

        if (list == null) {
            return;
        }

        // A fresh adapter replaces the old one on every update, so the click handler has to be
        // attached again each time.
        SectionSkillAdapter adapter = new SectionSkillAdapter(this);
        adapter.setSkillList(list);
        adapter.setOnItemClicker(skill -> {
            sendCommand(skill.getCommand());
        });
        recycleView.setAdapter(adapter);
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a closed activity in
     * memory. Messages are dropped once the activity is collected or finishing.
     */
    private static class BleHandler extends Handler {
        private WeakReference<AdvancedActivity> activity;

        private BleHandler(AdvancedActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AdvancedActivity activity = this.activity.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MODE_POWER:
                    boolean powerState = (boolean) msg.obj;
                    // armchairStateChange posts this message on every report, so any report with
                    // power off sends the user back to MainActivity and closes this screen.
                    if (powerState) {
                        activity.mPower.setImageResource(R.mipmap.auto_control_power_pressed);
                    } else {
                        activity.mPower.setImageResource(R.mipmap.auto_control_power);
                        AppUtil.toActivity(activity, MainActivity.class);
                        activity.finish();
                    }
                    break;
                case MODE_PAUSE:
                    boolean pauseState = (boolean) msg.obj;
                    // A paused state shows the start icon, and a running state shows the pause
                    // icon.
                    activity.mPauseMassage.setImageResource(pauseState ? R.mipmap.auto_control_start : R.mipmap.auto_control_pause);
                    break;
                case MODE_SECTION_SKILL:
                    String command = (String) msg.obj;
                    activity.upDateSkillLayoutIfVisible(command);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Event types other than click and command are ignored.
        switch (event.getEventType()) {
            case MessageEvent.TYPE_CLICK:
                updateSectionSkill(event.getClickIndex());
                break;
            case MessageEvent.TYPE_COMMAND:
                sendCommand(event.getCommand());
                break;
        }
    }

    /**
     * Shows the popup, records the page so later state reports refresh that same page, and loads
     * getSkillList(1, clickIndex). An index outside 0 to 3 shows an empty grid, and later reports
     * leave that grid unchanged because upDateSkillLayoutIfVisible finds no list for the page.
     */
    public void updateSectionSkill(int clickIndex) {
        mSkillLayout.setVisibility(View.VISIBLE);
        skillCurrentPageIndex = clickIndex;
        SectionSkillAdapter adapter = new SectionSkillAdapter(this);
        List<Skill> list = new ArrayList<>();
        switch (clickIndex) {
            case 0:
                list = SkillUtil.getSkillList(1, 0);
                break;
            case 1:
                list = SkillUtil.getSkillList(1, 1);
                break;
            case 2:
                list = SkillUtil.getSkillList(1, 2);
                break;
            case 3:
                list = SkillUtil.getSkillList(1, 3);
                break;
        }
        adapter.setSkillList(list);
        adapter.setOnItemClicker(skill -> {
            sendCommand(skill.getCommand());
        });
        recycleView.setAdapter(adapter);
    }

    /**
     * Order matters: the check bit and the end of time each return early, so no handler messages
     * or fragment updates follow them.
     */
    @Override
    public void armchairStateChange() {
        super.armchairStateChange();

        if (isFinishing()) {
            return;
        }

        MassageArmchair armchair = MassageArmchair.getInstance();

        int state = armchair.getCheckState();
        // Tests only the lowest bit. For example, a check state of 0x03 masks to 1 and opens
        // ShoulderActivity; once isChecking is set, later calls fall through.
        if ((state & 0x01) == 1) {
            if (!isChecking) {
                isChecking = true;
                AppUtil.toActivity(this, ShoulderActivity.class);
                return;
            }
        }

        String time = armchair.getTime();

        // Calling equals on the literal keeps a null time from throwing.
        if ("00 : 00".equals(time) && !isTimeOver) {
            isTimeOver = true;
            sendCommand(BleCommands.SWITCH);
            finish();
            return;
        }

        String sectionState = armchair.getSectionState();
        boolean heatState = armchair.getHeatState();
        int bagState = armchair.getGasbagState();
        int legSkillState = armchair.getLegSkillState();
        // Power and pause are queued on the handler rather than applied here. The section text is
        // queued only while the popup is visible.
        if (bleHandler != null) {
            bleHandler.obtainMessage(MODE_POWER, armchair.getPowerState()).sendToTarget();
            bleHandler.obtainMessage(MODE_PAUSE, armchair.getPauseState()).sendToTarget();
            if (mSkillLayout.getVisibility() == View.VISIBLE) {
                bleHandler.obtainMessage(MODE_SECTION_SKILL, sectionState).sendToTarget();
            }
        }

        // Each fragment that exists gets the values whether it is shown or hidden, so the hidden
        // tab has also been fed the latest values.
        if (massageSkillFragment != null) {
            massageSkillFragment.showTime(time);
            massageSkillFragment.legSkill(legSkillState);
            massageSkillFragment.quickState(bagState);
            massageSkillFragment.heatState(heatState);
            massageSkillFragment.widthState(armchair.getWidthState());
            massageSkillFragment.movementSpotState(armchair.getSpotState());
            massageSkillFragment.changeIcon(sectionState);
            massageSkillFragment.setMovement4D(armchair.getMovement3D());
            massageSkillFragment.setTapSpeed(armchair.getTapSpeed());
            massageSkillFragment.setKneadPower(armchair.getKneadPower());
        }
        if (gasbagMassageFragment != null) {
            gasbagMassageFragment.showTime(time);
            gasbagMassageFragment.legSkill(legSkillState);
            gasbagMassageFragment.btnGasState(bagState);
            gasbagMassageFragment.heatState(heatState);
            gasbagMassageFragment.movementPosition(armchair.getMovementPosition());
            gasbagMassageFragment.skillState(armchair.getSixSkillOne(), armchair.getSixSkillTwo());
            gasbagMassageFragment.gasBagState(armchair.getBagState());
            gasbagMassageFragment.setGasBagPower(armchair.getGasbagPower());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeView:
                // Only hides the popup; skillCurrentPageIndex is kept, and the visibility check in
                // armchairStateChange stops section updates in the meantime.
                mSkillLayout.setVisibility(View.GONE);
                break;
            case R.id.pauseMassage:
                sendCommand(BleCommands.PAUSE);
                break;
            // The power icon is not changed here; it follows the next state report through
            // MODE_POWER.
            case R.id.power:
                sendCommand(BleCommands.SWITCH);
                break;
            case R.id.skill_massage:
                // Each tab swaps the highlight background, sets isLeftSelected, then calls
                // initFragment to show the matching fragment.
                mSkillMassage.setBackgroundResource(R.mipmap.advanced_top_selected);
                mAirMassage.setBackground(null);
                isLeftSelected = true;
                initFragment();
                break;
            case R.id.air_massage:
                mSkillMassage.setBackground(null);
                mAirMassage.setBackgroundResource(R.mipmap.advanced_top_selected);
                isLeftSelected = false;
                initFragment();
                break;
            case R.id.back:
                finish();//回退
                break;
        }
    }
}
