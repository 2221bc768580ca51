/*
 * Immutable event carrying a single int message, fixed by the constructor.
 */
package com.fenlatro.patient.model;

public class MessageEvent {


    public final int message;

    public MessageEvent(int message) {
        this.message = message;
    }
}
