/*
 * Stores the tv_ver TextView found in source into the launcher's tvVer field, and unbind drops
 * that reference.
 */
package com.mirilin.mzgps;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ActLancher_ViewBinding implements Unbinder {
  public ActLancher target;

  public ActLancher_ViewBinding(ActLancher target, View source) {
    this.target = target;

    target.tvVer = Utils.findRequiredViewAsType(source, R.id.tv_ver, "field 'tvVer'", TextView.class);
  }

  @Override
  public void unbind() {
    ActLancher target = this.target;
    // Because target is cleared first, any second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVer = null;
  }
}
