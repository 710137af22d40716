/*
 * Stand-in for ScratchListener of ScratchCardLayout (dev.skymansandy, published outside Maven
 * Central): the callbacks of a scratch card.
 */
package dev.skymansandy.scratchcardlayout.listener;

import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

public interface ScratchListener {
    void onScratchStarted();

    void onScratchProgress(ScratchCardLayout scratchCardLayout, int atLeastScratchedPercent);

    void onScratchComplete();
}
