/*
 * Binds an already inflated menu layout to five LinearLayout fields. bind looks each ID up in
 * order and returns a binding only if all five exist. Otherwise it throws and names the first ID
 * it could not find. There is no inflate method here, so callers must inflate the view themselves
 * before calling bind.
 */
package com.zendezo.n80.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendezo.n80.R;

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout wraper1;

  @NonNull
  public final LinearLayout wraper2;

  @NonNull
  public final LinearLayout wraper3;

  @NonNull
  public final LinearLayout wraper4;

  @NonNull
  public final LinearLayout wraper5;

  private FragmentMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout wraper1,
      @NonNull LinearLayout wraper2, @NonNull LinearLayout wraper3,
      @NonNull LinearLayout wraper4, @NonNull LinearLayout wraper5) {
    this.rootView = rootView;
    this.wraper1 = wraper1;
    this.wraper2 = wraper2;
    this.wraper3 = wraper3;
    this.wraper4 = wraper4;
    this.wraper5 = wraper5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so the exception after the block can name it.
    int id;
    // A null lookup breaks out to the throw below; the return at the end is reached only when
    // wraper1 to wraper5 are all found.
    missingId: {
      id = R.id.wraper1;
      LinearLayout wraper1 = ViewBindings.findChildViewById(rootView, id);
      if (wraper1 == null) {
        break missingId;
      }

      id = R.id.wraper2;
      LinearLayout wraper2 = ViewBindings.findChildViewById(rootView, id);
      if (wraper2 == null) {
        break missingId;
      }

      id = R.id.wraper3;
      LinearLayout wraper3 = ViewBindings.findChildViewById(rootView, id);
      if (wraper3 == null) {
        break missingId;
      }

      id = R.id.wraper4;
      LinearLayout wraper4 = ViewBindings.findChildViewById(rootView, id);
      if (wraper4 == null) {
        break missingId;
      }

      id = R.id.wraper5;
      LinearLayout wraper5 = ViewBindings.findChildViewById(rootView, id);
      if (wraper5 == null) {
        break missingId;
      }

      // The view given to bind must itself be a LinearLayout, or this cast fails.
      return new FragmentMenuBinding((LinearLayout) rootView, wraper1, wraper2, wraper3, wraper4,
          wraper5);
    }
    // The resource name, not the raw integer, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
