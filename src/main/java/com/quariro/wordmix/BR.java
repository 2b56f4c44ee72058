package com.quariro.wordmix;

/**
 * Holds only the binding constant that refers to every view.
 */
public class BR 
{
  /** The binding constant for all views. */
  public static final int _all = 0;
}
