/*
 * Shows a paged, pull-to-refresh list of result records fetched for the id of Contast.userALL, ten
 * per request. onCreateView binds the views, reads an optional rpId extra, builds the list in
 * initView and registers with EventBus; onDestroyView unbinds and unregisters. Every load goes
 * through getResultList, which sends curPage and pageSize to TPHttpRequest and hands the reply to
 * ResultHistoryCallBack. That callback either replaces the rows on a refresh or appends a page,
 * and rolls curPage back to tempCurPage when a page brings nothing. Pull gestures, the visibility
 * hint and StateEvet events start loads, and listHandler ends the refresh indicator when no
 * request is sent.
 */
package com.calnolio.smokeandroid.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnolio.smokeandroid.Contast.Contast;
import com.calnolio.smokeandroid.R;
import com.calnolio.smokeandroid.activity.DetailDialogActivity;
import com.calnolio.smokeandroid.activity.StateEvet;
import com.calnolio.smokeandroid.bean.CommonResultData;
import com.calnolio.smokeandroid.bean.ResultData;
import com.calnolio.smokeandroid.common.MyHandler;
import com.calnolio.smokeandroid.common.StringUtils;
import com.calnolio.smokeandroid.common.Tools;
import com.calnolio.smokeandroid.net.HttpCallBack;
import com.calnolio.smokeandroid.net.TPHttpRequest;
import com.calnolio.smokeandroid.widget.MyToast;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.client.Response;

/**
 * It is its own list's scroll listener, which it uses to show or hide the back-to-top button.
 */
public class ResuFragment extends BaseFragment implements AbsListView.OnScrollListener {



    /**
     * These four fields are filled by ResuFragment$$ViewBinder during ButterKnife.bind and set
     * back to null on unbind, so they are only usable between onCreateView and onDestroyView.
     */
    @Bind(R.id.fragment_resultResult_listView)
    PullToRefreshListView fragmentResultResultListView;

    @Bind(R.id.fragment_resultResult_back_top)
    ImageView fragmentResultResultBackTop;
    @Bind(R.id.fragment_resultResult_empty)
    TextView fragmentResultResultEmpty;
    @Bind(R.id.fragment_resultResult_no_net)
    TextView fragmentResultResultNoNet;

    private SharedPreferences sp;
    private SharedPreferences loginSp;
    /**
     * mAdapter reads this same list object, so every change here needs notifyDataSetChanged before
     * the rows redraw.
     */
    private List<ResultData> resultList;
    private ResultAdapter mAdapter;
    private TranslateAnimation show;
    private TranslateAnimation hide;
    private String mId;
    private static final String TAG = "ResuFragment";

