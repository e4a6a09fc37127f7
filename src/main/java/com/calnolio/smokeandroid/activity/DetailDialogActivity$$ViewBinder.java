/*
 * Wires a DetailDialogActivity to its layout. bind looks up five views by id in source, casts each
 * into the matching field of target, and hooks the cancel and wrong-modify buttons to their
 * handler methods. unbind clears those same fields. The quoted strings only describe the field or
 * method in the error raised when a required view is missing, so bind must run after the layout
 * holding these ids is set.
 */
package com.calnolio.smokeandroid.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnolio.smokeandroid.R;

public class DetailDialogActivity$$ViewBinder<T extends DetailDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_dialog_img, "field 'detailDialogImg'");
    target.detailDialogImg = finder.castView(view, R.id.detail_dialog_img, "field 'detailDialogImg'");
    view = finder.findRequiredView(source, R.id.detail_dialog_smokeNumber, "field 'detailDialogSmokeNumber'");
    target.detailDialogSmokeNumber = finder.castView(view, R.id.detail_dialog_smokeNumber, "field 'detailDialogSmokeNumber'");
    view = finder.findRequiredView(source, R.id.detail_dialog_smokeInfo, "field 'detailDialogSmokeInfo'");
    target.detailDialogSmokeInfo = finder.castView(view, R.id.detail_dialog_smokeInfo, "field 'detailDialogSmokeInfo'");
    view = finder.findRequiredView(source, R.id.detail_dialog_cancelBtn, "field 'detailDialogCancelBtn' and method 'onDetailDialogCancelBtnClicked'");
    target.detailDialogCancelBtn = finder.castView(view, R.id.detail_dialog_cancelBtn, "field 'detailDialogCancelBtn'");
    // The listener goes on the same view just stored in the field, so a click reaches
    // onDetailDialogCancelBtnClicked. The debouncing listener drops a repeat click that comes
    // before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onDetailDialogCancelBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.detail_dialog_wrongModifyBtn, "field 'detailDialogWrongModifyBtn' and method 'onDetailDialogWrongModifyBtnClicked'");
    target.detailDialogWrongModifyBtn = finder.castView(view, R.id.detail_dialog_wrongModifyBtn, "field 'detailDialogWrongModifyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onDetailDialogWrongModifyBtnClicked();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.detailDialogImg = null;
    target.detailDialogSmokeNumber = null;
    target.detailDialogSmokeInfo = null;
    target.detailDialogCancelBtn = null;
    target.detailDialogWrongModifyBtn = null;
  }
}
