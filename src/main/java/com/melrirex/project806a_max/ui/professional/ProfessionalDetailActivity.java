/*
 * Shows the live state of a massage armchair over a drawing of the chair, and sends control
 * commands when buttons are tapped. createActivity builds the fixed controls and a two-page pager,
 * then, once the container has been laid out, adds overlay images placed by fractions of its width
 * and sets isInitOk. Each armchairStateChange call reads the MassageArmchair singleton, may finish
 * the screen or open the shoulder scan, and posts state values as messages to BleHandler, which
 * updates the views. Clicks either send a BleCommands code through sendCommand or switch screens,
 * so the display changes only when the chair reports a new state.
 */
package com.melrirex.project806a_max.ui.professional;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melrirex.project806a_max.R;
import com.melrirex.project806a_max.adapter.ViewAdapter;
import com.melrirex.project806a_max.bean.Program;
import com.melrirex.project806a_max.ble.BleCommands;
import com.melrirex.project806a_max.ble.MassageArmchair;
import com.melrirex.project806a_max.ui.base.BaseActivity;
import com.melrirex.project806a_max.ui.check.ShoulderActivity;
import com.melrirex.project806a_max.ui.main.MainActivity;
import com.melrirex.project806a_max.ui.position.PositionActivity;
import com.melrirex.project806a_max.utils.AppUtil;
import com.melrirex.project806a_max.utils.ProgramUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One listener handles every tap on the screen, including the add and less icons inflated into
 * both pager pages.
 */