    /**
     * curPage is the 1-based page sent by the next request. tempCurPage holds the last page that
     * came back with rows, or the page a refresh loaded, so an empty or failed page can roll
     * curPage back to it.
     */
    private int curPage = 1;
    public static final int pageSize = 10;
    public int tempCurPage = curPage;
    /**
     * Pull-up stops asking for more once the adapter holds this many rows; while it is
     * Long.MAX_VALUE, the check never stops paging.
     */
    private long total = Long.MAX_VALUE;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result_result, container, false);
        // Binding must come before initView, which uses the bound views straight away.
        ButterKnife.bind(this, view);
        getActivity().getIntent();
        // mId is set only when the hosting activity's intent carries an rpId extra; otherwise it
        // stays null.
        if (getActivity().getIntent() != null)
            if (getActivity().getIntent().getStringExtra("rpId") != null) {
                mId = getActivity().getIntent().getStringExtra("rpId");
                Log.i(TAG, "result-000000000000000000000000mId" + mId);
            }
        initView();
        //注册事件
        EventBus.getDefault().register(this);
        // Registration here is paired with unregister in onDestroyView, so both StateEvet
        // subscribers below receive events only while the view exists.
        return view;
    }

    //订阅事件源
    @Subscribe
    public void updateState(StateEvet event) {
        // Each row whose tobacco id matches the event id gets its resultFlag set to the event
        // state. States other than 1, 2 or 3 leave the flag as it was. The adapter is not notified
        // here; receiveMessage, which subscribes to the same event type, reloads the list.
        if (resultList.size() != 0 || resultList != null) {
            for (ResultData vo : resultList) {
                if (event.getId() == vo.getTobacco_id()) {
                    if (event.getState() == 1) {
                        vo.setResultFlag("1");
                    } else if (event.getState() == 2) {
                        vo.setResultFlag("2");
                    } else if (event.getState() == 3) {
                        vo.setResultFlag("3");
                    }
                }
            }
        }
    }

    //定义处理接收方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(StateEvet event) {
        // Every StateEvet also starts a full refresh of curPage on the main thread. With no
        // connection, it only shows a network-error toast.
        if (Tools.isConnectingToInternet(getActivity())) {
            getResultList(Contast.userALL.getId(), true);
        } else {
            new MyToast(getActivity(), R.layout.toast_center, "网络异常", R.drawable.i_info).show(1000);
        }
    }


    /**
     * resultList is created before the adapter so both share one list. Then the back-to-top click
     * and the scroll listener are wired, labels are set for both pull ends, and, when a user is
     * present, the first load of page 1 starts.
     */
    private void initView() {
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        loginSp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        resultList = new ArrayList<ResultData>();

        fragmentResultResultBackTop.setOnClickListener(new View.OnClickListener() {//回顶部
            @Override
            public void onClick(View v) {
                fragmentResultResultListView.getRefreshableView().smoothScrollToPosition(0);
            }
        });
        fragmentResultResultListView.setOnScrollListener(this);


        /* 初始化并刷新listview */
        //设置刷新提示语
        ILoadingLayout startLabels = fragmentResultResultListView.getLoadingLayoutProxy(true, false);
        // The proxy from (true, false) edits only the header shown when pulling down; the (false,
        // true) proxy below edits only the footer shown when pulling up.
        startLabels.setPullLabel("下拉可以刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开可以刷新");
        startLabels.setLastUpdatedLabel("最后更新时间：" + StringUtils.getDateString(System.currentTimeMillis() + ""));
        ILoadingLayout endLabels = fragmentResultResultListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载");
        endLabels.setRefreshingLabel("正在加载");
        endLabels.setReleaseLabel("松开可以加载");
        /* 初始化的数据 */
        mAdapter = new ResultAdapter(resultList, getActivity());
        // OnRefreshListener2 handles the two gestures separately: pulling down reloads page 1 and
        // replaces the rows, while pulling up fetches the next page and appends it.
        fragmentResultResultListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true, false);
                startLabels.setLastUpdatedLabel("最后更新时间：" + StringUtils.getDateString(System.currentTimeMillis() + ""));

                // curPage is reset before the connection check, so even an offline pull-down
                // leaves paging at page 1.
                curPage = 1;
                if (Contast.userALL != null && Tools.isConnectingToInternet(getActivity())) {
                    getResultList(Contast.userALL.getId(), true);
                } else {
                    // No request is made here, so message 1 tells listHandler to end the header's
                    // refreshing state; the library keeps the indicator spinning until
                    // onRefreshComplete is called.
                    Message mesg = listHandler.obtainMessage(1);
                    listHandler.sendMessage(mesg);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {


                if (mAdapter.getCount() >= total) {
                    Message mesg = listHandler.obtainMessage(1);
                    listHandler.sendMessage(mesg);
                } else {
                    if (Contast.userALL != null && Tools.isConnectingToInternet(getActivity())) {
                        // curPage is advanced before the request because getResultList reads it;
                        // ResultHistoryCallBack restores tempCurPage if the page is empty or
                        // fails. Example: after pages 1 to 3 have loaded, tempCurPage is 3; this
                        // makes curPage 4, and an empty reply sets it back to 3.
                        curPage++;
                        getResultList(Contast.userALL.getId(), false);
                    } else {
                        Message mesg = listHandler.obtainMessage(1);
                        listHandler.sendMessage(mesg);
                    }
                }
            }
        });

        // 加入adapter
        ListView actualListView = fragmentResultResultListView.getRefreshableView();
        // The adapter goes on the inner ListView returned by getRefreshableView, not on the
        // pull-to-refresh wrapper.
        actualListView.setAdapter(mAdapter);

        if (Contast.userALL != null) {
            // The first load passes isRefresh false, so the callback takes its append branch; that
            // branch clears the list first because curPage is 1.
            getResultList(Contast.userALL.getId(), false);
        }

        // show slides the button from 250 pixels below into place and hide slides it 250 pixels
        // down, each over 300 ms.
        show = new TranslateAnimation(0, 0, 250, 0);
        show.setDuration(300);
        hide = new TranslateAnimation(0, 0, 0, 250);
        hide.setDuration(300);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The button appears once the first visible row index passes 10 and disappears once it
        // drops below 10; at exactly 10 nothing changes. The visibility checks keep the animation
        // from restarting on every scroll callback.
        if (firstVisibleItem > 10 && fragmentResultResultBackTop.getVisibility() == View.GONE) {
            fragmentResultResultBackTop.setVisibility(View.VISIBLE);
            fragmentResultResultBackTop.startAnimation(show);
        } else if (firstVisibleItem < 10 && fragmentResultResultBackTop.getVisibility() == View.VISIBLE) {
            fragmentResultResultBackTop.startAnimation(hide);
            fragmentResultResultBackTop.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the page becomes visible, it reloads curPage as a refresh, once the view
        // exists; before that, onCreateView makes the first load. curPage is not reset here.
        if (isVisibleToUser && getView() != null) {
            if (Contast.userALL != null) {
                getResultList(Contast.userALL.getId(), true);
            }
        }

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Message 1 ends the pull-to-refresh indicator, and message 2 reloads curPage as a refresh.
     */
    private final MyHandler<Activity> listHandler = new MyHandler<Activity>(getActivity()) {
        @Override
        protected void myHandleMessage(Message msg) {
            if (msg.what == 1) {
                fragmentResultResultListView.onRefreshComplete();
            } else if (msg.what == 2) {
                // Contast.userALL is read without a null check, so a user must be set whenever
                // message 2 is sent.
                getResultList(Contast.userALL.getId(), true);
            }
        }
    };

    /**
     * The adapter reads the list object passed to its constructor, which is resultList, so changes
     * made through the fragment appear after notifyDataSetChanged.
     */
    class ResultAdapter extends BaseAdapter {
        private List<ResultData> adpterCases;
        Drawable joinDrawable = getResources().getDrawable(R.mipmap.button_jiaru);

        public ResultAdapter(List<ResultData> adpterCaseInfos, Context context) {
            adpterCases = adpterCaseInfos;
            joinDrawable.setBounds(0, 0, joinDrawable.getMinimumWidth(), joinDrawable.getMinimumHeight());
        }

        private AlertDialog dialog;

        @Override
        public int getCount() {
            return adpterCases.size();
        }

        @Override
        public Object getItem(int position) {
            return adpterCases.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is simply its position in the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold hold;
            // A row is inflated only when no recycled view is given. Its child views are cached in
            // a ViewHold tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_myresult, null);
                hold = new ViewHold();
                hold.real = (RelativeLayout) convertView.findViewById(R.id.item_myresult_item);
                hold.img = (ImageView) convertView.findViewById(R.id.item_myresult_img);
                hold.name = (TextView) convertView.findViewById(R.id.item_myresult_name);
                hold.info = (TextView) convertView.findViewById(R.id.item_myresult_info);

                hold.state = (TextView) convertView.findViewById(R.id.item_myresult_state);

                hold.date = (TextView) convertView.findViewById(R.id.item_myresult_date);
                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }
            //填充数据
            final ResultData item = (ResultData) getItem(position);
            // resultFlag must not be null, since equals is called on it. Any flag other than 1, 2
            // or 3 leaves the label empty and keeps whatever text color the recycled row had.
            String state = "";

            if (item.getResultFlag().equals("1")) {
                state = "完全识别";
                hold.state.setTextColor(getResources().getColor(R.color.green));
            } else if (item.getResultFlag().equals("2")) {
                state = "部分识别";
                hold.state.setTextColor(getResources().getColor(R.color.black));
            } else if (item.getResultFlag().equals("3")) {
                state = "无法识别";
                hold.state.setTextColor(getResources().getColor(R.color.red));
            }
            hold.state.setText("" + state);
            //读取网络图片
            Picasso.with(getActivity())
                    .load(item.getUrl())
                    .config(Bitmap.Config.RGB_565)
                    .into(hold.img);
            // Adding an empty string turns each value into text, so a null value shows as "null".
            hold.name.setText("" + item.getCaseNumber());
            hold.info.setText("" + item.getSpecification());
            hold.date.setText("" + item.getUpdateTime());

            hold.real.setTag(position);
            // The listener captures this row's item, and rebinding a recycled row replaces the
            // listener, so a click opens the record currently shown. The record goes as a
            // Serializable extra under the key resultList, and the activity starts it with request
            // code 0.
            hold.real.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(getActivity(), DetailDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("resultList", item);
                    it.putExtras(bundle);
                    getActivity().startActivityForResult(it, 0);
                }
            });
            return convertView;
        }
    }

    /**
     * This caches one row's child views and is stored as that row's tag.
     */
    class ViewHold {
        RelativeLayout real;
        ImageView img;
        TextView name, date, state, info;
    }


    /**
     * The request sends whatever curPage holds at call time, with pageSize 10. isRefresh travels
     * inside a ResultHistoryCallBack and decides between replacing and appending. When offline, it
     * shows the no-network text as the list's empty view and ends the indicator without touching
     * curPage.
     */
    private void getResultList(long userId, final boolean isRefresh) {
        if (Tools.isConnectingToInternet(getActivity())) {
            TPHttpRequest.getInstence().getResultList(userId, curPage, pageSize, new HttpCallBack<>(new ResultHistoryCallBack(isRefresh)));
        } else {
            fragmentResultResultListView.setEmptyView(fragmentResultResultNoNet);
            fragmentResultResultListView.onRefreshComplete();
        }

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Each request gets its own instance, so each reply applies the mode its request was made
     * with.
     */
    class ResultHistoryCallBack implements HttpCallBack.IpHttpCallBack<CommonResultData<List<ResultData>>> {
        boolean isRefresh;

        public ResultHistoryCallBack(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onResult(CommonResultData<List<ResultData>> object, Response response) {
            // A reply that comes after the view is gone has nothing to show.
            if (getView() == null) return;
            if (object != null) {
                // Code 1 means success and -1 means failure. For any other code, only the
                // indicator ends, and curPage and the rows stay as they are.
                if (object.getResultCode() == 1) {
                    List<ResultData> list = object.getData();
                    if (list != null) {
                        // A refresh replaces all rows with this page and records curPage as the
                        // last good page.
                        if (isRefresh) {
                            resultList.clear();
                            resultList.addAll(list);
                            tempCurPage = curPage;
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page while paging means there is nothing more: curPage
                            // returns to the last good page and the rows are kept.
                            if (list.size() == 0) {
                                curPage = tempCurPage;

                            } else {
                                // The first load, of page 1, replaces the rows; a later page is
                                // added below them.
                                if (curPage == 1) resultList.clear();
                                tempCurPage = curPage;
                                resultList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A success with null data shows the empty-text view. A refresh also
                        // clears the rows, while paging only rolls curPage back.
                        fragmentResultResultListView.setEmptyView(getView().findViewById(R.id.fragment_resultResult_empty));
                        if (isRefresh) {
                            resultList.clear();
                            tempCurPage = curPage;
                            mAdapter.notifyDataSetChanged();
                        } else {
                            curPage = tempCurPage;
                        }

                    }
                } else if (object.getResultCode() == -1) {
                    // A failure rolls curPage back and shows the empty view, but keeps the current
                    // rows.
                    curPage = tempCurPage;
                    fragmentResultResultListView.setEmptyView(getView().findViewById(R.id.fragment_resultResult_empty));
                }

                // The indicator is ended for every non-null reply, whichever branch ran above.
                fragmentResultResultListView.onRefreshComplete();
            } else {
                // A null reply rolls back the page, shows a toast and ends the indicator.
                curPage = tempCurPage;
                new MyToast(getActivity(), R.layout.toast_center, "获取失败", R.drawable.i_info).show(1000);
                fragmentResultResultListView.onRefreshComplete();
            }

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and unregistering stops StateEvet delivery, whose
        // handlers would otherwise start loads and touch views that no longer exist.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);//反注册
    }

}
