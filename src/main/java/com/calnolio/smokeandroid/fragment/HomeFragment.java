package com.calnolio.smokeandroid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new GoOnFragment());
        fragments.add(new FinishFragment());
        MyPageAdapter adapter = new MyPageAdapter(getChildFragmentManager());
        adapter.setFragments(fragments);
        final MyViewPager viewPager = (MyViewPager) view.findViewById(R.id.fragment_home_viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setScrollable(false);

        ((RadioGroup) view.findViewById(R.id.fragment_home_radioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                viewPager.setCurrentItem(checkedId == R.id.fragment_home_finishRadioButton ? 1 : 0);
            }
        });
        view.findViewById(R.id.fragment_home_addBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddCaseActivity.class));
            }
        });
        return view;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onRefresh() {
    }
}
