/*
 * Holds one module-wide nullable WebView reference, initially null.
 */
package com.zalvimex

import android.webkit.WebView

internal var webView: WebView? = null
