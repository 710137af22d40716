/*
 * Forwards each CompoundButton checked-state change to a Listener, passing along the source id
 * fixed at construction.
 */
package com.zalvimex.generated.callback;

import android.widget.CompoundButton;

public final class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  final Listener mListener;

  final int mSourceId;

  public OnCheckedChangeListener(Listener listener, int sourceId) {
    this.mListener = listener;
    this.mSourceId = sourceId;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // The id lets a single Listener implementation tell which of several bound buttons fired the
    // change.
    this.mListener._internalCallbackOnCheckedChanged(this.mSourceId, button, isChecked);
  }

  public interface Listener {
    void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean isChecked);
  }
}
