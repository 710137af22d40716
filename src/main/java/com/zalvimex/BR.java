package com.zalvimex;

/**
 * Distinct int ids from 0 to 24, assigned in alphabetical order of name with _all at 0, then
 * fragment and lendingkart at 25 and 26. Any stored or compared number depends on this exact order.
 */
public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int chequeDataModel = 2;

  public static final int context = 3;

  public static final int contraViewModel = 4;

  public static final int createContra = 5;

  public static final int data = 6;

  public static final int dialog = 7;

  public static final int dueAmt = 8;

  public static final int emailInvoiceHistory = 9;

  public static final int emailInvoiceModel = 10;

  public static final int emailViewModel = 11;

  public static final int input = 12;

  public static final int isAccountingApp = 13;

  public static final int item = 14;

  public static final int listener = 15;

  public static final int logTimeModel = 16;

  public static final int otpViewModel = 17;

  public static final int pineLabsViewModel = 18;

  public static final int shareDataModel = 19;

  public static final int vasActivity = 20;

  public static final int verifyViewModel = 21;

  public static final int viewModel = 22;

  public static final int walletActivity = 23;

  public static final int walletModel = 24;

  public static final int fragment = 25;

  public static final int lendingkart = 26;
}
