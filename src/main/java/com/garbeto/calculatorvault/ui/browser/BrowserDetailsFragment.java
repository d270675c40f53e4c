/*
 * Runs an in-app browser around a WebView, with an address bar, previous and next buttons, reload,
 * bookmark, close and a full-screen mode. The starting BrowserModel comes from the fragment
 * arguments through the view model and is loaded at the end of initData. Each page start shows the
 * progress bar and looks up whether the URL is bookmarked. It also advances a private URL history
 * in lstUrl and currentPosision, which drives the next button. Each page finish posts the URL and
 * title to the view model, whose observer writes the URL into the address bar.
 */
package com.garbeto.calculatorvault.ui.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.database.entity.BrowserModel;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.ui.Dialog.CustomDialog;
import com.garbeto.calculatorvault.ui.IOBackPress;
import com.garbeto.calculatorvault.ui.browser.viewmodel.BrowserWebviewViewModel;
import com.garbeto.calculatorvault.utils.Toolbox;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class BrowserDetailsFragment extends BaseFragment implements IOBackPress {
    /**
     * Argument key under which the caller stores a serializable BrowserModel.
     */
    public static String BROWSER_DATA = "browser data";
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    private BrowserWebviewViewModel browserWebviewViewModel;
    /**
     * Index in lstUrl of the page being shown; it starts at -1 so the first page start lands on
     * index 0.
     */
    private int currentPosision = -1;
    /**
     * URLs in visiting order; entries after currentPosision are the pages the next button can
     * return to.
     */
    private List<String> lstUrl = new ArrayList<>();
    @BindView(R.id.edt_address)
    EditText edtAddress;
    @BindView(R.id.im_bookmark)
    ImageView imBookmark;
    @BindView(R.id.im_previous)
    ImageView imPrevious;
    @BindView(R.id.im_next)
    ImageView imNext;
    @BindView(R.id.tv_exit_fullscreen)
    TextView tvExitFullScreen;
    @BindView(R.id.ll_toolbar)
    View llToolbar;
    @BindView(R.id.ll_control)
    View llControl;
    /**
     * Mirrors the bookmark lookup for the current page and keeps the bookmark button from
     * inserting twice.
     */
    private boolean isBookmark;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_browser_details;
    }

    @Override
    protected void initViewModel() {
        browserWebviewViewModel = ViewModelProviders.of(this).get(BrowserWebviewViewModel.class);
        // Bound to the view lifecycle, so updates stop once the view is destroyed; a null model or
        // empty baseUrl leaves the address bar as it is.
        browserWebviewViewModel.getBrowserModelCurrent().observe(getViewLifecycleOwner(), browserModel -> {
            if (browserModel != null && !TextUtils.isEmpty(browserModel.baseUrl)) {
                edtAddress.setText(browserModel.baseUrl);
            }
        });
    }

    @Override
    protected void initView() {
        // These settings take effect before the first load, which happens at the end of initData.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // Without arguments nothing is set here, and the load at the end uses whatever model
            // the view model already holds.
            BrowserModel browserModel = (BrowserModel) getArguments().getSerializable(BROWSER_DATA);
            browserWebviewViewModel.setBrowserModel(browserModel);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.GONE);
                // Previous is dimmed to 0.1 and disabled when the WebView has no back history,
                // otherwise shown at 0.5 and enabled.
                imPrevious.setAlpha(mWebView.canGoBack() ? 0.5f : 0.1f);
                imPrevious.setEnabled(mWebView.canGoBack());
                // Posting from the finish callback puts the URL actually reached into the address
                // bar, which can differ from the one typed.
                browserWebviewViewModel.getBrowserModelCurrent().postValue(new BrowserModel(url, getTitleWebview(view.getTitle()), null));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Asks the user about the certificate error (the default would cancel at once); the
                // positive button calls proceed on the handler and the negative one calls cancel.
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(getString(R.string.txt_continue), (dialog, which) -> handler.proceed());
                builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> handler.cancel());
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only intent URIs are handled here; returning false for anything else lets the
                // WebView load the URL itself.
                if (url.startsWith("intent://")) {
                    try {
                        Context context = view.getContext();
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                        if (intent != null) {
                            // With the browsable category added and component and selector
                            // cleared, the intent can resolve only implicitly, to activities that
                            // accept browsable links.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            view.stopLoading();

                            PackageManager packageManager = context.getPackageManager();
                            // When no activity matches, the page's browser_fallback_url extra is
                            // loaded in the WebView instead.
                            ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            if (info != null) {
                                context.startActivity(intent);
                            } else {
                                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                view.loadUrl(fallbackUrl);
                            }

                            // True stops the WebView from loading the intent URI itself; a URI
                            // that fails to parse falls through to false.
                            return true;
                        }
                    } catch (URISyntaxException e) {
                        //not an intent uri
                    }
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.VISIBLE);

                // A value from the lookup marks the page bookmarked, and completion without a
                // value marks it not bookmarked; errors are only printed and leave the icon
                // unchanged.
                compositeDisposable
                        .add(browserWebviewViewModel.getBrowserByUrl(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(id -> {
                                    imBookmark.setImageResource(R.drawable.ic_dark_star_select);
                                    isBookmark = true;

                                }, Throwable::printStackTrace, () -> {
                                    imBookmark.setImageResource(R.drawable.ic_dark_star_unselect);
                                    isBookmark = false;
                                }));

                // Appends when this is the first page or the current page is the newest; otherwise
                // the next entry is reused or replaced below.
                if (lstUrl.isEmpty() || currentPosision == lstUrl.size() - 1)
                    lstUrl.add(url);

                // Example: with [A, B] at position 1, going back sets 1 - 2 = -1 and the start of
                // A makes it 0, matching A and keeping B for next. Loading C from there makes it 1
                // and finds B instead of C. It then drops index 1 onward and appends C, giving [A,
                // C].
                currentPosision++;
                if (!lstUrl.get(currentPosision).equals(url)) {
                    for (int i = lstUrl.size() - 1; i >= currentPosision; i--) {
                        lstUrl.remove(i);
                    }
                    lstUrl.add(url);

                }
                // Next is enabled here only while a later entry exists in lstUrl.
                imNext.setAlpha(currentPosision < lstUrl.size() - 1 ? 0.5f : 0.1f);
                imNext.setEnabled(currentPosision < lstUrl.size() - 1);
            }
        });


        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.loadUrl(browserWebviewViewModel.getBrowserModel().baseUrl);
    }

    private String getTitleWebview(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        } else {
            return title.replace("https://", "")
                    .replace("https://www.", "")
                    .replace("http://", "")
                    .replace("http://www.", "")
                    .replace("www.", "");
        }
    }

    @Override
    protected void initControl() {
        super.initControl();
        setOnBackPressListener(this::onBackPress);
        edtAddress.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Returning false leaves the editor's default handling of the action in place; the
        // keyboard is hidden even when the field is empty.
        edtAddress.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String url = edtAddress.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    if (!url.contains("://")) {
                        url = "https://" + url;
                    }
                    mWebView.loadUrl(url);
                }
                Toolbox.hideSoftKeyboard(getActivity());
            }
            return false;
        });
    }

    @OnClick({R.id.im_previous, R.id.im_next, R.id.im_reload, R.id.im_bookmark, R.id.im_close, R.id.tv_exit_fullscreen, R.id.im_fullscreen})
    void click(View view) {
        switch (view.getId()) {
            case R.id.im_close:
                new CustomDialog(requireActivity())
                        .setTitle(R.string.exit)
                        .setMessage(R.string.question_exit_browser)
                        .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                            // Removes the listener installed in initControl before backPress runs.
                            setOnBackPressListener(null);
                            backPress();
                        })
                        .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        })
                        .show();
                break;
            case R.id.im_bookmark:
                // Inserts only when the page is not already bookmarked; the icon, flag and toast
                // change after the insert completes on the main thread.
                if (!isBookmark) {
                    compositeDisposable.add(browserWebviewViewModel.insertBookmark().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> {
                                imBookmark.setImageResource(R.drawable.ic_dark_star_select);
                                isBookmark = true;
                                toast(getString(R.string.added_bookmark));

                            }));
                }
                break;
            case R.id.im_previous:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    // Subtracts two because the page start that goBack triggers adds one back,
                    // leaving the position one step earlier.
                    currentPosision -= 2;
                }
                break;
            case R.id.im_next:
                // Loads the entry after the current one; onPageStarted disables the button when no
                // such entry exists.
                mWebView.loadUrl(lstUrl.get(currentPosision + 1));
                break;
            case R.id.im_reload:
                mWebView.reload();
                break;
            case R.id.im_fullscreen:
                setFullScreenApp(true);
                tvExitFullScreen.setVisibility(View.VISIBLE);
                setViewFullScreen(true);
                break;
            case R.id.tv_exit_fullscreen:
                setViewFullScreen(false);
                setFullScreenApp(false);
                tvExitFullScreen.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * When hiding, each bar slides out and is set GONE only when the animation ends, so the slide
     * is seen. When showing, it is set VISIBLE as the animation starts, so the slide-in is seen.
     * The control bar and toolbar move in opposite directions over 300 ms.
     */
    private void setViewFullScreen(boolean isHide) {
        YoYo.with(isHide ? Techniques.SlideOutDown : Techniques.SlideInUp).duration(300).onEnd(animator -> {
            if (isHide)
                llControl.setVisibility(View.GONE);
        })
                .onStart(animator -> {
                    if (!isHide)
                        llControl.setVisibility(View.VISIBLE);
                })
                .playOn(llControl);

        YoYo.with(isHide ? Techniques.SlideOutUp : Techniques.SlideInDown).duration(300).onEnd(animator -> {
            if (isHide)
                llToolbar.setVisibility(View.GONE);
        })
                .onStart(animator -> {
                    if (!isHide)
                        llToolbar.setVisibility(View.VISIBLE);
                })
                .playOn(llToolbar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, which calls both methods with the opposite values, so these changes
        // hold only while the fragment is started.
        setStageDrawerLayout(true);
        showHideToolbarActivity(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        setStageDrawerLayout(false);
        showHideToolbarActivity(true);
    }

    @Override
    public boolean onBackPress() {
        // Returns false after moving back in the page history and true when there is none;
        // currentPosision rewinds by two for the same reason as with the previous button.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            currentPosision -= 2;
            return false;
        }
        return true;
    }
}
