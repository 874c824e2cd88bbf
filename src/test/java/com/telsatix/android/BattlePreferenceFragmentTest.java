/*
 * Opens the battle settings screen from MainActivity and checks that named-king slot 3 follows its
 * name. A name enables that slot's weakness and deck lists and sets their summaries, while slot 4,
 * which has no name, stays disabled. An empty name shows 指定なし and disables both lists again.
 */
package com.telsatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BattlePreferenceFragmentTest {
    @Test
    public void kingNameEnablesItsRowsAndSummariesFollowChoices() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.findViewById(R.id.battle_setting).performClick();
        // commit() only schedules the transaction; idling the main looper applies it so that the
        // screen can be found.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment screen = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("以下の任意指定に一致しないキングを「デッキ1」で攻撃", screen.findPreference("key_list_other_king").getSummary());

        EditTextPreference name = (EditTextPreference) screen.findPreference("key_list_other_specific3_name");
        ListPreference weak = (ListPreference) screen.findPreference("key_list_other_weak3");
        ListPreference deck = (ListPreference) screen.findPreference("key_list_other_specific3");
        name.setText("ゴッド");
        weak.setValue("2");
        deck.setValue("4");
        assertEquals("「ゴッド」と名称が前方一致するキングに対し、", name.getSummary());
        assertTrue(weak.isEnabled());
        assertTrue(deck.isEnabled());
        assertEquals("「水属性弱点」", weak.getSummary());
        assertEquals("「デッキ4」で攻撃", deck.getSummary());
        // Slot 4 does not follow slot 3: its lists stay off while its own name is unset.
        assertFalse(screen.findPreference("key_list_other_weak4").isEnabled());

        name.setText("");
        assertEquals("指定なし", name.getSummary());
        assertFalse(weak.isEnabled());
        assertFalse(deck.isEnabled());
    }
}
