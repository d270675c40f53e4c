/*
 * Checks the recycle bin section of MainActivity from the file system up. Each test first fills
 * the bin with trash(), which moves real files through FileManager.moveFilesTrash. It then opens
 * the section with open() and drives rows, buttons, menu items and dialogs. Results are checked on
 * disk, in the list rows, in the select_clear label and in the "isRecyclerSelectable" preference.
 * The helpers name, box, selectClear and confirm all read from the screen held in s, so each test
 * calls open() before using them and again after refilling the bin.
 */
package com.garbeto.calculatorvault.bnr;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.TestSupport;
import com.garbeto.calculatorvault.ui.HomeScreen;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.FileManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;

import static com.garbeto.calculatorvault.bnr.Screen.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecycleBinTest extends TestSupport {
    /**
     * One day in milliseconds, 86,400,000. The L suffix keeps later products in long: 61 * DAY is
     * 5,270,400,000, which would overflow an int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screen from the latest open(); the row and label helpers below read from it.
     */
    private Screen s;

    /** A vault file deleted as the vault deletes it: moved to the bin with its origin recorded. */
    private static File trash(String folder, String name) throws IOException {
        // The file's content is its own name, so no file is written empty.
        File file = new File(Config.PATH_HIDDEN_FOLDER + "/" + folder, name);
        // Creates the category folder on first use, since FileWriter does not create parent
        // folders.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(name);
        }
        // blockingSubscribe waits until the move has finished, so the file is already in the bin
        // when a test opens the screen afterwards.
        new FileManager(RuntimeEnvironment.getApplication())
                .moveFilesTrash(0, Collections.singletonList(file), new File(Config.PATH_TRASH_FOLDER)).blockingSubscribe();
        // The path is built here rather than taken from FileManager; tests rely on the moved file
        // keeping its name inside the trash folder.
        return new File(Config.PATH_TRASH_FOLDER, name);
    }

    private Screen open() {
        // Each call starts a fresh MainActivity on the bin section, so files trashed since the
        // last open() are read anew.
        s = new Screen("RecyclerBin");
        // Gives the section 400 ms of looper time to load and show the bin before a test looks at
        // it.
        idleFor(400);
        return s;
    }

    private String name(int position) {
        return ((TextView) s.item(position).findViewById(R.id.tv_title)).getText().toString();
    }

    private CheckBox box(int position) {
        return s.item(position).findViewById(R.id.imv_checked);
    }

    /**
     * The tests expect "Select All" while selection mode is on and "Clear All" outside it.
     */
    private String selectClear() {
        return ((TextView) s.view(R.id.select_clear)).getText().toString();
    }

    private boolean selecting() {
        // Reads the default shared preferences; false when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isRecyclerSelectable", false);
    }

    private void confirm() {
        // Confirms the latest dialog through its positive button. The restore and delete dialogs
        // use this button, while the clear-all dialog is confirmed through tv_ok instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.mButtonPos).performClick();
        idle();
    }

    @Test
    public void listsTheBinNewestFirstAndPurgesFilesOlderThan60Days() throws IOException {
        open();
        assertEquals(View.VISIBLE, s.view(R.id.tv_no_items).getVisibility());

        File older = trash("Files", "older.txt");
        // The age is set on the copy in the bin. Two days old is kept, while 61 days is past the
        // 60-day limit and is purged when the screen opens.
        older.setLastModified(System.currentTimeMillis() - 2 * DAY);
        File expired = trash("Files", "expired.txt");
        expired.setLastModified(System.currentTimeMillis() - 61 * DAY);
        // newer.txt keeps the current time, so it sorts above older.txt. It sits in Images, not
        // Files, yet all three share one list.
        trash("Images", "newer.txt");
        open();
        assertEquals(2, s.count());
        assertEquals("newer.txt", name(0));
        assertEquals("older.txt", name(1));
        // The purge happens while the screen loads, without any tap.
        assertFalse(expired.exists());
        assertEquals(View.GONE, s.view(R.id.tv_no_items).getVisibility());
    }

    @Test
    public void tappingAFileOpensItInAViewerWithoutRelocking() throws IOException {
        trash("Files", "a.txt");
        open().item(0).performClick();
        // The viewer intent is read from the application's shadow, not the activity's.
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(s.act.isForceLockScreen());
    }

    @Test
    public void longPressOrMenuStartsSelectionWhereTapsAndSelectAllChoose() throws IOException {
        trash("Files", "a.txt");
        trash("Files", "b.txt");
        // A long press enters selection mode in several ways at once: the label flips,
        // menu_options shows, statusBack gets the close icon, the preference turns true and the
        // check boxes show.
        open().item(0).performLongClick();
        assertEquals("Select All", selectClear());
        assertEquals(View.VISIBLE, s.view(R.id.menu_options).getVisibility());
        // statusBack carries the drawable resource id as its tag, so the icon is checked by id.
        assertEquals(R.drawable.ic_dark_menu_close, s.view(R.id.statusBack).getTag());
        assertTrue(selecting());
        assertEquals(View.VISIBLE, box(0).getVisibility());

        // The long press did not check row 0; only this tap checks row 1.
        s.item(1).performClick();
        assertTrue(box(1).isChecked());
        assertFalse(box(0).isChecked());
        s.click(R.id.select_clear);
        assertTrue(box(0).isChecked() && box(1).isChecked());
        assertEquals(View.VISIBLE, s.view(R.id.deselect).getVisibility());
        // Deselect unchecks every row and hides menu_options, but selection mode stays on until
        // statusBack below.
        s.click(R.id.deselect);
        assertFalse(box(0).isChecked() || box(1).isChecked());
        assertEquals(View.GONE, s.view(R.id.menu_options).getVisibility());

        s.click(R.id.statusBack);
        assertEquals(View.GONE, box(0).getVisibility());
        // Clicks the options menu item through the activity's shadow, which re-enters selection
        // mode without a long press.
        shadowOf(s.act).clickMenuItem(R.id.action_edit);
        assertEquals("Select All", selectClear());
        assertEquals(View.VISIBLE, box(0).getVisibility());
    }

    @Test
    public void restoreMovesChosenFilesBackWhereTheyWereDeleted() throws IOException {
        File inBin = trash("Images", "photo.txt");
        open().item(0).performLongClick();
        s.item(0).performClick();
        s.click(R.id.action_revert);
        confirm();
        // Lets the move back and the list refresh finish before files and views are checked.
        idleFor(400);
        assertFalse(inBin.exists());
        // The file returns to the category folder it was trashed from, Images here.
        assertTrue(new File(Config.PATH_HIDDEN_FOLDER + "/Images/photo.txt").exists());
        assertEquals("Clear All", selectClear());
        assertEquals(View.VISIBLE, s.view(R.id.tv_no_items).getVisibility());
    }

    @Test
    public void deleteRemovesOnlyTheChosenFilesForGood() throws IOException {
        File a = trash("Files", "a.txt");
        // Making a one day older puts b at row 0, so the tap on row 0 below chooses b.
        a.setLastModified(System.currentTimeMillis() - DAY);
        File b = trash("Files", "b.txt");
        open().item(0).performLongClick();
        s.click(R.id.action_delete);
        // With nothing chosen, delete only shows a toast. Its text differs from the revert toast,
        // and each is asserted exactly.
        assertEquals("Please chose a file", ShadowToast.getTextOfLatestToast());
        s.item(0).performClick();
        s.click(R.id.action_delete);
        confirm();
        idleFor(400);
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals(1, s.count());
        // After the delete, selection mode ends and the label reads "Clear All" again.
        assertEquals("Clear All", selectClear());
    }

    @Test
    public void clearAllOrMenuDeleteEmptiesTheBin() throws IOException {
        File a = trash("Files", "a.txt");
        open();
        // Outside selection mode, select_clear acts as Clear All and opens a dialog confirmed
        // through tv_ok.
        s.click(R.id.select_clear);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idleFor(400);
        assertFalse(a.exists());
        assertEquals(View.VISIBLE, s.view(R.id.tv_no_items).getVisibility());

        File b = trash("Files", "b.txt");
        // A fresh screen is needed so the refilled bin is shown before the menu's delete is used.
        open();
        shadowOf(s.act).clickMenuItem(R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idleFor(400);
        assertFalse(b.exists());
    }

    @Test
    public void statusBackAndBackLeaveSelectionFirstThenGoHome() throws IOException {
        trash("Files", "a.txt");
        open().item(0).performLongClick();
        // In selection mode, back only leaves selection: the preference turns false and the
        // activity keeps running.
        s.act.onBackPressed();
        idleFor(400);
        assertEquals("Clear All", selectClear());
        assertFalse(selecting());
        assertFalse(s.act.isFinishing());

        s.item(0).performLongClick();
        s.click(R.id.statusBack);
        assertEquals("Clear All", selectClear());
        assertFalse(s.act.isFinishing());
        // A second statusBack, now outside selection mode, starts HomeScreen and finishes the bin.
        s.click(R.id.statusBack);
        Intent next = shadowOf(s.act).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(s.act.isFinishing());
    }

    @Test
    public void leavingSelectionOrDeletingDropsTheOldChoices() throws IOException {
        // a is a day older, so b is row 0 and a is row 1; the long press is on b and the tap then
        // chooses a.
        trash("Files", "a.txt").setLastModified(System.currentTimeMillis() - DAY);
        File b = trash("Files", "b.txt");
        open().item(0).performLongClick();
        s.item(1).performClick();
        s.click(R.id.statusBack);
        idleFor(400);
        // After statusBack, a tap opens the viewer rather than choosing a row, so the earlier
        // choice did not keep selection mode alive.
        s.item(0).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(View.GONE, s.view(R.id.menu_options).getVisibility());

        // The long press does not check a row, so the tap that follows chooses b alone.
        s.item(0).performLongClick();
        s.item(0).performClick();
        s.click(R.id.action_delete);
        confirm();
        idleFor(400);
        assertFalse(b.exists());
        // After the delete, a is row 0. A new long press checks nothing, so revert finds no choice
        // and shows the toast, proving a's earlier choice was dropped.
        s.item(0).performLongClick();
        s.click(R.id.action_revert);
        assertEquals("Please choose a file", ShadowToast.getTextOfLatestToast());
    }
}
