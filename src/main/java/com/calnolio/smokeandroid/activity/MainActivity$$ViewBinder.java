/*
 * Binds MainActivity's six view fields to the views with matching ids: the pager, the three tab
 * radio buttons, their radio group and the message badge image. bind finds each required view
 * through the Finder, casts it to the field's type and assigns it. No listeners are attached here,
 * because MainActivity sets its own radio-group listener. unbind sets the same six fields back to
 * null.
 */
package com.calnolio.smokeandroid.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.calnolio.smokeandroid.R;
import com.calnolio.smokeandroid.widget.MyViewPager;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the Finder reports if the id is missing from the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.activity_main_viewPager, "field 'activityMainViewPager'");
    target.activityMainViewPager = finder.castView(view, R.id.activity_main_viewPager, "field 'activityMainViewPager'");
    view = finder.findRequiredView(source, R.id.activity_main_homeRadioButton, "field 'activityMainHomeRadioButton'");
    target.activityMainHomeRadioButton = finder.castView(view, R.id.activity_main_homeRadioButton, "field 'activityMainHomeRadioButton'");
    view = finder.findRequiredView(source, R.id.activity_main_resultRadioButton, "field 'activityMainResultRadioButton'");
    target.activityMainResultRadioButton = finder.castView(view, R.id.activity_main_resultRadioButton, "field 'activityMainResultRadioButton'");
    view = finder.findRequiredView(source, R.id.activity_main_myRadioButton, "field 'activityMainMyRadioButton'");
    target.activityMainMyRadioButton = finder.castView(view, R.id.activity_main_myRadioButton, "field 'activityMainMyRadioButton'");
    view = finder.findRequiredView(source, R.id.activity_main_radioGroup, "field 'activityMainRadioGroup'");
    target.activityMainRadioGroup = finder.castView(view, R.id.activity_main_radioGroup, "field 'activityMainRadioGroup'");
    // msgImg is the badge that MainActivity shows or hides in response to EventMsgState events and
    // the result tab.
    view = finder.findRequiredView(source, R.id.activity_main_msgImg, "field 'msgImg'");
    target.msgImg = finder.castView(view, R.id.activity_main_msgImg, "field 'msgImg'");
  }

  /**
   * Mirrors bind field for field; the views themselves and the listeners on them are left alone.
   */
  @Override public void unbind(T target) {
    target.activityMainViewPager = null;
    target.activityMainHomeRadioButton = null;
    target.activityMainResultRadioButton = null;
    target.activityMainMyRadioButton = null;
    target.activityMainRadioGroup = null;
    target.msgImg = null;
  }
}
