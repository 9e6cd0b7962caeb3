/*
 * Gives each bindable property name a fixed int id, from 0 for _all up to 14 for
 * userReplenishment; DataBinderMapperImpl's InnerBrLookup maps these same numbers back to the
 * names.
 */
package com.weltador.eclipse.wmsapp;

public class BR {
  /**
   * Id 0 is reserved for _all, so named properties begin at 1.
   */
  public static final int _all = 0;

  public static final int OHQ = 1;

  public static final int currentCardPos = 2;

  public static final int location = 3;

  public static final int maxQty = 4;

  public static final int minQty = 5;

  public static final int moveResult = 6;

  public static final int newLocation = 7;

  public static final int onHand = 8;

  public static final int productDescription = 9;

  public static final int quantity = 10;

  public static final int scanField = 11;

  public static final int submitButtonText = 12;

  public static final int totalCardCount = 13;

  public static final int userReplenishment = 14;
}
