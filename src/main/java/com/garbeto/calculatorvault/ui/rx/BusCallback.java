/*
 * Bus event consumer bound to one fragment, which it holds both through a weak reference and a
 * direct field; each accepted event resolves the fragment through the weak reference.
 */
package com.garbeto.calculatorvault.ui.rx;

import com.garbeto.calculatorvault.ui.BaseFragment;

import io.reactivex.rxjava3.functions.Consumer;

import java.lang.ref.WeakReference;

public class BusCallback implements Consumer<BusEvent> {


    private WeakReference fragmentReference;
    private BaseFragment fragment;

    public BusCallback(BaseFragment fragment) {
        this.fragmentReference = new WeakReference(fragment);
        this.fragment = fragment;
    }

    @Override
    public void accept(BusEvent busEvent) throws Throwable {

        BaseFragment currentFragment = (BaseFragment) this.fragmentReference.get();
    }

}
