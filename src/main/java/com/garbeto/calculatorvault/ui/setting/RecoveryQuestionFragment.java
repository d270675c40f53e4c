/*
 * Lets the user set the password recovery question and answer kept through DataSource. mDataSource
 * is assigned only in initViewModel, and both initData and click use it. initData shows the first
 * preset question, then replaces it and fills in the answer from any saved record. The menu icon
 * offers the preset questions plus a custom one, and OK saves the chosen or typed question with
 * its answer and goes back.
 */
package com.garbeto.calculatorvault.ui.setting;

import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.database.Injection;
import com.garbeto.calculatorvault.database.datasource.DataSource;
import com.garbeto.calculatorvault.database.entity.Question;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.utils.Config;
import com.rengwuxian.materialedittext.MaterialEditText;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RecoveryQuestionFragment extends BaseFragment {
    /**
     * Null until initViewModel runs.
     */
    private DataSource mDataSource;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_description_2)
    TextView tvDescription2;
    @BindView(R.id.edt_answer)
    MaterialEditText edtAnswer;
    @BindView(R.id.edt_custom_question)
    MaterialEditText edtCustomQuestion;

    @Override
    protected void initViewModel() {
        mDataSource= Injection.provideDataSource();
    }

    @Override
    protected void initView() {
        setTitleToolbarCenter(getResources().getString(R.string.password_recovery_question));
        // fromHtml renders the markup held in the description string.
        tvDescription2.setText(Html.fromHtml(getString(R.string.recovery_question_description_2)));
    }

    @Override
    protected void initData() {
        // Shown before the query returns, and kept if no question is saved.
        tvQuestion.setText(Config.LST_QUESTION[0]);
        Disposable disposable = mDataSource.getQuestion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Question>() {
                            @Override
                            public void accept(Question question) throws Throwable {
                                // Empty saved fields leave the default question or the blank
                                // answer in place.
                                if(!TextUtils.isEmpty(question.question)){
                                    tvQuestion.setText(question.question);
                                }
                                if(!TextUtils.isEmpty(question.answer)){
                                    edtAnswer.setText(question.answer);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                // A load error is only printed, and the default question stays.
                                throwable.printStackTrace();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Throwable {
                                // no saved question: keep the default one
                            }
                        }

                );
        compositeDisposable.add(disposable);

    }

    @OnClick({R.id.btn_ok, R.id.im_menu})
    void click(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // An empty answer blocks saving and shows the error on the answer field.
                if(TextUtils.isEmpty(edtAnswer.getText())){
                    edtAnswer.setError(getString(R.string.enter_answer));
                }else{
                    // A typed custom question wins over the shown one. With "First school?" in the
                    // custom field, that text is saved; with the custom field empty, whatever
                    // tvQuestion shows is saved, preset or loaded.
                    String question=TextUtils.isEmpty(edtCustomQuestion.getText())?tvQuestion.getText().toString():edtCustomQuestion.getText().toString();
                    // The insert runs on the io scheduler. On completion a success toast appears
                    // and backPress leaves the screen.
                    Disposable disposable = mDataSource.insertQuestion(new Question(question,edtAnswer.getText().toString())).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action() {
                                @Override
                                public void run() throws Throwable {
                                    toast(getString(R.string.setting_update_success));
                                    backPress();
                                }
                            });
                    compositeDisposable.add(disposable);

                }
                break;
            case R.id.im_menu:
                PopupMenu menu = new PopupMenu(getContext(), tvQuestion);
                // Each preset gets its array index as item id, 0 to length minus 1, so none can
                // clash with the custom id.
                for (int i = 0; i < Config.LST_QUESTION.length; i++) {
                    menu.getMenu().add(Menu.NONE, i, Menu.NONE, Config.LST_QUESTION[i]);
                }
                // item id -1 stands for a user-written question
                menu.getMenu().add(Menu.NONE,-1,Menu.NONE,getString(R.string.custom_question));
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if(item.getItemId()==-1){
                            // Only reveals the custom field and leaves tvQuestion unchanged, so
                            // until text is typed the shown question is the one that gets saved.
                            edtCustomQuestion.setVisibility(View.VISIBLE);
                        }else {
                            // Clearing the text matters because click uses the custom field
                            // whenever it is non-empty, even while hidden, so leftover text would
                            // override the chosen preset.
                            edtCustomQuestion.setText("");
                            edtCustomQuestion.setVisibility(View.GONE);
                            tvQuestion.setText(item.getTitle());
                        }
                        return true;
                    }
                });
                menu.show();
                break;

        }


    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_recovery_question;
    }


}
