package com.garbeto.calculatorvault.bnr;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity opened on one section as HomeScreen's tiles open it, with the looper steps the
 * tests need.
 */
final class Screen {
    final MainActivity act;

    Screen(String section) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Intent", section);
        act = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
    }

    static void setUp() {
        TestSupport.setUp();
        // Bound clicks are dropped until the looper re-enables them; a test may end before it does.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Room and Filter hand their results over from their own threads. */
    static void waitFor(BooleanSupplier condition) {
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
