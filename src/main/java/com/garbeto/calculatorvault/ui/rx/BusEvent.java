package com.garbeto.calculatorvault.ui.rx;

/**
 * An event carried by RxBus to a BusCallback.
 */
public class BusEvent {
}
