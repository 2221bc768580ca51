/*
 * Holds three permission name strings as constants so code can refer to them without retyping the
 * literal text.
 */
package com.fenlatro.patient;

public final class Manifest {
  public static final class permission {
    public static final String INCOMING_CALL="com.fenlatro.patient.permission.INCOMING_CALL";
    public static final String RECEIVE_MSG="com.fenlatro.patient.permission.RECEIVE_MSG";
    public static final String patient="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.fenlatro.patient";
  }
}
