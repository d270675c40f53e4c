/*
 * Event bus over a PublishSubject: send delivers each event only to current toObservable
 * subscribers, and later subscribers never receive earlier events.
 */
package com.garbeto.calculatorvault.ui.rx;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

public class RxBus {
    private PublishSubject<BusEvent> bus = PublishSubject.create();

    public RxBus() {
    }

    public void send(BusEvent event) {
        this.bus.onNext(event);
    }

    public Observable<BusEvent> toObservable() {
        return this.bus;
    }
}
