/*
 * Holds one mutable flag, continueLoop, which starts false.
 */
package com.zalvimex.thermalprinter;

import androidx.annotation.NonNull;

public class Holder {

    public boolean continueLoop = false;

    public Holder(@NonNull PrintHelper printHelper) {
    }

}
