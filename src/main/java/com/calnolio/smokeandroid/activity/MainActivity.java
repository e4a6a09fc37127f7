/*
 * Hosts HomeFragment, ResuFragment and PersonalFragment in a pager that tabs in a radio group
 * switch between. onCreate binds views, reads launch extras, builds the pager, registers a
 * connectivity receiver and subscribes to EventBus; onDestroy releases the receiver and the
 * subscription. An EventQ event moves to its position and checks the result tab. An EventMsgState
 * event shows or hides the message badge. A new intent whose "fragment" extra is 40 checks the
 * result tab on resume.
 */
package com.calnolio.smokeandroid.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnolio.smokeandroid.R;
import com.calnolio.smokeandroid.adapter.MyPageAdapter;
import com.calnolio.smokeandroid.bean.EventMsgState;
import com.calnolio.smokeandroid.bean.EventQ;
import com.calnolio.smokeandroid.common.LogUtils;
import com.calnolio.smokeandroid.fragment.HomeFragment;
import com.calnolio.smokeandroid.fragment.PersonalFragment;
import com.calnolio.smokeandroid.fragment.ResuFragment;
import com.calnolio.smokeandroid.receiver.JudgeNetIsConnectedReceiver;
import com.calnolio.smokeandroid.widget.MyViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

    private static final String TAG ="MainActivity" ;
    ArrayList<Fragment> fragments;
    private SharedPreferences sp;
    private long mExitTime;
    private JudgeNetIsConnectedReceiver judgeNetIsConnectedReceiver;
    /**
     * Read from the "fragment" and "frag" extras. onResume overwrites id when a new intent has
     * arrived.
     */
    int id,id1;
    /**
     * Last intent passed to onNewIntent, kept so that onResume, which follows it, can read its
     * extras. It stays set, so every later resume reads it again.
     */
    private Intent homeIntent;
    private SharedPreferences loginSp;
    private String mId;
    boolean isChecked;

    @Override
    public void onLoadMore() {

    }

    @Bind(R.id.activity_main_viewPager)
    MyViewPager activityMainViewPager;
    @Bind(R.id.activity_main_homeRadioButton)
    RadioButton activityMainHomeRadioButton;
    @Bind(R.id.activity_main_resultRadioButton)
    RadioButton activityMainResultRadioButton;
    @Bind(R.id.activity_main_myRadioButton)
    RadioButton activityMainMyRadioButton;
    @Bind(R.id.activity_main_radioGroup)
    RadioGroup activityMainRadioGroup;
    @Bind(R.id.activity_main_msgImg)
    ImageView msgImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        sp = getSharedPreferences("userInfo",MODE_PRIVATE);
        loginSp = getSharedPreferences("login",MODE_PRIVATE);
        // Posted before this activity registers at the end of onCreate, so only subscribers that
        // are already registered receive it, not this activity's own handler.
        EventBus.getDefault().post(new EventQ(1));
        if (getIntent() != null) {
            id = getIntent().getIntExtra("fragment", 0);
            id1 = getIntent().getIntExtra("frag", 0);
            mId = getIntent().getStringExtra("rpId");
            Log.i(TAG, "000000000000" + mId);
        }

        initViewPager();
        // The radio group listener is attached afterwards in setRadioGroup, so this first check
        // does not move the pager.
        activityMainHomeRadioButton.setChecked(true);
        setRadioGroup();
        //网络监听
        if (judgeNetIsConnectedReceiver == null){
            judgeNetIsConnectedReceiver = new JudgeNetIsConnectedReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION broadcasts reach the receiver until onDestroy unregisters it.
        registerReceiver(judgeNetIsConnectedReceiver,filter);
        EventBus.getDefault().register(this);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(final EventQ event) {
        // Moves the pager and shows the fragment at the event's position, then checks the result
        // tab. If that tab was not already checked, the group listener moves the pager to page 1
        // and hides msgImg, so position 0 ends on page 1.
        activityMainViewPager.setCurrentItem(event.getPosition());
        showFragtment(event.getPosition());
        activityMainResultRadioButton.setChecked(true);
        LogUtils.i(TAG, "传过来的数据:" + event.toString()+ "=====" + event.getPosition());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(final EventMsgState state) {
        // The badge is hidden when the state is empty or the result tab is checked, and shown
        // otherwise.
        if (TextUtils.isEmpty(state.getState())||activityMainResultRadioButton.isChecked()){
            msgImg.setVisibility(View.GONE);
        } else {
            msgImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        homeIntent = intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (homeIntent != null){
            id = homeIntent.getIntExtra("fragment", 0);
            // A "fragment" extra of 40 checks the result tab, which fires the group listener and
            // moves to page 1.
            if (id == 40){
                activityMainResultRadioButton.setChecked(true);
            }
        }
    }

    private void showFragtment(int position){
        // Uses the same index as the pager, so positions 0 to 2 are valid; anything else throws
        // from get.
        Fragment fragment = fragments.get(position);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.show(fragment);
        // commitAllowingStateLoss lets the show go through even after the activity's state has
        // been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // The receiver is created in onCreate, so in practice both it and the EventBus
        // subscription are released together here.
        if (judgeNetIsConnectedReceiver != null){
            unregisterReceiver(judgeNetIsConnectedReceiver);
            Log.i(TAG, "onStart: 网络监听结束");
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * radiogroup监听
     */
    private void setRadioGroup() {
        //监听radioGroup
        activityMainRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Maps each tab to page 0, 1 or 2, the same order the fragments are added in
                // initViewPager. Choosing the result tab also hides the badge.
                switch (checkedId) {
                    case R.id.activity_main_homeRadioButton:  //选择首页
                        activityMainViewPager.setCurrentItem(0);
                        break;
                    case R.id.activity_main_resultRadioButton:  //选择结果页
                        msgImg.setVisibility(View.GONE);
                        activityMainViewPager.setCurrentItem(1);
                        break;
                    case R.id.activity_main_myRadioButton:  //选择我的
                        activityMainViewPager.setCurrentItem(2);
                        break;
                }
            }
        });

    }

    /**
     * viewPager设置
     */
    private void initViewPager() {
        // The list order fixes the page indices used by the radio listener, showFragtment and
        // EventQ positions.
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new ResuFragment());
        fragments.add(new PersonalFragment());

        MyPageAdapter myPageAdapter=new MyPageAdapter(getSupportFragmentManager());
        myPageAdapter.setFragments(fragments);

        activityMainViewPager.setAdapter(myPageAdapter);
        // A limit of 3 with three pages keeps every fragment alive while the user switches tabs.
        activityMainViewPager.setOffscreenPageLimit(3);
        // Pages are changed through setCurrentItem from the tabs and events.
        activityMainViewPager.setScrollable(false);
    }


}
