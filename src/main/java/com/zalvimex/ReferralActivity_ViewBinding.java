/*
 * Binds a ReferralActivity's two text views and invite button from a root view into its fields,
 * and sends debounced button clicks to the activity's onViewClicked. unbind clears the fields and
 * the listener, and may run only once.
 */
package com.zalvimex;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReferralActivity_ViewBinding implements Unbinder {
  private ReferralActivity target;

  private View btInviteView;

  public ReferralActivity_ViewBinding(ReferralActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ReferralActivity_ViewBinding(final ReferralActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type.
    target.textViewReferAmount = Utils.findRequiredViewAsType(source, R.id.text_view_refer_amount, "field 'textViewReferAmount'", TextView.class);
    target.textViewReferCode = Utils.findRequiredViewAsType(source, R.id.text_view_refer_code, "field 'textViewReferCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_invite, "field 'btInvite' and method 'onViewClicked'");
    target.btInvite = Utils.castView(view, R.id.bt_invite, "field 'btInvite'", Button.class);
    // Kept so unbind can still detach the listener.
    btInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReferralActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewReferAmount = null;
    target.textViewReferCode = null;
    target.btInvite = null;

    btInviteView.setOnClickListener(null);
    btInviteView = null;
  }
}
