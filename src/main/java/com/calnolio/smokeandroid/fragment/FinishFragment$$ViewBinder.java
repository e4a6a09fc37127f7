/*
 * Binds FinishFragment's four view fields to their layout ids and clears them again on unbind.
 */
package com.calnolio.smokeandroid.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnolio.smokeandroid.R;

public class FinishFragment$$ViewBinder<T extends FinishFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up in source by its id and cast to its field's type; the quoted field name
   * labels the error ButterKnife raises if the view is absent or of another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_finish_listView, "field 'fragmentFinishListView'");
    target.fragmentFinishListView = (PullToRefreshListView) finder.castView(view, R.id.fragment_finish_listView, "field 'fragmentFinishListView'");
    view = (View) finder.findRequiredView(source, R.id.fragment_finish_back_top, "field 'fragmentFinishBackTop'");
    target.fragmentFinishBackTop = (ImageView) finder.castView(view, R.id.fragment_finish_back_top, "field 'fragmentFinishBackTop'");
    view = (View) finder.findRequiredView(source, R.id.fragment_finish_empty, "field 'fragmentFinishEmpty'");
    target.fragmentFinishEmpty = (TextView) finder.castView(view, R.id.fragment_finish_empty, "field 'fragmentFinishEmpty'");
    view = (View) finder.findRequiredView(source, R.id.fragment_finish_no_net, "field 'fragmentFinishNoNet'");
    target.fragmentFinishNoNet = (TextView) finder.castView(view, R.id.fragment_finish_no_net, "field 'fragmentFinishNoNet'");
  }

  /**
   * Nulls every bound field so the fragment holds no views once its layout is gone; FinishFragment
   * reaches this through ButterKnife.unbind in onDestroyView.
   */
  @Override public void unbind(T target) {
    target.fragmentFinishListView = null;
    target.fragmentFinishBackTop = null;
    target.fragmentFinishEmpty = null;
    target.fragmentFinishNoNet = null;
  }
}
