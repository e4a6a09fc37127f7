/*
 * Shows the logged-in user's ended cases in a pull-to-refresh list, ten rows per page. initView
 * wires the labels, listeners and adapter and starts the first load; pull-down, pull-up and
 * becoming visible all call caseFinishHistory, whose FinishHistoryCallBack replaces or extends
 * finishCases, the list the adapter reads. curPage is the page being requested and tempCurPage the
 * last one that loaded, so a failed or empty reply rolls curPage back. listHandler ends the
 * refresh indicator, and scrolling past the tenth row reveals a back-to-top button.
 */
package com.calnolio.smokeandroid.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnolio.smokeandroid.Contast.Contast;
import com.calnolio.smokeandroid.R;
import com.calnolio.smokeandroid.bean.CaseInfo;
import com.calnolio.smokeandroid.bean.CommonResultData;
import com.calnolio.smokeandroid.common.MyHandler;
import com.calnolio.smokeandroid.common.StringUtils;
import com.calnolio.smokeandroid.common.ToastUtils;
import com.calnolio.smokeandroid.common.Tools;
import com.calnolio.smokeandroid.net.HttpCallBack;
import com.calnolio.smokeandroid.net.TPHttpRequest;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * 已结束的案件管理界面
 */
public class FinishFragment extends BaseFragment implements AbsListView.OnScrollListener {
    private final static String TAG = "FinishFragment";
    public static final int pageSize = 10;
    @Bind(R.id.fragment_finish_back_top)
    ImageView fragmentFinishBackTop;
    @Bind(R.id.fragment_finish_listView)
    PullToRefreshListView fragmentFinishListView;
    @Bind(R.id.fragment_finish_empty)
    TextView fragmentFinishEmpty;
    @Bind(R.id.fragment_finish_no_net)
    TextView fragmentFinishNoNet;
    private List<CaseInfo> finishCases;
    private FinishAdapter mAdapter;
    private TranslateAnimation show;
    private TranslateAnimation hide;
    private AlertDialog dialog;
    CaseInfo item;
    /**
     * Page number being requested, starting at 1; pull-down sets it back to 1, and pull-up adds
     * one before sending.
     */
    private int curPage = 1;

    /**
     * Last page that loaded; failed or empty replies copy it back into curPage. Example: pages 1
     * and 2 have loaded, pull-up asks for 3, and an empty reply returns curPage to 2.
     */
    public int tempCurPage = curPage;
    /**
     * Row-count limit for pull-up; while it holds Long.MAX_VALUE the adapter count never reaches
     * it, so the no-more-rows branch is not taken.
     */
    private long total = Long.MAX_VALUE;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finish, container, false);
        // Binding must come before initView, which uses the bound fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // The adapter keeps this same list, so later changes to it show after
        // notifyDataSetChanged.
        finishCases = new ArrayList<CaseInfo>();
        fragmentFinishBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the inner ListView smoothly back to row 0.
                fragmentFinishListView.getRefreshableView().smoothScrollToPosition(0);
            }
        });
        fragmentFinishListView.setOnScrollListener(FinishFragment.this);
        /**
         * 设置下拉刷新和上拉加载时相关数据
         */
        // 设置顶部下拉刷新时文字
        ILoadingLayout startLabels = fragmentFinishListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新");// 刷新时
        startLabels.setReleaseLabel("松开可以刷新");// 松开时
        startLabels.setLastUpdatedLabel("最后更新时间："+ StringUtils.getDateString(System.currentTimeMillis()+""));
        // 设置底部上拉加载时文字
        ILoadingLayout endLabels = fragmentFinishListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载");// 加载时
        endLabels.setReleaseLabel("松开可以加载");// 松开时
        mAdapter =new FinishAdapter(finishCases,getActivity());
        fragmentFinishListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            /*
            下拉刷新
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新 业务代码
                ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true, false);
                startLabels.setLastUpdatedLabel("最后更新时间：" + StringUtils.getDateString(System.currentTimeMillis() + ""));
                // A refresh restarts from the first page.
                curPage = 1;
                if (Contast.userALL == null || !Tools.isConnectingToInternet(getActivity())) {// 如果未登录或没有网络
                    // Without a user or a network, message 1 only stops the refresh indicator.
                    Message mesg = listHandler.obtainMessage(1);
                    listHandler.sendMessage(mesg);
                } else {
                    caseFinishHistory(Contast.userALL.getId(), true);
                }
            }

            /*
            上拉加载
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mAdapter.getCount() >= total) {// 如果当前listView内已找到比总数多，说明没有更多
                    Message mesg = listHandler.obtainMessage(1);
                    listHandler.sendMessage(mesg);
                } else {// 否则看能不能请求下一页数据，请求到数据往上加载
                    if (Contast.userALL == null || !Tools.isConnectingToInternet(getActivity())) {// 如果未登录或没有网络
                        Message mesg = listHandler.obtainMessage(1);
                        listHandler.sendMessage(mesg);
                    } else {
                        // curPage moves ahead before the request; the callback rolls it back if
                        // that page fails or comes back empty.
                        curPage++;
                        caseFinishHistory(Contast.userALL.getId(), false);
                    }
                }
            }
        });
        // 数据适配器
        ListView actualListView = fragmentFinishListView.getRefreshableView();
        actualListView.setAdapter(mAdapter);
        if (Contast.userALL != null) {//已经登录，获取已结束的案件
            // The first load takes the append path; with curPage at 1 the callback clears before
            // adding, so it fills the list.
            caseFinishHistory(Contast.userALL.getId(), false);
        }
        // The button slides up 250 px into place when shown and down 250 px when hidden, each in
        // 300 ms.
        show = new TranslateAnimation(0, 0, 250, 0);
        show.setDuration(300);
        hide = new TranslateAnimation(0, 0, 0, 250);
        hide.setDuration(300);
    }
/**
 * 列表刷新相关的消息处理：1 结束刷新，2 重新获取数据
 */
