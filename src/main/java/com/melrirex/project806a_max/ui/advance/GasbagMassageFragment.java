/*
 * Shows the live state of an airbag massage device and turns the user's taps into command events.
 * Device state comes in through the public setters, such as `showTime`, `gasBagState` and
 * `skillState`. Most setters drop a value equal to the one they cached last, then post a message
 * to `BleHandler`, which updates the views on the main thread. Taps go out through `onClick` as
 * EventBus events. The body overlays are built only after the container has been laid out, and
 * `isInitOk` guards every method that touches them. The setters need `onViewCreated` to have run
 * first, because it creates the handler.
 */
package com.melrirex.project806a_max.ui.advance;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
 * Works in two directions: the setters carry device state into the views, and `onClick` carries
 * user commands out as EventBus events.
 */
public class GasbagMassageFragment extends Fragment implements View.OnClickListener {
    /**
     * `msg.what` codes that `BleHandler.handleMessage` switches on; each setter posts its own
     * code, so the values must stay distinct.
     */
    private static final int MODE_MOVEMENT_POSITION = 1;
    private static final int MODE_GASBAG_STATE = 2;
    private static final int MODE_SKILLS = 3;
    private static final int MODE_TIME = 4;
    private static final int MODE_HEAT = 5;
    private static final int MODE_GASBAG_BTN = 6;
    private static final int MODE_LEG_SKILL = 7;
    private static final int GASBAG_POWER= 8;
    /**
     * Created in `initView`, so it is null until `onViewCreated` has run; any setter called before
     * then throws a NullPointerException.
     */
    private BleHandler bleHandler;
    private TextView mTime, mCalf, mAir, mFoot, mHeat, mGasbagPosition, mStrength;
    private Resources mResources;
    private ViewPager mViewPager;
    private List<View> viewList = new ArrayList<>();
    private FrameLayout container;

    /**
     * Marker positions in a reference space 481 units wide; `initBodyViews` scales them, and the
     * list index is the movement position that the device reports.
     */
    private List<PointF> backPoints;
    /**
     * Filled by `initBodyViews` in the same order as `backPoints`, so index i is the marker for
     * position i; it stays empty until the container has a width.
     */
    private List<ImageView> backPositionView;
    /**
     * Becomes true only inside the posted layout runnable, after every overlay `ImageView` exists;
     * the methods that touch those views check it first.
     */
    private boolean isInitOk = false;
    /**
     * The cached last values start at 0, false or null, so a first report equal to that default is
     * dropped by its setter and posts nothing. For example, `gasBagState(0)` right after creation
     * changes nothing on screen.
     */
    private int gasIndex;
    private TextView text1, text2, text3, text4;
    private ImageView skillKnead, skillShiatsu, skillRoll, skillClap, skillTap, viewGasbagPower,
            gasbagShoulder, gasbagArm, gasbagWaist, gasbagThigh, gasbagLeg, roller;
    private String timeStr;
    private int btnGasState, legSkillIndex, gasbagPower;
    private boolean heatState;
    private int positionIndex;

    public GasbagMassageFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment system adds the returned view to
        // `container` itself.
        return inflater.inflate(R.layout.fragment_gasbag_massage, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        initView(view);
        initPoints();
        container = view.findViewById(R.id.viewContainer);
        // Posting defers the work until after layout, when `getWidth()` returns the real width
        // instead of 0; every overlay position is scaled from that width.
        container.post(() -> {
            initBodyViews(container.getWidth());
            // Set only after the views exist, so a handler message processed earlier skips the
            // overlay updates instead of dereferencing null fields.
            isInitOk = true;
        });
    }

    public void initView(View view) {
        mResources = view.getResources();
        // Built here, on the main thread, so the handler binds to the main looper and every
        // `handleMessage` update runs on the UI thread.
        bleHandler = new BleHandler(this);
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
        mGasbagPosition = view.findViewById(R.id.gasbag_position);
        mGasbagPosition.setOnClickListener(this);
        mStrength = view.findViewById(R.id.strength);
        mStrength.setOnClickListener(this);
        view.findViewById(R.id.position).setOnClickListener(this);
        mViewPager = view.findViewById(R.id.viewPager);
        initViewPager();
    }

