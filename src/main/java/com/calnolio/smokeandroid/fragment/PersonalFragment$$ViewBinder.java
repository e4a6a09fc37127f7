/*
 * Binds the account TextView of the personal page into its field and clears that field on unbind.
 */
package com.calnolio.smokeandroid.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnolio.smokeandroid.R;

public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binding fails with this description if the layout lacks the account view.
    view = finder.findRequiredView(source, R.id.fragment_personal_account, "field 'fragmentPersonalAccount'");
    target.fragmentPersonalAccount = finder.castView(view, R.id.fragment_personal_account, "field 'fragmentPersonalAccount'");
  }

  @Override public void unbind(T target) {
    target.fragmentPersonalAccount = null;
  }
}