private final MyHandler<Activity> listHandler = new MyHandler<Activity>(getActivity()) {

    @Override
    protected void myHandleMessage(Message msg) {
        // Message 1 ends the pull-to-refresh indicator; message 2 reloads page curPage as a
        // refresh and reads Contast.userALL directly, so it expects a logged-in user.
        if (msg.what == 1) {
            fragmentFinishListView.onRefreshComplete();
        } else if (msg.what == 2) {
            caseFinishHistory(Contast.userALL.getId(), true);
        }
    }

};
    /*
        滑动状态改变
         */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /*
    滑动时
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Shows the button once the first visible row is past 10 and hides it below 10; at exactly
        // 10 neither branch runs. The visibility checks make each animation start only on a real
        // change.
        if (firstVisibleItem > 10 && fragmentFinishBackTop.getVisibility() == View.GONE) {
            fragmentFinishBackTop.setVisibility(View.VISIBLE);
            fragmentFinishBackTop.startAnimation(show);
        } else if (firstVisibleItem < 10 && fragmentFinishBackTop.getVisibility() == View.VISIBLE) {
            fragmentFinishBackTop.startAnimation(hide);
            fragmentFinishBackTop.setVisibility(View.GONE);
        }
    }
    @Override
    protected void lazyLoad() {

    }
    @Override
    public void onRefresh() {

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super keeps isVisible current and calls lazyLoad, which is empty here.
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab turns visible with a logged-in user, the current page is fetched again
        // as a refresh, once the view exists; before that, onCreateView makes the first load.
        if (isVisibleToUser && Contast.userALL != null && getView() != null) {
            // curPage is not reset here, so after pages 1 to 3 have loaded this refresh asks for
            // page 3, and the list is replaced by those rows alone.
            caseFinishHistory(Contast.userALL.getId(),true);
        }
    }
    /**
     * 获得已经结束的案件列表
     */
    private void caseFinishHistory(long userId, boolean isRefresh) {
        if (Tools.isConnectingToInternet(getActivity())) {// 判断是否连接上互联网或者Wifi
            // Asks for page curPage with pageSize (10) rows. Page 3 covers rows 21 to 30 on the
            // server side.
            TPHttpRequest.getInstence().getFinishHistory(userId,curPage,pageSize,new HttpCallBack<>(new FinishHistoryCallBack(isRefresh)));
        } else {
            // Offline, the no-network text becomes the list's empty view and any running pull
            // indicator stops.
            fragmentFinishListView.setEmptyView(fragmentFinishNoNet);
            fragmentFinishListView.onRefreshComplete();
        }

    }
    /**
     * Carries whether the request was a refresh, which decides whether the rows are replaced or
     * appended.
     */
    class FinishHistoryCallBack implements HttpCallBack.IpHttpCallBack<CommonResultData<List<CaseInfo>>> {
        boolean isRefresh;

        public FinishHistoryCallBack(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }
        @Override
        public void onResult(CommonResultData<List<CaseInfo>> object, Response response) {
            // A reply that comes after the view is gone has nothing to show.
            if (getView() == null) return;
            if (object != null) {
                // Result code 1 is success; any other code rolls back curPage and shows the empty
                // text.
                if (object.getResultCode() == 1) {// 成功 判断有无返回数据
                    List<CaseInfo> list = object.getData();
                    if (list != null) {
                        if (isRefresh) { // 如果是刷新
                            // A refresh replaces all rows with this page and records it as the
                            // last loaded page.
                            finishCases.clear();
                            finishCases.addAll(list);
                            tempCurPage = curPage;
                            mAdapter.notifyDataSetChanged();
                        } else {// 如果是加载
                            if (list.size() == 0) {
                                // An empty page means there is nothing more to load, so the
                                // requested page goes back to the last loaded one.
                                curPage = tempCurPage;
                            } else {
                                // The first load, of page 1, replaces the rows; a later page is
                                // added below them.
                                if (curPage == 1) finishCases.clear();
                                finishCases.addAll(list);
                                tempCurPage = curPage;
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {// 无数据
                        // A null data list shows the empty text; a refresh also clears the old
                        // rows, while a load keeps them and rolls back curPage.
                        fragmentFinishListView.setEmptyView(getView().findViewById(R.id.fragment_finish_empty));
                        if (isRefresh) {// 若是刷新
                            finishCases.clear();
                            tempCurPage = curPage;
                            mAdapter.notifyDataSetChanged();
                        } else {// 若是往上加载数据为空
                            curPage = tempCurPage;
                        }
                    }
                } else {// 失败
                    curPage = tempCurPage;
                    fragmentFinishListView.setEmptyView(getView().findViewById(R.id.fragment_finish_empty));
                }
            } else {// 查询失败
                // A null reply rolls back curPage and shows a toast without touching the rows.
                curPage = tempCurPage;
                ToastUtils.showStr(getActivity(),"获取失败!");
            }
            // Every path that gets past the early return ends the pull indicator, whether or not
            // data arrived.
            fragmentFinishListView.onRefreshComplete();
        }
    }

/**
 * Adapter over the fragment's finishCases list; each row shows the case number, content and end
 * time, and a tap opens a detail dialog.
 */
class FinishAdapter extends BaseAdapter {
    private List<CaseInfo> adpterCases;
    /**
     * Reads resources when the adapter is built, so it must be created while the fragment is
     * attached; the bounds are set to the drawable's minimum size.
     */
    Drawable joinDrawable = getResources().getDrawable(R.mipmap.button_jiaru);
    public FinishAdapter(List<CaseInfo> adpterCaseInfos, Context context) {
        this.adpterCases = adpterCaseInfos;
        joinDrawable.setBounds(0, 0, joinDrawable.getMinimumWidth(), joinDrawable.getMinimumHeight());
    }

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
        // Ids are only positions, not case identifiers.
        return position;
    }

    @Override
    public View getView(int position,  View convertView,  ViewGroup parent) {
        ViewHold hold;
        // Only a new row is inflated and has its four views cached in a ViewHold; a recycled row
        // takes the holder back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_myfinish,null);
            hold = new ViewHold();
            hold.mLine = (LinearLayout) convertView.findViewById(R.id.item_finish_linear);
            hold.name = (TextView) convertView.findViewById(R.id.item_finish_name);
            hold.info = (TextView) convertView.findViewById(R.id.item_finish_info);
            hold.date = (TextView) convertView.findViewById(R.id.item_finish_date);
            convertView.setTag(hold);
        }else {
            hold = (ViewHold) convertView.getTag();
        }
        item = (CaseInfo) getItem(position);
        // Appending to an empty string turns each value into text, so a null shows as "null".
        hold.name.setText(item.getCaseNumber() + "");
        hold.info.setText(item.getCaseContent() + "");
        hold.date.setText("" + item.getEndTime());
        // The position is stored on the row so the click handler reads it from the view it
        // receives, which stays correct after the row is recycled.
        hold.mLine.setTag(position);
        hold.mLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onItemClick: ------");
                int pos = (Integer) v.getTag();
                // The tapped item is looked up again through the tag and written to the shared
                // item field, which getView also overwrites.
                item = (CaseInfo) mAdapter.getItem(pos);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
                View view = View.inflate(getActivity(), R.layout.activity_join_case, null);
                builder.setView(view);
                builder.setCancelable(true);
                TextView name = (TextView) view.findViewById(R.id.activity_join_caseName);
                TextView create = (TextView) view.findViewById(R.id.activity_join_creater);
                TextView creatTime = (TextView) view.findViewById(R.id.activity_join_creatTime);
                TextView endTime = (TextView) view.findViewById(R.id.activity_join_endTime);
                endTime.setVisibility(View.VISIBLE);
                TextView info = (TextView) view.findViewById(R.id.activity_join_detail);
                Button cancel = (Button) view.findViewById(R.id.activity_join_returnBtn);
                name.setText(item.getCaseNumber() + "");
                create.setText("创建人：" + item.getCreater());
                creatTime.setText("创建时间：" + item.getCreateTime());
                endTime.setText("结束时间：" + item.getEndTime());
                info.setText("案件内容：" + item.getCaseContent());
                // The dialog is kept in a field so the cancel button's listener can dismiss it;
                // opening another dialog replaces the reference.
                dialog = builder.create();
                dialog.show();
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        return convertView;
    }
}
/**
 * Caches one row's views so getView skips repeated lookups.
 */
class ViewHold {
    LinearLayout mLine;
    TextView name;
    TextView info;
    TextView date;
}

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound views, and replies that arrive later see getView() as null and
        // return early.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
