/*
 * Shows the splash layout and plays a frame animation in the logo view. The start callback only
 * logs, and the end callback opens MainActivity and then finishes this activity, so Back from
 * MainActivity does not return to the splash.
 */
package com.melrirex.project806a_max.ui;

import android.util.Log;
import android.widget.ImageView;

import com.melrirex.project806a_max.R;
import com.melrirex.project806a_max.ui.base.BaseActivity;
import com.melrirex.project806a_max.ui.main.MainActivity;
import com.melrirex.project806a_max.utils.AnimationDrawableUtil;
import com.melrirex.project806a_max.utils.AppUtil;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";

    private ImageView ivWelcomeLogo;

    @Override
    public void createActivity() {
        setContentView(R.layout.activity_splash);
        ivWelcomeLogo = findViewById(R.id.iv_welcome_logo);
        playAnimation();
    }

    private void playAnimation() {
        AnimationDrawableUtil.animateRawManuallyFromXML(R.drawable.animation_welcome, ivWelcomeLogo,
            () -> {
                Log.i(TAG, "playAnimation --- animation start");
            },
            () -> {
                AppUtil.toActivity(this, MainActivity.class);
                finish();
            }
        );
    }
}
