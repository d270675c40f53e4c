/*
 * Forwards toolbar, title, window-flag, toast and back actions to the host activity through
 * IActionMain. Each call does nothing when the fragment is detached or the host is of another
 * type. Folder, drawer and navigation helpers reach only MainActivity and the NavController. On
 * destroy, the view's back listener is unregistered, its subscriptions are disposed and its views
 * are unbound.
 */
package com.garbeto.calculatorvault.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.database.entity.BrowserModel;
import com.garbeto.calculatorvault.model.Folder;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Base of the app's screens: inflates getLayoutResource, binds views, then runs initViewModel,
 * initView, initData and initControl. Each screen's back listener is registered in initControl
 * and cleared when its view goes, so no screen receives another's back press.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Subscriptions tied to the view. Clearing them in onDestroyView keeps them from outliving it
     * while the fragment waits on the back stack, and the container stays usable for a re-created
     * view.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Unbinder unbinder;
    /**
     * The listener this fragment last registered. onDestroyView uses it to remove the host's
     * listener only if the host still holds this same object.
     */
    private IOBackPress backPressListener;

    protected abstract int getLayoutResource();

    protected abstract void initViewModel();

    protected abstract void initView();

    protected abstract void initData();

    protected void initControl() {
        // Registers onBackPress. A subclass that overrides initControl without calling super
        // registers no back listener for its screen.
        setOnBackPressListener(this::onBackPress);
    }

    /**
     * Called on a back press while this screen is shown; false when the screen consumed it.
     */
    public boolean onBackPress() {
        // Returning true lets the activity's normal back handling run.
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewModel();
        initView();
        initData();
        initControl();
    }

    @Override
    public void onDestroyView() {
        // Compares by identity. If a newer screen has already registered its own listener, that
        // listener stays; only this fragment's own listener is removed.
        if (getActivity() instanceof BaseActivity
                && ((BaseActivity) getActivity()).getOnBackPressListener() == backPressListener) {
            ((BaseActivity) getActivity()).setOnBackPressListener(null);
        }
        compositeDisposable.clear();
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    private IActionMain host() {
        // Returns null when the fragment is detached or the host does not implement IActionMain,
        // which makes each forwarding call below do nothing.
        return getActivity() instanceof IActionMain ? (IActionMain) getActivity() : null;
    }

    public void setOnBackPressListener(IOBackPress listener) {
        backPressListener = listener;
        // The listener is stored locally even when there is no host, so the identity check in
        // onDestroyView still has something to compare.
        if (host() != null) host().setOnBackPressListener(listener);
    }

    public void toast(String str) {
        if (host() != null) host().toast(str);
    }

    public void setTitleToolbar(String title) {
        if (host() != null) host().setTitleToolbar(title);
    }

    public void setTitleToolbarCenter(String title) {
        if (host() != null) host().setTitleToolbarCenter(title);
    }

    public void setProhibitScreenshort(boolean isProhibitScreenshort) {
        if (host() != null) host().setProhibitScreenshort(isProhibitScreenshort);
    }

    public void showHideToolbarActivity(boolean show) {
        if (host() != null) host().showHideToolbarActivity(show);
    }

    public void setFullScreenApp(boolean fullScreen) {
        if (host() != null) host().setFullScreenApp(fullScreen);
    }

    public void setNavigationIcon(int resource) {
        if (host() != null) host().setNavigationIcon(resource);
    }

    public void backPress() {
        if (host() != null) host().backPress();
    }

    public void setStageDrawerLayout(boolean lockDrawer) {
        // Calls like this one reach MainActivity only and are ignored under any other host.
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).setStageDrawerLayout(lockDrawer);
    }

    public Folder getFolder() {
        // Returns null whenever the host is not MainActivity.
        return getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).getFolder() : null;
    }

    public void setFolder(Folder folder) {
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).setFolder(folder);
    }

    public void navigate(int id) {
        navigate(id, null);
    }

    public void navigate(int id, Bundle args) {
        // findNavController throws when this fragment is not inside a navigation host, and
        // navigate throws for an id that cannot be reached from the current destination.
        NavHostFragment.findNavController(this).navigate(id, args);
    }

    /**
     * Opens the browser screen on url, handed on as the BrowserModel it reads.
     */
    public void openWebview(int actionId, String url, String title) {
        // The receiving screen looks the model up under "browser data", so both sides must use the
        // same key. The model's third field is left null.
        Bundle bundle = new Bundle();
        bundle.putSerializable("browser data", new BrowserModel(url, title, null));
        navigate(actionId, bundle);
    }
}
