/*
 * One launch test. It asks the PackageManager which activity answers MAIN/LAUNCHER for this
 * package and builds the class behind that entry with Robolectric. It then walks the visible view
 * tree depth-first into a text dump. The check passes when the calculator's equals button appears
 * by its resource entry name.
 */
package com.garbeto.calculatorvault;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app as the launcher does (the enabled MAIN/LAUNCHER entry of the manifest) and
 * prints what its screen shows: each visible view's id and text. README: the start command.
 */
public class StartApp extends TestSupport {
    @Test
    public void launcherShowsTheCalculator() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one enabled entry is expected; a switch of launcher aliases that left two
        // enabled would fail here.
        assertEquals(1, launchers.size());
        ResolveInfo launcher = launchers.get(0);
        // The start intent keeps MAIN/LAUNCHER and names the entry as the launcher would.
        Intent start = new Intent(main).setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.targetActivity).asSubclass(Activity.class), start).setup().get();
        idle();
        StringBuilder screen = new StringBuilder("Screen of " + launcher.activityInfo.name + ":\n");
        print(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
        // Looks up the equals button by its resource entry name in the dump, not by its displayed
        // text.
        assertTrue(screen.toString().contains("btn_equal"));
    }

    private static void print(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id are not printed, but their children still are.
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            String id;
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                // Ids that have no resource entry, which makes getResourceEntryName throw, are
                // printed as numbers instead.
                id = String.valueOf(view.getId());
            }
            out.append(id).append(" (").append(view.getClass().getSimpleName()).append(")");
            if (view instanceof TextView) out.append(": ").append(((TextView) view).getText());
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, depth-first.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), out);
        }
    }
}
