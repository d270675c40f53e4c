/*
 * Robolectric tests that start MainActivity, open a vault folder from its folder list and drive it
 * through clicks, long clicks, menu items and dialogs, then check views, preferences and files on
 * disk. Each test first seeds files, origin records or preferences, and only then calls
 * openFolder, which starts the activity and fills the controller and activity fields. Every view
 * lookup goes through current(), the navigation host's primary fragment, so a lookup after a
 * screen change sees the new screen. Because the main looper is paused, each test calls idle to
 * advance its clock so posted and delayed UI work runs. FakeMedia answers the gallery's MediaStore
 * image queries from a static table.
 */
package com.garbeto.calculatorvault.vaultdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.TestSupport;
import com.garbeto.calculatorvault.ui.calculator.CalculatorActivity;
import com.garbeto.calculatorvault.ui.vault.AllFileFragment;
import com.garbeto.calculatorvault.ui.vault.DetailVaultFragment;
import com.garbeto.calculatorvault.ui.vault.ListGalleryFragment;
import com.garbeto.calculatorvault.ui.vault.SlideShowFragment;
import com.garbeto.calculatorvault.ui.vault.adapter.AllFileAdapter;
import com.garbeto.calculatorvault.ui.vault.adapter.FileAdapter;
import com.garbeto.calculatorvault.ui.vault.adapter.ItemGalleryAdapter;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.FileManager;
import com.garbeto.calculatorvault.utils.PreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contents of a vault folder, run from the vault's folder list as a user does: listing, adding
 * from the gallery, the file browser and the camera, opening, the slideshow and the file actions.
 */
public class VaultDetailTest extends TestSupport {
    /**
     * Set by openFolder; the viewer test uses it to pause, stop, restart and resume the activity.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The activity behind controller, also set by openFolder; every view helper depends on it, so
     * it must not be used before openFolder.
     */
    private MainActivity activity;

    // Job 1: the folder's files, their counts, the grid/list switch kept in "grid_vault", empty state.
    @Test
    public void openFolderListsFilesWithCountsAndKeepsTheLayout() throws IOException {
        // None of these paths starts with Docs or DCIM, so seed writes them under the hidden vault
        // folder, in Images.
        seed("Images/a.jpg", "Images/b.png", "Images/c.mp4", "Images/d.pdf");
        openFolder("Images");
        RecyclerView rcv = view(R.id.rcv_folder);
        assertEquals(4, rcv.getAdapter().getItemCount());
        // The four seeded files give the count arguments "2", "1", "1": a.jpg and b.png, c.mp4,
        // and d.pdf.
        assertEquals(activity.getString(R.string.count_file, "2", "1", "1"), text(R.id.tv_count));
        assertTrue(rcv.getLayoutManager() instanceof GridLayoutManager);

        // Switching to the list layout stores 1 under "grid_vault"; going back and reopening then
        // shows the stored layout is used.
        click(view(R.id.imv_list));
        assertEquals(1, PreferencesHelper.getInt("grid_vault"));
        back();
        openRow("Images");
        assertFalse(((RecyclerView) view(R.id.rcv_folder)).getLayoutManager() instanceof GridLayoutManager);

        // Nothing is seeded under Videos, so its detail screen must show the empty message and
        // hide the card.
        back();
        openRow("Videos");
        assertEquals(View.VISIBLE, view(R.id.tv_no_note).getVisibility());
        assertEquals(View.GONE, view(R.id.relative_card).getVisibility());
    }

