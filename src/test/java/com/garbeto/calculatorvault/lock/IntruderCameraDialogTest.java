package com.garbeto.calculatorvault.lock;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.TestSupport;
import com.garbeto.calculatorvault.ui.Dialog.CustomDialog;
import com.garbeto.calculatorvault.ui.HomeScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Intruder photos, the private camera and the app's custom dialog. */
@RunWith(RobolectricTestRunner.class)
public class IntruderCameraDialogTest {
    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        TestSupport.tearDown();
    }

    @Test
    public void customDialogShowsItsPartsAndButtonsReportThenClose() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        List<DialogInterface> clicked = new ArrayList<>();
        AlertDialog dialog = new CustomDialog(home).setTitle("Feedback").setMessage("Tell us")
                .setPositiveButton(R.string.ok, (d, which) -> clicked.add(d)).show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Feedback", ((TextView) dialog.findViewById(R.id.mTitle)).getText().toString());
        assertEquals("Tell us", ((TextView) dialog.findViewById(R.id.mMessage)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.mButtonNeg).getVisibility());
        assertEquals("OK", ((TextView) dialog.findViewById(R.id.mButtonPos)).getText().toString());
        dialog.findViewById(R.id.mButtonPos).performClick();
        assertSame(dialog, clicked.get(0));
        assertFalse(dialog.isShowing());

        CustomDialog kept = new CustomDialog(home).setNegativeButton("Exit", null).setDismissibleOnButtonClick(false);
        AlertDialog second = kept.show();
        second.findViewById(R.id.mButtonNeg).performClick();
        assertTrue(second.isShowing());
        assertEquals(View.GONE, second.findViewById(R.id.mTitle).getVisibility());
    }
}
