/*
 * Connects AddCaseActivity's fields to their views by id, through a ButterKnife Finder, using
 * findRequiredView then castView. The three address fields and the two buttons also get debounced
 * click listeners that call the activity's handler methods. unbind clears every bound field.
 */
package com.calnolio.smokeandroid.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnolio.smokeandroid.R;

public class AddCaseActivity$$ViewBinder<T extends AddCaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in the layout, so a
    // layout without one of these ids cannot bind.
    view = finder.findRequiredView(source, R.id.activity_add_caseEdit, "field 'activityAddCaseEdit'");
    target.activityAddCaseEdit = finder.castView(view, R.id.activity_add_caseEdit, "field 'activityAddCaseEdit'");
    view = finder.findRequiredView(source, R.id.activity_add_addressProvince, "field 'activityAddAddressProvince' and method 'onViewClicked'");
    target.activityAddAddressProvince = finder.castView(view, R.id.activity_add_addressProvince, "field 'activityAddAddressProvince'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All three address fields pass the clicked view to the same onViewClicked, which switches
        // on its id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_add_addressCity, "field 'activityAddAddressCity' and method 'onViewClicked'");
    target.activityAddAddressCity = finder.castView(view, R.id.activity_add_addressCity, "field 'activityAddAddressCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_add_addressDistrict, "field 'activityAddAddressDistrict' and method 'onViewClicked'");
    target.activityAddAddressDistrict = finder.castView(view, R.id.activity_add_addressDistrict, "field 'activityAddAddressDistrict'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_add_detailEdit, "field 'activityAddDetailEdit'");
    target.activityAddDetailEdit = finder.castView(view, R.id.activity_add_detailEdit, "field 'activityAddDetailEdit'");
    view = finder.findRequiredView(source, R.id.activity_add_returnBtn, "field 'activityJoinReturnBtn' and method 'onActivityJoinReturnBtnClicked'");
    target.activityJoinReturnBtn = finder.castView(view, R.id.activity_add_returnBtn, "field 'activityJoinReturnBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The return and submit buttons call handlers that take no view argument.
        target.onActivityJoinReturnBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_add_joinBtn, "field 'activityJoinJoinBtn' and method 'onActivityJoinJoinBtnClicked'");
    target.activityJoinJoinBtn = finder.castView(view, R.id.activity_add_joinBtn, "field 'activityJoinJoinBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onActivityJoinJoinBtnClicked();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.activityAddCaseEdit = null;
    target.activityAddAddressProvince = null;
    target.activityAddAddressCity = null;
    target.activityAddAddressDistrict = null;
    target.activityAddDetailEdit = null;
    target.activityJoinReturnBtn = null;
    target.activityJoinJoinBtn = null;
  }
}
