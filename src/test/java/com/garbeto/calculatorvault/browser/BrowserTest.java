package com.garbeto.calculatorvault.browser;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.TestSupport;
import com.garbeto.calculatorvault.database.entity.BrowserModel;
import com.garbeto.calculatorvault.ui.HomeScreen;
import com.garbeto.calculatorvault.utils.PreferencesHelper;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private static final String GOOGLE = "https://www.google.com/";
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity act;

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestSupport.setUp();
        // Bound clicks are dropped until the looper re-enables them; a test may end before it does.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @After
    public void tearDown() {
        TestSupport.tearDown();
    }

    private void open() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("Intent", "Browser");
        act = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        idle();
    }

    /** Room hands LiveData updates over from its own threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private int destination() {
        return Navigation.findNavController(act, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private RecyclerView grid() {
        RecyclerView rcv = act.findViewById(R.id.rcv_folder);
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 1000);
        return rcv;
    }

    private View item(int position) {
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the first bookmark (google) in the page screen. */
    private WebView openGoogle() {
        open();
        item(0).performClick();
        idle();
        return act.findViewById(R.id.webview);
    }

    private WebViewClient client(WebView web) {
        return shadowOf(web).getWebViewClient();
    }

    /** A page load as the WebView reports it: history entry, then start and finish. */
    private void load(WebView web, String url) {
        web.loadUrl(url);
        shadowOf(web).pushEntryToHistory(url);
        client(web).onPageStarted(web, url, null);
        client(web).onPageFinished(web, url);
        idle();
    }

    private int star() {
        return shadowOf(((ImageView) act.findViewById(R.id.im_bookmark)).getDrawable()).getCreatedFromResId();
    }

    private boolean stored(String url) {
        return TestSupport.dataSource().getBrowserForUrl(url).blockingGet() != null;
    }

    @Test
    public void firstOpenSeedsFourSearchPagesOnceAndListsWhatIsStored() {
        open();
        assertEquals(4, grid().getAdapter().getItemCount());
        assertEquals("Google", ((TextView) item(0).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(stored("https://duckduckgo.com/") && stored("https://www.searchencrypt.com/") && stored("https://www.qwant.com/"));
        assertFalse(PreferencesHelper.getBoolean("first open tab browser", true));

        TestSupport.dataSource().deleteBrowser(new BrowserModel(GOOGLE, "", "")).blockingAwait();
        open();
        assertEquals(3, grid().getAdapter().getItemCount());
        assertFalse(stored(GOOGLE));
    }

    @Test
    public void tappingABookmarkLoadsItsPage() {
        WebView web = openGoogle();
        assertEquals(R.id.nav_webview, destination());
        assertEquals(GOOGLE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void longPressDeletesABookmarkButNeverTheLastOne() throws InterruptedException {
        open();
        item(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(stored("https://duckduckgo.com/"));
        assertEquals(act.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        waitFor(() -> grid().getAdapter().getItemCount() == 3);

        for (String url : new String[]{GOOGLE, "https://www.searchencrypt.com/"}) {
            TestSupport.dataSource().deleteBrowser(new BrowserModel(url, "", "")).blockingAwait();
        }
        waitFor(() -> grid().getAdapter().getItemCount() == 1);
        item(0).performLongClick();
        assertEquals(act.getString(R.string.not_delete_last_item), ShadowToast.getTextOfLatestToast());
        assertTrue(stored("https://www.qwant.com/"));
    }

    @Test
    public void clearingTheCacheDeletesTheWebViewDatabases() {
        open();
        app.openOrCreateDatabase("webview.db", 0, null).close();
        act.findViewById(R.id.action_clean_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        assertFalse(app.getDatabasePath("webview.db").exists());
        assertEquals("Cleaned", ShadowToast.getTextOfLatestToast());

        app.openOrCreateDatabase("webviewCache.db", 0, null).close();
        shadowOf(act).clickMenuItem(R.id.action_clean_cache);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertFalse(app.getDatabasePath("webviewCache.db").exists());
    }

    @Test
    public void addressBarAddsHttpsOnlyWhenNoSchemeIsGiven() {
        WebView web = openGoogle();
        EditText address = act.findViewById(R.id.edt_address);
        address.setText("example.com");
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("https://example.com", shadowOf(web).getLastLoadedUrl());
        address.setText("http://a.com");
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("http://a.com", shadowOf(web).getLastLoadedUrl());
        address.setText("https://b.com/x");
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("https://b.com/x", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageCallbacksShowProgressAddressHistoryAndBookmarkState() {
        WebView web = openGoogle();
        View progress = act.findViewById(R.id.progressbar);
        client(web).onPageStarted(web, GOOGLE, null);
        idle();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(R.drawable.ic_dark_star_select, star());
        client(web).onPageFinished(web, GOOGLE);
        idle();
        assertEquals(View.GONE, progress.getVisibility());
        assertFalse(act.findViewById(R.id.im_previous).isEnabled());

        load(web, GOOGLE);
        load(web, "https://a.com/");
        assertEquals(R.drawable.ic_dark_star_unselect, star());
        assertEquals("https://a.com/", ((EditText) act.findViewById(R.id.edt_address)).getText().toString());
        assertTrue(act.findViewById(R.id.im_previous).isEnabled());
        assertFalse(act.findViewById(R.id.im_next).isEnabled());
    }

    @Test
    public void bookmarkingTheCurrentPageStoresItAndListsIt() throws InterruptedException {
        WebView web = openGoogle();
        load(web, "https://a.com/");
        click(R.id.im_bookmark);
        assertTrue(stored("https://a.com/"));
        assertEquals(R.drawable.ic_dark_star_select, star());
        assertEquals(act.getString(R.string.added_bookmark), ShadowToast.getTextOfLatestToast());

        act.onBackPressed();
        act.onBackPressed();
        idle();
        assertEquals(R.id.nav_browser, destination());
        waitFor(() -> grid().getAdapter().getItemCount() == 5);
    }

    @Test
    public void previousNextReloadAndSystemBackWalkThePageHistory() {
        WebView web = openGoogle();
        ShadowWebView shadow = shadowOf(web);
        load(web, GOOGLE);
        load(web, "https://a.com/");
        click(R.id.im_previous);
        assertEquals(1, shadow.getGoBackInvocations());
        client(web).onPageStarted(web, GOOGLE, null);
        assertTrue(act.findViewById(R.id.im_next).isEnabled());
        click(R.id.im_next);
        assertEquals("https://a.com/", shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory("https://a.com/");
        click(R.id.im_reload);
        assertEquals(1, shadow.getReloadInvocations());

        act.onBackPressed();
        idle();
        assertEquals(2, shadow.getGoBackInvocations());
        assertEquals(R.id.nav_webview, destination());
        shadow.setCanGoBack(false);
        act.onBackPressed();
        idle();
        assertEquals(R.id.nav_browser, destination());
    }

    @Test
    public void fullScreenHidesTheBarsUntilExitedAndCloseAsksFirst() {
        openGoogle();
        View control = act.findViewById(R.id.ll_control), toolbar = act.findViewById(R.id.ll_toolbar);
        View exit = act.findViewById(R.id.tv_exit_fullscreen);
        act.findViewById(R.id.im_fullscreen).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals(View.GONE, control.getVisibility());
        assertEquals(View.GONE, toolbar.getVisibility());
        exit.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, exit.getVisibility());
        assertEquals(View.VISIBLE, control.getVisibility());
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        click(R.id.im_close);
        assertEquals(R.id.nav_webview, destination());
        ShadowDialog.getLatestDialog().findViewById(R.id.mButtonPos).performClick();
        idle();
        assertEquals(R.id.nav_browser, destination());
    }

    @Test
    public void intentLinksOpenAMatchingAppOrTheirFallbackAndSslErrorsAsk() throws Exception {
        WebView web = openGoogle();
        String link = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;"
                + "S.browser_fallback_url=https%3A%2F%2Fa.com%2F;end";
        assertTrue(client(web).shouldOverrideUrlLoading(web, link));
        assertEquals("https://a.com/", shadowOf(web).getLastLoadedUrl());
        assertFalse(client(web).shouldOverrideUrlLoading(web, "https://b.com/"));

        Intent scan = Intent.parseUri(link, Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.scanner";
        info.activityInfo.name = "Scanner";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(scan, info);
        assertTrue(client(web).shouldOverrideUrlLoading(web, link));
        assertEquals("zxing", shadowOf(app).getNextStartedActivity().getScheme());

        boolean[] proceeded = {false};
        client(web).onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
            }
        }, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(proceeded[0]);
    }

    @Test
    public void statusBackReturnsToHomeScreen() {
        open();
        act.findViewById(R.id.statusBack).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(act.isFinishing());
    }
}
