/*
 * Edits one note. initData moves the note from the arguments into a screen-scoped
 * NoteDetailViewModel and fills the fields from it. The save button writes the fields back through
 * setDataNote and insertNote on an IO thread. showTimes fills the creation and update labels on
 * load and again after each save. The content box shows a live character count.
 */
package com.garbeto.calculatorvault.ui.note;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.database.entity.Note;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.ui.note.viewmodel.NoteDetailViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rengwuxian.materialedittext.MaterialEditText;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a new note or edits the one passed under NOTE_DATA. Saving stores it and keeps the screen
 * open; back returns to the list.
 */
public class NoteDetailFragment extends BaseFragment {
    /**
     * Argument key of the note to edit; absent for a new note.
     */
    public static String NOTE_DATA = "note data";
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.edt_title)
    MaterialEditText edtTitle;
    @BindView(R.id.edt_content)
    MaterialEditText edtContent;
    @BindView(R.id.tv_time_update)
    TextView tvTimeUpdate;
    @BindView(R.id.tv_time_create)
    TextView tvTimeCreate;
    @BindView(R.id.statusBack)
    FloatingActionButton statusBack;
    private NoteDetailViewModel mNoteDetailViewModel;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_note_detail;
    }

    @Override
    protected void initViewModel() {
        // Scoped to this screen, so each opening starts from the note it was given.
        mNoteDetailViewModel = ViewModelProviders.of(this).get(NoteDetailViewModel.class);
    }

    @Override
    protected void initView() {
        // Shows the content's length in characters after each change to it; the title is not
        // counted.
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvCount.setText(String.valueOf(s.length()));
            }
        });
    }

    @Override
    protected void initData() {
        // Only a present note argument is passed on; without one the view model is left as it is.
        if (getArguments() != null && getArguments().getSerializable(NOTE_DATA) != null) {
            mNoteDetailViewModel.setmNote((Note) getArguments().getSerializable(NOTE_DATA));
        }
        edtTitle.setText(mNoteDetailViewModel.getTitle());
        edtContent.setText(mNoteDetailViewModel.getContent());
        showTimes();
    }

    private void showTimes() {
        Note note = mNoteDetailViewModel.getmNote();
        // A note's id is its creation time; when no note is held, the current time is shown
        // instead.
        tvTimeCreate.setText(formatTime(note == null ? System.currentTimeMillis() : note.id));
        // The update line stays hidden while dateUpdate is 0, that is, for a note never edited.
        boolean updated = note != null && note.dateUpdate != 0;
        tvTimeUpdate.setVisibility(updated ? View.VISIBLE : View.GONE);
        if (updated) tvTimeUpdate.setText(getString(R.string.note_updated, formatTime(note.dateUpdate)));
    }

    private String formatTime(long time) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(time));
    }

    @Override
    protected void initControl() {
        super.initControl();
        // The back button leaves through backPress without saving.
        statusBack.setOnClickListener(v -> backPress());
    }

    @OnClick(R.id.fab_save)
    void OnClickSave() {
        String title = edtTitle.getText().toString();
        String content = edtContent.getText().toString();
        // Refuses only when both fields are empty; a title alone or content alone is saved.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            toast(getString(R.string.note_empty));
            return;
        }
        // The fields go into the view model first, so insertNote stores what is on screen.
        mNoteDetailViewModel.setDataNote(title, content);
        compositeDisposable.add(mNoteDetailViewModel.insertNote()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    toast(getString(R.string.note_saved));
                    // Refreshes the time labels from the note just stored, and the screen stays
                    // open.
                    showTimes();
                }));
    }
}
