/*
 * Robolectric tests for the milk entry screen. Each test seeds members 1 and 2, launches
 * Collection from its manifest entry and works its fields, buttons and spinners, reading results
 * from toasts, text views and the collection_details table. They cover the default date, member
 * lookup by button and by leaving the id field, the spinner prompts, and the order in which Add
 * reports missing input before storing anything.
 */
package com.cyreno.milkcollectionsystem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    /** Puts in members 1 "Ravi" and 2 "Sita", then starts Collection from the manifest. */
    private Collection start() {
        // Members are inserted before launch so the activity can find them; on an empty table they
        // get ids 1 and 2.
        Database db = new Database(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"Ravi", "Sita"}) {
            ContentValues cv = new ContentValues();
            cv.put("m_name", name);
            db.getWritableDatabase().insert("member_details", null, cv);
        }
        return Launcher.start(Collection.class);
    }

    private static String text(Collection a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper after the click so posted work, such as toasts and listener callbacks,
     * has run before any assertion.
     */
    private static void click(Collection a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithTodaysDate() {
        Calendar cal = Calendar.getInstance();
        // Day and month are not zero-padded, Calendar.MONTH counts from zero so one is added, and
        // the text ends with a space.
        String today = cal.get(Calendar.DATE) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR) + " ";
        assertEquals(today, text(start(), R.id.txtDate));
    }

    @Test
    public void findMemberFillsNameOrReportsTheId() {
        Collection a = start();
        click(a, R.id.button2);
        assertEquals("Please Enter id", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.editText4)).setText("2");
        click(a, R.id.button2);
        assertEquals("Sita", text(a, R.id.editText5));

        ((EditText) a.findViewById(R.id.editText4)).setText("9");
        click(a, R.id.button2);
        assertEquals("Please Enter Valid Code", ShadowToast.getTextOfLatestToast());
        // The unknown id also clears the name left by the earlier lookup.
        assertEquals("", text(a, R.id.editText5));
    }

    @Test
    public void leavingTheIdFieldLooksUpTheMember() {
        Collection a = start();
        EditText id = a.findViewById(R.id.editText4);
        id.requestFocus();
        id.setText("1");
        // Moving focus away from the id field is what triggers the lookup here; no button is
        // pressed.
        a.findViewById(R.id.editText8).requestFocus();
        assertEquals("Ravi", text(a, R.id.editText5));

        id.requestFocus();
        id.setText("9");
        a.findViewById(R.id.editText8).requestFocus();
        // Leaving the field gives different wording from the Find button for the same unknown id.
        assertEquals("Please Enter Valid id", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.editText5));
    }

    @Test
    public void spinnersOfferTheArraysAndRemindOnThePrompt() {
        Collection a = start();
        Spinner time = a.findViewById(R.id.spinner2);
        Spinner type = a.findViewById(R.id.spinner);
        // Each spinner has three items, with the prompt at position 0.
        assertEquals(3, time.getCount());
        assertEquals("Evening", time.getItemAtPosition(2));
        assertEquals(3, type.getCount());
        assertEquals("Cow", type.getItemAtPosition(2));

        // Clears earlier toasts so the count below covers only these two selections.
        ShadowToast.reset();
        time.setSelection(1);
        type.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // Going back to position 0 brings back the prompt reminder.
        time.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Select Time", ShadowToast.getTextOfLatestToast());
        type.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Select Type", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addReportsTheFirstEmptyFieldThenStoresTheEntry() {
        Collection a = start();
        // Fields in the order Add checks them; editText10 takes SNF and editText9 takes FAT, as
        // the messages and the stored row show.
        int[] fields = {R.id.editText4, R.id.editText5, R.id.editText8, R.id.editText10, R.id.editText9};
        String[] values = {"2", "Sita", "4.5", "8.6", "6.1"};
        String[] missing = {"Enter Id", "Click on Find Member", "Enter Milk in liter", "Enter SNF", "Enter FAT"};
        SQLiteDatabase sd = new Database(a).getReadableDatabase();
        // Each pass clicks Add with one more field filled and expects the message for the first
        // field still empty.
        for (int i = 0; i < fields.length; i++) {
            click(a, R.id.button3);
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
            ((EditText) a.findViewById(fields[i])).setText(values[i]);
        }
        click(a, R.id.button3);
        assertEquals("Please Select Time", ShadowToast.getTextOfLatestToast());
        ((Spinner) a.findViewById(R.id.spinner2)).setSelection(2);
        click(a, R.id.button3);
        assertEquals("Please Select Type", ShadowToast.getTextOfLatestToast());
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(1);
        assertEquals(0, DatabaseUtils.queryNumEntries(sd, "collection_details"));

        click(a, R.id.button3);
        assertEquals(" Record Added Successfully ", ShadowToast.getTextOfLatestToast());
        Cursor c = sd.rawQuery("SELECT m_id, c_name, c_date, c_time, c_type, c_litre, c_fat, c_snf FROM collection_details", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // Expected values in the query's column order; the date is whatever the screen showed, and
        // fat 6.1 and SNF 8.6 come from editText9 and editText10.
        String[] stored = {"2", "Sita", text(a, R.id.txtDate), "Evening", "Buffalo", "4.5", "6.1", "8.6"};
        for (int i = 0; i < stored.length; i++) {
            assertEquals(stored[i], c.getString(i));
        }
        c.close();
    }
}
