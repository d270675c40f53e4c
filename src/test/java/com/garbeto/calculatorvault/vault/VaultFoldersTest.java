/*
 * Drives the vault's folder list and the screens it leads to inside MainActivity's navigation
 * host: first-run setup, the storage permission, creating, renaming, moving, unhiding and deleting
 * folders, covers, the saved sort order, and the gallery and file browser that add files.
 * current() finds the fragment on screen, and folder data is read from that fragment's
 * VaultViewModel instead of from views. Lists are laid out by hand so their view holders exist.
 * open() has to run first, because every helper reads the controller and activity fields it fills.
 * Several screens load after a delay, so idle(millis) moves the main looper's clock forward before
 * the test checks a result.
 */
package com.garbeto.calculatorvault.vault;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.TestSupport;
import com.garbeto.calculatorvault.model.Folder;
import com.garbeto.calculatorvault.ui.HomeScreen;
import com.garbeto.calculatorvault.ui.vault.adapter.FolderSortAdapter;
import com.garbeto.calculatorvault.ui.vault.viewmodel.VaultViewModel;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.FileManager;
import com.garbeto.calculatorvault.utils.ItemMoveCallback;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.garbeto.calculatorvault.vaultdetail.VaultDetailTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/** The vault's folder list, as HomeScreen's Vault tile opens it. */
public class VaultFoldersTest extends TestSupport {
    /**
     * Kept so a test can destroy the activity and then call open() again, as the permission test
     * does to simulate a later start.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void open() {
        controller = startMain("Vault");
        activity = controller.get();
    }

    private void idle(long millis) {
        // idleFor moves the looper clock forward and runs the delayed tasks that fall due; the
        // idle after it runs whatever those tasks posted. idle(0) simply drains what is already
        // queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(getMainLooper()).idle();
    }

    private Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment of the host's child manager is the screen showing now,
        // which changes after every navigation.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private int destination() {
        return NavHostFragment.findNavController(current()).getCurrentDestination().getId();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Folder folder : folders()) titles.add(folder.getTitle());
        return titles;
    }

    private List<Folder> folders() {
        // The ViewModel is scoped to the current fragment, so this gives folder data only while
        // the vault list is on screen.
        return ViewModelProviders.of(current()).get(VaultViewModel.class).getFolders().getValue();
    }

    private Folder folder(String title) {
        for (Folder folder : folders()) if (folder.getTitle().equals(title)) return folder;
        // Fails with the missing title as the message, so a test breaks at the lookup instead of
        // on a later null.
        throw new AssertionError(title);
    }

    private View row(int position) {
        return row(R.id.rcv_folder, position);
    }

    private View row(int list, int position) {
        RecyclerView rcv = current().getView().findViewById(list);
        // Measuring and laying out the list within 1080×1920 makes it bind view holders; before
        // that, findViewHolderForAdapterPosition returns null, and it also returns null for a
        // position that does not fit on screen.
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1080, 1920);
        return rcv.findViewHolderForAdapterPosition(position).itemView;
    }

    private Dialog folderAction(String title, int radio) {
        // The row's position is its title's index in the ViewModel list, which the list shows in
        // the same order. A long click opens the action dialog, where the radio button picks the
        // action.
        row(titles().indexOf(title)).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rd_gr)).check(radio);
        dialog.findViewById(R.id.tv_ok).performClick();
        idle(0);
        return dialog;
    }

    private void typeAndOk(String text) {
        // Works on whichever dialog was shown last, such as the create or rename dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.addDialogData)).setText(text);
        dialog.findViewById(R.id.tv_ok).performClick();
        idle(0);
    }

    /** Images' add button, Pictures, then the Camera album of these paths; its list loads 200 ms later. */
    private void openAlbum(String... paths) throws ReflectiveOperationException {
        // Builds one media row per path as {"11", "Camera", path}. FakeMedia's static "images"
        // field is set by reflection before the provider is registered under "media", so the
        // gallery reads these rows.
        String[][] rows = new String[paths.length][];
        for (int i = 0; i < paths.length; i++) rows[i] = new String[]{"11", "Camera", paths[i]};
        Field images = VaultDetailTest.FakeMedia.class.getDeclaredField("images");
        images.setAccessible(true);
        images.set(null, rows);
        Robolectric.setupContentProvider(VaultDetailTest.FakeMedia.class, "media");
        open();
        row(titles().indexOf("Images")).performClick();
        // 500 ms covers the delayed loads, first of the folder's screen and then of the albums
        // list, before the FAB and the first album are tapped.
        idle(500);
        openFab(R.id.arc_pictures);
        idle(500);
        row(R.id.rcv_gallery, 0).performClick();
        idle(0);
    }

