/*
 * Integer ids that the binding classes' setVariable switches use to name layout variables.
 */
package com.fenlatro.patient;

public class BR {
  public static final int _all = 0;
  public static final int live = 1;
  public static final int record = 2;
  public static final int reply = 3;
  public static final int topic = 4;
}
