/*
 * Wraps one MainActivity started by TestSupport.startMain on a named section and gives tests view
 * lookup, clicks, the navigation destination and list rows. click drains the looper after each
 * tap, and idleFor advances the looper clock. list() measures and lays out the RecyclerView at a
 * fixed size on every call, so count() and item() see bound rows.
 */
package com.garbeto.calculatorvault.bnr;

import android.os.Looper;
import android.view.View;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static com.garbeto.calculatorvault.TestSupport.idle;
import static com.garbeto.calculatorvault.TestSupport.startMain;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity opened on one section (TestSupport.startMain), with the views and looper steps
 * the tests need.
 */
final class Screen {
    final MainActivity act;

    Screen(String section) {
        act = startMain(section).get();
    }

    static void idleFor(long ms) {
        // Runs main-looper tasks that fall due within ms of simulated time, such as delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Room and Filter hand their results over from their own threads. */
    static void waitFor(BooleanSupplier condition) {
        // Polls at most 100 times, sleeping 20 ms and draining the main looper each time, so about
        // two seconds of real time. The final assertion fails if the condition is still false.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    <T extends View> T view(int id) {
        return act.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    int destination() {
        return Navigation.findNavController(act, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    RecyclerView list() {
        RecyclerView rcv = view(R.id.rcv_folder);
        // Without a layout pass the RecyclerView binds no rows. Only rows that fit in the 2000 px
        // height get view holders, so item() works only for those positions.
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rcv.layout(0, 0, 1000, 2000);
        return rcv;
    }

    int count() {
        return list().getAdapter().getItemCount();
    }

    View item(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }
}
