/*
 * Shows and edits the ranking of seven hunt categories kept in the shared AutoKingParam array,
 * where the index is the category and the value is its rank from 1 to 7. Each list preference
 * key_list_priorityN stands for rank slot N. setSummaries labels slot N with the category whose
 * rank is N. onSharedPreferenceChanged treats a pick in slot N as moving that category to the
 * picked rank and shifting the categories in between. Changes are handled only between onResume
 * and onPause, and tapping highPriorityKingSetting opens WaitKingPreferenceFragment.
 */
package com.telsatix.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class AllPriorityPreferenceFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener
        , Preference.OnPreferenceClickListener {
    AutoKingParam autoKingParam = AutoKingParam.getInstance();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.all_priority_preference);
        Preference highPriorityKingPref = findPreference("highPriorityKingSetting");
        // Only this entry gets the click listener, so onPreferenceClick sees just this key.
        highPriorityKingPref.setOnPreferenceClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();
        // Registered here and removed in onPause, so rank edits are handled only while the screen
        // is shown; the labels are rebuilt from the current array on every resume.
        prefs.registerOnSharedPreferenceChangeListener(this);
        setSummaries(prefs);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * For each rank slot N from 1 to 7, it checks all seven categories, and the one ranked N sets
     * the slot's title and a summary with its rank. Example with the default {1,2,5,6,7,3,4}: slot
     * 3 matches index 5 and shows the priority-set king entry.
     */
    private void setSummaries(SharedPreferences prefs) {
        int[] kingPriority = autoKingParam.GetAllPriority();

        for (int priority = 0; priority < kingPriority.length; priority++) {
            int searchId = priority + 1;
            String priorityKey = "key_list_priority" + String.valueOf(searchId);

            if (kingPriority[0] == searchId) {
                findPreference(priorityKey).setTitle("[自発] 最凶レア自動討伐");
                // The enable switches default to false, so a switch that was never set is shown as
                // off.
                if (prefs.getBoolean("enable_my_strong_rare_enable", false) == true) {
                    findPreference(priorityKey).setSummary("優先順位：" + String.valueOf(kingPriority[0]));
                } else {
                    findPreference(priorityKey).setSummary("優先順位：" + String.valueOf(kingPriority[0]) + "　(自動討伐OFF設定中)");
                }
            }

            if (kingPriority[1] == searchId) {
                findPreference(priorityKey).setTitle("[他発] 最凶レア討伐");
                findPreference(priorityKey).setSummary("優先順位：" + String.valueOf(kingPriority[1]));
            }

            if (kingPriority[2] == searchId) {
                findPreference(priorityKey).setTitle("[自発] 怒ゴッド自動出現");
                if (prefs.getBoolean("enable_my_do_god_enable", false) == true) {
                    findPreference(priorityKey).setSummary("優先順位：" + String.valueOf(kingPriority[2]));
                } else {
                    findPreference(priorityKey).setSummary("優先順位：" + String.valueOf(kingPriority[2]) + "　(自動出現OFF設定中)");
                }
            }

            if (kingPriority[3] == searchId) {
                findPreference(priorityKey).setTitle("[自発] レア自動出現");
                if (prefs.getBoolean("enable_my_rare_enable", false) == true) {
                    findPreference(priorityKey).setSummary("優先順位：" + String.valueOf(kingPriority[3]));
                } else {
                    findPreference(priorityKey).setSummary("優先順位：" + String.valueOf(kingPriority[3]) + "　(自動出現OFF設定中)");
                }
            }

            if (kingPriority[4] == searchId) {
                findPreference(priorityKey).setTitle("[自発] イビル自動出現");
                if (prefs.getBoolean("enable_my_king_enable", false) == true) {
                    findPreference(priorityKey).setSummary("優先順位：" + String.valueOf(kingPriority[4]));
                } else {
                    findPreference(priorityKey).setSummary("優先順位：" + String.valueOf(kingPriority[4]) + "　(自動出現OFF設定中)");
                }
            }

            if (kingPriority[5] == searchId) {
                findPreference(priorityKey).setTitle("[他発] 優先設定キング(※)討伐");
                String priority1 = prefs.getString("key_priority_specific1_name", "");
                String priority2 = prefs.getString("key_priority_specific2_name", "");
                String priority3 = prefs.getString("key_priority_specific3_name", "");
                String priority4 = prefs.getString("key_priority_specific4_name", "");
                String priority5 = prefs.getString("key_priority_specific5_name", "");
                String priority6 = prefs.getString("key_priority_specific6_name", "");
                String priority7 = prefs.getString("key_priority_specific7_name", "");
                String priority8 = prefs.getString("key_priority_specific8_name", "");
                String priority9 = prefs.getString("key_priority_specific9_name", "");
                // The no-targets note appears only when all nine name entries are empty strings.
                if(priority1.equals("") &&
                        priority2.equals("") &&
                        priority3.equals("") &&
                        priority4.equals("") &&
                        priority5.equals("") &&
                        priority6.equals("") &&
                        priority7.equals("") &&
                        priority8.equals("") &&
                        priority9.equals("")){
                    findPreference(priorityKey).setSummary("優先順位：" + String.valueOf(kingPriority[5]) + "　(優先討伐設定なし)");
                } else {
                    findPreference(priorityKey).setSummary("優先順位：" + String.valueOf(kingPriority[5]));
                }
            }

            if (kingPriority[6] == searchId) {
                findPreference(priorityKey).setTitle("[他発] 各種キング討伐");
                findPreference(priorityKey).setSummary("優先順位：" + String.valueOf(kingPriority[6]));
            }
        }
    }

    /**
     * Moves the category now at rank N, where N comes from the edited key, to the picked rank R.
     * The slot's own value is reset to N, the ranks between N and R shift one step toward N, and
     * the mover takes R. Index 5 is then kept ranked ahead of index 6. Example with the default
     * {1,2,5,6,7,3,4}: picking 4 in slot 2 turns ranks 3 and 4 into 2 and 3, giving
     * {1,4,5,6,7,2,3}.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // This is the singleton's own array, so every shift below changes the shared ranking even
        // before SetAllPriority is called.
        int[] setAllKingPriority = autoKingParam.GetAllPriority();
        int selectIndex = 0;

        // Only the seven rank-slot keys are handled; a change to any other preference leaves the
        // ranking untouched.
        if (key.equals("key_list_priority1")) {
            selectIndex = 1;
        } else if (key.equals("key_list_priority2")) {
            selectIndex = 2;
        } else if (key.equals("key_list_priority3")) {
            selectIndex = 3;
        } else if (key.equals("key_list_priority4")) {
            selectIndex = 4;
        } else if (key.equals("key_list_priority5")) {
            selectIndex = 5;
        } else if (key.equals("key_list_priority6")) {
            selectIndex = 6;
        } else if (key.equals("key_list_priority7")) {
            selectIndex = 7;
        } else {
            return;
        }

        // The newly picked rank, and N, the moving item's current rank.
        int pickedKingPriority = Integer.parseInt(sharedPreferences.getString(key, "0"));
        int currentKingPriority = selectIndex;

        // 選択された順位を持つ項目のインデックスを探す
        int setAllKingPriorityArrayIndex = 0;
        // If no entry holds rank N, the index stays 0.
        for (int i = 0; i < setAllKingPriority.length; i++) {
            if(setAllKingPriority[i] == selectIndex) {
                setAllKingPriorityArrayIndex = i;
            }
        }

        // A change event raised by writing N back below also ends here, because the stored value
        // then equals N.
        if(pickedKingPriority == currentKingPriority) {
            // 設定が変更されていない
            return;
        }

        //設定を更新してSummaryの見てくれを修正
        // 押したテキストに対応したlistPreferenceを指して、変更した値をセット
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The slot keeps rank N as its value, since the pick only drives the reordering; the
        // ListPreference is also set so its shown selection matches.
        editor.putString(key, String.valueOf(currentKingPriority));
        editor.commit();
        ((ListPreference)this.findPreference(key)).setValue(String.valueOf(currentKingPriority));

        //優先順位を更新
        if(pickedKingPriority > currentKingPriority) {
            // Moving to a later rank: every rank from N+1 to R drops by one, which fills the gap
            // at N and frees R.
            for (int i = 0; i < setAllKingPriority.length; i++) {
                // currentKingPriorityより大きくpickedKingPriority以下の順位を対象に
                if(setAllKingPriority[i] > currentKingPriority && setAllKingPriority[i] <= pickedKingPriority) {
                    // 順位の数値を1減らす
                    setAllKingPriority[i] = setAllKingPriority[i] - 1;
                }
            }
        } else {
            // Moving to an earlier rank: every rank from R to N-1 rises by one. Example with the
            // default and slot 5 picking 2: ranks 2, 3 and 4 become 3, 4 and 5, giving
            // {1,3,2,6,7,4,5}.
            for (int i = 0; i < setAllKingPriority.length; i++) {
                // pickedKingPriority以上でcurrentKingPriority未満の順位を対象に
                if(setAllKingPriority[i] >= pickedKingPriority && setAllKingPriority[i] < currentKingPriority) {
                    // 順位の数値を1増やす
                    setAllKingPriority[i] = setAllKingPriority[i] + 1;
                }
            }
        }

        // The mover's old rank N lies outside both shifted ranges, so once it takes the freed rank
        // R no two categories share a rank.
        setAllKingPriority[setAllKingPriorityArrayIndex] = pickedKingPriority;

        // 優先設定キング(5)と各種キング(6)の優先順位チェックと補正
        if(setAllKingPriority[5] > setAllKingPriority[6]) {
            //優先設定キングの順位の数値が各種キングより大きい場合は、各種キングの優先順位を直す
            int big = setAllKingPriority[5];
            int small = setAllKingPriority[6];
            // This applies the same shift to move index 6 to rank big, so index 5 drops to big-1,
            // just ahead of it. Example: the default with slot 3 picking 5 gives {1,2,4,6,7,5,3},
            // which this turns into {1,2,3,6,7,4,5}.
            for (int i = 0; i < setAllKingPriority.length; i++) {
                // smallより大きくbig以下の順位を対象に
                if(setAllKingPriority[i] > small && setAllKingPriority[i] <= big) {
                    // 順位の数値を1減らす
                    setAllKingPriority[i] = setAllKingPriority[i] - 1;
                }
            }
            setAllKingPriority[6] = big;

            // The dialog only informs the user: its OK button has no handler, and the corrected
            // ranking is stored below regardless.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("注意")
                    .setMessage("「[他発] 優先設定キング」より「[他発] 各種キング」を高い優先順位にできません。\n優先順位を調整しました。")
                    .setPositiveButton("OK", null)
                    .show();
        }

        // Stores the same array object back and relabels every slot from it.
        autoKingParam.SetAllPriority(setAllKingPriority);
        setSummaries(sharedPreferences);
    }

    public static AllPriorityPreferenceFragment newInstance() {
        return new AllPriorityPreferenceFragment();
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Replaces the whole content area with WaitKingPreferenceFragment and adds it to the back
        // stack, so Back returns to this ranking screen.
        switch (preference.getKey()) {
            case "highPriorityKingSetting":
                getFragmentManager().beginTransaction()
                        .addToBackStack(WaitKingPreferenceFragment.class.getSimpleName())
                        .replace(android.R.id.content, WaitKingPreferenceFragment.newInstance(), WaitKingPreferenceFragment.class.getSimpleName())
                        .commit();
                break;
            default:
        }

        // Returning false leaves the click unconsumed, so the preference's default click handling
        // still runs.
        return false;
    }
}
