/*
 * Wires HomeFragment's view pager and radio group into its fields, and routes clicks on the add
 * button to onViewClicked. Unbind only clears the two view fields.
 */
package com.calnolio.smokeandroid.fragment;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnolio.smokeandroid.R;
import com.calnolio.smokeandroid.widget.MyViewPager;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_home_viewPager, "field 'fragmentHomeViewPager'");
    target.fragmentHomeViewPager = finder.castView(view, R.id.fragment_home_viewPager, "field 'fragmentHomeViewPager'");
    view = finder.findRequiredView(source, R.id.fragment_home_radioGroup, "field 'fragmentHomeRadioGroup'");
    target.fragmentHomeRadioGroup = finder.castView(view, R.id.fragment_home_radioGroup, "field 'fragmentHomeRadioGroup'");
    // The add button has no field; the lookup exists only to attach the click handler.
    view = finder.findRequiredView(source, R.id.fragment_home_addBtn, "method 'onViewClicked'");
    // The debouncing listener drops clicks arriving right after one just handled, so a quick
    // double tap opens AddCaseActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * The click listener stays on the button, which goes away together with the fragment's view.
   */
  @Override public void unbind(T target) {
    target.fragmentHomeViewPager = null;
    target.fragmentHomeRadioGroup = null;
  }
}