    // Job 1b: after a delete the grid rebinds the photo's row to the video, whose duration shows.
    @Test
    public void videoInARecycledGridRowShowsItsDuration() throws IOException {
        seed("Images/a.jpg", "Images/b.mp4");
        openFolder("Images");
        RecyclerView rcv = view(R.id.rcv_folder);
        // The long click starts selection mode, and the click that follows marks row 0 (a.jpg) as
        // chosen.
        row(rcv, 0).performLongClick();
        click(row(rcv, 0));
        click(view(R.id.action_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertEquals(1, rcv.getAdapter().getItemCount());
        // After a.jpg is removed, position 0 holds b.mp4, so its duration label must be visible.
        assertEquals(View.VISIBLE, row(rcv, 0).findViewById(R.id.tv_duration).getVisibility());
    }

    // Job 2: gallery album -> items, select all then drop one, move into the folder with its origin.
    @Test
    public void galleryPicksMoveIntoTheFolderWithTheirOrigin() throws IOException {
        // DCIM paths go to external storage, so both photos start outside the vault.
        File p1 = seed("DCIM/Camera/p1.jpg")[0], p2 = seed("DCIM/Camera/p2.jpg")[0];
        // MediaStore's authority is "media", so the gallery's queries reach FakeMedia.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        // Both rows share bucket id "11" and name "Camera", so the album list shows one album
        // holding two images.
        FakeMedia.images = new String[][]{{"11", "Camera", p1.getPath()}, {"11", "Camera", p2.getPath()}};
        openFolder("Images");
        click(view(R.id.fab));
        click(view(R.id.arc_pictures));
        idle(500);
        click(row(view(R.id.rcv_gallery), 0));
        idle(300);
        assertTrue(current() instanceof ListGalleryFragment);
        // The album's bucket id is passed to the item list under the "ID" argument.
        assertEquals("11", current().getArguments().getString("ID"));
        RecyclerView rcv = view(R.id.rcv);
        ItemGalleryAdapter adapter = (ItemGalleryAdapter) rcv.getAdapter();
        assertEquals(2, adapter.getItemCount());

        // The select-all checkbox is the action view of a toolbar menu item, so it is found
        // through the activity, not the fragment's view.
        CheckBox all = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_checkbox).getActionView().findViewById(R.id.checkbox);
        all.setChecked(true);
        assertEquals(2, adapter.getFileChosse().size());
        // Clicking row 1 clears its choice, which must also clear select-all and leave one file
        // chosen.
        click(row(rcv, 1));
        assertFalse(all.isChecked());
        assertEquals(1, adapter.getFileChosse().size());

        click(view(R.id.btn_move));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mButtonPos));
        idle(500);
        // The adapter keeps its choice after the move, so it supplies the name of the moved file.
        File hidden = new File(Config.PATH_HIDDEN_FOLDER, "Images/" + adapter.getFileChosse().get(0).getFileName());
        assertTrue(hidden.exists());
        assertEquals(1, ((RecyclerView) view(R.id.rcv_folder)).getAdapter().getItemCount());
        assertTrue(current() instanceof DetailVaultFragment);
        // readOldPath returns the origin recorded at the move; the file must be gone from there,
        // under DCIM/Camera.
        String origin = new FileManager(activity).readOldPath(hidden.getName());
        assertFalse(new File(origin).exists());
        assertTrue(origin.endsWith("DCIM/Camera/" + hidden.getName()));
    }

    // Job 3: browse storage, show dot-files, go up by back, pick a folder and move its files in.
    @Test
    public void fileBrowserMovesAFolderRecursively() throws IOException {
        // ".secret" starts with a dot, so the browser lists it only after show-hidden is switched
        // on.
        seed("Docs/a.pdf", "Docs/Sub/b.txt", "Docs/.secret");
        openFolder("Images");
        click(view(R.id.fab));
        click(view(R.id.arc_allfiles));
        AllFileAdapter adapter = (AllFileAdapter) ((RecyclerView) view(R.id.rcv_all_file)).getAdapter();
        click(rowNamed(view(R.id.rcv_all_file), "Docs"));
        // The first row, "...", is the parent entry that leads back up.
        assertEquals(List.of("...", "Sub", "a.pdf"), names(view(R.id.rcv_all_file)));
        shadowOf(activity).clickMenuItem(R.id.action_show_hide_file);
        idle(50);
        assertTrue(names(view(R.id.rcv_all_file)).contains(".secret"));
        // The second click restores the default, so the later steps run with dot-files hidden
        // again.
        shadowOf(activity).clickMenuItem(R.id.action_show_hide_file);
        idle(50);

        // Back climbs one level to the storage root, where the first row is no longer a parent
        // entry.
        back();
        assertFalse(adapter.getLstData().get(0).isParentFolder);
        rowNamed(view(R.id.rcv_all_file), "Docs").performLongClick();
        idle(400);
        Toolbar bar = view(R.id.toolbar_frm);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The title counts chosen items over getItemCountNotParent, for example "1/3" when three
        // real entries are listed.
        assertEquals("1/" + adapter.getItemCountNotParent(), bar.getTitle().toString());
        click(view(R.id.btn_move));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mButtonPos));
        idle(500);
        // b.txt came from Docs/Sub, yet lands directly in Images: the chosen folder's files are
        // moved flat.
        assertTrue(new File(Config.PATH_HIDDEN_FOLDER, "Images/a.pdf").exists());
        assertTrue(new File(Config.PATH_HIDDEN_FOLDER, "Images/b.txt").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Docs/Sub/b.txt").exists());
        assertTrue(current() instanceof DetailVaultFragment);

        // The audio entry opens the same browser fragment.
        click(view(R.id.fab));
        click(view(R.id.arc_audios));
        assertTrue(current() instanceof AllFileFragment);
    }

    // Job 3b: a thumbnail still loading when its row is rebound to a folder leaves the folder icon.
    @Test
    public void lateThumbnailDoesNotReplaceAFolderIcon() throws IOException {
        // Docs lists Sub, a.jpg and b.jpg, and Docs/Sub lists X, Y and z.jpg, so entering Sub
        // rebinds rows that held images to folders.
        seed("Docs/a.jpg", "Docs/b.jpg", "Docs/Sub/X/x.txt", "Docs/Sub/Y/y.txt", "Docs/Sub/z.jpg");
        openFolder("Images");
        click(view(R.id.fab));
        click(view(R.id.arc_allfiles));
        click(rowNamed(view(R.id.rcv_all_file), "Docs"));
        // performClick is used here instead of click, so no looper time passes before the new
        // listing is checked.
        rowNamed(view(R.id.rcv_all_file), "Sub").performClick();
        assertEquals(List.of("...", "X", "Y", "z.jpg"), names(view(R.id.rcv_all_file)));
        // z.jpg's thumbnail, asked for after a.jpg's, arrives last
        ImageView thumbnail = rowNamed(view(R.id.rcv_all_file), "z.jpg").findViewById(R.id.im_icon);
        // Polls at most 200 times, each pass advancing the looper 50 ms and sleeping 50 ms of real
        // time, so that thumbnails loaded off the main thread can arrive.
        for (int i = 0; i < 200 && thumbnail.getDrawable() == null; i++) {
            idle(50);
            try { Thread.sleep(50); } catch (InterruptedException ignored) { }
        }
        // The extra 500 ms gives any thumbnail still pending for a rebound row the chance to land
        // before the check.
        idle(500);
        assertNotNull(thumbnail.getDrawable());
        ImageView icon = rowNamed(view(R.id.rcv_all_file), "Y").findViewById(R.id.im_icon);
        // Y's row must still show the folder drawable after every thumbnail has been delivered.
        assertEquals(R.drawable.ic_all_folder, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    // Job 4: the camera writes to the FileProvider uri; the shot lands in the folder and is listed.
    @Test
    public void cameraShotIsMovedIntoTheFolder() throws IOException {
        // A ResolveInfo for ACTION_IMAGE_CAPTURE gives the app's camera intent an activity to
        // resolve to.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        openFolder("Images");
        click(view(R.id.fab));
        click(view(R.id.center_item));
        // The capture request was started for a result; its EXTRA_OUTPUT uri must come from the
        // app's ".provider" authority.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(activity.getPackageName() + ".provider", output.getAuthority());
        // The app created one file in its pictures directory before launching; the test writes
        // bytes into it as the camera would.
        File[] shots = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, shots.length);
        Files.write(shots[0].toPath(), new byte[]{1, 2, 3});

        // The result carries RESULT_OK and null data, so the app must use the file it created,
        // which then moves into Images.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle(500);
        assertTrue(new File(Config.PATH_HIDDEN_FOLDER, "Images/" + shots[0].getName()).exists());
        assertFalse(shots[0].exists());
        assertEquals(1, ((RecyclerView) view(R.id.rcv_folder)).getAdapter().getItemCount());
    }

    // Job 5: a photo opens the slideshow on it; another file opens in a viewer, with no relock.
    @Test
    public void openingAFileShowsPhotosInTheSlideshowAndOthersInAViewer() throws IOException {
        seed("Images/a.jpg", "Images/b.jpg", "Images/c.pdf");
        openFolder("Images");
        RecyclerView rcv = view(R.id.rcv_folder);
        // Row 2 is c.pdf, which opens in an outside viewer through an ACTION_VIEW intent.
        click(row(rcv, 2));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(activity.getPackageName() + ".provider", view.getData().getAuthority());
        // Stopping, idling a second and restarting returns from the viewer; the null that follows
        // shows nothing was launched on return.
        controller.pause().stop();
        idle(1000); // the viewer is another app: this one goes to the background
        controller.restart().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(row(rcv, 1));
        assertTrue(current() instanceof SlideShowFragment);
        // Only the two photos go into "LIST_IMAGE"; c.pdf is left out, and b.jpg at row 1 is the
        // second photo, hence "2/2".
        assertEquals(2, current().getArguments().getStringArrayList("LIST_IMAGE").size());
        assertEquals("2/2", text(R.id.toolbar_title));
    }

    // Job 6: play cycles by "slideshow time" and stops at the last page; details; delete to trash.
    @Test
    public void slideshowPlaysShowsDetailsAndDeletesToTheTrash() throws IOException {
        File[] files = seed("Images/a.jpg", "Images/b.jpg", "Images/c.jpg");
        // writeRecord stores c.jpg's origin as c.jpg.txt in the old-path folder, which the details
        // dialog reads.
        writeRecord(Config.PATH_OLD_PATH_FOLDER, "c.jpg", "/storage/DCIM/c.jpg");
        // With 2 here, the page turns every two seconds: after 400 + 1700 ms it shows 2/3, and
        // 2000 ms later 3/3.
        PreferencesHelper.putInt("slideshow time", 2);
        openFolder("Images");
        click(row(view(R.id.rcv_folder), 0));
        assertEquals("1/3", text(R.id.toolbar_title));
        ((Toolbar) view(R.id.toolbar_frm)).getMenu().performIdentifierAction(R.id.action_play_slide, 0);
        idle(400);
        // The bottom options hide while the slideshow plays.
        assertEquals(View.GONE, view(R.id.menu_options).getVisibility());
        idle(1700);
        assertEquals("2/3", text(R.id.toolbar_title));
        idle(2000);
        assertEquals("3/3", text(R.id.toolbar_title));
        // Reaching the last page stops play and brings the options back; 2500 ms later it has not
        // wrapped to page 1.
        assertEquals(View.VISIBLE, view(R.id.menu_options).getVisibility());
        idle(2500);
        assertEquals("3/3", text(R.id.toolbar_title));

        click(view(R.id.action_detail));
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("c.jpg", ((TextView) info.findViewById(R.id.tv_file_name)).getText().toString());
        assertEquals("/storage/DCIM/c.jpg", ((TextView) info.findViewById(R.id.tv_original_path)).getText().toString());
        info.dismiss();

        // The check passes for any trash timestamp at most two seconds before the delete click.
        long before = System.currentTimeMillis() - 2000;
        click(view(R.id.action_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mButtonPos));
        File trashed = new File(Config.PATH_TRASH_FOLDER, "c.jpg");
        assertTrue(trashed.exists());
        assertFalse(files[2].exists());
        assertTrue(trashed.lastModified() >= before);
        // The trash record holds the vault path the file came from, and the original origin record
        // is kept.
        assertEquals(files[2].getAbsolutePath(), new FileManager(activity).readOldPathTrash("c.jpg"));
        assertEquals("/storage/DCIM/c.jpg", new FileManager(activity).readOldPath("c.jpg"));
        // Two pages remain after deleting the last one, and the viewer stays on the last.
        assertEquals("2/2", text(R.id.toolbar_title));
    }

    // Job 7: long-press selection, move through the bar, the menu's unhide applied by action_button,
    // delete to the recycle bin with NewConfirmDeleteDialog, share one.
    @Test
    public void selectedFilesAreMovedUnhiddenDeletedAndShared() throws IOException {
        File[] files = seed("Images/a.jpg", "Images/b.jpg", "Images/c.txt", "Images/d.txt");
        File origin = new File(Environment.getExternalStorageDirectory(), "Download/old/c.txt");
        // The origin for c.txt points into Download/old, where unhiding must put it back.
        writeRecord(Config.PATH_OLD_PATH_FOLDER, "c.txt", origin.getPath());
        openFolder("Images");
        RecyclerView rcv = view(R.id.rcv_folder);
        row(rcv, 0).performLongClick();
        click(row(rcv, 0));
        click(row(rcv, 1));
        assertEquals(View.VISIBLE, view(R.id.menu_options).getVisibility());
        assertEquals(activity.getString(R.string.item_slected, "2"), text(R.id.tv_sl));
        click(view(R.id.action_move));
        Dialog move = ShadowDialog.getLatestDialog();
        // The move dialog lists vault folders; "Files" is the target.
        click(rowNamed(move.findViewById(R.id.rcv_move_file), "Files"));
        click(move.findViewById(R.id.tv_ok));
        assertTrue(new File(Config.PATH_HIDDEN_FOLDER, "Files/a.jpg").exists());
        assertTrue(new File(Config.PATH_HIDDEN_FOLDER, "Files/b.jpg").exists());
        // Only c.txt and d.txt remain in Images after the move.
        assertEquals(2, rcv.getAdapter().getItemCount());

        // The unlock menu item switches to unhide mode, which shows action_button.
        shadowOf(activity).clickMenuItem(R.id.action_unlock);
        idle(50);
        assertEquals(View.VISIBLE, view(R.id.action_button).getVisibility());
        // Row 0 is now c.txt.
        click(row(rcv, 0));
        click(view(R.id.action_button));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mButtonPos));
        assertTrue(origin.exists());
        assertFalse(files[2].exists());
        // writeRecord named the record "c.txt.txt"; unhiding must delete it along with the vault
        // copy.
        assertFalse(new File(Config.PATH_OLD_PATH_FOLDER, "c.txt.txt").exists());

        // Row 0 is now d.txt, the last file.
        row(rcv, 0).performLongClick();
        click(row(rcv, 0));
        click(view(R.id.action_share));
        // Sharing opens a chooser and keeps the choice, so the delete below acts on d.txt.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        click(view(R.id.action_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertTrue(new File(Config.PATH_TRASH_FOLDER, "d.txt").exists());
        // The delete clears the adapter's choice.
        assertEquals(0, ((FileAdapter) rcv.getAdapter()).getFileChosse().size());
    }

    // Job 8a: with the recycle bin off every chosen file is deleted and the list follows.
    @Test
    public void permanentDeleteRemovesEveryChosenFileAndRefreshes() throws IOException {
        File[] files = seed("Images/a.jpg", "Images/b.jpg", "Images/c.jpg");
        // With "recycle bin" false, delete removes files outright instead of moving them to the
        // trash folder.
        PreferencesHelper.putBoolean("recycle bin", false);
        openFolder("Images");
        RecyclerView rcv = view(R.id.rcv_folder);
        row(rcv, 0).performLongClick();
        click(row(rcv, 0));
        // Rows 0 and 2 are a.jpg and c.jpg; b.jpg must survive.
        click(row(rcv, 2));
        click(view(R.id.action_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        idle(100);
        assertFalse(files[0].exists());
        assertFalse(files[2].exists());
        assertTrue(files[1].exists());
        assertEquals(1, rcv.getAdapter().getItemCount());
        assertFalse(new File(Config.PATH_TRASH_FOLDER, "a.jpg").exists());
    }

    // Job 8b: a rename keeps the origin record (<new name>.txt) and the cover as an absolute path.
    @Test
    public void renameKeepsTheOriginRecordAndTheCoverPath() throws IOException {
        File trip = seed("Images/trip.jpg")[0];
        writeRecord(Config.PATH_OLD_PATH_FOLDER, "trip.jpg", "/storage/DCIM/trip.jpg");
        // The cover is stored as an absolute path so its later value can be compared with the
        // renamed file's path.
        FileManager.insertCover("Images", trip.getAbsolutePath());
        openFolder("Images");
        RecyclerView rcv = view(R.id.rcv_folder);
        row(rcv, 0).performLongClick();
        click(row(rcv, 0));
        click(view(R.id.action_rename));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.addDialogData)).setText("holiday");
        click(rename.findViewById(R.id.tv_ok));
        idle(500);
        File renamed = new File(trip.getParentFile(), "holiday.jpg");
        assertTrue(renamed.exists());
        // The origin record follows the new name, as holiday.jpg.txt.
        assertEquals("/storage/DCIM/trip.jpg", new FileManager(activity).readOldPath("holiday.jpg"));
        assertEquals(renamed.getPath(), FileManager.readCover("Images"));
    }

    /** Answers MediaStore image queries with rows {bucket id, bucket name, path}. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Static so a test can fill it before the provider, created by Robolectric, is queried;
         * each row is {bucket id, bucket name, path}.
         */
        static String[][] images = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only uris whose path contains "images" get rows; any other query returns an empty
            // cursor with the asked columns.
            for (String[] image : uri.getPath().contains("images") ? images : new String[0][]) {
                // The selection text is ignored; when arguments are given, the first one must
                // equal the bucket id, which filters rows to one album.
                if (args != null && !args[0].equals(image[0])) continue;
                File file = new File(image[2]);
                // Values are placed in projection order; DISPLAY_NAME and SIZE come from the file
                // on disk, and any unlisted column gets 0.
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns.BUCKET_ID: row[i] = image[0]; break;
                        case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[i] = image[1]; break;
                        case MediaStore.MediaColumns.DATA: row[i] = image[2]; break;
                        case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = file.getName(); break;
                        case MediaStore.MediaColumns.SIZE: row[i] = file.length(); break;
                        case MediaStore.MediaColumns.MIME_TYPE: row[i] = "image/jpeg"; break;
                        default: row[i] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Creation always succeeds; the other operations do nothing and report no rows or types.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Idles 500 ms so the folder list is filled before its row is clicked.
     */
    private void openFolder(String title) {
        controller = startMain("Vault");
        activity = controller.get();
        idle(500);
        openRow(title);
    }

    /**
     * Fails unless the click lands on a DetailVaultFragment.
     */
    private void openRow(String title) {
        click(rowNamed(view(R.id.rcv_folder), title));
        idle(500);
        assertTrue(current() instanceof DetailVaultFragment);
    }

    /**
     * Paths starting with Docs or DCIM go under external storage, all others under the hidden
     * vault folder; for example "Images/a.jpg" becomes PATH_HIDDEN_FOLDER/Images/a.jpg. Each file
     * holds its own path's UTF-8 bytes, so no file is empty.
     */
    private static File[] seed(String... paths) throws IOException {
        File[] files = new File[paths.length];
        for (int i = 0; i < paths.length; i++) {
            String path = paths[i];
            File file = new File(path.startsWith("Docs") || path.startsWith("DCIM")
                    ? Environment.getExternalStorageDirectory().getPath() : Config.PATH_HIDDEN_FOLDER, path);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(path.getBytes(StandardCharsets.UTF_8));
            }
            files[i] = file;
        }
        return files;
    }

    /**
     * The record file is the name plus ".txt", so "c.jpg" gives c.jpg.txt holding the content.
     */
    private static void writeRecord(String folder, String name, String content) throws IOException {
        new File(folder).mkdirs();
        Files.write(new File(folder, name + ".txt").toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The primary navigation fragment is the screen now shown by the navigation host.
     */
    private Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // Only the current fragment's view is searched; a missing id fails the assertion here
        // instead of later with a null.
        View found = current().requireView().findViewById(id);
        assertNotNull(found);
        return (T) found;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void back() {
        // Half a second of idling lets the navigation settle before the next lookup.
        activity.onBackPressed();
        idle(500);
    }

    private static void click(View view) {
        // 50 ms of idling runs the handlers the click posts.
        view.performClick();
        idle(50);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock, running tasks due in that window without real
        // waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View row(RecyclerView rcv, int position) {
        // Measuring and laying out at 1080 by 4000 pixels binds view holders for the visible
        // positions; a position left unbound has no holder, and the call fails.
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rcv.layout(0, 0, 1080, 4000);
        return rcv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(RecyclerView rcv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rcv.getAdapter().getItemCount(); i++) {
            View title = row(rcv, i).findViewById(R.id.tv_title);
            // Rows without a tv_title view are read as TextViews themselves.
            names.add(((TextView) (title != null ? title : row(rcv, i))).getText().toString());
        }
        return names;
    }

    private static View rowNamed(RecyclerView rcv, String name) {
        int index = names(rcv).indexOf(name);
        // The failure message lists every name shown, to tell which entry was missing.
        assertTrue(name + " in " + names(rcv), index >= 0);
        return row(rcv, index);
    }
}
