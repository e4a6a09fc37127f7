/*
 * Confirmation screen shown after an upload. onCreate inflates the layout, binds both buttons and
 * reads caseId. Finish opens MainActivity with a fragment extra of 40 and closes itself. Continue
 * closes only this screen. Back closes both this screen and any open TakeScanActivity.
 */
package com.calnolio.smokeandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnolio.smokeandroid.R;

public class SusscessUploadDialog extends BaseActivity {

    private static final String TAG = "SusscessUploadDialog";

    @Bind(R.id.sucess_dialog_finishBtn)
    Button sucessDialogFinishBtn;
    @Bind(R.id.sucess_dialog_continueBtn)
    Button sucessDialogContinueBtn;


    long caseId;

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sucess_dialog);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // The value is 0 when the starting intent carries no caseId extra.
        caseId = getIntent().getLongExtra("caseId",0);
    }

    @OnClick(R.id.sucess_dialog_finishBtn)
    public void onSucessDialogFinishBtnClicked() {
        Intent it = new Intent(this, MainActivity.class);
        // MainActivity receives 40 under the "fragment" key to choose what it shows.
        it.putExtra("fragment", 40);
        startActivity(it);
        // This screen finishes after the new activity starts, so Back from MainActivity does not
        // return here.
        finish();
    }

    @OnClick(R.id.sucess_dialog_continueBtn)
    public void onSucessDialogContinueBtnClicked() {
        finish();
        // Continue closes only this dialog; TakeScanActivity, when one exists, stays open with its
        // image and number code cleared.
        if (TakeScanActivity.instance != null) TakeScanActivity.instance.cleanImageAndNumCode();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            // instance is null when no TakeScanActivity is open, and the check skips that case.
            if (TakeScanActivity.instance != null) TakeScanActivity.instance.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