    private void openFab(int action) {
        // The FAB opens its menu, and the 50 ms wait lets the menu react before the action button
        // is tapped.
        current().getView().findViewById(R.id.fab).performClick();
        idle(50);
        current().getView().findViewById(action).performClick();
        idle(50);
    }

    private CheckBox selectAll() {
        // The select-all checkbox lives in the action view of a toolbar menu item, not in the
        // fragment's own layout.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_checkbox)
                .getActionView().findViewById(R.id.checkbox);
    }

    private void moveChosen() {
        current().getView().findViewById(R.id.btn_move).performClick();
        // The move button asks for confirmation, and mButtonPos confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.mButtonPos).performClick();
        idle(0);
    }

    private static File hidden(String path) {
        return new File(Config.PATH_HIDDEN_FOLDER, path);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void job6_firstOpenCreatesTheFoldersAndListsThemWithCountsAndCovers() throws IOException {
        FileManagerTest.seed(hidden("Images/b.jpg"));
        FileManagerTest.seed(hidden("Images/a.png"));
        open();

        assertEquals(R.id.nav_vault, destination());
        // All eight folders, the three listed ones plus the five the list does not show, must
        // exist as directories after the first open.
        for (String name : new String[]{"Images", "Videos", "Files", "Trash", "old_path", "Cover", "old_path_trash", "Sort"}) {
            assertTrue(name, hidden(name).isDirectory());
        }
        // The "firt install" key, spelled as the app reads it, is stored false once setup has run.
        assertFalse(PreferencesHelper.getBoolean("firt install", true));
        assertEquals(List.of("Files", "Images", "Videos"), titles());
        // The two seeded files count toward the size, and the cover is a.png's absolute path.
        assertEquals(2, folder("Images").getSize());
        assertEquals(hidden("Images/a.png").getAbsolutePath(), folder("Images").getCover());
        assertEquals(View.GONE, current().getView().findViewById(R.id.tv_no_note).getVisibility());

        // The back control starts HomeScreen and finishes MainActivity.
        current().getView().findViewById(R.id.statusBack).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void foldersComeAfterTheStoragePermissionAndOnlyOnTheFirstRun() {
        // With storage permission denied, opening creates no folders until the permission result
        // arrives.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        assertFalse(hidden("Images").exists());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The test grants exactly what was asked, then reports two GRANTED results to match the
        // two requested permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(0);
        assertEquals(List.of("Files", "Images", "Videos"), titles());

        // A later start creates nothing again: a removed default folder stays gone, and an empty
        // vault shows its message.
        for (String name : new String[]{"Images", "Videos", "Files"}) hidden(name).delete();
        // The old activity is torn down so the next open() is a fresh start that runs the startup
        // checks again.
        controller.pause().stop().destroy();
        open();
        assertFalse(hidden("Images").exists());
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.tv_no_note).getVisibility());
        assertEquals(View.GONE, current().getView().findViewById(R.id.relative_card).getVisibility());
    }

    @Test
    public void job7_createFolderAndRefuseAnExistingName() {
        open();
        current().getView().findViewById(R.id.imv_create).performClick();
        typeAndOk("Trips");
        assertTrue(hidden("Trips").isDirectory());
        assertTrue(titles().contains("Trips"));

        current().getView().findViewById(R.id.imv_create).performClick();
        typeAndOk("Images");
        assertEquals(activity.getString(R.string.folder_name_exists), ShadowToast.getTextOfLatestToast());
        // Still four titles: the three defaults plus Trips, since the duplicate "Images" was
        // refused with a toast.
        assertEquals(4, titles().size());
    }

