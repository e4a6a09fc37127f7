/*
 * Shows the user's ongoing cases in a pull-to-refresh list, requesting them from the server ten at
 * a time and marking each case the user already belongs to. Pull-down, onResume and some server
 * replies call caseHistory as a refresh, which replaces goCases, while the first load and pull-ups
 * go through the append path. GoHistoryCallBack moves curPage and tempCurPage so that an empty or
 * failed page is undone. The adapter reads goCases directly, so each change to it is followed by
 * notifyDataSetChanged. Row clicks store the chosen case in item and the join dialog in dialog,
 * which the join and select callbacks read later, and each callback returns early once the
 * fragment's view is gone.
 */
package com.calnolio.smokeandroid.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.calnolio.smokeandroid.activity.TakeScanActivity;
import com.calnolio.smokeandroid.bean.CaseInfo;
import com.calnolio.smokeandroid.bean.CommonResultData;
import com.calnolio.smokeandroid.common.LogUtils;
import com.calnolio.smokeandroid.common.MyHandler;
import com.calnolio.smokeandroid.common.StringUtils;
import com.calnolio.smokeandroid.common.Tools;
import com.calnolio.smokeandroid.net.HttpCallBack;
import com.calnolio.smokeandroid.net.TPHttpRequest;
import com.calnolio.smokeandroid.widget.MyToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.client.Response;

/**
 * Fragment - 正在开展的案件
 */
public class GoOnFragment extends BaseFragment implements AbsListView.OnScrollListener {
	/**
	 * Sent with curPage as the page size on every list request.
	 */
	public static final int pageSize = 10;
	private static final String TAG = "GoOnFragment";
	@Bind(R.id.listView)
	PullToRefreshListView listView;
	@Bind(R.id.back_top)
	ImageView backTop;
	@Bind(R.id.empty)
	TextView empty;
	@Bind(R.id.no_net)
	TextView noNet;


	/**
	 * The adapter holds this same list object, and rows are cleared and added only in
	 * GoHistoryCallBack, each time followed by notifyDataSetChanged.
	 */
	private List<CaseInfo> goCases;