    private void initViewPager() {
        // Inflated with a null parent, so the root's XML layout params are not applied;
        // `ViewAdapter` places these pages inside the ViewPager.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_skill, null);
        text1 = view.findViewById(R.id.text_1);
        text2 = view.findViewById(R.id.text_2);
        text3 = view.findViewById(R.id.text_3);
        text4 = view.findViewById(R.id.text_4);
        // Page 0 holds four airbag-zone buttons; `setBtnGasState` later swaps their top icons
        // between the normal and selected images.
        text1.setText(R.string.neck_side);
        text2.setText(R.string.arm);
        text3.setText(R.string.waist);
        text4.setText(R.string.leg);
        AppUtil.setTextDrawableTop(mResources, text1, R.mipmap.air_control_shoulder);
        AppUtil.setTextDrawableTop(mResources, text2, R.mipmap.air_control_hand);
        AppUtil.setTextDrawableTop(mResources, text3, R.mipmap.air_control_lower);
        AppUtil.setTextDrawableTop(mResources, text4, R.mipmap.air_control_calf);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        // Page 1 is the strength adjuster; its image starts at the level-0 graphic until
        // `gasBagPower` replaces it.
        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.view_add_reduce, null);
        viewGasbagPower = view2.findViewById(R.id.control_equipment);
        viewGasbagPower.setImageResource(R.mipmap.auto_control_adjust5);
        view2.findViewById(R.id.addIcon).setOnClickListener(this);
        view2.findViewById(R.id.lessIcon).setOnClickListener(this);
        // Cleared because `viewList` lives on the fragment instance, while this method runs on
        // every `onViewCreated`; without the clear, a recreated view would add pages a second
        // time.
        viewList.clear();
        viewList.add(view);
        viewList.add(view2);
        mViewPager.setAdapter(new ViewAdapter(viewList));
        // Only `onPageSelected` does anything, so a swipe and a tab tap (through `setCurrentItem`)
        // both restyle the two tab labels the same way.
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
     * Gives the selected tab the slider background and white text and resets the other tab;
     * positions other than 0 and 1 change nothing.
     */
    private void changeTab(int position) {
        switch (position) {
            case 0:
                mGasbagPosition.setBackgroundResource(R.mipmap.auto_control_slider_big);
                mGasbagPosition.setTextColor(Color.WHITE);
                mStrength.setBackground(null);
                mStrength.setTextColor(mResources.getColor(R.color.home_text_color));
                break;
            case 1:
                mStrength.setBackgroundResource(R.mipmap.auto_control_slider_big);
                mStrength.setTextColor(Color.WHITE);
                mGasbagPosition.setBackground(null);
                mGasbagPosition.setTextColor(mResources.getColor(R.color.home_text_color));
                break;
        }
    }