public class ProfessionalDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView titleName,mTime,mCalf,mFoot,mHeat,fourD,mStrength;
    private ImageView mPower,gasbagShoulder,gasbagArm,gasbagWaist,gasbagThigh,gasbagLeg,skillKnead,skillTap,skillClap,skillRoll,skillShiatsu,roller, viewMovement4d, viewGasbagPower;
    private ImageView pauseMassage;
    /**
     * backPoints holds reference coordinates and backPositionView holds the point images built
     * from them, in the same order, so index i in one list matches index i in the other.
     */
    private List<PointF> backPoints;
    private List<ImageView> backPositionView;
    private FrameLayout container;
    /**
     * isChecking and isCancelCheck make the scan navigation in armchairStateChange happen once
     * each. isInitOk turns true only after initBodyViews has run, and the overlay updaters return
     * early until then. heatState caches the last reported heat flag so position points can use
     * the heated image.
     */
    private boolean isChecking = false, isCancelCheck = false, isInitOk,heatState;
    /**
     * Message.what codes that armchairStateChange posts and BleHandler.handleMessage switches on.
     * Each code must stay distinct, and the type of the message object must match the cast in the
     * matching case.
     */
    private static final int
            MODE_MOVEMENT_POSITION = 1, // 模式，按摩位置 气囊位置
            MODE_GASBAG_STATE = 2,
            MODE_LEG_SKILL = 7,
            MODE_POWER = 11,
            MODE_SKILLS = 3, // 模式，按摩手池和手法
            MODE_TIME = 4,
            MODE_HEAT = 5,
            MODE_PAUSE = 10,
            MODE_MOVEMENT_4D = 9,
            MODE_GASBAG_POWER = 8,
            MODE_RUNNING_PROGRAM = 13;
    /**
     * Created in initView, so it is bound to the looper of the thread that runs it, and view
     * updates from handleMessage happen on that thread.
     */
    private BleHandler bleHandler;
    private Resources mResources;
    private ViewPager mViewPager;
    /**
     * Index of the selected pager page, set only by changeTab: 0 means add and less change the 4D
     * movement, 1 means they change the gas bag power.
     */
    private int tabPosition;

    @Override
    public void createActivity() {
        setContentView(R.layout.activity_professional_detail);
        initView();
        initPoints();
        container = findViewById(R.id.viewContainer);
        // The container's width is still zero during creation, so the overlays are built in a
        // posted runnable that runs after layout, when getWidth returns the real size.
        container.post(() -> {
            initBodyViews(container.getWidth());
            // Set after every overlay view exists, so updaters that see isInitOk as true never
            // touch a null field.
            isInitOk = true;
        });
    }

    public void initView() {
        titleName = findViewById(R.id.titleName);
        findViewById(R.id.back).setOnClickListener(this);
        mPower = findViewById(R.id.power);
        mPower.setOnClickListener(this);
        mTime = findViewById(R.id.time);
        mTime.setOnClickListener(this);
        pauseMassage = findViewById(R.id.pauseMassage);
        pauseMassage.setOnClickListener(this);
        findViewById(R.id.position).setOnClickListener(this);
        mCalf = findViewById(R.id.calf);
        mCalf.setOnClickListener(this);
        mFoot = findViewById(R.id.foot);
        mFoot.setOnClickListener(this);
        mHeat = findViewById(R.id.heat);
        mHeat.setOnClickListener(this);
        
        mViewPager = findViewById(R.id.viewPager);
        fourD = findViewById(R.id.four_D);
        fourD.setOnClickListener(this);
        mStrength = findViewById(R.id.strength);
        mStrength.setOnClickListener(this);
        bleHandler = new BleHandler(this);
        mResources = getResources();
        initViewPager();
    }

    /**
     * Both pages inflate the same layout, so their addIcon and lessIcon views share ids. onClick
     * therefore can't tell the pages apart by id and uses tabPosition instead.
     */
    private void initViewPager() {
        List<View> views = new ArrayList<>();
        View view4D = LayoutInflater.from(this).inflate(R.layout.view_add_reduce,null);
        viewMovement4d = view4D.findViewById(R.id.control_equipment);
        viewMovement4d.setImageResource(R.mipmap.auto_control_adjust8);
        view4D.findViewById(R.id.addIcon).setOnClickListener(this);
        view4D.findViewById(R.id.lessIcon).setOnClickListener(this);

        View viewStrength = LayoutInflater.from(this).inflate(R.layout.view_add_reduce,null);
        viewGasbagPower = viewStrength.findViewById(R.id.control_equipment);
        viewGasbagPower.setImageResource(R.mipmap.auto_control_adjust5);
        viewStrength.findViewById(R.id.addIcon).setOnClickListener(this);
        viewStrength.findViewById(R.id.lessIcon).setOnClickListener(this);

        views.add(view4D);
        views.add(viewStrength);
        mViewPager.setAdapter(new ViewAdapter(views));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Called for swipes and for setCurrentItem in onClick, so tab styling and
                // tabPosition follow the visible page either way.
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The sixteen points follow the order of the movement position index: reported position 0
     * lights the first point and position 15 the last.
     */
    private void initPoints() {
        backPoints = new ArrayList<>();
        backPositionView = new ArrayList<>();
        // Massage positions on a 481-unit wide reference layout.
        backPoints.add(new PointF(97, 122));
        backPoints.add(new PointF(105, 140));
        backPoints.add(new PointF(109, 158));
        backPoints.add(new PointF(104, 176));
        backPoints.add(new PointF(106, 191));
        backPoints.add(new PointF(113, 209));
        backPoints.add(new PointF(121, 224));
        backPoints.add(new PointF(135, 245));
        backPoints.add(new PointF(139, 259));
        backPoints.add(new PointF(152, 277));
        backPoints.add(new PointF(157, 296));
        backPoints.add(new PointF(161, 313));
        backPoints.add(new PointF(178, 327));
        backPoints.add(new PointF(195, 339));
        backPoints.add(new PointF(212, 339));
        backPoints.add(new PointF(229, 333));
    }

    /**
     * Runs once from the posted runnable. A FrameLayout draws later children above earlier ones,
     * so the body image is added first and every point, gas bag and skill icon is drawn over it.
     */
    private void initBodyViews(int width) {
        // All margins scale with the container width.
        // machine body.
        ImageView imageBody=new ImageView(this);
        FrameLayout.LayoutParams bodyParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        bodyParams.leftMargin=(int) (0.17255718f*width);
        bodyParams.topMargin=(int)(0.15384616f*width);
        imageBody.setImageResource(R.mipmap.auto_control_bogy);
        imageBody.setLayoutParams(bodyParams);
        container.addView(imageBody);

        // back position points.
        for (int i = 0; i < backPoints.size(); i++) {
            ImageView imageView = new ImageView(this);
            FrameLayout.LayoutParams req = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Point coordinates are scaled from the 481-unit reference by the real container
            // width, on both axes. For example, the first point (97,122) in a 962 px wide container lands
            // at a left margin of 194 and a top margin of 244. Using width for the top margin as
            // well keeps the drawing's aspect ratio whatever the container's height.
            req.leftMargin= (int) (backPoints.get(i).x/481f * width);
            req.topMargin= (int) (backPoints.get(i).y/481f * width);
            imageView.setImageResource(R.mipmap.point_normal);
            imageView.setLayoutParams(req);
            // Points start hidden, and the MODE_MOVEMENT_POSITION handler shows at most one of
            // them.
            imageView.setVisibility(View.GONE);
            backPositionView.add(imageView);
            container.addView(imageView);
        }

        // gas bag
        gasbagShoulder = new ImageView(this);
        FrameLayout.LayoutParams gasShoulderParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        gasShoulderParams.leftMargin=(int) (0.31392932f*width);
        gasShoulderParams.topMargin=(int) (0.3783784f*width);
        gasbagShoulder.setImageResource(R.mipmap.air_shoulder);
        gasbagShoulder.setLayoutParams(gasShoulderParams);
        gasbagShoulder.setVisibility(View.GONE);
        container.addView(gasbagShoulder);

        gasbagArm = new ImageView(this);
        FrameLayout.LayoutParams gasbagArmParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        gasbagArmParams.leftMargin=(int) (0.3991684f*width);
        gasbagArmParams.topMargin=(int) (0.50727654f*width);
        gasbagArm.setImageResource(R.mipmap.air_arm);
        gasbagArm.setLayoutParams(gasbagArmParams);
        gasbagArm.setVisibility(View.GONE);
        container.addView(gasbagArm);

        gasbagWaist = new ImageView(this);
        FrameLayout.LayoutParams gasbagWaistParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        gasbagWaistParams.leftMargin=(int) (0.28690228f*width);
        gasbagWaistParams.topMargin=(int) (0.5031185f*width);
        gasbagWaist.setImageResource(R.mipmap.air_waist);
        gasbagWaist.setLayoutParams(gasbagWaistParams);
        gasbagWaist.setVisibility(View.GONE);
        container.addView(gasbagWaist);

        gasbagThigh = new ImageView(this);
        FrameLayout.LayoutParams gasbagThighParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        gasbagThighParams.leftMargin=(int) (0.4199584f*width);
        gasbagThighParams.topMargin=(int) (0.5841996f*width);
        gasbagThigh.setImageResource(R.mipmap.air_thigh);
        gasbagThigh.setLayoutParams(gasbagThighParams);
        gasbagThigh.setVisibility(View.GONE);
        container.addView(gasbagThigh);

        // skills.
        skillKnead = new ImageView(this);
        FrameLayout.LayoutParams skillKneadParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        skillKnead.setImageResource(R.mipmap.auto_control_knead_pre);
        skillKneadParams.leftMargin=(int) (0.7027027f*width);
        skillKneadParams.topMargin=(int) (0.12058212f*width);
        skillKnead.setLayoutParams(skillKneadParams);
        container.addView(skillKnead);

        skillShiatsu = new ImageView(this);
        FrameLayout.LayoutParams skillShiatsuParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        skillShiatsu.setImageResource(R.mipmap.auto_control_shiatsu_pre);
        skillShiatsuParams.leftMargin=(int) (0.76507276f*width);
        skillShiatsuParams.topMargin=(int) (0.19126819f*width);
        skillShiatsu.setLayoutParams(skillShiatsuParams);
        container.addView(skillShiatsu);

        skillRoll = new ImageView(this);
        FrameLayout.LayoutParams skillRollParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        skillRoll.setImageResource(R.mipmap.auto_control_roll_pre);
        skillRollParams.leftMargin=(int) (0.8274428f*width);
        skillRollParams.topMargin=(int) (0.26819128f*width);
        skillRoll.setLayoutParams(skillRollParams);
        container.addView(skillRoll);

        skillClap = new ImageView(this);
        FrameLayout.LayoutParams skillClapParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        skillClap.setImageResource(R.mipmap.auto_control_clap_pre);
        skillClapParams.leftMargin=(int) (0.8669439f*width);
        skillClapParams.topMargin=(int) (0.37629938f*width);
        skillClap.setLayoutParams(skillClapParams);
        container.addView(skillClap);

        skillTap = new ImageView(this);
        FrameLayout.LayoutParams skillTapParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        skillTap.setImageResource(R.mipmap.auto_control_tap_pre);
        skillTapParams.leftMargin=(int) (0.87110186f*width);
        skillTapParams.topMargin=(int) (0.47609147f*width);
        skillTap.setLayoutParams(skillTapParams);
        container.addView(skillTap);

        // The leg gas bag is added after the skill icons, so it is drawn above any of them it
        // overlaps.
        gasbagLeg = new ImageView(this);
        FrameLayout.LayoutParams gasbagLegParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        gasbagLegParams.leftMargin=(int) (0.56133056f*width);
        gasbagLegParams.topMargin=(int) (0.62785864f*width);
        gasbagLeg.setImageResource(R.mipmap.air_calf);
        gasbagLeg.setLayoutParams(gasbagLegParams);
        gasbagLeg.setVisibility(View.GONE);
        container.addView(gasbagLeg);

        // The roller is added last and starts visible. setLegSkillState hides it for states 0 and
        // 1.
        roller = new ImageView(this);
        FrameLayout.LayoutParams rollerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        roller.setImageResource(R.mipmap.foot_roller);
        rollerParams.leftMargin=(int) (0.7692308f*width);
        rollerParams.topMargin=(int) (0.8004158f*width);
        roller.setLayoutParams(rollerParams);
        container.addView(roller);
    }

    /**
     * Positions other than 0 and 1 fall through the switch and leave tabPosition and the styling
     * as they were. The selected tab gets the slider background and white text, and the other
     * tab's background is cleared.
     */
    private void changeTab(int position){
        switch(position){
            case 0:
                tabPosition = 0;
                fourD.setBackgroundResource(R.mipmap.auto_control_slider_big);
                fourD.setTextColor(Color.WHITE);
                mStrength.setBackground(null);
                mStrength.setTextColor(getResources().getColor(R.color.home_text_color));
                break;
            case 1:
                tabPosition = 1;
                mStrength.setBackgroundResource(R.mipmap.auto_control_slider_big);
                mStrength.setTextColor(Color.WHITE);
                fourD.setBackground(null);
                fourD.setTextColor(getResources().getColor(R.color.home_text_color));
                break;
        }
    }

    /**
     * gas bag state receive.
     * @param state the val.
     */
    private void showGasbag(final int state){
        // Each gas bag reads its own bit field: bit 0 is the shoulder, bits 1–2 the arm (either
        // bit set shows it), bit 3 the waist, bit 4 the thigh and bit 5 the leg. For example,
        // state 0x2B (binary 101011) shows the shoulder, arm (field value 1), waist and leg, and
        // hides the thigh.
        if (!isInitOk)return;
        // Shoulder
        gasbagShoulder.setVisibility((state & 0x01) == 0x01 ? View.VISIBLE : View.GONE);
        // Arm
        gasbagArm.setVisibility(((state >>> 1) & 0x03) > 0  ? View.VISIBLE : View.GONE);
        // Waist
        gasbagWaist.setVisibility(((state >>> 3) & 0x01) == 0x01 ? View.VISIBLE : View.GONE);
        // Thigh
        gasbagThigh.setVisibility(((state >>> 4) & 0x01) == 0x01 ? View.VISIBLE : View.GONE);
        // Leg
        gasbagLeg.setVisibility(((state >>> 5) & 0x01) == 0x01 ? View.VISIBLE : View.GONE);
    }

    /**
     * Two reported bytes are folded into five icons. Knead uses val1 bits 0, 1 or 3. Shiatsu uses
     * val1 bit 6 or val2 bits 2 or 3. Roll uses val1 bit 2. Clap uses val2 bits 0 or 1. Tap uses
     * val2 bits 4 or 5. For example, val1 = 0x04 and val2 = 0x10 set roll and tap to their plain
     * images and give the other three their _pre images. The guard skips the call until the icons
     * exist.
     */
    private void showSkills(final int val1, final int val2){
        if (!isInitOk)return;
        // knead
        final boolean knead = (0x01 == (val1 & 0x01))
                || (0x01 == ((val1 >> 1) & 0x01))
                || (0x01 == ((val1 >> 3) & 0x01));
        skillKnead.setImageResource(knead ? R.mipmap.auto_control_knead : R.mipmap.auto_control_knead_pre);
        // shiatsu
        final boolean shiatsu = (0x01 == ((val1 >> 6) & 0x01))
                || (0x01 == ((val2 >> 2) & 0x01))
                || (0x01 == ((val2 >> 3) & 0x01));
        skillShiatsu.setImageResource(shiatsu ? R.mipmap.auto_control_shiatsu : R.mipmap.auto_control_shiatsu_pre);
        // roll
        final boolean roll = 0x01 == ((val1 >>> 2) & 0x01);
        skillRoll.setImageResource(roll ? R.mipmap.auto_control_roll : R.mipmap.auto_control_roll_pre);
        // clap
        final boolean clap = (0x01 == (val2 & 0x01))
                || (0x01 == ((val2 >> 1) & 0x01));
        skillClap.setImageResource(clap ? R.mipmap.auto_control_clap : R.mipmap.auto_control_clap_pre);
        // tap
        final boolean tap = (0x01 == ((val2 >> 4) & 0x01))
                || (0x01 == ((val2 >> 5) & 0x01));
        skillTap.setImageResource(tap ? R.mipmap.auto_control_tap : R.mipmap.auto_control_tap_pre);
    }

    /**
     * The state selects one of four combinations of calf highlight, foot highlight and roller
     * visibility. Any value other than 0 to 3 matches no case and leaves all three unchanged.
     */
    private void setLegSkillState(int state) {
        if(!isInitOk)return;
        switch (state){
            case 1: // calf
                roller.setVisibility(View.GONE);
                AppUtil.setTextDrawableTop(mResources, mCalf, R.mipmap.auto_control_calf_selected);
                AppUtil.setTextDrawableTop(mResources, mFoot, R.mipmap.auto_control_foot);
                break;
            case 2: // foot + roller
                roller.setVisibility(View.VISIBLE);
                AppUtil.setTextDrawableTop(mResources, mCalf, R.mipmap.auto_control_calf);
                AppUtil.setTextDrawableTop(mResources, mFoot, R.mipmap.auto_control_foot_selected);
                break;
            case 3: // calf + foot + roller
                roller.setVisibility(View.VISIBLE);
                AppUtil.setTextDrawableTop(mResources, mCalf, R.mipmap.auto_control_calf_selected);
                AppUtil.setTextDrawableTop(mResources, mFoot, R.mipmap.auto_control_foot_selected);
                break;
            case 0: // cancel select
                roller.setVisibility(View.GONE);
                AppUtil.setTextDrawableTop(mResources, mCalf, R.mipmap.auto_control_calf);
                AppUtil.setTextDrawableTop(mResources, mFoot, R.mipmap.auto_control_foot);
                break;
        }
    }

    /**
     * Levels 0 to 8 each pick one image for the 4D page. Other values leave the previous image in
     * place.
     */
    private void movement4d(int level){
        if(!isInitOk)return;
        switch (level){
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
     * Same scheme as movement4d, for gas bag power levels 0 to 5 shown on the strength page.
     * Out-of-range levels change nothing.
     */
    private void gasBagPower(int level){
        if(!isInitOk)return;
        switch (level){
            case 0:
                viewGasbagPower.setImageResource(R.mipmap.auto_control_adjust5);
                break;
            case 1:
                viewGasbagPower.setImageResource(R.mipmap.auto_control_adjust5_1);
                break;
            case 2:
                viewGasbagPower.setImageResource(R.mipmap.auto_control_adjust5_2);
                break;
            case 3:
                viewGasbagPower.setImageResource(R.mipmap.auto_control_adjust5_3);
                break;
            case 4:
                viewGasbagPower.setImageResource(R.mipmap.auto_control_adjust5_4);
                break;
            case 5:
                viewGasbagPower.setImageResource(R.mipmap.auto_control_adjust5_5);
                break;
        }
    }

    /**
     * Runs after the base class has handled a state change. The order matters: scan-state
     * navigation is decided first, and only then are display messages queued. Nothing is posted
     * once the activity is finishing.
     */
    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (isFinishing()) {
            return;
        }
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        // The low three bits of the check state are tested. If all are clear, the scan has ended,
        // and the screen finishes on the first such report only. If bit 0 is set, the shoulder
        // scan screen opens.
        byte checkState = massageArmchair.getCheckState();
        if ((checkState & 0x07) == 0x00 && !isCancelCheck) { // 如果3个扫描方向都为0x00，则扫描正常运行到结束。
            isCancelCheck = true;
            finish();
        } else if ((checkState & 0x01) == 0x01) { // 如果肩扫描为0x01，则代表可以跳转到扫描页。
            if (!isChecking) { // 如果扫描页还没有被开启，则开启它。
                isChecking = true;
                AppUtil.toActivity(ProfessionalDetailActivity.this, ShoulderActivity.class);
                // Returning here skips the display refresh for this report, because the scan
                // screen is being opened on top.
                return;
            }
        }

        // Stored in the field before MODE_MOVEMENT_POSITION is posted, so the handler picks the
        // heated or normal point image from this same report.
        heatState = massageArmchair.getHeatState();

        //更新加热状态
        if (bleHandler != null) {
            // Heat and program title only touch views created in initView, so they are posted even
            // before the overlays exist. All messages below depend on isInitOk.
            bleHandler.obtainMessage(MODE_HEAT, heatState).sendToTarget();
            bleHandler.obtainMessage(MODE_RUNNING_PROGRAM, massageArmchair.getAutoProgram()).sendToTarget();
            if (!isInitOk)return;
            bleHandler.obtainMessage(MODE_POWER, massageArmchair.getPowerState()).sendToTarget();
            bleHandler.obtainMessage(MODE_PAUSE,massageArmchair.getPauseState()).sendToTarget();
            bleHandler.obtainMessage(MODE_TIME, massageArmchair.getTime()).sendToTarget();
            bleHandler.obtainMessage(MODE_MOVEMENT_POSITION, massageArmchair.getMovementPosition()).sendToTarget();
            bleHandler.obtainMessage(MODE_GASBAG_STATE, massageArmchair.getGasbagState()).sendToTarget();
            bleHandler.obtainMessage(MODE_LEG_SKILL, massageArmchair.getLegSkillState()).sendToTarget();
            // The two skill bytes travel as arg1 and arg2 rather than obj, matching
            // showSkills(msg.arg1, msg.arg2) in the handler.
            bleHandler.obtainMessage(MODE_SKILLS, massageArmchair.getSixSkillOne(), massageArmchair.getSixSkillTwo()).sendToTarget();
            bleHandler.obtainMessage(MODE_MOVEMENT_4D, massageArmchair.getMovement3D()).sendToTarget();
            bleHandler.obtainMessage(MODE_GASBAG_POWER, massageArmchair.getGasbagPower()).sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        // Control buttons only send a command. Their images change later, when the chair reports
        // the new state back through armchairStateChange.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.power:
                sendCommand(BleCommands.SWITCH);
                break;
            case R.id.time:
                sendCommand(BleCommands.TIME_ADD);
                break;
            case R.id.pauseMassage:
                sendCommand(BleCommands.PAUSE);
                break;
            case R.id.position:
                AppUtil.toActivity(this,PositionActivity.class);
                break;
            case R.id.calf:
                //摁下和弹上
                sendCommand(BleCommands.CALF);
                break;
            case R.id.foot:
                //摁下和弹上
                sendCommand(BleCommands.FOOT);
                break;
            case R.id.heat:
                //摁下和弹上
                sendCommand(BleCommands.HEAT);
                break;
            // Changing the page fires onPageSelected, which calls changeTab, so these two taps
            // restyle the tabs without calling changeTab directly.
            case R.id.strength:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.four_D:
                mViewPager.setCurrentItem(0);
                break;
            // Both pages' add icons share this id, so tabPosition decides which setting is raised.
            // Any value other than 0 or 1 sends nothing. The less icon below works the same way.
            case R.id.addIcon:
                switch (tabPosition){
                    case 0:
                        sendCommand(BleCommands.MOVEMENT_4D_ADD);
                        break;
                    case 1:
                        sendCommand(BleCommands.GASBAG_POWER_ADD);
                        break;
                }
                break;
            case R.id.lessIcon:
                switch (tabPosition){
                    case 0:
                        sendCommand(BleCommands.MOVEMENT_4D_LESS);
                        break;
                    case 1:
                        sendCommand(BleCommands.GASBAG_POWER_LESS);
                        break;
                }
                break;
        }
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a closed activity
     * reachable. A cleared reference or a finishing activity makes the message a no-op.
     */
    private static class BleHandler extends Handler {
        private WeakReference<ProfessionalDetailActivity> activity;

        private BleHandler(ProfessionalDetailActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ProfessionalDetailActivity realActivity = activity.get();
            if (realActivity == null) return;
            if (realActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MODE_POWER: //开关机状态
                    // obj must be a Boolean here. A false value is read as power off: the main
                    // screen opens and this one closes.
                    if ((boolean)msg.obj){
                        realActivity.mPower.setImageResource(R.mipmap.auto_control_power_pressed);
                    }else {
                        realActivity.mPower.setImageResource(R.mipmap.auto_control_power);
                        AppUtil.toActivity(realActivity, MainActivity.class);
                        realActivity.finish();
                    }
                    break;
                case MODE_TIME:
                    // The time string is compared exactly. When it reads "00 : 00", the session
                    // has run out and the screen closes without updating the label.
                    if ("00 : 00".equals(msg.obj)) {
                        realActivity.finish(); // off time to finish activity.
                        return;
                    }
                    realActivity.mTime.setText((String)msg.obj);
                    break;
                case MODE_MOVEMENT_POSITION:  // 模式，按摩位置 气囊位置
                    // Shows only the point whose index equals the reported position and hides the
                    // rest. A value outside the sixteen indices hides every point.
                    for (int i = 0; i < realActivity.backPositionView.size(); i++) {
                        ImageView iv = realActivity.backPositionView.get(i);
                        if (i == (int) msg.obj) {
                            iv.setVisibility(View.VISIBLE);
                            iv.setImageResource(realActivity.heatState ? R.mipmap.point_heat : R.mipmap.point_normal);
                        } else {
                            iv.setVisibility(View.GONE);
                        }
                    }
                    break;
                case MODE_HEAT: //热疗
                    // This local variable shadows the activity's heatState field and changes only
                    // the heat button icon. The cached field was already set in
                    // armchairStateChange.
                    boolean heatState = (boolean)msg.obj;
                    int id = heatState ? R.mipmap.auto_control_heat_selected: R.mipmap.auto_control_heat;
                    AppUtil.setTextDrawableTop(realActivity.getResources(), realActivity.mHeat, id);
                    break;
                case MODE_LEG_SKILL:
                    int skillState = (int)msg.obj;
                    realActivity.setLegSkillState(skillState);
                    break;
                case MODE_GASBAG_STATE: // 气囊状态
                    realActivity.showGasbag((int)msg.obj);
                    break;
                case MODE_SKILLS: //六项手法状态
                    realActivity.showSkills(msg.arg1, msg.arg2);
                    break;
                case MODE_MOVEMENT_4D://四维调节
                    realActivity.movement4d((int)msg.obj);
                    break;
                case MODE_GASBAG_POWER: // 气囊力度
                    realActivity.gasBagPower((int)msg.obj);
                    break;
                case MODE_PAUSE:
                    realActivity.pauseMassage.setImageResource((boolean)msg.obj ? R.mipmap.auto_control_start : R.mipmap.auto_control_pause);
                    break;
                case MODE_RUNNING_PROGRAM:
                    // An id with no known program leaves the current title in place.
                    Program program = ProgramUtil.getProgramById((int)msg.obj);
                    if (program == null) return;
                    realActivity.titleName.setText(realActivity.getString(program.getProgramName()));
                    break;
            }
        }
    }
}
