/*
 * Lets a user who knows the stored recovery answer set a new PIN. On start it loads the saved
 * question and answer from the data source. The first OK press checks the typed answer against the
 * loaded one and, if it matches, swaps the question panel for the new-password panel. A later
 * press validates both PIN fields, saves the new value and returns to the calculator screen. The
 * two eye icons toggle masking of the password fields, and the visibility of the question panel
 * decides which step OK performs.
 */
package com.garbeto.calculatorvault.ui.resetpass;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.database.Injection;
import com.garbeto.calculatorvault.database.datasource.DataSource;
import com.garbeto.calculatorvault.database.entity.ResultCalculator;
import com.garbeto.calculatorvault.ui.BaseActivity;
import com.garbeto.calculatorvault.ui.calculator.CalculatorActivity;
import com.rengwuxian.materialedittext.MaterialEditText;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ResetPasswordActivity extends BaseActivity {
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.edt_answer)
    MaterialEditText edtAnswer;
    @BindView(R.id.ll_confirm_question)
    View llConfirmQuestion;
    @BindView(R.id.ll_new_password)
    View llNewPassword;
    @BindView(R.id.im_new_passs)
    ImageView imNewPass;
    @BindView(R.id.im_confirm_passs)
    ImageView imConfirmPasss;
    @BindView(R.id.edt_new_pass)
    EditText edtNewPass;
    @BindView(R.id.edt_confirm_pass)
    EditText edtConfirmPass;
    /**
     * Filled once initData's query returns. It stays null until then, or if the stored answer is
     * empty, so no typed answer can match it.
     */
    private String answer;
    private DataSource mDataSource;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_reset_password;
    }

    @Override
    public TextView tvTitle() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        // Shows the up arrow, which onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up opens the calculator screen explicitly and finishes this screen, rather than
                // using normal back navigation.
                Intent i = new Intent(this, CalculatorActivity.class);
                startActivity(i);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
        super.initData();
        mDataSource = Injection.provideDataSource();
        // The query runs on an I/O thread and the result is applied on the main thread, where
        // views may be touched. An empty question or answer leaves the current label or stored
        // answer as it was, and errors are only printed.
        mDisposable.add(mDataSource.getQuestion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        question -> {
                            if (!TextUtils.isEmpty(question.question)) {
                                tvQuestion.setText(question.question);
                            }
                            if (!TextUtils.isEmpty(question.answer)) {
                                answer = question.answer;
                            }
                        }, Throwable::printStackTrace, () -> {
                        }));
    }

    @OnClick({R.id.btn_ok, R.id.im_new_passs, R.id.im_confirm_passs})
    void click(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The question panel's visibility marks the step. While it is shown, OK checks the
                // answer; once a correct answer hides it, OK validates and saves the new PIN.
                if (llConfirmQuestion.isShown()) {
                    if (TextUtils.isEmpty(edtAnswer.getText())) {
                        edtAnswer.setError(getString(R.string.enter_answer));
                    } else {
                        // The comparison is exact and case-sensitive, so "Blue" does not match a
                        // stored "blue".
                        if (edtAnswer.getText().toString().equals(answer)) {
                            llConfirmQuestion.setVisibility(View.GONE);
                            llNewPassword.setVisibility(View.VISIBLE);
                        } else {
                            edtAnswer.setError(getString(R.string.wrong_answer));
                        }
                    }
                } else {
                    if (validatePass()) {
                        changePassword();
                    }
                }
                break;
            case R.id.im_new_passs:
                // A PasswordTransformationMethod means the field is masked. It is removed to
                // reveal the text and the icon changes; otherwise masking is put back.
                if (edtNewPass.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    edtNewPass.setTransformationMethod(null);
                    imNewPass.setImageResource(R.drawable.ic_dark_visibility);
                } else {
                    edtNewPass.setTransformationMethod(new PasswordTransformationMethod());
                    imNewPass.setImageResource(R.drawable.ic_dark_visibility_off);
                }
                break;
            case R.id.im_confirm_passs:
                if (edtConfirmPass.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    edtConfirmPass.setTransformationMethod(null);
                    imConfirmPasss.setImageResource(R.drawable.ic_dark_visibility);
                } else {
                    edtConfirmPass.setTransformationMethod(new PasswordTransformationMethod());
                    imConfirmPasss.setImageResource(R.drawable.ic_dark_visibility_off);
                }
                break;
        }
    }

    private void changePassword() {
        // The new PIN is written as a ResultCalculator record. On success the user goes to the
        // calculator screen and this activity finishes; on failure only an error toast appears.
        mDisposable.add(mDataSource.insertResultCalculator(new ResultCalculator(edtNewPass.getText().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                    toast(getString(R.string.setting_update_success));
                    Intent i = new Intent(this, CalculatorActivity.class);
                    startActivity(i);
                    finish();
                }, e -> toast(getString(R.string.error))));
    }

    /**
     * Checks run in order and stop at the first failure, which shows as an error on the field at
     * fault. The order is: new PIN empty, confirmation empty, either one shorter than
     * MIN_PIN_LENGTH, then a mismatch. If MIN_PIN_LENGTH were 4, entering "123" twice would fail
     * the length check before the match is tested.
     */
    private boolean validatePass() {
        if (TextUtils.isEmpty(edtNewPass.getText().toString())) {
            edtNewPass.setError(getString(R.string.pass_mandatory));
            return false;
        } else if (TextUtils.isEmpty(edtConfirmPass.getText().toString())) {
            edtConfirmPass.setError(getString(R.string.pass_mandatory));
            return false;
        } else if (edtNewPass.getText().length() < CalculatorActivity.MIN_PIN_LENGTH) {
            edtNewPass.setError(getString(R.string.please_enter_dihits));
            return false;
        } else if (edtConfirmPass.getText().length() < CalculatorActivity.MIN_PIN_LENGTH) {
            edtConfirmPass.setError(getString(R.string.please_enter_dihits));
            return false;
        } else if (!edtConfirmPass.getText().toString().equals(edtNewPass.getText().toString())) {
            edtConfirmPass.setError(getString(R.string.pass_not_match));
            return false;
        }
        return true;
    }
}
