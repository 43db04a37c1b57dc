/*
 * Bindable variable ids; setVariable compares incoming ids such as host (3) against these.
 */
package com.fentara.tinymall;

public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int block = 2;

  public static final int host = 3;

  public static final int item = 4;

  public static final int vm = 5;
}
