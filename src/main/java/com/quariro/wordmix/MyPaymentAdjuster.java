/*
 * Declares an empty class with no fields or methods.
 */
package com.quariro.wordmix;

public class MyPaymentAdjuster
{
}
