/*
 * Static helpers for the rest of the app. The language code is kept in a private preferences file
 * and then applied to the resources of both the given context and the application context.
 * Launcher icons are switched by enabling one manifest alias and disabling another. File helpers
 * delete recursively, read image bounds and choose a kind or icon from the file extension's MIME
 * type, through one shared lookup. The formatting helpers pass Locale.US, so applying a language
 * never changes their digits or separators. The only stored state is the language preference.
 */
package com.garbeto.calculatorvault.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.ui.privatecamera.PrivateCameraActivity;

import java.io.File;
import java.util.Locale;

public class Toolbox {
    /**
     * lstCodeLanguage and lstLanguage are parallel arrays: the code at index i belongs to the
     * display name at the same index, for example "en" with "English". Keep both arrays the same
     * length and in the same order.
     */
    public static final String[] lstCodeLanguage = {"en", "fr"};
    public static final String[] lstLanguage = {"English", "Français"};
    /**
     * Used both as the name of the preferences file and as the key inside it.
     */
    private static final String PREF_LANGUAGE = "language";

    public static void setPreLanguage(Context context, String code) {
        // apply() writes to disk in the background, but the in-memory value changes at once, so
        // getPreLanguage in the same process already returns the new code.
        context.getSharedPreferences(PREF_LANGUAGE, Context.MODE_PRIVATE).edit().putString(PREF_LANGUAGE, code).apply();
    }

    public static String getPreLanguage(Context context) {
        // Returns "en" until a code has been stored.
        return context.getSharedPreferences(PREF_LANGUAGE, Context.MODE_PRIVATE).getString(PREF_LANGUAGE, "en");
    }

    /**
     * Stores the language and applies it to the app's resources.
     */
    public static void setLocale(Context context, String code) {
        setPreLanguage(context, code);
        applyLocale(context, code);
        // An Activity's Resources are separate from the application's, so both are updated. The
        // reference check avoids a second update when the caller already passed the application
        // context.
        if (context.getApplicationContext() != context) {
            applyLocale(context.getApplicationContext(), code);
        }
    }

    public static void applyLocale(Context context, String code) {
        // Only a language code is taken, with no region. Locale.setDefault changes the JVM-wide
        // default, which is why formatSize and convertDuration pass Locale.US explicitly.
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        // Works on a copy of the current configuration rather than mutating the live object, then
        // hands the copy back through updateConfiguration.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Shows the launcher alias newClassName and hides oldClassName.
     */
    public static void replaceIconHome(Activity activity, String oldClassName, String newClassName) {
        PackageManager pm = activity.getPackageManager();
        // The new alias is enabled before the old one is disabled, so at no step are both off.
        // DONT_KILL_APP keeps the running process alive. When both names are equal only the enable
        // runs; otherwise the same component would be enabled and then disabled again.
        pm.setComponentEnabledSetting(new ComponentName(activity, newClassName),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        if (!oldClassName.equals(newClassName)) {
            pm.setComponentEnabledSetting(new ComponentName(activity, oldClassName),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so the call
        // does nothing.
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean deleteDir(File dir) {
        // listFiles returns null for a plain file or an unreadable directory. The entry is then
        // deleted directly, which ends the recursion.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        // Only this final delete decides the result. If any child failed to delete, the directory
        // is still non-empty and delete() returns false.
        return dir.delete();
    }

    public static String formatSize(long size) {
        // Values below 1024, including negatives, are shown as whole bytes, for example -5 gives
        // "-5 B".
        if (size < 1024) return size + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // unit starts at -1 and size is at least 1024 here, so the loop runs at least once. For
        // 1536: one division gives 1.5 in KB, so the result is "1.5 KB". For 1048576: two
        // divisions give "1.0 MB". The loop stops at TB, so 1024 TB is printed as "1024.0 TB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated. When the file cannot be
        // decoded, the platform reports -1 for both dimensions.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static long getLastModifiedTimeInMillis(String path) {
        // java.io.File returns 0 when the path does not exist.
        return new File(path).lastModified();
    }

    private static String mimeOf(String path) {
        // The extension parser accepts only URL-style characters, so spaces are removed first;
        // otherwise a name such as "my photo.jpg" would yield no extension. The extension is
        // lowercased because the MIME map matches lowercase extensions only ("JPG" would miss).
        String ext = MimeTypeMap.getFileExtensionFromUrl(path.replace(" ", "")).toLowerCase(Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // An unknown extension gives "" instead of null, so the callers' startsWith and contains
        // checks need no null test.
        return mime == null ? "" : mime;
    }

    public static boolean isFileImageVideo(String path) {
        String mime = mimeOf(path);
        // Checks the type prefix, for example "clip.MP4" gives "video/mp4" and returns true.
        return mime.startsWith("image") || mime.startsWith("video");
    }

    public static int getResourceWithDocumentType(String path) {
        // A null path is treated as empty, which falls through to ic_type_other. The checks run in
        // order: the audio prefix, then the exact PDF type, then text types or any type containing
        // "word" or "document", such as "application/msword".
        String mime = mimeOf(path == null ? "" : path);
        if (mime.startsWith("audio")) return R.drawable.ic_type_audio;
        if (mime.equals("application/pdf")) return R.drawable.ic_type_pdf;
        if (mime.startsWith("text") || mime.contains("word") || mime.contains("document")) return R.drawable.ic_type_doc;
        return R.drawable.ic_type_other;
    }

    public static int getWidthScreen(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String convertDuration(long millis) {
        long seconds = millis / 1000;
        // Sub-second milliseconds are dropped. 3725000 ms is 3725 s, giving h=1, m=2, s=5, so the
        // result is "1:02:05". 65000 ms has h=0, so the short form gives "01:05".
        long h = seconds / 3600, m = (seconds % 3600) / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static float convertDpToPixel(float dp, Context context) {
        // The result is not rounded. For example, 6 dp at density 2.0 gives 12.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Asks the launcher to pin a shortcut that opens the private camera.
     */
    public static void createShortcut(Activity activity) {
        Intent intent = new Intent(activity, PrivateCameraActivity.class)
                .setAction("com.garbeto.calculatorvault.PRIVATE_CAMERA");
        // "private_camera" is the shortcut id. Requesting again with the same id refers to the
        // same shortcut.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, "private_camera")
                .setShortLabel(activity.getString(R.string.private_camera))
                .setIcon(IconCompat.createWithResource(activity, R.drawable.ic_private_camera))
                .setIntent(intent)
                .build();
        // No callback is passed, so the app is not told whether the user placed the shortcut.
        ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null);
    }
}
