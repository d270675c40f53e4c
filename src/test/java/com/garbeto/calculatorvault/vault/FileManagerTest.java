/*
 * Checks FileManager's moves into the vault, between vault folders, to the trash and back out,
 * along with the records it keeps of where each file came from. Records are looked up by bare file
 * name through readOldPath and readOldPathTrash, and when no record exists those methods return
 * fixed default paths. Each test gets a fresh manager from setUp and creates its source files with
 * seed. The Rx streams returned by the moves are checked through test(), so each move has finished
 * before the next assertion.
 */
package com.garbeto.calculatorvault.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Pair;

import com.garbeto.calculatorvault.TestSupport;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.FileManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** The records FileManager keeps when it moves files into, inside and out of the vault. */
public class FileManagerTest extends TestSupport {
    /**
     * Rebuilt for each test in setUp with the Robolectric application as its context.
     */
    private FileManager manager;

    @Before
    public void setUp() {
        manager = new FileManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Creates any missing parent folders and writes the file's own name as UTF-8 content, so a.jpg
     * holds the text "a.jpg" and read() at a destination shows which source file arrived. It
     * returns the file so calls can be chained, and VaultFoldersTest reuses it.
     */
    static File seed(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(file.getName().getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void originIsRecordedOnlyForFilesFromOutsideTheVault() throws IOException {
        File storage = Environment.getExternalStorageDirectory();
        File a = seed(new File(storage, "DCIM/a.jpg"));
        File b = seed(new File(storage, "Download/b.pdf"));
        File images = new File(Config.PATH_HIDDEN_FOLDER, "Images");

        // One pair is emitted per file, as (files done so far, total), so two files give (1, 2)
        // then (2, 2) before the stream completes.
        manager.moveFiles(0, Arrays.asList(a, b), images).test()
                .assertValues(new Pair<>(1, 2), new Pair<>(2, 2)).assertComplete();
        assertFalse(a.exists());
        assertEquals("a.jpg", read(new File(images, "a.jpg")));
        // Records are keyed by bare file name, so each file's origin can be read back by name
        // alone, with no folder.
        assertEquals(a.getAbsolutePath(), manager.readOldPath("a.jpg"));
        assertEquals(b.getAbsolutePath(), manager.readOldPath("b.pdf"));

        // Moving between vault folders keeps the first origin, so unhide still goes back there.
        File files = new File(Config.PATH_HIDDEN_FOLDER, "Files");
        manager.moveFiles(0, Collections.singletonList(new File(images, "a.jpg")), files).test().assertComplete();
        assertTrue(new File(files, "a.jpg").exists());
        // A move from Images to Files leaves the record untouched, so it still points outside the
        // vault.
        assertEquals(a.getAbsolutePath(), manager.readOldPath("a.jpg"));

        // Unhide puts it back where the record says and drops the record.
        manager.revertFiles(Collections.singletonList(new Pair<>(new File(files, "a.jpg"), new File(manager.readOldPath("a.jpg")))))
                .test().assertComplete();
        assertTrue(a.exists());
        // The record file is named after the file with ".txt" added, and unhiding deletes it.
        assertFalse(new File(Config.PATH_OLD_PATH_FOLDER, "a.jpg.txt").exists());
    }

    @Test
    public void trashMoveKeepsTheOriginAndDatesTheFileNow() throws IOException {
        File origin = seed(new File(Environment.getExternalStorageDirectory(), "DCIM/old.jpg"));
        File images = new File(Config.PATH_HIDDEN_FOLDER, "Images");
        manager.moveFiles(0, Collections.singletonList(origin), images).test().assertComplete();
        File hidden = new File(images, "old.jpg");
        // 90 days in milliseconds is 90 × 24 × 3600 × 1000 = 7,776,000,000, more than an int can
        // hold, hence the 90L that keeps the product in long arithmetic.
        long ninetyDaysAgo = System.currentTimeMillis() - 90L * 24 * 3600 * 1000;
        hidden.setLastModified(ninetyDaysAgo);

        manager.moveFilesTrash(0, Collections.singletonList(hidden), new File(Config.PATH_TRASH_FOLDER)).test().assertComplete();
        File trashed = new File(Config.PATH_TRASH_FOLDER, "old.jpg");
        assertTrue(trashed.exists());
        // The 90-day-old timestamp has been replaced by the time of the move, so the file is dated
        // within the last minute.
        assertTrue(trashed.lastModified() > System.currentTimeMillis() - 60_000);
        assertEquals(hidden.getAbsolutePath(), manager.readOldPathTrash("old.jpg"));
        // The trash record holds the file's vault path, while the origin record still holds its
        // path outside the vault.
        assertEquals(origin.getAbsolutePath(), manager.readOldPath("old.jpg"));

        // Restoring from the trash returns it to its vault folder, whose origin record still holds.
        manager.revertFilesFromTrash(Collections.singletonList(new Pair<>(trashed, new File(manager.readOldPathTrash("old.jpg")))))
                .test().assertComplete();
        assertTrue(hidden.exists());
        assertFalse(new File(Config.PATH_OLD_PATH_TRASH_FOLDER, "old.jpg.txt").exists());
        // Restoring from the trash deletes only the trash record; the origin record survives, so
        // the file can still be unhidden later.
        assertEquals(origin.getAbsolutePath(), manager.readOldPath("old.jpg"));
    }

    @Test
    public void aNameTakenInTheDestinationGetsAFreeOneAndRecordsWithoutOneFallBack() throws IOException {
        File images = new File(Config.PATH_HIDDEN_FOLDER, "Images");
        seed(new File(images, "a.jpg"));
        File outside = seed(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg"));
        manager.moveFiles(0, Collections.singletonList(outside), images).test().assertComplete();
        // Images already holds a.jpg, so the incoming file is renamed "a (1).jpg", and its record
        // is stored under the new name.
        assertTrue(new File(images, "a (1).jpg").exists());
        assertEquals(outside.getAbsolutePath(), manager.readOldPath("a (1).jpg"));

        // x.jpg has no record, so the origin falls back to internal storage's Download folder, the
        // trash origin falls back to the vault's Files folder, and a folder with no cover record
        // reads as "".
        assertEquals(Config.PATH_INTERNAL_STORAGE + "/Download/x.jpg", manager.readOldPath("x.jpg"));
        assertEquals(Config.PATH_HIDDEN_FOLDER + "/Files/x.jpg", manager.readOldPathTrash("x.jpg"));
        assertEquals("", FileManager.readCover("Nothing"));
    }
}