    /**
     * Sixteen marker positions, measured against a 481-unit reference width; the list order
     * defines the index that `movementPosition` reports.
     */
    private void initPoints() {
        backPoints = new ArrayList<>();
        backPositionView = new ArrayList<>();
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
     * Places every overlay inside the FrameLayout through margins scaled from the 481-unit
     * reference. Both x and y are multiplied by the container width, so the drawing keeps its
     * proportions. For example, a width of 962 doubles every value, putting the body icon at (166,
     * 148). The order of `addView` sets the z-order: body first, then markers, airbags, skill
     * icons and the roller on top.
     */
    private void initBodyViews(int containerWidth) {
        ImageView bodyIcon = new ImageView(getActivity());
        FrameLayout.LayoutParams bodyIconParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyIconParams.leftMargin = (int) (83f / 481f * containerWidth);
        bodyIconParams.topMargin = (int) (74f / 481f * containerWidth);
        bodyIcon.setImageResource(R.mipmap.auto_control_bogy);
        bodyIcon.setLayoutParams(bodyIconParams);
        container.addView(bodyIcon);

        // One hidden marker per back point; a later `MODE_MOVEMENT_POSITION` message makes at most
        // one of them visible.
        for (int i = 0; i < backPoints.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) (backPoints.get(i).x / 481f * containerWidth);
            params.topMargin = (int) (backPoints.get(i).y / 481f * containerWidth);
            imageView.setImageResource(R.mipmap.point_normal);
            imageView.setLayoutParams(params);
            imageView.setVisibility(View.GONE);
            backPositionView.add(imageView);
            container.addView(imageView);
        }

        // The five airbag overlays start hidden, and `showGasbag` toggles each one from its own
        // bit.
        gasbagShoulder = new ImageView(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) (151f / 481f * containerWidth);
        layoutParams.topMargin = (int) (168f / 444f * containerWidth);
        gasbagShoulder.setImageResource(R.mipmap.air_shoulder);
        gasbagShoulder.setLayoutParams(layoutParams);
        gasbagShoulder.setVisibility(View.GONE);
        container.addView(gasbagShoulder);

        gasbagArm = new ImageView(getActivity());
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = (int) (192f / 481f * containerWidth);
        layoutParams2.topMargin = (int) (244f / 481f * containerWidth);
        gasbagArm.setImageResource(R.mipmap.air_arm);
        gasbagArm.setLayoutParams(layoutParams2);
        gasbagArm.setVisibility(View.GONE);
        container.addView(gasbagArm);

        gasbagWaist = new ImageView(getActivity());
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.leftMargin = (int) (138f / 481f * containerWidth);
        layoutParams3.topMargin = (int) (242f / 481f * containerWidth);
        gasbagWaist.setImageResource(R.mipmap.air_waist);
        gasbagWaist.setLayoutParams(layoutParams3);
        gasbagWaist.setVisibility(View.GONE);
        container.addView(gasbagWaist);

        gasbagThigh = new ImageView(getActivity());
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4.leftMargin = (int) (202f / 481f * containerWidth);
        layoutParams4.topMargin = (int) (281f / 481f * containerWidth);
        gasbagThigh.setImageResource(R.mipmap.air_thigh);
        gasbagThigh.setLayoutParams(layoutParams4);
        gasbagThigh.setVisibility(View.GONE);
        container.addView(gasbagThigh);

        gasbagLeg = new ImageView(getActivity());
        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams5.leftMargin = (int) (270f / 481f * containerWidth);
        layoutParams5.topMargin = (int) (302f / 481f * containerWidth);
        gasbagLeg.setImageResource(R.mipmap.air_calf);
        gasbagLeg.setLayoutParams(layoutParams5);
        gasbagLeg.setVisibility(View.GONE);
        container.addView(gasbagLeg);

        // The skill icons are always visible and start with the `_pre` image; `showSkills` swaps
        // each one to its active image.
        skillKnead = new ImageView(getActivity());
        FrameLayout.LayoutParams knead = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        skillKnead.setImageResource(R.mipmap.auto_control_knead_pre);
        knead.leftMargin = (int) (338f / 481f * containerWidth);
        knead.topMargin = (int) (58f / 481f * containerWidth);
        skillKnead.setLayoutParams(knead);
        container.addView(skillKnead);

        skillShiatsu = new ImageView(getActivity());
        FrameLayout.LayoutParams shiatsu = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        skillShiatsu.setImageResource(R.mipmap.auto_control_shiatsu_pre);
        shiatsu.leftMargin = (int) (368f / 481f * containerWidth);
        shiatsu.topMargin = (int) (92f / 481f * containerWidth);
        skillShiatsu.setLayoutParams(shiatsu);
        container.addView(skillShiatsu);

        skillRoll = new ImageView(getActivity());
        FrameLayout.LayoutParams roll = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        skillRoll.setImageResource(R.mipmap.auto_control_roll_pre);
        roll.leftMargin = (int) (398f / 481f * containerWidth);
        roll.topMargin = (int) (129f / 481f * containerWidth);
        skillRoll.setLayoutParams(roll);
        container.addView(skillRoll);

        skillClap = new ImageView(getActivity());
        FrameLayout.LayoutParams clap = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        skillClap.setImageResource(R.mipmap.auto_control_clap_pre);
        clap.leftMargin = (int) (417f / 481f * containerWidth);
        clap.topMargin = (int) (181f / 481f * containerWidth);
        skillClap.setLayoutParams(clap);
        container.addView(skillClap);

        skillTap = new ImageView(getActivity());
        FrameLayout.LayoutParams tap = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        skillTap.setImageResource(R.mipmap.auto_control_tap_pre);
        tap.leftMargin = (int) (419f / 481f * containerWidth);
        tap.topMargin = (int) (229f / 481f * containerWidth);
        skillTap.setLayoutParams(tap);
        container.addView(skillTap);

        // Hidden until the leg state is 2 or 3 in `setLegSkillState`.
        roller = new ImageView(getActivity());
        FrameLayout.LayoutParams rollerLayout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        roller.setImageResource(R.mipmap.foot_roller);
        rollerLayout.leftMargin = (int) (370f / 481f * containerWidth);
        rollerLayout.topMargin = (int) (385f / 481f * containerWidth);
        roller.setLayoutParams(rollerLayout);
        container.addView(roller);
        roller.setVisibility(View.GONE);
    }

