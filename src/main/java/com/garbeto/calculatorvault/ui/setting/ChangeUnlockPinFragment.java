/*
 * Screen for changing the calculator unlock PIN. The data source comes from initViewModel and is
 * queried in initData on an io thread, with the stored ResultCalculator delivered on the main
 * thread into mResultCalculator. Done runs validatePass on the three fields, then compares the
 * typed original with the stored result. On a match it writes a new ResultCalculator holding the
 * new PIN, then shows a toast and goes back. The three eye icons toggle masking of their own
 * fields independently.
 */
package com.garbeto.calculatorvault.ui.setting;

import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.database.Injection;
import com.garbeto.calculatorvault.database.datasource.DataSource;
import com.garbeto.calculatorvault.database.entity.ResultCalculator;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.ui.calculator.CalculatorActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ChangeUnlockPinFragment extends BaseFragment {
    /**
     * Must be set by initViewModel before initData or changePassword use it.
     */
    private DataSource mDataSource;

    @BindView(R.id.im_origin_passs)
    ImageView imOriginPasss;
    @BindView(R.id.im_new_passs)
    ImageView imNewPass;
    @BindView(R.id.im_confirm_passs)
    ImageView imConfirmPasss;
    @BindView(R.id.edt_origin_pass)
    EditText edtOriginPass;
    @BindView(R.id.edt_new_pass)
    EditText edtNewPass;
    @BindView(R.id.edt_confirm_pass)
    EditText edtConfirmPass;

    /**
     * Stays null until the query emits. If the query completes empty or fails, it stays null and
     * every Done tap reports the original PIN as invalid.
     */
    private ResultCalculator mResultCalculator;

    @Override
    protected void initViewModel() {
        mDataSource = Injection.provideDataSource();
    }

    @Override
    protected void initView() {
        setTitleToolbarCenter(getResources().getString(R.string.change_unlock_pin));
    }

    @Override
    protected void initData() {
        compositeDisposable.add(mDataSource.getResultCalculator()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultCalculator -> mResultCalculator = resultCalculator,
                        Throwable::printStackTrace,
                        () -> {
                        }));
    }

    @OnClick({
            R.id.btn_done,
            R.id.im_origin_passs,
            R.id.im_new_passs,
            R.id.im_confirm_passs,
    })
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_done:
                if (validatePass()) {
                    // Exact string equality with the stored value, so a typed "0123" does not
                    // match a stored "123". The null check covers a tap made before the load has
                    // delivered.
                    if (mResultCalculator != null && mResultCalculator.result.equals(edtOriginPass.getText().toString())) {
                        changePassword();
                    } else {
                        edtOriginPass.setError(getString(R.string.pass_invalid));
                    }
                }
                break;
            case R.id.im_origin_passs:
                // The masking state is read from the field itself. A PasswordTransformationMethod
                // means the text is hidden, so it is removed to show plain text with the visible
                // icon; otherwise a new one re-masks the field. The other two icons repeat this on
                // their own fields.
                if (edtOriginPass.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    edtOriginPass.setTransformationMethod(null);
                    imOriginPasss.setImageResource(R.drawable.ic_dark_visibility);
                } else {
                    edtOriginPass.setTransformationMethod(new PasswordTransformationMethod());
                    imOriginPasss.setImageResource(R.drawable.ic_dark_visibility_off);
                }
                break;
            case R.id.im_new_passs:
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
        // The toast and backPress run only after the write completes, on the main thread; until
        // then the screen stays open.
        compositeDisposable.add(mDataSource.insertResultCalculator(new ResultCalculator(edtNewPass.getText().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    toast(getString(R.string.setting_update_success));
                    backPress();
                }));
    }

    /**
     * Checks run in order and stop at the first failure, so only one field shows an error at a
     * time. For example, original "1234", new "5678" and confirm "5679" pass the empty checks and,
     * if long enough, fail only at the final match, with the error on the confirm field.
     */
    private boolean validatePass() {
        if (TextUtils.isEmpty(edtOriginPass.getText().toString())) {
            edtOriginPass.setError(getString(R.string.pass_mandatory));
            return false;
        }
        if (TextUtils.isEmpty(edtNewPass.getText().toString())) {
            edtNewPass.setError(getString(R.string.pass_mandatory));
            return false;
        }
        if (TextUtils.isEmpty(edtConfirmPass.getText().toString())) {
            edtConfirmPass.setError(getString(R.string.pass_mandatory));
            return false;
        }
        if(edtNewPass.getText().length()<CalculatorActivity.MIN_PIN_LENGTH){
            edtNewPass.setError(getString(R.string.please_enter_dihits));
            return false;
        }
        if(edtConfirmPass.getText().length()<CalculatorActivity.MIN_PIN_LENGTH){
            edtConfirmPass.setError(getString(R.string.please_enter_dihits));
            return false;
        }
        // Compares the new PIN with the typed original, not with the stored value, which click()
        // checks only afterwards.
        if (edtOriginPass.getText().toString().equals(edtNewPass.getText().toString())) {
            edtNewPass.setError(getString(R.string.pass_ducpicate));
            return false;
        }
        if (!edtConfirmPass.getText().toString().equals(edtNewPass.getText().toString())) {
            edtConfirmPass.setError(getString(R.string.pass_not_match));
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_change_unlock;
    }
}
