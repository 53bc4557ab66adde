/*
 * Screen listing professional massage programs on three vertically swiped pages. Each page is a
 * ProfessionalFragment filled from ProgramUtil list 1, 2 or 3, and three dots both follow and set
 * the current page. While the screen is started, program taps arrive as EventBus MessageEvents and
 * either open the detail screen or are forwarded to sendCommand. Chair state comes in through
 * armchairStateChange, which either opens the shoulder check screen or posts power and
 * running-program updates to BleHandler. The handler highlights the running program on the one
 * page whose number range contains it and resets the other two.
 */
package com.melrirex.project806a_max.ui.professional;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.melrirex.project806a_max.R;
import com.melrirex.project806a_max.adapter.ProgramPagerAdapter;
import com.melrirex.project806a_max.bean.MessageEvent;
import com.melrirex.project806a_max.ble.BleCommands;
import com.melrirex.project806a_max.ble.MassageArmchair;
import com.melrirex.project806a_max.ui.base.BaseActivity;
import com.melrirex.project806a_max.ui.check.ShoulderActivity;
import com.melrirex.project806a_max.utils.AppUtil;
import com.melrirex.project806a_max.utils.ProgramUtil;
import com.tmall.ultraviewpager.UltraViewPager;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfessionalActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ProfessionalActivity";
    public static final int MODE_POWER = 1;
    public static final int MODE_RUNNING_PROGRAM = 2;
    private UltraViewPager ultraViewPager;
    private ImageView point1, point2, point3, mPower;
    private BleHandler bleHandler;
    private CompositeDisposable mDisposables;
    private List<ProfessionalFragment> fragmentList;
    /**
     * Set when the shoulder check screen is opened and not cleared anywhere here, so that screen
     * is launched at most once per instance of this activity.
     */
    private boolean isChecking = false;

    @Override
    public void createActivity() {
        setContentView(R.layout.activity_profession);
        initView();
    }

    private void initView() {
        mPower = findViewById(R.id.power);
        point1 = findViewById(R.id.first_point);
        point2 = findViewById(R.id.second_point);
        point3 = findViewById(R.id.third_point);
        mPower.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        point1.setOnClickListener(this);
        point2.setOnClickListener(this);
        point3.setOnClickListener(this);
        bleHandler = new BleHandler(this);
        mDisposables = new CompositeDisposable();
        // 设置program页面
        ultraViewPager = findViewById(R.id.program_pager);
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.VERTICAL);
        ultraViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The dots mirror the page: index 0 and 1 light the first and second dot, and any
                // other index lights the third.
                switch (i) {
                    case 0:
                        point1.setImageResource(R.mipmap.point_selected);
                        point2.setImageResource(R.mipmap.point);
                        point3.setImageResource(R.mipmap.point);
                        break;
                    case 1:
                        point2.setImageResource(R.mipmap.point_selected);
                        point1.setImageResource(R.mipmap.point);
                        point3.setImageResource(R.mipmap.point);
                        break;
                    default:
                        point3.setImageResource(R.mipmap.point_selected);
                        point1.setImageResource(R.mipmap.point);
                        point2.setImageResource(R.mipmap.point);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        fragmentList = new ArrayList<>();
        // i runs from 1 to 3, so fragmentList index 0 holds program list 1, index 1 list 2 and
        // index 2 list 3. The handler's id ranges address pages by these indices.
        for (int i = 1; i < 4; i++) {
            ProfessionalFragment fragment = new ProfessionalFragment();
            fragment.setProgramList(ProgramUtil.getProgramList(i));
            fragmentList.add(fragment);
        }
        ultraViewPager.setAdapter(new ProgramPagerAdapter(getSupportFragmentManager(), fragmentList));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events are handled only while the screen is started
        // and a restart does not register twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDisposables != null) {
            mDisposables.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls showRunProgram(0) on all three pages, the same call the handler makes when no
        // program range matches.
        fragmentList.get(0).showRunProgram(0);
        fragmentList.get(1).showRunProgram(0);
        fragmentList.get(2).showRunProgram(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // If isTag is true, the detail screen opens. Otherwise the event carries a command string
        // that is passed on to sendCommand.
        if (event.isTag()) {
            AppUtil.toActivity(ProfessionalActivity.this, ProfessionalDetailActivity.class);
        } else {
            String command = event.getCommand();
            sendCommand(command);
        }
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (isFinishing()) {
            return;
        }
        MassageArmchair armchair = MassageArmchair.getInstance();
        // Bit 0 of the check state asks for the shoulder check. When it is set and that screen has
        // not been opened yet, the power and program updates are skipped for this call.
        if ((armchair.getCheckState() & 0x01) == 1 && !isChecking) {
            isChecking = true;
            AppUtil.toActivity(ProfessionalActivity.this, ShoulderActivity.class);

        } else {
            if (bleHandler != null) {
                // handleMessage unboxes power as boolean and the auto program as int, so other
                // payload types would make the cast there throw ClassCastException.
                bleHandler.obtainMessage(MODE_POWER, armchair.getPowerState()).sendToTarget();
                bleHandler.obtainMessage(MODE_RUNNING_PROGRAM, armchair.getAutoProgram()).sendToTarget();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.power:
                sendCommand(BleCommands.SWITCH);
                break;
            case R.id.first_point:
                ultraViewPager.setCurrentItem(0);
                break;
            case R.id.second_point:
                ultraViewPager.setCurrentItem(1);
                break;
            case R.id.third_point:
                ultraViewPager.setCurrentItem(2);
                break;
        }
    }

    private static class BleHandler extends Handler {
        /**
         * Weak, so queued messages do not keep a closed activity in memory.
         */
        private WeakReference<ProfessionalActivity> activity;

        private BleHandler(ProfessionalActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ProfessionalActivity professionalActivity = activity.get();
            if (professionalActivity == null) {
                return;
            }
            if (professionalActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MODE_POWER:
                    boolean powerState = (boolean) msg.obj;
                    professionalActivity.mPower.setImageResource(powerState ? R.mipmap.home_power_selected : R.mipmap.home_power);
                    break;
                case MODE_RUNNING_PROGRAM:
                    int runningProgram = (int) msg.obj;
                    // Program numbers map to pages as follows: 1 to 8 go to the third page, 9 to
                    // 12 to the first, and 13 to 16 to the second. For example, 10 falls in 9 to
                    // 12, so page one selects id 10 and pages two and three get 0. Any other
                    // number, such as 0 or 17, sends 0 to all three.
                    if (1 <= runningProgram && runningProgram <= 8) {
                        professionalActivity.fragmentList.get(0).showRunProgram(0);
                        professionalActivity.fragmentList.get(1).showRunProgram(0);
                        professionalActivity.fragmentList.get(2).showRunProgram(runningProgram);
                    } else if (9 <= runningProgram && runningProgram <= 12) {
                        professionalActivity.fragmentList.get(1).showRunProgram(0);
                        professionalActivity.fragmentList.get(2).showRunProgram(0);
                        professionalActivity.fragmentList.get(0).showRunProgram(runningProgram);
                    } else if (13 <= runningProgram && runningProgram <= 16) {
                        professionalActivity.fragmentList.get(0).showRunProgram(0);
                        professionalActivity.fragmentList.get(2).showRunProgram(0);
                        professionalActivity.fragmentList.get(1).showRunProgram(runningProgram);
                    } else {
                        professionalActivity.fragmentList.get(0).showRunProgram(0);
                        professionalActivity.fragmentList.get(1).showRunProgram(0);
                        professionalActivity.fragmentList.get(2).showRunProgram(0);
                    }
            }
        }
    }
}
