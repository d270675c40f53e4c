/*
 * Shows the list of notes with list/grid switching, search filtering and a multi-select delete
 * mode. Notes arrive from an activity-scoped NoteViewModel, go into a ListNoteAdapter and are
 * re-sorted when needed. The adapter shares lstStatusItem with the fragment, so positions selected
 * through the adapter callback are the same ones the delete dialog later reads. Search and
 * selection are two modes that change the toolbar, drawer, floating buttons and the statusBack
 * icon, and both are mirrored into default SharedPreferences under "isSearch" and "isSelectable".
 * Back handling closes search first, then selection, and only then lets the back press through.
 */
package com.garbeto.calculatorvault.ui.note;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.database.entity.Note;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.ui.HomeScreen;
import com.garbeto.calculatorvault.ui.note.adapter.ListNoteAdapter;
import com.garbeto.calculatorvault.ui.note.viewmodel.NoteViewModel;
import com.garbeto.calculatorvault.ui.vault.dialog.NewConfirmDeleteDialog;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.garbeto.calculatorvault.widget.SearchViewComponent;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoteFragment extends BaseFragment {
    @BindView(R.id.rcv_folder)
    RecyclerView rcvNote;
    @BindView(R.id.relative_card)
    RelativeLayout relativeLayout;
    @BindView(R.id.tv_no_note)
    TextView tvNoNote;
    @BindView(R.id.search)
    FloatingActionButton search;
    @BindView(R.id.fab_creat_note)
    ExtendedFloatingActionButton mFloatButton;
    @BindView(R.id.fab_confirm_delete)
    ExtendedFloatingActionButton mFloatButtonDelete;
    @BindView(R.id.statusBack)
    FloatingActionButton statusBack;
    @BindView(R.id.searchViewComponent)
    SearchViewComponent mSearchViewComponent;
    @BindView(R.id.imv_list)
    ImageView imvList;
    @BindView(R.id.imv_grid)
    ImageView imvGrid;
    /**
     * Adapter positions of the checked notes, shared by reference with ListNoteAdapter.
     * onItemSelectListener keeps it free of duplicates, and it is cleared each time selection mode
     * opens.
     */
    private List<Integer> lstStatusItem = new ArrayList<>();
    private ListNoteAdapter mListNoteAdapter;
    private ActionMenuItemView menuItemDelete;
    private ActionMenuItemView menuItemSearch;
    private NoteViewModel mNoteViewModel;
    /**
     * True while multi-select mode is active. A long press sets it, and leaving the mode through
     * statusBack, the delete dialog or back resets it.
     */
    public boolean isSelectable = false;
    /**
     * Default SharedPreferences, assigned in initViewModel; every later prefs write depends on
     * that having run first.
     */
    SharedPreferences prefs;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_note;
    }

    @Override
    public void initViewModel() {
        // Scoped to the activity, so this NoteViewModel instance is shared with other fragments of
        // that activity.
        mNoteViewModel = ViewModelProviders.of(requireActivity()).get(NoteViewModel.class);
        // Reads mListNoteAdapter, so the adapter built in initView must exist before the first
        // emission. Each emission replaces the adapter data and shows either the empty-state text
        // or the card container. It re-sorts only when the view model is not in creation-time
        // order.
        mNoteViewModel.getListNote().observe(getViewLifecycleOwner(), lstNote -> {
            mListNoteAdapter.addAll(lstNote);
            tvNoNote.setVisibility(mListNoteAdapter.getLstData().isEmpty() ? View.VISIBLE : View.GONE);
            relativeLayout.setVisibility(mListNoteAdapter.getLstData().isEmpty() ? View.GONE : View.VISIBLE);
            if (!mNoteViewModel.isSortTimeCreate()) {
                sortListNote();
            }
        });
        vibe = (Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Records modes already active at setup; only true values are written here, and the false
        // values are written when the modes close.
        if (mSearchViewComponent.isShown()) {
            prefs.edit().putBoolean("isSearch", true).apply();
        }
        if(lstStatusItem.size() >0){
            prefs.edit().putBoolean("isSelectable",true).apply();
        }

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloesSearchView(true);
                tvNoNote.setVisibility(mListNoteAdapter.getLstData().isEmpty() ? View.VISIBLE :View.GONE);
                relativeLayout.setVisibility(mListNoteAdapter.getLstData().isEmpty() ? View.GONE : View.VISIBLE);

            }
        });

        // Acts in priority order. An open search view is closed first. In selection mode, it
        // leaves the mode only when the icon tag shows the close drawable. Otherwise it returns to
        // HomeScreen with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity.
        statusBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSearchViewComponent.isShown()){
                    openOrCloesSearchView(false);
                }else {
                    if (isSelectable){
                        // The tag is set to the drawable id every time the icon changes, so
                        // comparing it tells which icon is shown.
                        if ((int) statusBack.getTag() == R.drawable.ic_dark_menu_close) {
                            setStagetToolbarDelete(false);
                            isSelectable = false;
                            prefs.edit().putBoolean("isSelectable",false).apply();
                            statusBack.setImageResource(R.drawable.round_arrow_back_white_18);
                            statusBack.setTag(R.drawable.round_arrow_back_white_18);
                        }
                    }else{
                        startActivity(new Intent(requireActivity(), HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        requireActivity().finish();
                    }
                }
            }

        });

        // Applies the saved "prohibit screenshort" setting, which defaults to false.
        setProhibitScreenshort(PreferencesHelper.getBoolean("prohibit screenshort",false));

    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        setHasOptionsMenu(true);
        setTitleToolbarCenter(getString(R.string.notes));

        // The adapter receives this same lstStatusItem list object, so selections are visible to
        // both sides without copying.
        mListNoteAdapter = new ListNoteAdapter(new ArrayList<>(), lstStatusItem);
        // The grid preference defaults to true, so on first use the grid layout shows with the
        // grid icon highlighted.
        setLayoutManagerRcv(PreferencesHelper.getBoolean("is grid note",true));
        rcvNote.setAdapter(mListNoteAdapter);

        if (PreferencesHelper.getBoolean("is grid note",true)) {
            imvGrid.setColorFilter(getResources().getColor(R.color.color_FE792D));
            imvList.setColorFilter(getResources().getColor(R.color.color_828282));
        } else {
            imvList.setColorFilter(getResources().getColor(R.color.color_FE792D));
            imvGrid.setColorFilter(getResources().getColor(R.color.color_828282));
        }
    }

    @Override
    protected void initControl() {
        super.initControl();
        mListNoteAdapter.setmItemClickListener(new ListNoteAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(Note note) {
                // Tapping a note opens its detail screen and also closes search if it was open.
                openDetailScreen(note);
                if (mSearchViewComponent.isShown()) {
                    openOrCloesSearchView(false);
                }

            }

            @Override
            public void onLongClickListener(Note note) {
                vibe.vibrate(100);
                if (!mSearchViewComponent.isShown()) {
                    setStagetToolbarDelete(true);
                    YoYo.with(Techniques.ZoomIn)
                            .duration(300)
                            .onEnd(animator -> {
                                mFloatButtonDelete.setVisibility(View.VISIBLE);
                                mFloatButton.setVisibility(View.GONE);
                            }).playOn(mFloatButtonDelete);
                }

                statusBack .setImageResource(R.drawable.ic_dark_menu_close);
                statusBack.setTag(R.drawable.ic_dark_menu_close);

                isSelectable = true;
                prefs.edit().putBoolean("isSelectable",true).apply();

            }

            @Override
            public void onItemSelectListener(Integer positionNote, boolean isChoose) {
                // A checked position is added only if it is not already listed, so checking the
                // same note twice leaves one entry.
                if (isChoose) {
                    boolean canAdd = true;
                    for (Integer postion : lstStatusItem) {
                        if (postion.equals(positionNote)) {
                            canAdd = false;
                            break;
                        }
                    }

                    if (canAdd) {
                        lstStatusItem.add(positionNote);
                    }

                } else {
                    // positionNote is an Integer, so List.remove(Object) is chosen; this removes
                    // the matching value, not the element at that index.
                    lstStatusItem.remove(positionNote);
                }

                // Redraws only the toggled row.
                mListNoteAdapter.notifyItemChanged(positionNote);
            }

        });

        setOnBackPressListener(this::onBackPress);

        mSearchViewComponent.setmSearchViewListener(new SearchViewComponent.SearchViewListener() {
            @Override
            public void onTextChangeListener(String textSearch) {
                // Filters the adapter by the typed text, then sets the empty-state text and the
                // card container from the adapter's current data; both branches apply the same
                // rule.
                mListNoteAdapter.getFilter().filter(textSearch);
                if (TextUtils.isEmpty(textSearch)) {
                    tvNoNote.setVisibility(mListNoteAdapter.getLstData().isEmpty() ? View.VISIBLE :View.GONE);
                    relativeLayout.setVisibility(mListNoteAdapter.getLstData().isEmpty() ? View.GONE : View.VISIBLE);
                } else {
                    relativeLayout.setVisibility(mListNoteAdapter.getLstData().isEmpty() ? View.GONE : View.VISIBLE);
                    tvNoNote.setVisibility(mListNoteAdapter.getLstData().isEmpty() ? View.VISIBLE :View.GONE);

                }
            }

            @Override
            public void onCloseSearchView() {
                openOrCloesSearchView(false);
            }
        });
    }

    private void showDialogConfirmDelete() {

        // The OK handler maps each selected position to the note at that position in the adapter
        // data. It then deletes all those ids in one call.
        NewConfirmDeleteDialog newConfirmDeleteDialog = new NewConfirmDeleteDialog.Builder().setContent(getResources().getString(R.string.text_confirm_delete_note_new))
                .setOnClickListener(new NewConfirmDeleteDialog.Builder.OnClickDialog() {
                    @Override
                    public void onOK() {
                        if (lstStatusItem.isEmpty()) {
                            toast(getString(R.string.must_select_one_item));
                        } else {
                            List<Long> lstIdNote = new ArrayList<>();
                            for (Integer position : lstStatusItem) {
                                Note note =  mListNoteAdapter.getLstData().get(position);
                                lstIdNote.add(note.id);
                            }
                            // Deletion runs on the io scheduler, and the delete toolbar closes on
                            // the main thread when it completes. The subscription is added to
                            // compositeDisposable.
                            compositeDisposable.add(mNoteViewModel.deleteNote(lstIdNote).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(() -> {
                                        setStagetToolbarDelete(false);

                                    }));

                            // These resets run at once, before the deletion has completed.
                            isSelectable = false;
                            prefs.edit().putBoolean("isSelectable",false).apply();
                            statusBack.setImageResource(R.drawable.round_arrow_back_white_18);
                            statusBack.setTag(R.drawable.round_arrow_back_white_18);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }).build(getActivity());

        // The cast expects the dialog's decor background to be an InsetDrawable; alpha 0 makes
        // that background invisible, so only the dialog's own layout shows.
        InsetDrawable back = (InsetDrawable) newConfirmDeleteDialog.getWindow()
                .getDecorView().getBackground();

        back.setAlpha(0);

        newConfirmDeleteDialog.show();

    }

    @OnClick({R.id.fab_creat_note, R.id.fab_confirm_delete,R.id.im_back_search,R.id.imv_grid,R.id.imv_list})
    void click(View view) {
        // Handles every view listed in the @OnClick binding.
        switch (view.getId()) {
            case R.id.fab_creat_note:
                // A null note opens the detail screen with no note data, for a new note.
                openDetailScreen(null);
                break;
            case R.id.fab_confirm_delete:
                // The confirm dialog opens only when at least one position is selected; otherwise
                // a toast asks for a selection.
                if (lstStatusItem.size() >= 1) {
                    showDialogConfirmDelete();
                } else {
                    toast(requireContext().getResources().getString(R.string.please_chosse_one));
                }
                break;
            case R.id.im_back_search:
                // Closing search from its back icon also leaves the delete toolbar.
                openOrCloesSearchView(false);
                setStagetToolbarDelete(false);
                break;
            case R.id.imv_grid:
                // Each layout choice is saved before switching, so initView restores it the next
                // time.
                PreferencesHelper.putBoolean("is grid note",true);
                setLayoutManagerRcv(true);
                imvGrid.setColorFilter(getResources().getColor(R.color.color_FE792D));
                imvList.setColorFilter(getResources().getColor(R.color.color_828282));
                break;
            case R.id.imv_list:
                PreferencesHelper.putBoolean("is grid note",false);
                setLayoutManagerRcv(false);
                imvList.setColorFilter(getResources().getColor(R.color.color_FE792D));
                imvGrid.setColorFilter(getResources().getColor(R.color.color_828282));
                break;
        }

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main_note, menu);
    }



    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_search:
                openOrCloesSearchView(true);

                return true;

            // Opens the delete toolbar and shows the delete button after a 300 ms zoom-in. Like a
            // long press, it enters selection mode, so back and statusBack leave that mode first.
            case R.id.action_delete:
                if (!mSearchViewComponent.isShown()) {
                    setStagetToolbarDelete(true);
                    YoYo.with(Techniques.ZoomIn)
                            .duration(300)
                            .onEnd(animator -> mFloatButtonDelete.setVisibility(View.VISIBLE))
                            .playOn(mFloatButtonDelete);
                    isSelectable = true;
                    prefs.edit().putBoolean("isSelectable",true).apply();
                }

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches search mode. The search component is shown and the activity toolbar hidden, or the
     * reverse. The state is saved as "isSearch", and the navigation icon and drawer stage follow
     * it. The create button zooms out on open and back in on close.
     */
    private void openOrCloesSearchView(boolean isOpen) {
        mSearchViewComponent.setVisibility(isOpen ?View.VISIBLE : View.GONE);
        showHideToolbarActivity(!isOpen);

        prefs.edit().putBoolean("isSearch",isOpen).apply();
        setNavigationIcon(!isOpen ? R.drawable.ic_dark_menu_base : R.drawable.ic_dark_menu_back);

        YoYo.with(!isOpen ? Techniques.ZoomIn : Techniques.ZoomOut)
                .duration(300)
                .playOn(mFloatButton);

        setStageDrawerLayout(isOpen);

        tvNoNote.setVisibility(mListNoteAdapter.getLstData().isEmpty() ? View.VISIBLE : View.GONE);
        relativeLayout.setVisibility(mListNoteAdapter.getLstData().isEmpty() ? View.GONE : View.VISIBLE);


        // Opening starts with an empty query, and closing clears it so the whole list shows.
        mSearchViewComponent.setEdtSearch("");
    }

    /**
     * Builds a new layout manager on every call; the grid form is a vertical staggered grid with
     * one span. The full notify rebinds all rows for the new layout.
     */
    private void setLayoutManagerRcv(boolean isGrid) {
        RecyclerView.LayoutManager layoutManager;
        if (isGrid) {
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
        }
        rcvNote.setLayoutManager(layoutManager);
        mListNoteAdapter.notifyDataSetChanged();
    }

    private void sortListNote() {
        // Sorts the adapter's list in place, newest first. Outside creation-time order, a note's
        // key is dateUpdate, falling back to id when dateUpdate is 0. For example, note A with id
        // 5 and dateUpdate 0 and note B with id 3 and dateUpdate 10 get keys 5 and 10, so B comes
        // first.
        Collections.sort(mListNoteAdapter.getLstData(), (note1, note2) -> {
            long time1 = note1.id;
            long time2 = note2.id;
            if (!mNoteViewModel.isSortTimeCreate()) {
                time1 = note1.dateUpdate == 0 ? note1.id : note1.dateUpdate;
                time2 = note2.dateUpdate == 0 ? note2.id : note2.dateUpdate;
            }
            // The arguments are swapped to give descending order. Long.compare avoids the overflow
            // that subtracting two longs could cause.
            return Long.compare(time2, time1);
        });
        mListNoteAdapter.notifyDataSetChanged();
    }


    /**
     * Opens or closes the delete toolbar. The activity toolbar is hidden while it is open, the
     * adapter's select mode follows it, and the statusBack icon and tag stay in step. All rows are
     * then rebound so they redraw in the new mode.
     */
    private void setStagetToolbarDelete(boolean isOpen) {

            showHideToolbarActivity(!isOpen);

            setStageDrawerLayout(isOpen);

        mListNoteAdapter.setCanSelect(isOpen);

            statusBack .setImageResource(isOpen ?  R.drawable.ic_dark_menu_close : R.drawable.round_arrow_back_white_18);
        statusBack.setTag(!isOpen ? R.drawable.round_arrow_back_white_18 : R.drawable.ic_dark_menu_close);

            mListNoteAdapter.notifyDataSetChanged();

            // Opening clears earlier selections so each session starts empty, and it zooms the
            // create button out.
            if (isOpen) {
                lstStatusItem.clear();
                YoYo.with(Techniques.ZoomOut)
                        .duration(300)
                        .playOn(mFloatButton);
            } else {
                // The delete button is hidden, and the create button restored, only after the
                // delete button's zoom-out and only if it is shown. The create button's zoom-in
                // below runs in either case.
                if (mFloatButtonDelete.isShown()) {
                    YoYo.with(Techniques.ZoomOut)
                            .duration(300)
                            .onEnd(animator -> {
                                mFloatButtonDelete.setVisibility(View.GONE);
                                mFloatButton.setVisibility(View.VISIBLE);
                            })
                            .playOn(mFloatButtonDelete);
                }

                YoYo.with(Techniques.ZoomIn)
                        .duration(300)
                        .playOn(mFloatButton);
            }

    }

    Vibrator vibe;

    private void openDetailScreen(Note note) {
        Bundle bundle = new Bundle();
        if (note != null) {
            bundle.putSerializable(NoteDetailFragment.NOTE_DATA, note);
        }
        // The fragment view must exist, because the NavController is looked up from it.
        Navigation.findNavController(getView()).navigate(R.id.action_nav_note_to_note_detail, bundle);
    }

    @Override
    public boolean onBackPress() {
        if (mSearchViewComponent.isShown()) {
            openOrCloesSearchView(false);
            return false;
        } else if(isSelectable){
            setStagetToolbarDelete(false);
            isSelectable = false;
            prefs.edit().putBoolean("isSelectable",false).apply();
            return false;
        }else {
            return true;
        }

    }
}