	/**
	 * Holds the most recently shown dialog, either join or detail; JoinCallback dismisses whatever
	 * it holds when its reply arrives.
	 */
	private AlertDialog dialog; //系统dialog
	private SharedPreferences sp; //用于保存用户信息
	private GoOnAdapter adapter;
	/**
	 * curPage is the page being requested, while tempCurPage keeps the last page that loaded, so
	 * an empty or failed reply can move curPage back to it.
	 */
	private int curPage = 1;    //当前页
	public int tempCurPage = curPage;    //上一页
	/**
	 * Upper bound checked on pull-up; at its starting Long.MAX_VALUE the row count cannot reach
	 * it, so pull-ups keep requesting pages.
	 */
	private long total = Long.MAX_VALUE; //总条数
	private int status;
	private SharedPreferences loginSp;
	/**
	 * Case of the last clicked row or button, read later by the join dialog's submit button and by
	 * the join and select callbacks.
	 */
	private CaseInfo item;
	private boolean isJoin;
	private TranslateAnimation show;
	private TranslateAnimation hide;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_go, container, false);
		// Binding has to run before initView, because initView uses the bound views straight away.
		ButterKnife.bind(this, view);

		initView();
		return view;

	}

	private void initView() {
		sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		loginSp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);

		goCases = new ArrayList<>();

		backTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scrolls the inner ListView, not the pull-to-refresh wrapper, back to the first
				// row.
				listView.getRefreshableView().smoothScrollToPosition(0);
			}
		});
		listView.setOnScrollListener(this);

		// The (true, false) proxy sets the header labels shown on pull-down; the (false, true)
		// call below sets the footer labels shown on pull-up.
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉可以刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新");// 刷新时
		startLabels.setReleaseLabel("正在刷新");// 下来达到一定距离时，显示的提示
		startLabels.setLastUpdatedLabel("最后更新时间：" + StringUtils.getDateString("" + System.currentTimeMillis()));

		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉可以加载");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载");// 加载时
		endLabels.setReleaseLabel("松开可以加载");// 上拉达到一定距离时，显示的提示

		// The adapter wraps goCases itself rather than a copy, so the callbacks update the list by
		// editing goCases.
		adapter = new GoOnAdapter(goCases, getActivity());
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Renews the time shown under the header each time a pull-down starts.
				ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true, false);
				startLabels.setLastUpdatedLabel("最后更新时间：" + StringUtils.getDateString("" + System.currentTimeMillis()));
				//刷新
				curPage = 1;
				// curPage has already been set back to 1, so the refresh asks for page 1; without
				// a user or a connection, message 1 only stops the spinner.
				if (Contast.userALL != null && Tools.isConnectingToInternet(getActivity())) {
					caseHistory(Contast.userALL.getId(), true);
				} else {
					Message mesg = listHandler.obtainMessage(1);
					listHandler.sendMessage(mesg);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//判断是否上拉加载
				if (adapter.getCount() >= total) {
					// Enough rows are already held, so the footer spinner is simply stopped.
					Message mesg = listHandler.obtainMessage(1);
					listHandler.sendMessage(mesg);
				} else {
					// curPage is advanced only when a request is actually sent. For example, after
					// page 2 has loaded, a pull-up asks for page 3, and GoHistoryCallBack moves
					// curPage back if that page is empty or fails.
					if (Contast.userALL != null && Tools.isConnectingToInternet(getActivity())) {
						//加载
						curPage++;
						caseHistory(Contast.userALL.getId(), false);
					} else {
						Message mesg = listHandler.obtainMessage(1);
						listHandler.sendMessage(mesg);
					}
				}
			}
		});
		// The adapter must go on the inner ListView that the wrapper hosts.
		ListView actualListView = listView.getRefreshableView();

		actualListView.setAdapter(adapter);
		//首次加载
		if (Contast.userALL != null) {
			// The first load goes through the non-refresh path. A non-empty page 1 still replaces
			// goCases.
			caseHistory(Contast.userALL.getId(), false);
		}
		// show slides the button up from 250 pixels below its place, and hide slides it down by
		// 250 pixels, each over 300 ms.
		show = new TranslateAnimation(0f, 0f, 250f, 0f);
		show.setDuration(300);
		hide = new TranslateAnimation(0f, 0f, 0f, 250f);
		hide.setDuration(300);
	}

	/**
	 * 下拉刷新的handler
	 */
	private final MyHandler<Activity> listHandler = new MyHandler<Activity>(getActivity()) {
		@Override
		protected void myHandleMessage(Message msg) {
			// Message 1 ends the pull indicator when no request is made; message 2 reloads the
			// list as a refresh.
			if (msg.what == 1) {
				listView.onRefreshComplete();
			} else if (msg.what == 2) {
				//刷新
				caseHistory(Contast.userALL.getId(), true);
			}
		}
	};

	/**
	 * Required by OnScrollListener; only onScroll does any work.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Shows the back-to-top button once the first visible row is past 10 and hides it below
		// 10. Checking visibility first means each animation starts only once per change. At
		// exactly 10 neither branch runs, so the button keeps its current state.
		if (firstVisibleItem > 10 && backTop.getVisibility() == View.GONE) {
			backTop.setVisibility(View.VISIBLE);
			backTop.startAnimation(show);
		} else if (firstVisibleItem < 10 && backTop.getVisibility() == View.VISIBLE) {
			backTop.startAnimation(hide);
			backTop.setVisibility(View.GONE);
		}

	}

	/**
	 * 适配器
	 */
	class GoOnAdapter extends BaseAdapter {
		/**
		 * Same list object as goCases, handed in by initView.
		 */
		private List<CaseInfo> adpterGoCases;
		Drawable joinDrawable = getResources().getDrawable(R.mipmap.button_jiaru);

		public GoOnAdapter(List<CaseInfo> adpterGoCases, Context context) {
			this.adpterGoCases = adpterGoCases;
			//设置图片大小
			joinDrawable.setBounds(0, 0, joinDrawable.getMinimumWidth(),
					joinDrawable.getMinimumHeight());
		}

		@Override
		public int getCount() {
			return adpterGoCases.size();
		}

		@Override
		public Object getItem(int position) {
			return adpterGoCases.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHold hold;
			// A recycled row keeps its ViewHold in its tag, so the findViewById lookups run only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity())
						.inflate(R.layout.item_go_history, null);
				hold = new ViewHold();
				//相关赋值
				hold.mLine = (LinearLayout) convertView
						.findViewById(R.id.item_goHistory_linear);  //整行
				hold.name = (TextView) convertView
						.findViewById(R.id.item_goHistory_name);    //案件名称
				hold.info = (TextView) convertView
						.findViewById(R.id.item_goHistory_info);    //案件说明
				hold.date = (TextView) convertView
						.findViewById(R.id.item_goHistory_date);    //创建时间
				//设置参与调查的判断
				hold.addBtn = (Button) convertView
						.findViewById(R.id.item_goHistory_addBtn);    //加入查房的按钮
				hold.uploadBtn = (Button) convertView
						.findViewById(R.id.item_goHistory_uploadBtn);    //上传点击按钮

				convertView.setTag(hold);
			} else {
				hold = (ViewHold) convertView.getTag();
			}
			((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

			// The position is saved in the tag on every bind and read back at click time, so a
			// recycled row acts on the case it currently shows.
			hold.addBtn.setTag(position);
			hold.addBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// item must be set before the dialog opens, because the submit button reads it
					// only when pressed.
					int pos = (int) v.getTag();
					//加入查房判断
					item = (CaseInfo) adapter.getItem(pos);
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
					View view = View.inflate(getActivity(), R.layout.join_dialog, null);
					builder.setView(view);
					builder.setCancelable(true);
					Button cancel = (Button) view.findViewById(R.id.join_dialog_cancel);
					Button submit = (Button) view.findViewById(R.id.join_dialog_sure);
					// Kept in the field so that JoinCallback can dismiss this dialog after the
					// reply arrives.
					dialog = builder.create();
					dialog.show();

					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					submit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Sends the join request on a new thread; the dialog stays open until
							// JoinCallback handles a known result code.
							JoinCase(Contast.userALL.getId(), item.getId());
						}
					});
				}
			});
			// The row's case is kept local, so binding rows never moves the item field that a click
			// handler set for an open dialog or a pending reply.
			CaseInfo caseInfo = (CaseInfo) getItem(position);
			hold.name.setText("" + caseInfo.getCaseNumber());
			hold.info.setText("" + caseInfo.getCaseContent());
			hold.date.setText("" + caseInfo.getCreateTime());
			hold.mLine.setTag(position);
			hold.mLine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i(TAG, "onItemClick: ------");
					int pos = (int) v.getTag();
					item = (CaseInfo) adapter.getItem(pos);
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
					View view = View.inflate(getActivity(), R.layout.activity_join_case, null);
					builder.setView(view);
					builder.setCancelable(true);
					TextView name = (TextView) view.findViewById(R.id.activity_join_caseName);    //案件名
					TextView create = (TextView) view.findViewById(R.id.activity_join_creater);    //创建人
					TextView creatTime = (TextView) view.findViewById(R.id.activity_join_creatTime);    //创建时间
					TextView endTime = (TextView) view.findViewById(R.id.activity_join_endTime);    //结案时间
					TextView info = (TextView) view.findViewById(R.id.activity_join_detail);    //案件内容
					Button cancel = (Button) view.findViewById(R.id.activity_join_returnBtn);    //返回

					// The detail dialog fills its text from item, with the end-time view hidden.
					endTime.setVisibility(View.GONE);
					name.setText("" + item.getCaseNumber());
					create.setText("创建人：" + item.getCreater());
					creatTime.setText("创建时间：" + item.getCreateTime());
					info.setText("案件内容：" + item.getCaseContent());
					dialog = builder.create();
					dialog.show();
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
				}
			});
			//判断参与
			if (caseInfo.isJoin) {
				isJoin = true;
				// Each branch sets the visibility of both buttons, since a recycled row would
				// otherwise keep the buttons of the case it showed before.
				hold.addBtn.setVisibility(View.GONE);
				hold.uploadBtn.setVisibility(View.VISIBLE);
				hold.uploadBtn.setTag(position);
				// Only joined rows get an upload listener; in the other branch the upload button
				// is hidden.
				hold.uploadBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = (int) v.getTag();
						item = (CaseInfo) adapter.getItem(pos);
						selectCase(Contast.userALL.getId(), item.getId());
					}
				});
			} else {
				isJoin = false;
				hold.addBtn.setVisibility(View.VISIBLE);
				hold.uploadBtn.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * 按钮选择案件
	 */
	public void selectCase(final Long userId, final Long caseId) {
		// Starts the select request from a new thread, and SelectCallback handles the reply.
		new Thread(new Runnable() {
			@Override
			public void run() {
				TPHttpRequest.getInstence().requestSelectCase(userId, caseId, new HttpCallBack<>(new SelectCallback()));
			}
		}).start();
	}

	class SelectCallback implements HttpCallBack.IpHttpCallBack<CommonResultData<String>> {

		@Override
		public void onResult(CommonResultData<String> object, Response response) {
			// A reply that comes after the view is gone has nothing to show.
			if (getView() == null) return;
			if (object != null) {
				// Code 1003 opens TakeScanActivity for item's case, codes 1001 and 1002 show a
				// toast and reload the list as a refresh, and any other code does nothing.
				if (object.getResultCode() == 1003) {
					Intent it = new Intent(getActivity(), TakeScanActivity.class);
					Bundle bundle = new Bundle();
					// item is the case whose upload button was pressed, set by the click handler
					// before selectCase ran.
					bundle.putLong("caseId", item.getId());
					it.putExtras(bundle);
					getActivity().startActivity(it);
				} else if (object.getResultCode() == 1001) {
					MyToast toastUtil = new MyToast(getActivity(), R.layout.toast_center, "案件不存在，已删除", R.drawable.i_info);
					toastUtil.show(1000);
					//刷新案件列表
					caseHistory(Contast.userALL.getId(), true);
				} else if (object.getResultCode() == 1002) {
					MyToast toastUtil = new MyToast(getActivity(), R.layout.toast_center, "案件已关闭", R.drawable.i_info);
					toastUtil.show(1000);
					//刷新案件列表
					caseHistory(Contast.userALL.getId(), true);
				}
			} else {
				LogUtils.i(TAG, "object为空");
			}
		}
	}

	/**
	 * 加入案件
	 *
	 * @param userId
	 * @param caseId
	 */
	public void JoinCase(final Long userId, final Long caseId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				TPHttpRequest.getInstence().requestJoinCase(userId, caseId, new HttpCallBack<>(new JoinCallback()));
			}
		}).start();
	}


	class JoinCallback implements HttpCallBack.IpHttpCallBack<CommonResultData<String>> {


		@Override
		public void onResult(CommonResultData<String> object, Response response) {
			// A reply that comes after the view is gone has nothing to show.
			if (getView() == null) return;
			if (object != null) {
				// Codes 1 and -2 mark item as joined, and codes 0 and -1 mark it as not joined.
				// Each of these redraws the rows and closes the dialog, and only code 1 also opens
				// TakeScanActivity. Any other code leaves the dialog open.
				if (object.getResultCode() == 1) {
					MyToast toastUtil = new MyToast(getActivity(), R.layout.toast_center, "加入成功", R.drawable.i_info);
					toastUtil.show(1000);
					item.isJoin = true;
					// Redrawing the list makes the joined case's row follow item.isJoin.
					adapter.notifyDataSetChanged();
					dialog.dismiss();
					Intent it = new Intent(getActivity(), TakeScanActivity.class);
					Bundle bundle = new Bundle();
					bundle.putLong("caseId", item.getId());
					it.putExtras(bundle);
					getActivity().startActivity(it);

				} else if (object.getResultCode() == -1) {
					MyToast toastUtil = new MyToast(getActivity(), R.layout.toast_center, "没有此案件", R.drawable.i_info);
					toastUtil.show(1000);
					item.isJoin = false;
					adapter.notifyDataSetChanged();
					dialog.dismiss();
				} else if (object.getResultCode() == 0) {
					MyToast toastUtil = new MyToast(getActivity(), R.layout.toast_center, "加入失败", R.drawable.i_info);
					toastUtil.show(1000);
					item.isJoin = false;
					adapter.notifyDataSetChanged();
					dialog.dismiss();
				} else if (object.getResultCode() == -2) {
					MyToast toastUtil = new MyToast(getActivity(), R.layout.toast_center, "已加入此案件", R.drawable.i_info);
					toastUtil.show(1000);
					item.isJoin = true;
					adapter.notifyDataSetChanged();
					dialog.dismiss();
				}
			} else {
				LogUtils.i(TAG, "object为空");
			}
		}
	}

	/**
	 * 获取进行中案件
	 */
	private void caseHistory(long userId, boolean isRefresh) {
		// The reply is handled by a GoHistoryCallBack carrying isRefresh. When offline, the
		// no-network text becomes the empty view and the indicator is stopped instead.
		if (Tools.isConnectingToInternet(getActivity())) {
			// Asks for page curPage with pageSize (10) rows.
			TPHttpRequest.getInstence().getCaseHistory(userId, curPage, pageSize, new HttpCallBack<>(new GoHistoryCallBack(isRefresh)));
		} else {
			listView.setEmptyView(noNet);
			listView.onRefreshComplete();
		}
	}

	/**
	 * 删除正在开展的案件
	 *
	 * @param userId
	 * @param caseId
	 */
	public void delCaseItem(final Long userId, final Long caseId) {
		// Sends the close request from a new thread; DeleteCallBack reloads the list when the
		// request succeeds.
		new Thread(new Runnable() {
			@Override
			public void run() {
				TPHttpRequest.getInstence().getDeletCase(userId, caseId, new HttpCallBack<>(new DeleteCallBack()));
			}
		}).start();
	}

	class DeleteCallBack implements HttpCallBack.IpHttpCallBack<CommonResultData<String>> {
		@Override
		public void onResult(CommonResultData<String> object, Response response) {
			// A reply that comes after the view is gone has nothing to show.
			if (getView() == null) return;
			// Code 1 means the case was closed; the list is then reloaded as a refresh. A failed
			// request, with no reply, toasts as a refusal does.
			if (object != null && object.getResultCode() == 1) {
				LogUtils.i(TAG, "删除成功");
				adapter.notifyDataSetChanged();
				caseHistory(Contast.userALL.getId(), true);
			} else {
				MyToast toastUtil = new MyToast(getActivity(), R.layout.toast_center, "关闭失败", R.drawable.i_info);
				toastUtil.show(1000);
			}
		}
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * A refresh replaces the list and accepts curPage. A load-more that returns rows appends them.
	 * An empty or failed load-more restores tempCurPage. For example, at page 2 a pull-up asks for
	 * page 3; an empty reply sets curPage back to 2.
	 */
	class GoHistoryCallBack implements HttpCallBack.IpHttpCallBack<CommonResultData<List<CaseInfo>>> {

		/**
		 * Set by the caller: true for pull-down, onResume, handler message 2 and the reloads after
		 * a select or delete; false for the first load and for pull-ups.
		 */
		boolean isRefresh;

		public GoHistoryCallBack(boolean isRefresh) {
			this.isRefresh = isRefresh;
		}

		@Override
		public void onResult(CommonResultData<List<CaseInfo>> object, Response response) {
			// A reply that comes after the view is gone has nothing to show.
			if (getView() == null) return;
			if (object != null) {
				if (object.getResultCode() == 1) {
					List<CaseInfo> list = object.getData();
					if (list != null) {
						// A refresh takes the reply for whatever page it asked for. For example, a
						// pull-down at page 3 sets curPage to 1, and this reply makes tempCurPage
						// 1, so the next pull-up asks for page 2.
						if (isRefresh) {
							goCases.clear();
							goCases.addAll(list);
							//记住最后页
							tempCurPage = curPage;
							//判断是否参与调查
							String id = String.valueOf(Contast.userALL.getId());
							// A case counts as joined when caseUsers equals the user id or
							// lists it among its comma-joined ids, for example id 3 in "3,15".
							for (CaseInfo caseInfo : list) {
								if (id.equals(caseInfo.getCaseUsers())) {
									caseInfo.isJoin = true;
								} else if (Arrays.asList(caseInfo.getCaseUsers().split(",")).contains(id)) {
									caseInfo.isJoin = true;
								} else {
									caseInfo.isJoin = false;
								}
							}
							adapter.notifyDataSetChanged();
						} else {
							// An empty page marks the end of the list: curPage returns to the last
							// page that loaded, and goCases is left as it is.
							if (list.size() == 0) {
								//最后一页
								curPage = tempCurPage;
							} else {
								// The first load, of page 1, replaces the rows; a later page is added below them.
								if (curPage == 1) goCases.clear();
								tempCurPage = curPage;
								goCases.addAll(list);
								//判断是否参与调查
								String id = String.valueOf(Contast.userALL.getId());
								// Join flags are set only on the newly added rows; rows already in
								// goCases keep the flags they had.
								for (CaseInfo caseInfo : list) {
									if (id.equals(caseInfo.getCaseUsers())) {
										caseInfo.isJoin = true;
									} else if (Arrays.asList(caseInfo.getCaseUsers().split(",")).contains(id)) {
										caseInfo.isJoin = true;
									} else {
										caseInfo.isJoin = false;
									}
								}
								adapter.notifyDataSetChanged();
							}
						}
					} else {
						//没有数据
						listView.setEmptyView(getView().findViewById(R.id.empty));
						if (isRefresh) {
							goCases.clear();
							tempCurPage = curPage;
							adapter.notifyDataSetChanged();
						} else {
							curPage = tempCurPage;
						}
					}
				} else {
					// Any result code other than 1 undoes the page step and shows the empty text,
					// but keeps the existing rows.
					curPage = tempCurPage;
					listView.setEmptyView(getView().findViewById(R.id.empty));
				}
				// The indicator is completed here for every non-null reply, and below for a null one.
				listView.onRefreshComplete();
			} else {
				// A null reply undoes the page step and shows a failure toast.
				curPage = tempCurPage;
				MyToast toastUtil = new MyToast(getActivity(), R.layout.toast_center, "获取失败", R.drawable.i_info);
				toastUtil.show(1000);
				listView.onRefreshComplete();
			}
		}
	}


	/**
	 * Caches a row's views; getView stores it in the row's tag.
	 */
	class ViewHold {
		LinearLayout mLine;    //整行
		TextView name; //案件名称
		TextView info; //案件说明
		TextView date;    //创建时间
		//设置参与调查的判断
		Button addBtn;    //加入查房的按钮
		//设置上传点击
		Button uploadBtn;    //上传点击按钮
	}

	@Override
	public void onResume() {
		super.onResume();
		// sp is pointed at the login preferences here, and user_status falls back to the status
		// held on the signed-in user.
		sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
		if (Contast.userALL != null) {
			status = sp.getInt("user_status", Contast.userALL.getUserStatus());
			Log.i("正在进行的权限状态", "" + status);
			// Each resume reloads the list as a refresh of page curPage.
			caseHistory(Contast.userALL.getId(), true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Through the ViewBinder this sets the four bound views to null; the callbacks' getView()
		// checks keep late replies from using them.
		ButterKnife.unbind(this);
	}

	@Override
	protected void lazyLoad() {

	}
}
