/*
 * Connects LoginActivity's six view fields to the views with matching ids in its layout, and sends
 * clicks on four of them to onViewClicked. bind looks up each view through the Finder, casts it to
 * the field's type and assigns it on the target. It also gives the back, login, register and
 * forgot-password buttons a debouncing click listener. unbind sets the same six fields back to
 * null, so bind has to run again before the fields can be used.
 */
package com.calnolio.smokeandroid.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnolio.smokeandroid.R;
import com.calnolio.smokeandroid.widget.ClearEditText;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is what the Finder reports if the id is missing. The single local
    // view is reused for every lookup, so each listener has to be attached before view is
    // reassigned.
    view = finder.findRequiredView(source, R.id.activity_login_backBtn, "field 'activityLoginBackBtn' and method 'onViewClicked'");
    target.activityLoginBackBtn = finder.castView(view, R.id.activity_login_backBtn, "field 'activityLoginBackBtn'");
    // DebouncingOnClickListener suppresses repeat clicks until the current one is handled. Every
    // button forwards to the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two edit fields get no listener here; LoginActivity attaches its own text watchers after
    // binding.
    view = finder.findRequiredView(source, R.id.activity_login_phoneEdit, "field 'activityLoginPhoneEdit'");
    target.activityLoginPhoneEdit = finder.castView(view, R.id.activity_login_phoneEdit, "field 'activityLoginPhoneEdit'");
    view = finder.findRequiredView(source, R.id.activity_login_pwdEdit, "field 'activityLoginPwdEdit'");
    target.activityLoginPwdEdit = finder.castView(view, R.id.activity_login_pwdEdit, "field 'activityLoginPwdEdit'");
    view = finder.findRequiredView(source, R.id.activity_login_loginBtn, "field 'activityLoginLoginBtn' and method 'onViewClicked'");
    target.activityLoginLoginBtn = finder.castView(view, R.id.activity_login_loginBtn, "field 'activityLoginLoginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_login_registerBtn, "field 'activityLoginRegisterBtn' and method 'onViewClicked'");
    target.activityLoginRegisterBtn = finder.castView(view, R.id.activity_login_registerBtn, "field 'activityLoginRegisterBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_login_forgetPwdBtn, "field 'activityLoginForgetPwdBtn' and method 'onViewClicked'");
    target.activityLoginForgetPwdBtn = finder.castView(view, R.id.activity_login_forgetPwdBtn, "field 'activityLoginForgetPwdBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears exactly the fields that bind set. The click listeners stay on the views; only the
   * target's references are dropped.
   */
  @Override public void unbind(T target) {
    target.activityLoginBackBtn = null;
    target.activityLoginPhoneEdit = null;
    target.activityLoginPwdEdit = null;
    target.activityLoginLoginBtn = null;
    target.activityLoginRegisterBtn = null;
    target.activityLoginForgetPwdBtn = null;
  }
}
