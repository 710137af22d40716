/*
 * Binds the calculator screen's layout, giving typed access to its button grid and its two text
 * views. inflate creates the view tree and passes its root to bind. bind finds each child by ID
 * and throws if any is absent; otherwise it returns a binding whose references stay fixed to that
 * tree.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class CalculatorActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView grdButtons;

  @NonNull
  public final TextView txtInput;

  @NonNull
  public final TextView txtStack;

  /**
   * Only bind calls this, and only after every child has been found, so none of the arguments is
   * null.
   */
  private CalculatorActivityBinding(@NonNull LinearLayout rootView, @NonNull GridView grdButtons,
      @NonNull TextView txtInput, @NonNull TextView txtStack) {
    this.rootView = rootView;
    this.grdButtons = grdButtons;
    this.txtInput = txtInput;
    this.txtStack = txtStack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalculatorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalculatorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attaching is done below so that this call still
    // returns the inflated root.
    View root = inflater.inflate(R.layout.calculator_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalculatorActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break leaves it naming the first view that could not be
    // found, checked in the order grdButtons, txtInput, txtStack.
    missingId: {
      id = R.id.grdButtons;
      GridView grdButtons = ViewBindings.findChildViewById(rootView, id);
      if (grdButtons == null) {
        break missingId;
      }

      id = R.id.txtInput;
      TextView txtInput = ViewBindings.findChildViewById(rootView, id);
      if (txtInput == null) {
        break missingId;
      }

      id = R.id.txtStack;
      TextView txtStack = ViewBindings.findChildViewById(rootView, id);
      if (txtStack == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new CalculatorActivityBinding((LinearLayout) rootView, grdButtons, txtInput, txtStack);
    }
    // Turns the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
