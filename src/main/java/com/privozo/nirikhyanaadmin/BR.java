/*
 * Declares one int constant, _all, whose value is zero.
 */
package com.privozo.nirikhyanaadmin;

public class BR {
  public static final int _all = 0;
}
