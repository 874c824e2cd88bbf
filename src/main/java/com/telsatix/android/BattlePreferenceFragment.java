/*
 * Shows the settings screen loaded from R.xml.preference and keeps each preference's summary line
 * in step with its stored value. While the fragment is resumed, it listens for changes to the
 * screen's SharedPreferences. onResume registers the listener and draws every summary once, each
 * later change runs setSummaries again, and onPause unregisters the listener. setSummaries reads
 * every value afresh on each call, so summaries and enabled states follow the whole stored state
 * rather than only the key that changed. Nine numbered slots each pair a name prefix with a list
 * choice and a deck value. A slot's two dependent preferences are enabled only when its name is
 * non-empty.
 */
package com.telsatix.android;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;

/**
 * The same instance both shows the preferences and is registered as their change listener, so no
 * separate listener object has to be kept or released.
 */
public class BattlePreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every key that setSummaries looks up must exist in this resource, because findPreference
        // returns null for an unknown key and the setSummary call on it would then throw.
        addPreferencesFromResource(R.xml.preference);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    // Viewの作成
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 変更監視の実行
     */
    @Override
    public void onResume() {
        super.onResume();
        // The store is taken from the preference screen, so the listener watches the same
        // SharedPreferences that the preference widgets write to.
        SharedPreferences shared = getPreferenceScreen().getSharedPreferences();
        shared.registerOnSharedPreferenceChangeListener(this);
        // Redrawn after registering because changes made while the fragment was paused produced no
        // callback here, and the summaries would otherwise show old values.
        setSummaries(shared);

    }

    /**
     * 変更監視の終了
     */
    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences shared = getPreferenceScreen().getSharedPreferences();
        // Pairs with the registration in onResume, so change callbacks arrive only while the
        // fragment is on screen.
        shared.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * 設定の概要表示
     */
    private void setSummaries(SharedPreferences shared) {
        // Fills summaries in a fixed order: first the no-force king list, then the default deck
        // text, then one block for each of slots 1 to 9.
        String value;
        Resources res = getResources();

        // List preferences here store a position as a string, which is parsed and used as an index
        // into the display array. For example, a stored "2" shows entries_king2[2], and the
        // default "0" shows the first entry. The stored value must parse as an int within the
        // array's range, or parseInt or the array access throws.
        String [] entries_king2 = res.getStringArray(R.array.entry_other_king_no_force);
        String keyValue_king2 = shared.getString("key_list_other_king_no_force", "0");
        int pos_king2 = Integer.parseInt(keyValue_king2);
        value = entries_king2[pos_king2];
        findPreference("key_list_other_king_no_force").setSummary(value);

        // The raw stored value is pasted into the text, so a stored "3" gives a summary saying
        // that kings not matching the named slots below are attacked with デッキ3. A missing key
        // shows the default "error" as is.
        String keyValue_king = shared.getString("key_list_other_king", "error");
        findPreference("key_list_other_king").setSummary("以下の任意指定に一致しないキングを「デッキ" + keyValue_king + "」で攻撃");

        // 任意種1
        String[] entries_weak = res.getStringArray(R.array.entry_other_weak1);

        // A single display array, entry_other_weak1, serves all nine slots, so every slot's weak
        // list has to store positions in that array's order. An empty name marks slot 1 as unused.
        String pName1 = shared.getString("key_list_other_specific1_name", "");

        // Uses the same position-to-label lookup as the king list above, and with the same default
        // of "0".
        String pKeyValue_weak1 = shared.getString("key_list_other_weak1", "0");
        int pPos_weak1 = Integer.parseInt(pKeyValue_weak1);
        String pValue_weak1 = entries_weak[pPos_weak1];

        String pAKey1 = shared.getString("key_list_other_specific1", "");

        // With a non-empty name such as "abc", the summary says that kings whose name starts with
        // abc are targeted, and the slot's list and deck preferences become editable. With an
        // empty name, the summary reads 指定なし and both are disabled.
        if (! pName1.equals("")) {
            findPreference("key_list_other_specific1_name").setSummary("「" + pName1 + "」と名称が前方一致するキングに対し、");
            findPreference("key_list_other_weak1").setEnabled(true);
            findPreference("key_list_other_specific1").setEnabled(true);
        } else {
            findPreference("key_list_other_specific1_name").setSummary("指定なし");
            findPreference("key_list_other_weak1").setEnabled(false);
            findPreference("key_list_other_specific1").setEnabled(false);
        }
        // These summaries are set after the if/else, so they update in both branches and a
        // disabled slot still shows its stored choice and deck.
        findPreference("key_list_other_weak1").setSummary("「" + pValue_weak1 + "」");
        // The deck value is pasted into the text unchecked, in the same way as the default deck
        // summary above.
        findPreference("key_list_other_specific1").setSummary("「デッキ" + pAKey1 + "」で攻撃");

        // 任意種2
        String pName2 = shared.getString("key_list_other_specific2_name", "");

        // Slots 2 to 9 repeat slot 1 with only the key suffix changed. Any change to the wording
        // or to the enable rule has to be made in all nine blocks to keep them consistent.
        String pKeyValue_weak2 = shared.getString("key_list_other_weak2", "0");
        int pPos_weak2 = Integer.parseInt(pKeyValue_weak2);
        String pValue_weak2 = entries_weak[pPos_weak2];

        String pAKey2 = shared.getString("key_list_other_specific2", "");

        if (! pName2.equals("")) {
            findPreference("key_list_other_specific2_name").setSummary("「" + pName2 + "」と名称が前方一致するキングに対し、");
            findPreference("key_list_other_weak2").setEnabled(true);
            findPreference("key_list_other_specific2").setEnabled(true);
        } else {
            findPreference("key_list_other_specific2_name").setSummary("指定なし");
            findPreference("key_list_other_weak2").setEnabled(false);
            findPreference("key_list_other_specific2").setEnabled(false);
        }
        findPreference("key_list_other_weak2").setSummary("「" + pValue_weak2 + "」");
        findPreference("key_list_other_specific2").setSummary("「デッキ" + pAKey2 + "」で攻撃");

        // 任意種3
        String pName3 = shared.getString("key_list_other_specific3_name", "");

        String pKeyValue_weak3 = shared.getString("key_list_other_weak3", "0");
        // The same parse-and-index rule applies here: a non-numeric or out-of-range stored value
        // throws before any summary for this slot is set.
        int pPos_weak3 = Integer.parseInt(pKeyValue_weak3);
        String pValue_weak3 = entries_weak[pPos_weak3];

        String pAKey3 = shared.getString("key_list_other_specific3", "");

        if (! pName3.equals("")) {
            findPreference("key_list_other_specific3_name").setSummary("「" + pName3 + "」と名称が前方一致するキングに対し、");
            findPreference("key_list_other_weak3").setEnabled(true);
            findPreference("key_list_other_specific3").setEnabled(true);
        } else {
            findPreference("key_list_other_specific3_name").setSummary("指定なし");
            findPreference("key_list_other_weak3").setEnabled(false);
            findPreference("key_list_other_specific3").setEnabled(false);
        }
        findPreference("key_list_other_weak3").setSummary("「" + pValue_weak3 + "」");
        findPreference("key_list_other_specific3").setSummary("「デッキ" + pAKey3 + "」で攻撃");

        // 任意種4
        String pName4 = shared.getString("key_list_other_specific4_name", "");

        String pKeyValue_weak4 = shared.getString("key_list_other_weak4", "0");
        int pPos_weak4 = Integer.parseInt(pKeyValue_weak4);
        String pValue_weak4 = entries_weak[pPos_weak4];

        String pAKey4 = shared.getString("key_list_other_specific4", "");

        // Clearing a slot's name disables its dependent preferences without clearing their stored
        // values, so re-entering a name brings back the earlier choice and deck.
        if (! pName4.equals("")) {
            findPreference("key_list_other_specific4_name").setSummary("「" + pName4 + "」と名称が前方一致するキングに対し、");
            findPreference("key_list_other_weak4").setEnabled(true);
            findPreference("key_list_other_specific4").setEnabled(true);
        } else {
            findPreference("key_list_other_specific4_name").setSummary("指定なし");
            findPreference("key_list_other_weak4").setEnabled(false);
            findPreference("key_list_other_specific4").setEnabled(false);
        }

        findPreference("key_list_other_weak4").setSummary("「" + pValue_weak4 + "」");
        findPreference("key_list_other_specific4").setSummary("「デッキ" + pAKey4 + "」で攻撃");

        // 任意種5
        String pName5 = shared.getString("key_list_other_specific5_name", "");

        String pKeyValue_weak5 = shared.getString("key_list_other_weak5", "0");
        int pPos_weak5 = Integer.parseInt(pKeyValue_weak5);
        String pValue_weak5 = entries_weak[pPos_weak5];

        String pAKey5 = shared.getString("key_list_other_specific5", "");

        if (! pName5.equals("")) {
            findPreference("key_list_other_specific5_name").setSummary("「" + pName5 + "」と名称が前方一致するキングに対し、");
            findPreference("key_list_other_weak5").setEnabled(true);
            findPreference("key_list_other_specific5").setEnabled(true);
        } else {
            findPreference("key_list_other_specific5_name").setSummary("指定なし");
            findPreference("key_list_other_weak5").setEnabled(false);
            findPreference("key_list_other_specific5").setEnabled(false);
        }

        findPreference("key_list_other_weak5").setSummary("「" + pValue_weak5 + "」");
        findPreference("key_list_other_specific5").setSummary("「デッキ" + pAKey5 + "」で攻撃");

        // 任意種6
        String pName6 = shared.getString("key_list_other_specific6_name", "");

        String pKeyValue_weak6 = shared.getString("key_list_other_weak6", "0");
        int pPos_weak6 = Integer.parseInt(pKeyValue_weak6);
        // The index goes through the same shared entries_weak array as every other slot.
        String pValue_weak6 = entries_weak[pPos_weak6];

        String pAKey6 = shared.getString("key_list_other_specific6", "");

        if (! pName6.equals("")) {
            findPreference("key_list_other_specific6_name").setSummary("「" + pName6 + "」と名称が前方一致するキングに対し、");
            findPreference("key_list_other_weak6").setEnabled(true);
            findPreference("key_list_other_specific6").setEnabled(true);
        } else {
            findPreference("key_list_other_specific6_name").setSummary("指定なし");
            findPreference("key_list_other_weak6").setEnabled(false);
            findPreference("key_list_other_specific6").setEnabled(false);
        }

        findPreference("key_list_other_weak6").setSummary("「" + pValue_weak6 + "」");
        findPreference("key_list_other_specific6").setSummary("「デッキ" + pAKey6 + "」で攻撃");

        // 任意種7
        String pName7 = shared.getString("key_list_other_specific7_name", "");

        String pKeyValue_weak7 = shared.getString("key_list_other_weak7", "0");
        int pPos_weak7 = Integer.parseInt(pKeyValue_weak7);
        String pValue_weak7 = entries_weak[pPos_weak7];

        String pAKey7 = shared.getString("key_list_other_specific7", "");

        if (! pName7.equals("")) {
            findPreference("key_list_other_specific7_name").setSummary("「" + pName7 + "」と名称が前方一致するキングに対し、");
            findPreference("key_list_other_weak7").setEnabled(true);
            findPreference("key_list_other_specific7").setEnabled(true);
        } else {
            findPreference("key_list_other_specific7_name").setSummary("指定なし");
            findPreference("key_list_other_weak7").setEnabled(false);
            findPreference("key_list_other_specific7").setEnabled(false);
        }

        findPreference("key_list_other_weak7").setSummary("「" + pValue_weak7 + "」");
        findPreference("key_list_other_specific7").setSummary("「デッキ" + pAKey7 + "」で攻撃");

        // 任意種8
        String pName8 = shared.getString("key_list_other_specific8_name", "");

        String pKeyValue_weak8 = shared.getString("key_list_other_weak8", "0");
        int pPos_weak8 = Integer.parseInt(pKeyValue_weak8);
        // Slot 8 follows the same lookup and enable rule as slot 1.
        String pValue_weak8 = entries_weak[pPos_weak8];

        String pAKey8 = shared.getString("key_list_other_specific8", "");

        if (! pName8.equals("")) {
            findPreference("key_list_other_specific8_name").setSummary("「" + pName8 + "」と名称が前方一致するキングに対し、");
            findPreference("key_list_other_weak8").setEnabled(true);
            findPreference("key_list_other_specific8").setEnabled(true);
        } else {
            findPreference("key_list_other_specific8_name").setSummary("指定なし");
            findPreference("key_list_other_weak8").setEnabled(false);
            findPreference("key_list_other_specific8").setEnabled(false);
        }

        findPreference("key_list_other_weak8").setSummary("「" + pValue_weak8 + "」");
        findPreference("key_list_other_specific8").setSummary("「デッキ" + pAKey8 + "」で攻撃");

        // 任意種9
        String pName9 = shared.getString("key_list_other_specific9_name", "");

        String pKeyValue_weak9 = shared.getString("key_list_other_weak9", "0");
        int pPos_weak9 = Integer.parseInt(pKeyValue_weak9);
        String pValue_weak9 = entries_weak[pPos_weak9];

        String pAKey9 = shared.getString("key_list_other_specific9", "");

        // The last slot uses the same test: only a non-empty name enables its two dependent
        // preferences.
        if (! pName9.equals("")) {
            findPreference("key_list_other_specific9_name").setSummary("「" + pName9 + "」と名称が前方一致するキングに対し、");
            findPreference("key_list_other_weak9").setEnabled(true);
            findPreference("key_list_other_specific9").setEnabled(true);
        } else {
            findPreference("key_list_other_specific9_name").setSummary("指定なし");
            findPreference("key_list_other_weak9").setEnabled(false);
            findPreference("key_list_other_specific9").setEnabled(false);
        }

        // After this block, every summary on the screen has been rewritten from the current store.
        findPreference("key_list_other_weak9").setSummary("「" + pValue_weak9 + "」");
        findPreference("key_list_other_specific9").setSummary("「デッキ" + pAKey9 + "」で攻撃");

    }

    /**
     * Any key change redraws all summaries rather than only the changed one. This also keeps a
     * slot's enabled state correct when only its name key changes.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        setSummaries(sharedPreferences);

    }
}
