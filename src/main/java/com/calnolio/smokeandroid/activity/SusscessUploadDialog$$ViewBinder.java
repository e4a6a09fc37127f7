/*
 * Wires the upload dialog's two buttons. bind looks up each required view in the source, stores it
 * in the target's field and attaches a debounced click listener that calls the matching handler.
 * unbind clears both fields.
 */
package com.calnolio.smokeandroid.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnolio.smokeandroid.R;

public class SusscessUploadDialog$$ViewBinder<T extends SusscessUploadDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks this id, so a renamed view surfaces
    // immediately rather than as a later null.
    view = finder.findRequiredView(source, R.id.sucess_dialog_finishBtn, "field 'sucessDialogFinishBtn' and method 'onSucessDialogFinishBtnClicked'");
    target.sucessDialogFinishBtn = finder.castView(view, R.id.sucess_dialog_finishBtn, "field 'sucessDialogFinishBtn'");
    // Debouncing drops a second click that arrives before the first has been handled, so a double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSucessDialogFinishBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.sucess_dialog_continueBtn, "field 'sucessDialogContinueBtn' and method 'onSucessDialogContinueBtnClicked'");
    target.sucessDialogContinueBtn = finder.castView(view, R.id.sucess_dialog_continueBtn, "field 'sucessDialogContinueBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSucessDialogContinueBtnClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to the views.
    target.sucessDialogFinishBtn = null;
    target.sucessDialogContinueBtn = null;
  }
}
