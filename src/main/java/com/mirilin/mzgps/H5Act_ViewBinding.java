/*
 * Connects H5Act's three view fields to the views under source and routes clicks on tv_back to
 * H5Act.onClick; unbind reverses both.
 */
package com.mirilin.mzgps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class H5Act_ViewBinding implements Unbinder {
  public H5Act target;

  /**
   * Kept so unbind can still remove the click listener after the activity's tvBack field has been
   * nulled.
   */
  public View backView;

  public H5Act_ViewBinding(final H5Act target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_back is fetched as a plain View first because it serves both as a field and as a click
    // source; castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.liContainer = Utils.findRequiredViewAsType(source, R.id.li_container, "field 'liContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    H5Act target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvBack = null;
    target.liContainer = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
