/*
 * Robolectric tests of the in-app browser, opened through Screen on the "Browser" section. The
 * bookmark list is checked against the data source, from the four entries seeded on first open
 * through deletes and additions. Robolectric loads no pages, so page-screen tests call the
 * WebView's client callbacks directly and add history entries on the ShadowWebView. They then
 * check the progress bar, the bookmark star, the address bar, the previous and next buttons, back
 * handling, full screen, intent links and the SSL prompt. A final test checks the status back
 * control, which returns to HomeScreen.
 */
package com.garbeto.calculatorvault.bnr;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.TestSupport;
import com.garbeto.calculatorvault.database.entity.BrowserModel;
import com.garbeto.calculatorvault.ui.HomeScreen;
import com.garbeto.calculatorvault.utils.PreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static com.garbeto.calculatorvault.bnr.Screen.idleFor;
import static com.garbeto.calculatorvault.bnr.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowserTest extends TestSupport {
    /**
     * The first seeded bookmark. Stored entries are looked up by this exact string, including the
     * trailing slash.
     */
    private static final String GOOGLE = "https://www.google.com/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned by each test, directly or through openGoogle, before any helper reads it.
     */
    private Screen s;

    /** Opens the first bookmark (google) in the page screen. */
    private WebView openGoogle() {
        s = new Screen("Browser");
        // Index 0 is the first seeded bookmark, as
        // firstOpenSeedsFourSearchPagesOnceAndListsWhatIsStored checks.
        s.item(0).performClick();
        idle();
        return s.view(R.id.webview);
    }

    private static WebViewClient client(WebView web) {
        return shadowOf(web).getWebViewClient();
    }

    /** A page load as the WebView reports it: history entry, then start and finish. */
    private static void load(WebView web, String url) {
        // The history entry is pushed before the callbacks, so the previous and next state read
        // during the page finish already sees it. The idle runs the UI updates the callbacks
        // posted.
        web.loadUrl(url);
        shadowOf(web).pushEntryToHistory(url);
        client(web).onPageStarted(web, url, null);
        client(web).onPageFinished(web, url);
        idle();
    }

    private int star() {
        // Gives the resource id the star's current drawable was built from, to compare with the
        // selected and unselected icons.
        return shadowOf(((ImageView) s.view(R.id.im_bookmark)).getDrawable()).getCreatedFromResId();
    }

    private static boolean stored(String url) {
        // Rx runs synchronously under TestSupport, so blockingGet returns at once; non-null means
        // a row exists for that exact URL.
        return TestSupport.dataSource().getBrowserForUrl(url).blockingGet() != null;
    }

    @Test
    public void firstOpenSeedsFourSearchPagesOnceAndListsWhatIsStored() {
        s = new Screen("Browser");
        // The first open seeds four pages, lists the Google entry first and clears the first-open
        // flag.
        assertEquals(4, s.count());
        assertEquals("Google", ((TextView) s.item(0).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(stored("https://duckduckgo.com/") && stored("https://www.searchencrypt.com/") && stored("https://www.qwant.com/"));
        assertFalse(PreferencesHelper.getBoolean("first open tab browser", true));

        // After one entry is deleted from storage, a reopen lists 3. The pages are not seeded
        // again, and the list follows what is stored.
        TestSupport.dataSource().deleteBrowser(new BrowserModel(GOOGLE, "", "")).blockingAwait();
        s = new Screen("Browser");
        assertEquals(3, s.count());
        assertFalse(stored(GOOGLE));
    }

    @Test
    public void tappingABookmarkLoadsItsPage() {
        WebView web = openGoogle();
        assertEquals(R.id.nav_webview, s.destination());
        assertEquals(GOOGLE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void securePagesLoadNoPlainHttpParts() {
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, openGoogle().getSettings().getMixedContentMode());
    }

    @Test
    public void longPressDeletesABookmarkButNeverTheLastOne() {
        s = new Screen("Browser");
        // Index 1 is the second seeded page; the dialog's positive button confirms the delete.
        s.item(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(stored("https://duckduckgo.com/"));
        assertEquals(s.act.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // Waits until the list reaches the new count.
        waitFor(() -> s.count() == 3);

        // Two more rows are deleted directly in storage, leaving one; the list follows the stored
        // rows.
        for (String url : new String[]{GOOGLE, "https://www.searchencrypt.com/"}) {
            TestSupport.dataSource().deleteBrowser(new BrowserModel(url, "", "")).blockingAwait();
        }
        waitFor(() -> s.count() == 1);
        s.item(0).performLongClick();
        // A long press on the only remaining entry shows a toast instead of deleting, and the row
        // stays.
        assertEquals(s.act.getString(R.string.not_delete_last_item), ShadowToast.getTextOfLatestToast());
        assertTrue(stored("https://www.qwant.com/"));
    }

    @Test
    public void clearingTheCacheDeletesTheWebViewDatabases() {
        s = new Screen("Browser");
        // Creates a database file named like the WebView's. Confirming the clean-cache dialog must
        // delete it and show "Cleaned".
        app.openOrCreateDatabase("webview.db", 0, null).close();
        s.click(R.id.action_clean_cache);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        assertFalse(app.getDatabasePath("webview.db").exists());
        assertEquals("Cleaned", ShadowToast.getTextOfLatestToast());

        // A second round goes through the shadow's menu click and a second database name.
        app.openOrCreateDatabase("webviewCache.db", 0, null).close();
        shadowOf(s.act).clickMenuItem(R.id.action_clean_cache);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertFalse(app.getDatabasePath("webviewCache.db").exists());
    }

    @Test
    public void addressBarAddsHttpsOnlyWhenNoSchemeIsGiven() {
        WebView web = openGoogle();
        EditText address = s.view(R.id.edt_address);
        // Pairs of typed text and expected URL: a bare host gets the https scheme added, and an
        // explicit http or https is kept as typed.
        String[][] typed = {{"example.com", "https://example.com"}, {"http://a.com", "http://a.com"},
                {"https://b.com/x", "https://b.com/x"}};
        for (String[] t : typed) {
            address.setText(t[0]);
            // The Done editor action submits the address.
            address.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(t[1], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void pageCallbacksShowProgressAddressHistoryAndBookmarkState() {
        WebView web = openGoogle();
        View progress = s.view(R.id.progressbar);
        // The page start shows the progress bar. The star is selected because this page is a
        // stored bookmark.
        client(web).onPageStarted(web, GOOGLE, null);
        idle();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(R.drawable.ic_dark_star_select, star());
        client(web).onPageFinished(web, GOOGLE);
        idle();
        assertEquals(View.GONE, progress.getVisibility());
        // No history entry has been pushed yet, so previous stays disabled.
        assertFalse(s.view(R.id.im_previous).isEnabled());

        // After two loads the second page is current and the first lies behind it. It is not
        // stored, so the star is unselected, the address bar shows it, previous is enabled and
        // next is disabled.
        load(web, GOOGLE);
        load(web, "https://a.com/");
        assertEquals(R.drawable.ic_dark_star_unselect, star());
        assertEquals("https://a.com/", ((EditText) s.view(R.id.edt_address)).getText().toString());
        assertTrue(s.view(R.id.im_previous).isEnabled());
        assertFalse(s.view(R.id.im_next).isEnabled());
    }

    @Test
    public void bookmarkingTheCurrentPageStoresItAndListsIt() {
        WebView web = openGoogle();
        load(web, "https://a.com/");
        // The star button stores the current page, selects the star and shows a toast.
        s.click(R.id.im_bookmark);
        assertTrue(stored("https://a.com/"));
        assertEquals(R.drawable.ic_dark_star_select, star());
        assertEquals(s.act.getString(R.string.added_bookmark), ShadowToast.getTextOfLatestToast());

        // Back from the page screen returns to the list, now 5 entries: the four seeded pages plus
        // the new one.
        s.act.onBackPressed();
        idle();
        assertEquals(R.id.nav_browser, s.destination());
        waitFor(() -> s.count() == 5);
    }

    @Test
    public void previousNextReloadAndSystemBackWalkThePageHistory() {
        WebView web = openGoogle();
        ShadowWebView shadow = shadowOf(web);
        load(web, GOOGLE);
        load(web, "https://a.com/");
        // Previous calls goBack once. The page start for the earlier URL then refreshes the
        // buttons, so next becomes enabled.
        s.click(R.id.im_previous);
        assertEquals(1, shadow.getGoBackInvocations());
        client(web).onPageStarted(web, GOOGLE, null);
        assertTrue(s.view(R.id.im_next).isEnabled());
        s.click(R.id.im_next);
        assertEquals("https://a.com/", shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory("https://a.com/");
        s.click(R.id.im_reload);
        assertEquals(1, shadow.getReloadInvocations());

        // With history left, system back calls goBack and stays on the page screen. Once the
        // shadow reports no history, back returns to the list.
        s.act.onBackPressed();
        idle();
        assertEquals(2, shadow.getGoBackInvocations());
        assertEquals(R.id.nav_webview, s.destination());
        shadow.setCanGoBack(false);
        s.act.onBackPressed();
        idle();
        assertEquals(R.id.nav_browser, s.destination());
    }

    @Test
    public void fullScreenHidesTheBarsUntilExitedAndCloseAsksFirst() {
        openGoogle();
        View control = s.view(R.id.ll_control), toolbar = s.view(R.id.ll_toolbar), exit = s.view(R.id.tv_exit_fullscreen);
        s.click(R.id.im_fullscreen);
        // 400 ms of looper time lets the show and hide animations finish before visibility is
        // checked.
        idleFor(400);
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals(View.GONE, control.getVisibility());
        assertEquals(View.GONE, toolbar.getVisibility());
        s.click(R.id.tv_exit_fullscreen);
        idleFor(400);
        assertEquals(View.GONE, exit.getVisibility());
        assertEquals(View.VISIBLE, control.getVisibility());
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // Close first asks for confirmation; the screen stays on the page until the dialog's
        // positive button is pressed.
        s.click(R.id.im_close);
        assertEquals(R.id.nav_webview, s.destination());
        ShadowDialog.getLatestDialog().findViewById(R.id.mButtonPos).performClick();
        idle();
        assertEquals(R.id.nav_browser, s.destination());
    }

    @Test
    public void intentLinksOpenAMatchingAppOrTheirFallback() throws Exception {
        WebView web = openGoogle();
        // An intent: URI carrying a scheme, a package and a URL-encoded fallback address.
        String link = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;"
                + "S.browser_fallback_url=https%3A%2F%2Fa.com%2F;end";
        // With no app resolving the intent, the client handles the link itself (returns true) and
        // loads the fallback. An ordinary https link returns false and is left to the WebView.
        assertTrue(client(web).shouldOverrideUrlLoading(web, link));
        assertEquals("https://a.com/", shadowOf(web).getLastLoadedUrl());
        assertFalse(client(web).shouldOverrideUrlLoading(web, "https://b.com/"));

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.scanner";
        info.activityInfo.name = "Scanner";
        // Registers an app for the parsed intent with the BROWSABLE category added. The client
        // then starts that app instead, with the link's scheme.
        Intent scan = Intent.parseUri(link, Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(scan, info);
        assertTrue(client(web).shouldOverrideUrlLoading(web, link));
        assertEquals("zxing", shadowOf(app).getNextStartedActivity().getScheme());
    }

    @Test
    public void sslErrorsWaitForTheUsersAnswer() {
        WebView web = openGoogle();
        // Slot 0 records proceed and slot 1 records cancel. proceed counts only if cancel has not
        // run first.
        boolean[] proceededCancelled = {false, false};
        client(web).onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceededCancelled[0] = !proceededCancelled[1];
            }

            @Override
            public void cancel() {
                proceededCancelled[1] = true;
            }
        }, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog's positive button proceeds and never cancels.
        assertTrue(proceededCancelled[0]);
        assertFalse(proceededCancelled[1]);
    }

    @Test
    public void statusBackReturnsToHomeScreen() {
        s = new Screen("Browser");
        // Status back starts HomeScreen with CLEAR_TOP and finishes the activity.
        s.click(R.id.statusBack);
        Intent next = shadowOf(s.act).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(s.act.isFinishing());
    }
}
