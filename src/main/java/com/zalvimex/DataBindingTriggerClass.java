/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalvimex;

public class DataBindingTriggerClass {}
