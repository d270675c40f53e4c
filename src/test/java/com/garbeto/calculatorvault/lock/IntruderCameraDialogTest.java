/*
 * Drives the intruder-selfie screen, the private camera and the custom dialog through Robolectric,
 * then checks the files, dialogs, intents and preferences they leave behind. Each test builds a
 * real activity, clicks its views and calls idle() so posted work finishes before it asserts. The
 * camera tests register Media as the MediaStore provider and add a path to its list while the
 * camera is open, so the activity's query after the photo returns one more image than the query
 * before it. The main-thread Rx scheduler is pointed at the main looper so the move's result waits
 * for looper time like the app's own posts.
 */
package com.garbeto.calculatorvault.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garbeto.calculatorvault.App;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.TestSupport;
import com.garbeto.calculatorvault.dialog.DialogProgress;
import com.garbeto.calculatorvault.ui.Dialog.CustomDialog;
import com.garbeto.calculatorvault.ui.HomeScreen;
import com.garbeto.calculatorvault.ui.Intruder_Selfie_Activity;
import com.garbeto.calculatorvault.ui.calculator.CalculatorActivity;
import com.garbeto.calculatorvault.ui.privatecamera.PrivateCameraActivity;
import com.garbeto.calculatorvault.ui.vault.dialog.TipsDialog;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.DateUtils;
import com.garbeto.calculatorvault.utils.PreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Intruder photos, the private camera and the app's custom dialog. */
public class IntruderCameraDialogTest extends TestSupport {
    @Test
    public void intruderPhotosAreListedOpenedAndEmptied() throws Exception {
        // A fixed time and PIN go into the selfie file name; the row must later show the PIN
        // inside the pin_incorrect text and the time formatted as yyyy-MM-dd HH:mm:ss.
        long millis = 1700000000000L;
        File photo = CalculatorActivity.selfieFile(millis, "9999");
        // mkdirs returns false when the folder already exists, so this check also expects storage
        // to start empty for each test.
        assertTrue(photo.getParentFile().mkdirs() && photo.createNewFile());
        Intruder_Selfie_Activity a = Robolectric.buildActivity(Intruder_Selfie_Activity.class).setup().get();
        // The photo list is loaded after setup, so the looper is drained before rows are counted.
        idle();
        RecyclerView list = a.findViewById(R.id.rcv_folder);
        assertEquals(1, list.getAdapter().getItemCount());
        // The single photo is the first child, since the adapter reports exactly one item.
        View row = list.getChildAt(0);
        assertEquals(a.getString(R.string.pin_incorrect, "9999"), ((TextView) row.findViewById(R.id.tv_pin)).getText().toString());
        assertEquals(DateUtils.longToDateString(millis, "yyyy-MM-dd HH:mm:ss"), ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        row.performClick();
        // The viewer is started from the row's click, and the intent is read back from the
        // application's record of started activities.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Emptying asks for confirmation first; the OK button of that latest dialog performs the
        // delete.
        a.findViewById(R.id.action_empty).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Deletion and the list refresh finish only after idling, so the file and the empty-state
        // view are checked afterwards.
        idle();
        assertFalse(photo.exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_note).getVisibility());
    }