    @Test
    public void job8_renameMoveSetCoverAndDeleteAFolder() throws IOException {
        open();
        FileManagerTest.seed(hidden("Images/a.jpg"));
        // A cover record of "x" is set before the rename, so the test can check that the record
        // file moves to Cover/Photos.txt.
        FileManager.insertCover("Images", "x");
        current().getView().findViewById(R.id.imv_create).performClick();
        typeAndOk("Trips");

        folderAction("Images", R.id.rd_rename);
        typeAndOk("Photos");
        assertTrue(hidden("Photos/a.jpg").exists());
        assertFalse(hidden("Images").exists());
        assertTrue(hidden("Cover/Photos.txt").exists());
        // Points the cover at the file about to be moved, so the move has to clear it.
        FileManager.insertCover("Photos", hidden("Photos/a.jpg").getAbsolutePath());

        // Move: every file goes to the picked folder, and the cover that pointed at one is cleared.
        folderAction("Photos", R.id.rd_move);
        Dialog move = ShadowDialog.getLatestDialog();
        RecyclerView targets = move.findViewById(R.id.rcv_move_file);
        targets.measure(0, 0);
        targets.layout(0, 0, 800, 1200);
        // Photos is the folder being moved, comes before Trips in the list and is left out of the
        // targets, so Trips sits one position earlier in the dialog.
        int trips = titles().indexOf("Trips") - 1; // the targets are the other folders, in list order
        assertEquals("Trips", ((TextView) targets.findViewHolderForAdapterPosition(trips).itemView).getText().toString());
        targets.findViewHolderForAdapterPosition(trips).itemView.performClick();
        move.findViewById(R.id.tv_ok).performClick();
        idle(0);
        assertTrue(hidden("Trips/a.jpg").exists());
        assertEquals("", FileManager.readCover("Photos"));
        assertEquals(1, folder("Trips").getSize());

        folderAction("Trips", R.id.rd_set_cover);
        assertEquals(R.id.setcover, destination());
        // Set-cover opens the cover screen for the chosen folder, and the activity's getFolder()
        // reports that folder; back then returns to the list.
        assertEquals("Trips", activity.getFolder().getTitle());
        activity.onBackPressed();
        idle(0);

        folderAction("Photos", R.id.rd_delete);
        assertFalse(hidden("Photos").exists());
        assertFalse(titles().contains("Photos"));
    }

    @Test
    public void renamingAFolderKeepsItsChosenCover() throws IOException {
        open();
        FileManagerTest.seed(hidden("Images/a.jpg"));
        FileManagerTest.seed(hidden("Images/b.jpg"));
        FileManager.insertCover("Images", hidden("Images/b.jpg").getAbsolutePath());
        folderAction("Images", R.id.rd_rename);
        typeAndOk("Photos");
        assertEquals(hidden("Photos/b.jpg").getAbsolutePath(), folder("Photos").getCover());
    }

    @Test
    public void unhideRestoresEachFileToItsRecordedOrigin() throws IOException {
        File origin = FileManagerTest.seed(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.jpg"));
        // The file is hidden through a separate FileManager before open(), so the list starts with
        // one file whose record points to DCIM/Camera.
        new FileManager(RuntimeEnvironment.getApplication()).moveFiles(0, List.of(origin), hidden("Images")).test().assertComplete();
        open();
        assertFalse(origin.exists());

        folderAction("Images", R.id.rd_unhie);
        assertTrue(origin.exists());
        assertFalse(hidden("Images/a.jpg").exists());
        assertEquals(0, folder("Images").getSize());
    }

    @Test
    public void job9_draggedOrderIsSavedAndTheListFollowsIt() throws IOException {
        open();
        // The sort menu item opens the sort screen, which is ready once the looper is drained and
        // 400 ms have passed.
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        idle(0);
        idle(400);
        assertEquals(R.id.sortFolderFragment, destination());

        RecyclerView rcv = current().getView().findViewById(R.id.rcv_folder);
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1080, 1920);
        // Calls onMove directly on a callback built around the list's adapter instead of
        // simulating a drag. Moving position 0 to 2 turns Files, Images, Videos into Images,
        // Videos, Files, written one name per line with a trailing newline.
        ItemMoveCallback callback = new ItemMoveCallback((FolderSortAdapter) rcv.getAdapter());
        callback.onMove(rcv, rcv.findViewHolderForAdapterPosition(0), rcv.findViewHolderForAdapterPosition(2));
        assertEquals("Images\nVideos\nFiles\n", read(hidden("Sort/sort_folder.txt")));

        activity.onBackPressed();
        idle(0);
        assertEquals(R.id.nav_vault, destination());
        // Back on the vault list, the folders follow the saved order.
        assertEquals(List.of("Images", "Videos", "Files"), titles());
    }

    @Test
    public void foldersMissingFromTheSavedOrderComeLastAndSystemFoldersNever() {
        open();
        // The saved order lists only Videos and Files. After it come the new folder and Images,
        // and IntruderSelfie never shows even though its directory exists.
        new FileManager(activity).saveSortFolder(List.of(folder("Videos"), folder("Files"))).test().assertValue(true);
        hidden("IntruderSelfie").mkdirs();
        current().getView().findViewById(R.id.imv_create).performClick();
        typeAndOk("A new one");
        assertEquals(List.of("Videos", "Files", "A new one", "Images"), titles());
    }