    // Each skill icon is highlighted when any of its status bits is set
    private void showSkills(int skill, int skill2) {
        if (isInitOk) {
            // Knead reads bits 0, 1 and 3 of `skill`; shiatsu reads bit 6 of `skill` or bits 2 and
            // 3 of `skill2`; roll reads bit 2 of `skill`; clap reads bits 0 and 1 of `skill2`; tap
            // reads bits 4 and 5 of `skill2`. For example, `skill` = 4 with `skill2` = 0 sets only
            // bit 2, so only the roll icon lights up.
            boolean isKnead = 1 == (skill & 1) || 1 == ((skill >> 1) & 1) || 1 == ((skill >> 3) & 1);
            skillKnead.setImageResource(isKnead ? R.mipmap.auto_control_knead : R.mipmap.auto_control_knead_pre);
            boolean isShiatsu = 1 == ((skill >> 6) & 1) || 1 == ((skill2 >> 2) & 1) || 1 == ((skill2 >> 3) & 1);
            skillShiatsu.setImageResource(isShiatsu ? R.mipmap.auto_control_shiatsu : R.mipmap.auto_control_shiatsu_pre);
            skillRoll.setImageResource(1 == ((skill >>> 2) & 1) ? R.mipmap.auto_control_roll : R.mipmap.auto_control_roll_pre);
            boolean isClap = 1 == (skill2 & 1) || 1 == ((skill2 >> 1) & 1);
            skillClap.setImageResource(isClap ? R.mipmap.auto_control_clap : R.mipmap.auto_control_clap_pre);
            boolean isTap = 1 == ((skill2 >> 4) & 1) || 1 == ((skill2 >> 5) & 1);
            skillTap.setImageResource(isTap ? R.mipmap.auto_control_tap : R.mipmap.auto_control_tap_pre);
        }
    }

    /**
     * State acts as two bits: bit 0 selects the calf icon, and bit 1 selects the foot icon and
     * shows the roller; values outside 0–3 leave everything unchanged. `legSkill` caches its value
     * before this runs, so a value that arrives before `isInitOk` is redrawn only when it changes.
     */
    private void setLegSkillState(int state) {
        if (isInitOk) {
            switch (state) {
                case 0:
                    roller.setVisibility(View.GONE);
                    AppUtil.setTextDrawableTop(mResources, mCalf, R.mipmap.auto_control_calf);
                    AppUtil.setTextDrawableTop(mResources, mFoot, R.mipmap.auto_control_foot);
                    break;
                case 1:
                    roller.setVisibility(View.GONE);
                    AppUtil.setTextDrawableTop(mResources, mCalf, R.mipmap.auto_control_calf_selected);
                    AppUtil.setTextDrawableTop(mResources, mFoot, R.mipmap.auto_control_foot);
                    break;
                case 2:
                    roller.setVisibility(View.VISIBLE);
                    AppUtil.setTextDrawableTop(mResources, mCalf, R.mipmap.auto_control_calf);
                    AppUtil.setTextDrawableTop(mResources, mFoot, R.mipmap.auto_control_foot_selected);
                    break;
                case 3:
                    roller.setVisibility(View.VISIBLE);
                    AppUtil.setTextDrawableTop(mResources, mCalf, R.mipmap.auto_control_calf_selected);
                    AppUtil.setTextDrawableTop(mResources, mFoot, R.mipmap.auto_control_foot_selected);
                    break;
            }
        }
    }

