/*
 * Personal page that shows the logged-in account name. The name is read once from the shared user
 * in Contast each time the view is created.
 */
package com.calnolio.smokeandroid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnolio.smokeandroid.Contast.Contast;
import com.calnolio.smokeandroid.R;

/**
 * 我的：显示登录的账号
 */
public class PersonalFragment extends BaseFragment {
    @Bind(R.id.fragment_personal_account)
    TextView fragmentPersonalAccount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        ButterKnife.bind(this, view);
        // Before login the shared user is null and the text keeps its layout default.
        if (Contast.userALL != null) {
            // Read only here, so a login that happens while this view exists appears only after
            // the view is created again.
            fragmentPersonalAccount.setText(Contast.userALL.getUsername());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound TextView reference once the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onRefresh() {
    }
}
