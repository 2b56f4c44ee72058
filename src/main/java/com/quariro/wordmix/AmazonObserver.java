package com.quariro.wordmix;

/**
 * Empty class with no fields or methods.
 */
public class AmazonObserver
{
}
