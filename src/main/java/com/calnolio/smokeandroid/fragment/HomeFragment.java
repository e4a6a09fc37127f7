/*
 * Home page holding two child list pages, ongoing cases at index 0 and finished cases at index 1,
 * inside a pager. The checked radio button selects the page, and the add button opens the case
 * form. The view is bound in onCreateView and unbound in onDestroyView. lazyLoad and onRefresh
 * have nothing to do here because the child pages load their own data.
 */
package com.calnolio.smokeandroid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnolio.smokeandroid.R;
import com.calnolio.smokeandroid.activity.AddCaseActivity;
import com.calnolio.smokeandroid.adapter.MyPageAdapter;
import com.calnolio.smokeandroid.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：正在开展 / 已结束 两个案件列表，以及添加案件
 */
public class HomeFragment extends BaseFragment {
    @Bind(R.id.fragment_home_viewPager)
    MyViewPager fragmentHomeViewPager;
    @Bind(R.id.fragment_home_radioGroup)
    RadioGroup fragmentHomeRadioGroup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come before the fields are used below; it fills fragmentHomeViewPager and
        // fragmentHomeRadioGroup.
        ButterKnife.bind(this, view);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new GoOnFragment());
        fragments.add(new FinishFragment());
        // The child fragment manager is used because these pages are nested inside this fragment,
        // so their life cycle follows it.
        MyPageAdapter adapter = new MyPageAdapter(getChildFragmentManager());
        adapter.setFragments(fragments);
        fragmentHomeViewPager.setAdapter(adapter);
        // Page changes come only from the radio group listener below.
        fragmentHomeViewPager.setScrollable(false);

        fragmentHomeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the finished button maps to page 0: checking the
                // finished button shows FinishFragment, every other button shows GoOnFragment.
                fragmentHomeViewPager.setCurrentItem(checkedId == R.id.fragment_home_finishRadioButton ? 1 : 0);
            }
        });
        return view;
    }

    @OnClick(R.id.fragment_home_addBtn)
    public void onViewClicked() {
        // Uses getActivity() as the context; this handler runs only while the view, and so the
        // activity, exists.
        startActivity(new Intent(getActivity(), AddCaseActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super nulls the view fields so the fragment keeps no reference to the
        // destroyed view.
        ButterKnife.unbind(this);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onRefresh() {
    }
}
