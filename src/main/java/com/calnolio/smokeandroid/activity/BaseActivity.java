/*
 * Registers every subclass instance with AppManager for as long as it lives: onCreate pushes it
 * onto the shared activity stack and onDestroy removes it, so the stack follows the open screens.
 */
package com.calnolio.smokeandroid.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calnolio.smokeandroid.AppManager;

/**
 * Activity基类：创建时加入AppManager，销毁时移除
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removal runs before super.onDestroy, so the stack no longer holds this activity while
        // the framework tears it down.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public abstract void onLoadMore();
}
