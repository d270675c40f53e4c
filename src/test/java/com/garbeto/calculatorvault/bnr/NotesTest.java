/*
 * Tests the notes section of MainActivity on the fresh app that TestSupport sets up for each test.
 * Notes are inserted straight into the database, then the Notes screen is opened and its list
 * order, editor, search, list/grid switch, selection and delete, and back handling are driven and
 * checked. stored() reads the table back, so a test checks what the app wrote, not only what the
 * list shows. The title and prefs helpers read whichever Screen the test built last, so each test
 * must build one before calling them.
 */
package com.garbeto.calculatorvault.bnr;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.TestSupport;
import com.garbeto.calculatorvault.database.entity.Note;
import com.garbeto.calculatorvault.ui.HomeScreen;
import com.garbeto.calculatorvault.ui.note.NoteDetailFragment;
import com.garbeto.calculatorvault.utils.PreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.garbeto.calculatorvault.bnr.Screen.idleFor;
import static com.garbeto.calculatorvault.bnr.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotesTest extends TestSupport {
    private Screen s;

    /**
     * blockingAwait returns only once the row is written, so the note is already in the table when
     * the screen is opened or the list is counted.
     */
    private static void store(long id, String title, String content, long dateUpdate) {
        Note note = new Note();
        note.id = id;
        note.title = title;
        note.content = content;
        note.dateUpdate = dateUpdate;
        TestSupport.dataSource().insertNote(note).blockingAwait();
    }

    /** Notes in the database, read straight from the table. */
    private static List<Note> stored() {
        List<Note> notes = new ArrayList<>();
        // Each emission replaces the whole list, so the notes returned are those of the latest
        // emission; the observer stays registered for the rest of the test.
        TestSupport.dataSource().getListNote().observeForever(list -> {
            notes.clear();
            notes.addAll(list);
        });
        // The wait ends only when at least one note exists, so this helper is used only after a
        // note has been saved or stored.
        waitFor(() -> !notes.isEmpty());
        return notes;
    }

    private Screen open(int expected) {
        s = new Screen("Notes");
        // Waiting for the exact count makes sure the stored notes have reached the list before a
        // test taps an item by position.
        waitFor(() -> s.count() == expected);
        return s;
    }

    private String title(int position) {
        return ((TextView) s.item(position).findViewById(R.id.tv_title)).getText().toString();
    }

    private boolean prefs(String key) {
        // An unset key reads as false, and TestSupport clears these preferences before each test.
        return PreferenceManager.getDefaultSharedPreferences(s.act).getBoolean(key, false);
    }

    @Test
    public void listsNotesNewestFirstByUpdateElseCreationTime() {
        s = new Screen("Notes");
        assertEquals(View.VISIBLE, s.view(R.id.tv_no_note).getVisibility());

        // The order shows the sort key: dateUpdate when it is set, else the id. Here "edited"
        // sorts by 3000, "new" by 2000 and "old" by 1000, which gives edited, new, old.
        store(1000, "old", "", 0);
        store(2000, "new", "", 0);
        store(500, "edited", "", 3000);
        waitFor(() -> s.count() == 3);
        assertEquals("edited", title(0));
        assertEquals("new", title(1));
        assertEquals("old", title(2));
        assertEquals(View.GONE, s.view(R.id.tv_no_note).getVisibility());
    }

    @Test
    public void newNoteIsWrittenCountedSavedAndListed() {
        s = new Screen("Notes");
        s.click(R.id.fab_creat_note);
        assertEquals(R.id.note_detail, s.destination());
        // No note argument is passed, so the editor opens blank for a new note.
        assertNull(noteArgument());
        ((EditText) s.view(R.id.edt_title)).setText("Shopping");
        ((EditText) s.view(R.id.edt_content)).setText("milk, eggs");
        // The counter shows the content's length: "milk, eggs" is 10 characters, and the 8 of the
        // title do not count.
        assertEquals("10", ((TextView) s.view(R.id.tv_count)).getText().toString());
        s.click(R.id.fab_save);
        Note saved = stored().get(0);
        assertEquals("Shopping", saved.title);
        // A note saved for the first time keeps dateUpdate at 0, so it sorts by its id.
        assertEquals(0, saved.dateUpdate);

        s.click(R.id.statusBack);
        assertEquals(R.id.nav_note, s.destination());
        waitFor(() -> s.count() == 1);
        assertEquals("Shopping", title(0));
    }

    private Object noteArgument() {
        android.os.Bundle args = s.act.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment().getArguments();
        return args == null ? null : args.getSerializable(NoteDetailFragment.NOTE_DATA);
    }

    @Test
    public void tappingANoteEditsTheSameNote() {
        store(1000, "title", "text", 0);
        open(1).item(0).performClick();
        idle();
        assertEquals("title", ((EditText) s.view(R.id.edt_title)).getText().toString());
        assertEquals("text", ((EditText) s.view(R.id.edt_content)).getText().toString());
        assertFalse(((TextView) s.view(R.id.tv_time_create)).getText().toString().isEmpty());
        // An existing note shows when it was created, but its update time stays hidden until it is
        // saved again.
        assertEquals(View.GONE, s.view(R.id.tv_time_update).getVisibility());

        ((EditText) s.view(R.id.edt_content)).setText("changed");
        s.click(R.id.fab_save);
        List<Note> notes = stored();
        assertEquals(1, notes.size());
        // The id stays 1000 and there is still only one row, so saving an opened note updates it
        // rather than inserting a new one.
        assertEquals(1000, notes.get(0).id);
        assertEquals("changed", notes.get(0).content);
        assertTrue(notes.get(0).dateUpdate > 0);
        assertEquals(View.VISIBLE, s.view(R.id.tv_time_update).getVisibility());
    }

    @Test
    public void listOrGridIsChosenAndKept() {
        s = new Screen("Notes");
        assertTrue(s.list().getLayoutManager() instanceof StaggeredGridLayoutManager);
        s.click(R.id.imv_list);
        assertTrue(s.list().getLayoutManager() instanceof LinearLayoutManager);
        // The choice is kept in the "is grid note" preference, so the next Screen opens in list
        // mode.
        assertFalse(PreferencesHelper.getBoolean("is grid note", true));
        s = new Screen("Notes");
        assertTrue(s.list().getLayoutManager() instanceof LinearLayoutManager);
        s.click(R.id.imv_grid);
        assertTrue(s.list().getLayoutManager() instanceof StaggeredGridLayoutManager);
    }

    @Test
    public void searchFiltersByTitleAndContentAndCloses() {
        store(1000, "Recipes", "Apple pie", 0);
        store(2000, "Work", "meeting", 0);
        store(3000, "Pineapple", "", 0);
        open(3).click(R.id.search);
        View bar = s.view(R.id.searchViewComponent);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(prefs("isSearch"));
        EditText query = s.view(R.id.edt_search);
        // The match ignores case: "APPLE" finds "Apple pie" in Recipes' content and "Pineapple" in
        // a title, which gives 2 notes. "meet" then matches only Work's content.
        query.setText("APPLE");
        waitFor(() -> s.count() == 2);
        query.setText("meet");
        waitFor(() -> s.count() == 1);
        assertEquals("Work", title(0));
        s.click(R.id.im_clean_search);
        assertEquals("", query.getText().toString());
        waitFor(() -> s.count() == 3);
        s.click(R.id.im_back_search);
        assertEquals(View.GONE, bar.getVisibility());

        // The search bar can also be opened from the menu. Back closes it first and stays on
        // nav_note, and statusBack closes it without finishing the activity.
        shadowOf(s.act).clickMenuItem(R.id.action_search);
        assertEquals(View.VISIBLE, bar.getVisibility());
        s.act.onBackPressed();
        idle();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(R.id.nav_note, s.destination());
        s.click(R.id.search);
        s.click(R.id.statusBack);
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(s.act.isFinishing());
    }

    @Test
    public void closingTheSearchShowsTheWholeListAgain() {
        store(1000, "Shopping", "milk", 0);
        store(2000, "Work", "meeting", 0);
        open(2).click(R.id.search);
        ((EditText) s.view(R.id.edt_search)).setText("milk");
        waitFor(() -> s.count() == 1);
        s.act.onBackPressed();
        idle();
        waitFor(() -> s.count() == 2);
    }

    @Test
    public void longPressSelectsAndTheTickedNotesAreDeleted() {
        store(1000, "keep", "", 0);
        store(2000, "drop", "", 0);
        open(2).item(0).performLongClick();
        // This lets 350 ms pass before the selection controls are checked.
        idleFor(350);
        assertEquals(View.VISIBLE, s.view(R.id.fab_confirm_delete).getVisibility());
        // statusBack's tag holds the drawable it shows, so the test checks the switch between the
        // close icon and the back arrow through the tag.
        assertEquals(R.drawable.ic_dark_menu_close, s.view(R.id.statusBack).getTag());
        assertTrue(prefs("isSelectable"));

        s.click(R.id.fab_confirm_delete);
        // Confirming with nothing ticked only shows a toast. Ticking item 0, which is "drop" (id
        // 2000, listed first), and then confirming opens a dialog, and its OK button does the
        // delete.
        assertEquals(s.act.getString(R.string.please_chosse_one), ShadowToast.getTextOfLatestToast());
        s.item(0).findViewById(R.id.cb_select).performClick();
        s.click(R.id.fab_confirm_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        waitFor(() -> s.count() == 1);
        assertEquals("keep", title(0));
        // Only "keep" (id 1000) is left in the table, and selection mode is off again.
        assertEquals(1000, stored().get(0).id);
        assertFalse(prefs("isSelectable"));
    }

    @Test
    public void menuDeleteOpensSelectionThatBackAndStatusBackLeave() {
        store(1000, "a", "", 0);
        open(1);
        shadowOf(s.act).clickMenuItem(R.id.action_delete);
        idleFor(350);
        assertEquals(View.VISIBLE, s.view(R.id.fab_confirm_delete).getVisibility());
        assertEquals(R.drawable.ic_dark_menu_close, s.view(R.id.statusBack).getTag());

        // In selection mode, statusBack and back leave the selection, not the activity, and the
        // back-arrow icon returns.
        s.click(R.id.statusBack);
        assertFalse(s.act.isFinishing());
        assertEquals(R.drawable.round_arrow_back_white_18, s.view(R.id.statusBack).getTag());
        shadowOf(s.act).clickMenuItem(R.id.action_delete);
        s.act.onBackPressed();
        idle();
        assertFalse(s.act.isFinishing());
        assertEquals(R.drawable.round_arrow_back_white_18, s.view(R.id.statusBack).getTag());
    }

    @Test
    public void statusBackReturnsToHomeScreen() {
        s = new Screen("Notes");
        s.click(R.id.statusBack);
        // With no search or selection open, statusBack starts HomeScreen and finishes
        // MainActivity.
        Intent next = shadowOf(s.act).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(s.act.isFinishing());
    }
}
