package com.telsatix.android;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.socdm.d.adgeneration.ADG;

/**
 * Home screen: opens the two settings screens and shows the banner ad, which
 * BillingClientLifecycle hides for a subscriber.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ADG adg = new ADG(this);
        ((FrameLayout) findViewById(R.id.ad_container)).addView(adg);
        adg.start();

        new BillingClientLifecycle().billingSetup(this, adg);

        findViewById(R.id.battle_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetting(new BattlePreferenceFragment());
            }
        });
        findViewById(R.id.priority_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetting(AllPriorityPreferenceFragment.newInstance());
            }
        });

        // The settings screens share android.R.id.content with the home layout and their lists
        // are transparent, so the home layout is hidden while one of them is shown.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                boolean home = getFragmentManager().getBackStackEntryCount() == 0;
                findViewById(R.id.home).setVisibility(home ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void showSetting(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .addToBackStack(fragment.getClass().getSimpleName())
                .replace(android.R.id.content, fragment, fragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume, not onCreate: an alarm that fires while the app runs brings it to the front
        // without a new onCreate.
        if (AutoKingParam.getInstance().IsAlarmWakeUp()) {
            AutoKingParam.getInstance().SetTimerAutoKingStart(true);
        }
    }
}
