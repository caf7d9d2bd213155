/*
 * Robolectric tests for the collection list screen. Rows go straight into SQLite through the app's
 * Database helper, then Clist is launched from its manifest entry and its ListView is laid out so
 * each row's text views can be read. One test checks which entries appear and in what order, and
 * the other works the delete button through its confirmation dialog.
 */
package com.cyreno.milkcollectionsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClistTest {

    /**
     * Tests write through this before launching Clist, so the activity reads what was inserted
     * here.
     */
    private final SQLiteDatabase sd = new Database(RuntimeEnvironment.getApplication()).getWritableDatabase();

    /**
     * Takes alternating column and value arguments, so an odd count throws on pairs[i + 1]; every
     * value is put as a string.
     */
    private void insert(String table, String... pairs) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            cv.put(pairs[i], pairs[i + 1]);
        }
        sd.insert(table, null, cv);
    }

    /** Members 1 "Ravi" and 2 "Sita"; entries 1 and 3 are theirs, entry 2 names no member. */
    private void collections() {
        // Inserted into an empty table, these get m_id 1 and 2, which the entries below refer to.
        insert("member_details", "m_name", "Ravi");
        insert("member_details", "m_name", "Sita");
        insert("collection_details", "m_id", "1", "c_date", "1-12-2026 ", "c_time", "Morning", "c_type", "Cow",
                "c_litre", "3", "c_fat", "4.1", "c_snf", "8.2");
        // m_id 7 matches no member, so this entry, c_id 2, must not reach the list.
        insert("collection_details", "m_id", "7", "c_date", "1-12-2026 ", "c_time", "Morning", "c_type", "Cow",
                "c_litre", "9", "c_fat", "9", "c_snf", "9");
        insert("collection_details", "m_id", "2", "c_date", "2-12-2026 ", "c_time", "Evening", "c_type", "Buffalo",
                "c_litre", "5.5", "c_fat", "6.2", "c_snf", "9.1");
    }

    /** Starts Clist through its launcher entry in the manifest. */
    private ListView start() {
        Clist activity = Launcher.start(Clist.class);
        assertNotNull(activity.getSupportActionBar());
        ListView lv = activity.findViewById(R.id.list1);
        // Makes the ListView create its child views; without it getChildAt has no row to return.
        shadowOf(lv).populateItems();
        return lv;
    }

    /**
     * Joins one row's eight text views with '|' in the order member id, name, date, time, type,
     * litres, fat, SNF.
     */
    private static String row(ListView lv, int position) {
        View v = lv.getChildAt(position);
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.textView27, R.id.textView20, R.id.textView21, R.id.textView24,
                R.id.textView22, R.id.textView25, R.id.textView23, R.id.textView26}) {
            s.append(((TextView) v.findViewById(id)).getText()).append('|');
        }
        return s.toString();
    }

    @Test
    public void listsEntriesOfKnownMembersNewestFirst() {
        assertEquals(0, start().getCount());

        collections();
        ListView lv = start();
        // Three entries stored, two shown: the one for m_id 7 is dropped, and Sita's later entry,
        // c_id 3, comes first.
        assertEquals(2, lv.getCount());
        assertEquals("2|Sita|2-12-2026 |Evening|Buffalo|5.5|6.2|9.1|", row(lv, 0));
        assertEquals("1|Ravi|1-12-2026 |Morning|Cow|3|4.1|8.2|", row(lv, 1));
    }

    @Test
    public void deleteAsksThenRemovesOnlyThatEntry() {
        collections();
        // A fourth entry, c_id 4, with only date and litres set; it becomes the top row, so both
        // deletes below act on it.
        insert("collection_details", "m_id", "2", "c_date", "3-12-2026 ", "c_litre", "1");
        ListView lv = start();

        lv.getChildAt(0).findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Confirm  Delete", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // Pressing No must leave both the list and the table untouched.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, lv.getCount());
        assertEquals(4, DatabaseUtils.queryNumEntries(sd, "collection_details"));

        lv.getChildAt(0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // The adapter has changed, so the rows are laid out again before being counted and read.
        shadowOf(lv).populateItems();
        assertEquals(2, lv.getCount());
        assertEquals("2|Sita|2-12-2026 |Evening|Buffalo|5.5|6.2|9.1|", row(lv, 0));
        assertEquals(0, DatabaseUtils.queryNumEntries(sd, "collection_details", "c_id=4"));
        assertEquals(2, DatabaseUtils.queryNumEntries(sd, "member_details"));
    }
}