    /**
     * Needs no `isInitOk` check, because it touches only views created in `initView`. Bit 5
     * selects the air button; bits 0, 2, 1 and 3 map to `text1` to `text4`, so the arm uses bit 2
     * and the waist uses bit 1. For example, state 33 (32 + 1) selects the air button and the
     * shoulder.
     */
    private void setBtnGasState(int state) {
        int id = ((state >>> 5) & 1) == 1 ? R.mipmap.manual_air_selected : R.mipmap.manual_air;
        int id1 = (state & 1) == 0 ? R.mipmap.air_control_shoulder : R.mipmap.air_control_shoulder_selected;
        int id2 = ((state >>> 2) & 1) == 0 ? R.mipmap.air_control_hand : R.mipmap.air_control_hand_selected;
        int id3 = ((state >>> 1) & 1) == 0 ? R.mipmap.air_control_lower : R.mipmap.air_control_lower_selected;
        int id4 = ((state >>> 3) & 1) == 0 ? R.mipmap.air_control_calf : R.mipmap.air_control_calf_selected;
        AppUtil.setTextDrawableTop(mResources, mAir, id);
        AppUtil.setTextDrawableTop(mResources, text1, id1);
        AppUtil.setTextDrawableTop(mResources, text2, id2);
        AppUtil.setTextDrawableTop(mResources, text3, id3);
        AppUtil.setTextDrawableTop(mResources, text4, id4);
    }