    /** MediaStore's images: one row per path, in the order added. */
    public static class Media extends ContentProvider {
        /**
         * Left package-visible so a test can add a path between two queries and the next query
         * sees it.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            for (int i = 0; i < paths.size(); i++) cursor.addRow(new Object[]{paths.get(i), i + 1});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are accepted and ignored: insert gives null and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void privateCameraMovesTheNewPhotosIntoTheVault() throws Exception {
        // old.jpg is present before the camera opens, and new.jpg appears only afterwards, so only
        // new.jpg should be moved.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        File old = new File(dcim, "old.jpg"), shot = new File(dcim, "new.jpg");
        assertTrue(dcim.mkdirs() && old.createNewFile());
        Media media = new Media();
        media.paths.add(old.getPath());
        // Registering under MediaStore.AUTHORITY sends the activity's MediaStore queries to this
        // Media instance.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        // As in the app, the move reports through the main looper, after the progress dialog shows.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        PrivateCameraActivity a = Robolectric.buildActivity(PrivateCameraActivity.class).setup().get();
        // The tips dialog is the first thing setup shows; cancelling it stores never_show = true
        // and the camera intent is still started.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof TipsDialog);
        tips.findViewById(R.id.tv_cancel).performClick();
        assertTrue(PreferencesHelper.getBoolean("never_show", false));
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.intent.getAction());

        // The captured photo gets three bytes of content and then its path is listed, so it is the
        // one extra row in the query made after the result.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3});
        }
        media.paths.add(shot.getPath());
        // The result carries no data, so the activity has to find the new photo by querying
        // MediaStore again.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // 300 ms of main-looper time lets the move run and its result be posted back through the
        // scheduler set above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(new File(Config.PATH_HIDDEN_FOLDER, "From Camera/new.jpg").exists());
        assertFalse(shot.exists());
        // old.jpg stays in DCIM because it was already listed before the camera opened.
        assertTrue(old.exists());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DialogProgress);
        // The success text is filled with a count of 1 and the "hide" word.
        assertEquals(a.getString(R.string.file_hidden_success, 1, a.getString(R.string.hide)),
                ((TextView) progress.findViewById(R.id.tv_content)).getText().toString());
        // Closing the progress dialog marks the app for refresh, shows the capture toast and
        // finishes the activity.
        progress.findViewById(R.id.tv_cancel).performClick();
        assertTrue(App.getInstance().isNeedRefresh());
        assertEquals(a.getString(R.string.private_camera_capture_success), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void privateCameraRecreatedWhileTheCameraIsOpenMovesOnlyTheNewPhoto() throws Exception {
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        File old = new File(dcim, "old.jpg"), shot = new File(dcim, "new.jpg");
        // Both photos exist from the start, so only the MediaStore rows tell them apart.
        assertTrue(dcim.mkdirs() && old.createNewFile() && shot.createNewFile());
        Media media = new Media();
        media.paths.add(old.getPath());
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        ActivityController<PrivateCameraActivity> controller = Robolectric.buildActivity(PrivateCameraActivity.class).setup();
        // OK on the tips dialog also leads to the camera being started.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        media.paths.add(shot.getPath());
        // The activity is destroyed and rebuilt while the camera is open, and the result goes to
        // the new instance; the asserts expect it still to move only new.jpg and leave old.jpg in
        // place.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(new File(Config.PATH_HIDDEN_FOLDER, "From Camera/new.jpg").exists());
        assertTrue(old.exists());
    }

    @Test
    public void customDialogShowsItsPartsAndButtonsReportThenClose() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        List<DialogInterface> clicked = new ArrayList<>();
        // The builder calls chain on CustomDialog, and show() returns the AlertDialog whose views
        // are checked.
        AlertDialog dialog = new CustomDialog(home).setTitle("Feedback").setMessage("Tell us")
                .setPositiveButton(R.string.ok, (d, which) -> clicked.add(d)).show();
        idle();
        assertEquals("Feedback", ((TextView) dialog.findViewById(R.id.mTitle)).getText().toString());
        assertEquals("Tell us", ((TextView) dialog.findViewById(R.id.mMessage)).getText().toString());
        // The negative button is hidden because none was set.
        assertEquals(View.GONE, dialog.findViewById(R.id.mButtonNeg).getVisibility());
        assertEquals("OK", ((TextView) dialog.findViewById(R.id.mButtonPos)).getText().toString());
        dialog.findViewById(R.id.mButtonPos).performClick();
        // The positive listener receives the dialog itself, and by default a button click
        // dismisses the dialog.
        assertSame(dialog, clicked.get(0));
        assertFalse(dialog.isShowing());

        // With dismissal on button click turned off, a click on the negative button, which has a
        // null listener, leaves the dialog showing; the title is hidden because none was set.
        CustomDialog kept = new CustomDialog(home).setNegativeButton("Exit", null).setDismissibleOnButtonClick(false);
        AlertDialog second = kept.show();
        second.findViewById(R.id.mButtonNeg).performClick();
        assertTrue(second.isShowing());
        assertEquals(View.GONE, second.findViewById(R.id.mTitle).getVisibility());
    }
}
