/*
 * Binds the scan screen's SurfaceView into CommonScanActivity's field, and clears that field again
 * on unbind.
 */
package com.calnolio.smokeandroid.activity;

import android.view.SurfaceView;
import android.view.View;

import butterknife.ButterKnife;

import com.calnolio.smokeandroid.R;

public class CommonScanActivity$$ViewBinder<T extends CommonScanActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.activity_common_scan_surface, "field 'activityCommonScanSurface'");
    target.activityCommonScanSurface = finder.castView(view, R.id.activity_common_scan_surface, "field 'activityCommonScanSurface'");
  }

  @Override public void unbind(T target) {
    // Only the field reference is cleared; the view itself is left untouched.
    target.activityCommonScanSurface = null;
  }
}
