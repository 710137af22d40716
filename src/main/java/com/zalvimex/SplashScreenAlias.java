/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.zalvimex;

public class SplashScreenAlias {
}
