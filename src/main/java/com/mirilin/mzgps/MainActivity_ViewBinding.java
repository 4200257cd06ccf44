/*
 * Binds twelve of MainActivity's view fields, text views plus the ProgressBars pb1 to pb4, to
 * views under source. It attaches a listener to each of four clickable views, and all four call
 * the same MainActivity.onClick. Because the handler is shared, MainActivity must tell the clicks
 * apart by the view passed in. unbind nulls every bound field and detaches the four listeners;
 * calling it twice throws.
 */
package com.mirilin.mzgps;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  /**
   * These four View fields keep the clickable views so unbind can detach their listeners; ll_reset
   * and ll_clear_distence exist only here, with no matching field on MainActivity.
   */
  public View backView;

  public View rightView;

  public View resetView;

  public View clearDistenceView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    backView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDistence = Utils.findRequiredViewAsType(source, R.id.tv_distence, "field 'tvDistence'", TextView.class);
    target.tvUni = Utils.findRequiredViewAsType(source, R.id.tv_uni, "field 'tvUni'", TextView.class);
    target.tvShake = Utils.findRequiredViewAsType(source, R.id.tv_shake, "field 'tvShake'", TextView.class);
    target.pb1 = Utils.findRequiredViewAsType(source, R.id.pb_1, "field 'pb1'", ProgressBar.class);
    target.pb2 = Utils.findRequiredViewAsType(source, R.id.pb_2, "field 'pb2'", ProgressBar.class);
    target.pb3 = Utils.findRequiredViewAsType(source, R.id.pb_3, "field 'pb3'", ProgressBar.class);
    target.pb4 = Utils.findRequiredViewAsType(source, R.id.pb_4, "field 'pb4'", ProgressBar.class);
    target.tvSig = Utils.findRequiredViewAsType(source, R.id.tv_sig, "field 'tvSig'", TextView.class);
    // ll_reset is looked up only for its click; its description string names just the method and
    // appears in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.ll_reset, "method 'onClick'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_distence, "method 'onClick'");
    clearDistenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets target be cleared first, so a second unbind fails at the null check
    // rather than running again.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvDistence = null;
    target.tvUni = null;
    target.tvShake = null;
    target.pb1 = null;
    target.pb2 = null;
    target.pb3 = null;
    target.pb4 = null;
    target.tvSig = null;

    // Listeners are removed from the kept views because the target fields are already null, and
    // ll_reset and ll_clear_distence never had a target field.
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    clearDistenceView.setOnClickListener(null);
    clearDistenceView = null;
  }
}
