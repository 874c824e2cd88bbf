/*
 * Builds its screen entirely from the wait_king_preference XML resource, so its rows and keys live
 * there; newInstance takes no arguments and sets none.
 */
package com.telsatix.android;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The nine 優先設定キング names that AllPriorityPreferenceFragment reads.
 */
public class WaitKingPreferenceFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.wait_king_preference);
    }

    public static WaitKingPreferenceFragment newInstance() {
        return new WaitKingPreferenceFragment();
    }
}
