/*
 * Opens the priority screen from MainActivity's home button and checks how picks in its seven
 * lists, key_list_priority1 to key_list_priority7, rewrite the ranks in AutoKingParam and the row
 * titles. The assertions read GetAllPriority as one rank per item and expect row n to show the
 * item holding rank n.
 */
package com.telsatix.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AllPriorityPreferenceFragmentTest {
    private static final String[] DEFAULT_TITLES = {"[自発] 最凶レア自動討伐", "[他発] 最凶レア討伐",
            "[他発] 優先設定キング(※)討伐", "[他発] 各種キング討伐", "[自発] 怒ゴッド自動出現",
            "[自発] レア自動出現", "[自発] イビル自動出現"};

    private MainActivity activity;

    @Before
    public void defaultRanks() {
        // Resets the ranks before each test so that picks made by one test cannot carry into the
        // next through the shared AutoKingParam instance.
        AutoKingParam.getInstance().SetAllPriority(new int[]{1, 2, 5, 6, 7, 3, 4});
    }

    private PreferenceFragment open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.findViewById(R.id.priority_setting).performClick();
        // commit() only schedules the transaction; running the main looper applies it, and without
        // that the lookup below would not find the priority screen.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void pick(PreferenceFragment screen, int row, int rank) {
        ListPreference list = (ListPreference) screen.findPreference("key_list_priority" + row);
        list.setValue(String.valueOf(rank));
        // The value read back is the row number, not the picked rank: the test expects the screen
        // to reset every list to its own row after it handles a pick.
        assertEquals(String.valueOf(row), list.getValue());
    }

    private static void assertTitles(PreferenceFragment screen, String... titles) {
        for (int row = 1; row <= 7; row++) {
            assertEquals(titles[row - 1], screen.findPreference("key_list_priority" + row).getTitle());
        }
    }

    @Test
    public void pickedRankMovesItemDownThenUp() {
        PreferenceFragment screen = open();
        assertTitles(screen, DEFAULT_TITLES);

        // Giving the rank-1 item rank 2 swaps it with the rank-2 item, so {1,2,5,6,7,3,4} becomes
        // {2,1,5,6,7,3,4} and rows 1 and 2 swap titles.
        pick(screen, 1, 2);
        assertArrayEquals(new int[]{2, 1, 5, 6, 7, 3, 4}, AutoKingParam.getInstance().GetAllPriority());
        assertTitles(screen, "[他発] 最凶レア討伐", "[自発] 最凶レア自動討伐", "[他発] 優先設定キング(※)討伐",
                "[他発] 各種キング討伐", "[自発] 怒ゴッド自動出現", "[自発] レア自動出現", "[自発] イビル自動出現");

        // Raising row 7's item from rank 7 to rank 1 pushes ranks 1 to 6 down by one, so
        // {2,1,5,6,7,3,4} becomes {3,2,6,7,1,4,5}.
        pick(screen, 7, 1);
        assertArrayEquals(new int[]{3, 2, 6, 7, 1, 4, 5}, AutoKingParam.getInstance().GetAllPriority());
        assertEquals("[自発] イビル自動出現", screen.findPreference("key_list_priority1").getTitle());
    }

    @Test
    public void variousKingsAbovePriorityKingsIsCorrectedWithWarning() {
        PreferenceFragment screen = open();
        // Rank 3 for row 4 would put 各種キング above 優先設定キング; the test expects the pick to be undone,
        // with ranks and titles kept at their defaults and a dialog shown.
        pick(screen, 4, 3);
        assertArrayEquals(new int[]{1, 2, 5, 6, 7, 3, 4}, AutoKingParam.getInstance().GetAllPriority());
        assertTitles(screen, DEFAULT_TITLES);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("優先順位を調整しました"));
    }

    @Test
    public void disabledItemShowsOffNote() {
        // Stored before open() so that the screen reads it when it builds its summaries; only row
        // 5 is expected to gain the OFF note.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("enable_my_strong_rare_enable", true).commit();
        PreferenceFragment screen = open();
        assertEquals("優先順位：1", screen.findPreference("key_list_priority1").getSummary());
        assertEquals("優先順位：5　(自動出現OFF設定中)", screen.findPreference("key_list_priority5").getSummary());
    }

    @Test
    public void priorityKingNamesEnteredInTheirScreenShowAfterBack() {
        PreferenceFragment screen = open();
        assertEquals("優先順位：3　(優先討伐設定なし)", screen.findPreference("key_list_priority3").getSummary());

        screen.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment names = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(names instanceof WaitKingPreferenceFragment);
        for (int n = 1; n <= 9; n++) {
            assertTrue(names.findPreference("key_priority_specific" + n + "_name") instanceof EditTextPreference);
        }
        ((EditTextPreference) names.findPreference("key_priority_specific9_name")).setText("ゴッド");

        // Back, as Activity.onBackPressed does it; Robolectric's shadow of it only finishes.
        activity.getFragmentManager().popBackStackImmediate();
        // Setting only the ninth name is enough for row 3 to drop its 優先討伐設定なし note once the name
        // screen is popped and the priority screen shows again.
        assertEquals("優先順位：3", screen.findPreference("key_list_priority3").getSummary());
    }
}
