/*
 * Lets the user pick or type a recovery question, give its answer and save both. On start it shows
 * the first preset question, then replaces it with any saved question and answer from the data
 * source. A popup menu lists the preset questions plus a custom entry, which swaps the question
 * label for an editable field. Saving uses the typed custom question when there is one, otherwise
 * the label's text, and stores it with the answer. It then shows an interstitial ad and opens the
 * main screen once the ad flow calls back.
 */
package com.garbeto.calculatorvault.ui.resetpass;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ads.control.AdmobHelp;
import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.database.Injection;
import com.garbeto.calculatorvault.database.datasource.DataSource;
import com.garbeto.calculatorvault.database.entity.Question;
import com.garbeto.calculatorvault.ui.BaseActivity;
import com.garbeto.calculatorvault.utils.Config;
import com.rengwuxian.materialedittext.MaterialEditText;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SetRecoveryQuestionActivity extends BaseActivity {
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_description_2)
    TextView tvDescription2;
    @BindView(R.id.edt_answer)
    MaterialEditText edtAnswer;
    @BindView(R.id.edt_custom_question)
    MaterialEditText edtCustomQuestion;
    private DataSource mDataSource;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_recovery_question;
    }

    @Override
    public TextView tvTitle() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        // The description string is parsed as HTML, so markup in it renders as styled text.
        tvDescription2.setText(Html.fromHtml(getString(R.string.recovery_question_description_2)));
    }

    @Override
    public void initData() {
        super.initData();
        mDataSource = Injection.provideDataSource();
        // This default is shown until the stored question loads, and stays if the stored question
        // is empty.
        tvQuestion.setText(Config.LST_QUESTION[0]);
        mDisposable.add(mDataSource.getQuestion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        question -> {
                            if (!TextUtils.isEmpty(question.question)) {
                                tvQuestion.setText(question.question);
                            }
                            if (!TextUtils.isEmpty(question.answer)) {
                                // Prefills the saved answer, so saving again without edits keeps
                                // it.
                                edtAnswer.setText(question.answer);
                            }
                        }, Throwable::printStackTrace, () -> {
                        }));
    }

    @OnClick({R.id.btn_ok, R.id.im_menu})
    void click(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (TextUtils.isEmpty(edtAnswer.getText())) {
                    edtAnswer.setError(getString(R.string.enter_answer));
                } else {
                    // A non-empty custom field wins over the label. If the custom field is empty,
                    // for instance after choosing a preset, the label's question is saved.
                    String q = edtCustomQuestion.getText().toString();
                    if (TextUtils.isEmpty(edtCustomQuestion.getText())) {
                        q = tvQuestion.getText().toString();
                    }
                    // The insert runs on an I/O thread and the follow-up runs on the main thread.
                    mDisposable.add(mDataSource.insertQuestion(new Question(q, edtAnswer.getText().toString()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                                toast(getString(R.string.setting_update_success));
                                // Navigation waits until the ad helper runs the callback, so the
                                // main screen opens after the interstitial step.
                                AdmobHelp.getInstance().showInterstitialAd(()->{
                                    Intent i = new Intent(this,MainActivity.class);
                                    startActivity(i);
                                    finish();
                                });
                            }));
                }
                break;
            case R.id.im_menu:
                PopupMenu p = new PopupMenu(this, tvQuestion);
                // Preset items use their array index as item id, so ids run from 0 to length minus
                // 1 and never collide with the custom entry's -1.
                for (int i = 0; i < Config.LST_QUESTION.length; i++) {
                    p.getMenu().add(Menu.NONE, i, 0, Config.LST_QUESTION[i]);
                }
                // item id -1 stands for the custom question entry
                p.getMenu().add(Menu.NONE, -1, 0, getString(R.string.custom_question));
                p.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == -1) {
                        edtCustomQuestion.setVisibility(View.VISIBLE);
                        tvQuestion.setVisibility(View.GONE);
                    } else {
                        tvQuestion.setVisibility(View.VISIBLE);
                        // Choosing a preset clears any typed custom question, so saving falls back
                        // to the label's text.
                        edtCustomQuestion.setText("");
                        edtCustomQuestion.setVisibility(View.GONE);
                        tvQuestion.setText(item.getTitle());
                    }
                    return true;
                });
                p.show();
                break;
        }
    }
}