    /**
     * Bit 0 controls the shoulder, bits 1–2 the arm (either bit shows it), bit 3 the waist, bit 4
     * the thigh and bit 5 the leg. The shift binds tighter than `&`, so btnGas = 4 gives (4 >>> 1)
     * & 3 = 2 and shows only the arm.
     */
    private void showGasbag(int btnGas) {
        Log.i("shaloujide", "showGasbag --- state = " + btnGas);
        if (isInitOk) {
            gasbagShoulder.setVisibility((btnGas & 1) == 1 ? View.VISIBLE : View.GONE);
            gasbagArm.setVisibility((btnGas >>> 1 & 3) > 0 ? View.VISIBLE : View.GONE);
            gasbagWaist.setVisibility(((btnGas >>> 3) & 1) == 1 ? View.VISIBLE : View.GONE);
            gasbagThigh.setVisibility(((btnGas >>> 4) & 1) == 1 ? View.VISIBLE : View.GONE);
            gasbagLeg.setVisibility(((btnGas >>> 5) & 1) == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Levels 0–5 each map to one adjuster image; any other value keeps the current image.
     */
    private void gasBagPower(int state) {
        switch (state){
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
     * Wraps the command string as a `TYPE_COMMAND` `MessageEvent` on the default EventBus, so this
     * fragment never talks to the device directly; any subscriber for that event does the sending.
     */
    private void postCommandMessageEvent(String command) {
        MessageEvent messageEvent = new MessageEvent(command);
        messageEvent.setEventType(MessageEvent.TYPE_COMMAND);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Deduplicates by string equality against the cached value, which starts as null, so the first
     * non-null time always posts; a null argument throws when `equals` is called on it.
     */
    public void showTime(String timeStr) {
        if (!timeStr.equals(this.timeStr)) {
            this.timeStr = timeStr;
            bleHandler.obtainMessage(MODE_TIME, timeStr).sendToTarget();
        }
    }

    /**
     * Only a change is posted, and the handler shows the marker whose index equals the position.
     * An index outside 0–15 hides every marker, and an update that arrives before the markers
     * exist draws nothing.
     */
    public void movementPosition(int position) {
        if (position != this.positionIndex) {
            this.positionIndex = position;
            bleHandler.obtainMessage(MODE_MOVEMENT_POSITION, this.positionIndex).sendToTarget();
        }
    }

    /**
     * Deduplicated against `gasIndex`; the bit layout that `showGasbag` reads is the one
     * documented above.
     */
    public void gasBagState(int state) {
        if (gasIndex != state) {
            gasIndex = state;
            bleHandler.obtainMessage(MODE_GASBAG_STATE, gasIndex).sendToTarget();
        }
    }

    /**
     * Not cached, so every call after initialisation is posted, and a call before it is dropped
     * entirely; the next report after setup redraws the icons.
     */
    public void skillState(int skill, int skill2) {
        if (isInitOk) {
            bleHandler.obtainMessage(MODE_SKILLS, skill, skill2).sendToTarget();
        }
    }

    public void btnGasState(int state) {
        if (state != this.btnGasState) {
            this.btnGasState = state;
            bleHandler.obtainMessage(MODE_GASBAG_BTN, this.btnGasState).sendToTarget();
        }
    }

    public void legSkill(int state) {
        if (state != this.legSkillIndex) {
            this.legSkillIndex = state;
            bleHandler.obtainMessage(MODE_LEG_SKILL, this.legSkillIndex).sendToTarget();
        }
    }

    /**
     * The handler reads the `heatState` field when it draws a marker, so a heat change alters the
     * marker image only at the next movement-position change.
     */
    public void heatState(boolean state) {
        if (state != this.heatState) {
            this.heatState = state;
            bleHandler.obtainMessage(MODE_HEAT, this.heatState).sendToTarget();
        }
    }

    /**
     * Deduplicated against `gasbagPower`; the handler maps the level to an image through
     * `gasBagPower`.
     */
    public void setGasBagPower(int state) {
        if (state != this.gasbagPower){
            this.gasbagPower = state;
            bleHandler.obtainMessage(GASBAG_POWER,this.gasbagPower).sendToTarget();
        }
    }

    /**
     * One listener serves the main layout and both ViewPager pages. Device actions become command
     * events, the two tab labels switch pages, and `R.id.position` opens `PositionActivity`.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time:
                postCommandMessageEvent(BleCommands.TIME_ADD);
                break;
            case R.id.calf:
                postCommandMessageEvent(BleCommands.CALF);
                break;
            case R.id.air:
                postCommandMessageEvent(BleCommands.AIR);
                break;
            case R.id.foot:
                postCommandMessageEvent(BleCommands.FOOT);
                break;
            case R.id.heat:
                postCommandMessageEvent(BleCommands.HEAT);
                break;
            case R.id.gasbag_position:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.strength:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.position:
                startActivity(new Intent(getActivity(), PositionActivity.class));
                break;
            case R.id.text_1:
                postCommandMessageEvent(BleCommands.SHOULDER_GAS);
                break;
            case R.id.text_2:
                postCommandMessageEvent(BleCommands.ARM_GAS);
                break;
            case R.id.text_3:
                postCommandMessageEvent(BleCommands.WAIST_GAS);
                break;
            case R.id.text_4:
                postCommandMessageEvent(BleCommands.LEG_GAS);
                break;
            case R.id.addIcon:
                postCommandMessageEvent(BleCommands.GASBAG_POWER_ADD);
                break;
            case R.id.lessIcon:
                postCommandMessageEvent(BleCommands.GASBAG_POWER_LESS);
                break;
        }
    }

    /**
     * Static with a weak reference, so messages still queued do not keep the fragment alive after
     * it is gone.
     */
    private static class BleHandler extends Handler {
        private WeakReference<GasbagMassageFragment> fragment;

        private BleHandler(GasbagMassageFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            GasbagMassageFragment massageFragment = fragment.get();
            // The fragment has been collected, so the message is dropped.
            if (massageFragment == null) return;
            // Skipped while the fragment is not attached, which keeps resource and view access off
            // a detached fragment.
            if (massageFragment.isAdded()) {
                switch (msg.what) {
                    case MODE_MOVEMENT_POSITION:
                        for (int i = 0; i < massageFragment.backPositionView.size(); i++) {
                            ImageView view = massageFragment.backPositionView.get(i);
                            // `msg.obj` holds a boxed Integer from `movementPosition`; the cast
                            // unboxes it, and only the matching marker stays visible with the heat
                            // or normal image.
                            if (i == (int) msg.obj) {
                                view.setVisibility(View.VISIBLE);
                                view.setImageResource(massageFragment.heatState ? R.mipmap.point_heat : R.mipmap.point_normal);
                            } else {
                                view.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case MODE_GASBAG_STATE:
                        massageFragment.showGasbag((int) msg.obj);
                        break;
                    case MODE_SKILLS:
                        massageFragment.showSkills(msg.arg1, msg.arg2);
                        break;
                    case MODE_GASBAG_BTN:
                        massageFragment.setBtnGasState((int) msg.obj);
                        break;
                    case MODE_LEG_SKILL:
                        massageFragment.setLegSkillState((int) msg.obj);
                        break;
                    case MODE_TIME:
                        // Shown exactly as received; `showTime` has already filtered out repeats.
                        massageFragment.mTime.setText((String) msg.obj);
                        break;
                    case MODE_HEAT:
                        // The boxed Boolean from `heatState` picks the selected or normal heat
                        // icon for the heat button.
                        int id = ((boolean) msg.obj ? R.mipmap.auto_control_heat_selected : R.mipmap.auto_control_heat);
                        AppUtil.setTextDrawableTop(massageFragment.getResources(), massageFragment.mHeat, id);
                        break;
                    case GASBAG_POWER:
                        massageFragment.gasBagPower((int) msg.obj);
                        break;

                }
            }
        }
    }
}
