/*
 * Generic event carrying a payload t, an int type and an id. The two-argument constructor leaves
 * the id null, while the three-argument one sets all three fields.
 */
package com.fenlatro.patient.model;

public class SendMessageEvent<T>{
    public String id;
    public int type;
    public T t;
    public SendMessageEvent(T t,int s) {
        this.t = t;

        this.type = s;
    }
    public SendMessageEvent(String id, T t, int s) {
        this.id = id;
        this.t = t;
        this.type = s;
    }
}
