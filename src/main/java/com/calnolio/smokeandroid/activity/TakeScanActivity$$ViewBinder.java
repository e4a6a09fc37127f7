/*
 * Connects TakeScanActivity's fields to the views found in source and sends their clicks to its
 * handler methods. bind looks up each id, stores the cast view in the matching field, and attaches
 * a debounced click listener for the take, scan and upload buttons and for the root layout. unbind
 * later clears all seven fields again.
 */
package com.calnolio.smokeandroid.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnolio.smokeandroid.R;

public class TakeScanActivity$$ViewBinder<T extends TakeScanActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each id is found, cast and stored, and gets its
        // listener before view is reassigned, so these steps must stay together per id.
        View view;
        // findRequiredView fails when the id is absent, and its message includes the quoted
        // description. Every id here must therefore exist in the layout. The description names the
        // field and any handler that depend on that id.
        view = finder.findRequiredView(source, R.id.activity_takeScan_takeBtn, "field 'activityTakeScanTakeBtn' and method 'onActivityTakeScanTakeBtnClicked'");
        target.activityTakeScanTakeBtn = finder.castView(view, R.id.activity_takeScan_takeBtn, "field 'activityTakeScanTakeBtn'");
        // The debouncing listener ignores further clicks until the main thread has run again after
        // the first one, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActivityTakeScanTakeBtnClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_takeScan_takeImg, "field 'activityTakeScanTakeImg'");
        target.activityTakeScanTakeImg = finder.castView(view, R.id.activity_takeScan_takeImg, "field 'activityTakeScanTakeImg'");
        view = finder.findRequiredView(source, R.id.activity_takeScan_scanBtn, "field 'activityTakeScanScanBtn' and method 'onActivityTakeScanScanBtnClicked'");
        target.activityTakeScanScanBtn = finder.castView(view, R.id.activity_takeScan_scanBtn, "field 'activityTakeScanScanBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActivityTakeScanScanBtnClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_takeScan_uploadBtn, "field 'activityTakeScanUploadBtn' and method 'onActivityTakeScanUploadBtnClicked'");
        target.activityTakeScanUploadBtn = finder.castView(view, R.id.activity_takeScan_uploadBtn, "field 'activityTakeScanUploadBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActivityTakeScanUploadBtnClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_takeScan_scanText, "field 'activityTakeScanScanText'");
        target.activityTakeScanScanText = finder.castView(view, R.id.activity_takeScan_scanText, "field 'activityTakeScanScanText'");
        view = finder.findRequiredView(source, R.id.activity_takeScanBackBtn, "field 'activityTakeScanBackBtn'");
        target.activityTakeScanBackBtn = finder.castView(view, R.id.activity_takeScanBackBtn, "field 'activityTakeScanBackBtn'");
        // Clicks anywhere on the root layout, not just on a button, reach onViewClicked.
        view = finder.findRequiredView(source, R.id.activity_takeScanReal, "field 'activityTakeScanReal' and method 'onViewClicked'");
        target.activityTakeScanReal = finder.castView(view, R.id.activity_takeScanReal, "field 'activityTakeScanReal'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    /**
     * Clears every field that bind set, so the activity no longer refers to its views. The click
     * listeners stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.activityTakeScanTakeBtn = null;
        target.activityTakeScanTakeImg = null;
        target.activityTakeScanScanBtn = null;
        target.activityTakeScanUploadBtn = null;
        target.activityTakeScanScanText = null;
        target.activityTakeScanBackBtn = null;
        target.activityTakeScanReal = null;
    }
}