    @Test
    public void job10_pickAnImageAsCoverOrGoBackToAutomatic() throws IOException {
        FileManagerTest.seed(hidden("Images/a.jpg"));
        FileManagerTest.seed(hidden("Images/b.jpg"));
        open();
        folderAction("Images", R.id.rd_set_cover);
        idle(400);
        assertEquals(R.id.setcover, destination());
        RecyclerView images = current().getView().findViewById(R.id.rcv_image);
        SwitchCompat automatic = current().getView().findViewById(R.id.sw_check);
        images.measure(0, 0);
        images.layout(0, 0, 1080, 1920);
        // Both images in the folder are listed, and the automatic switch is on while no cover is
        // stored.
        assertEquals(2, images.getAdapter().getItemCount());
        assertTrue(automatic.isChecked());

        // Tapping the second image stores b.jpg as the cover and turns automatic off; back on the
        // list, the folder's cover is b.jpg.
        images.findViewHolderForAdapterPosition(1).itemView.performClick();
        String b = hidden("Images/b.jpg").getAbsolutePath();
        assertEquals(b, FileManager.readCover("Images"));
        assertFalse(automatic.isChecked());
        activity.onBackPressed();
        idle(0);
        assertEquals(b, folder("Images").getCover());

        folderAction("Images", R.id.rd_set_cover);
        idle(400);
        automatic = current().getView().findViewById(R.id.sw_check);
        assertFalse(automatic.isChecked());
        // A touch-down reaches the switch before setChecked(true). The stored cover is then "",
        // and the list goes back to a.jpg.
        automatic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        automatic.setChecked(true);
        assertEquals("", FileManager.readCover("Images"));
        activity.onBackPressed();
        idle(0);
        assertEquals(hidden("Images/a.jpg").getAbsolutePath(), folder("Images").getCover());
    }

    @Test
    public void galleryScreensTappedOrLeftBeforeTheirListsLoadGoOn() throws Exception {
        openAlbum(FileManagerTest.seed(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.jpg")).getPath());
        assertEquals(R.id.listGalleryFragment, destination());
        // Tapping move before anything is selected shows the please_choose_file toast, and
        // select-all on a list that has not loaded stays unchecked.
        current().getView().findViewById(R.id.btn_move).performClick();
        assertEquals(activity.getString(R.string.please_choose_file), ShadowToast.getTextOfLatestToast());
        selectAll().performClick();
        assertFalse(selectAll().isChecked());
        // Back out of the album and the albums before their delayed loads run.
        activity.onBackPressed();
        idle(0);
        activity.onBackPressed();
        idle(500);
        assertEquals(R.id.detailVaultFragment, destination());
    }

    @Test
    public void aGalleryFileThatCannotBeMovedIsReported() throws Exception {
        // The media row points at a path that was never created, so moving it must show the
        // move_failed toast. idle(300) lets the album's 200 ms load finish first.
        openAlbum(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/gone.jpg").getPath());
        idle(300);
        selectAll().performClick();
        moveChosen();
        assertEquals(activity.getString(R.string.move_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheAlbumWhileItsMoveRunsIsSafe() throws Exception {
        openAlbum(FileManagerTest.seed(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.jpg")).getPath());
        idle(300);
        selectAll().performClick();
        // The TestScheduler holds the io work of the move until triggerActions, which runs it only
        // after back has left the album. Errors go to the list, which must stay empty.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        moveChosen();
        activity.onBackPressed();
        idle(0);
        io.triggerActions();
        assertEquals(List.of(), errors);
        assertEquals(R.id.addGalleryFragment, destination());
    }

    @Test
    public void leavingTheFileBrowserRightAfterAMoveIsSafe() throws IOException {
        // The long-pressed "Docs" entry selects the folder holding a.pdf, and the move brings
        // a.pdf into Images.
        FileManagerTest.seed(new File(Environment.getExternalStorageDirectory(), "Docs/a.pdf"));
        open();
        row(titles().indexOf("Images")).performClick();
        idle(500);
        openFab(R.id.arc_allfiles);
        RecyclerView files = current().getView().findViewById(R.id.rcv_all_file);
        // Every row is checked by its title because the position of "Docs" depends on how storage
        // lists its contents.
        for (int i = 0; i < files.getAdapter().getItemCount(); i++) {
            View file = row(R.id.rcv_all_file, i);
            if ("Docs".equals(((TextView) file.findViewById(R.id.tv_title)).getText().toString())) file.performLongClick();
        }
        idle(400);
        moveChosen();
        activity.onBackPressed();
        // Back is pressed right after the move, and 500 ms later the file is in Images and the
        // folder's screen is showing.
        idle(500);
        assertTrue(hidden("Images/a.pdf").exists());
        assertEquals(R.id.detailVaultFragment, destination());
    }
}
