/*
 * Shows a pull-to-refresh, paged list of date appointments from the server and reacts to row
 * actions that the adapter posts through a Handler. A refresh (request 21) replaces the CityDate
 * and caches it. A load-more (request 22) appends the next page and updates the paging state. Both
 * responses splice pushed theme entries in as extra rows. Tapping a row routes by owner, status
 * and priority to a sign-up request (444); on success it sends a chat message and marks the row.
 * Confirming the dialog sends request 4, which removes the stored row on success. The host
 * activity must be a DateListActivity that implements OnItemRemovedListener.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.ui.BaseFragment;
import cn.pelderix.meetoftuhao.utils.ApkFileUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.MemoryCache;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.view.RefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class DateListFragment extends BaseFragment {

    public RefreshListView listView;
    private TextView emptyText;

    /**
     * Set from msg.arg1 by every handler message 10, even when the dialog already showing is kept,
     * and read when request 4 succeeds.
     */
    private int pendingPosition; // Position of Removable Item

    private View rootView;
    private DateListAdapter adapter;
    private MemoryCache<CityDate> cache;
    /**
     * The constructor creates an empty instance so the adapter has a list to bind. initData then
     * replaces it with the cached value, which can be null until the first refresh response
     * arrives.
     */
    private CityDate cityDate;
    private ConfirmDialog dialog;

    /**
     * Set by handler message 36; the request 444 response reads it to know which row was signed up
     * for.
     */
    private AppointmentMessage clickedMessage;// 本页点击的约会
    /**
     * Set by handler message 35 before the detail screen opens; onActivityResult updates its
     * priority.
     */
    private AppointmentMessage selectedMessage;// 需要重新赋值的约会

    private final int REQUEST_DETAIL = 150;
    private DateListActivity listActivity;
    /**
     * Receives row actions posted by the adapter: 10 confirm dialog, 34 theme page, 35 detail
     * screen, 36 row tap, 37 ad.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 10:
                final AppointmentMessage m = (AppointmentMessage) msg.obj;
                pendingPosition = msg.arg1;
                // A new dialog is built only when none is showing, so repeated taps do not stack
                // dialogs.
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new ConfirmDialog(getActivity(), R.style.Dialog);
                    dialog.setMessage(StringDecryptor.decrypt(""));
                    dialog.setOnConfirmListener(new ConfirmDialog.ConfirmDialogListener() {

                        @Override
                        public void onConfirm() {
                            // 判断用户登录状态
                            if (MyApplication.currentUser == null) {
                                // 无用户登录
                                IntentUtils.startActivityOrLoginWithFlag(
                                        getActivity(), getActivity().getClass(),
                                        StringDecryptor.decrypt(""), true);
                            } else {
                                // The response arrives as request code 4; on success the row at
                                // pendingPosition is removed.
                                ApiRequests.buildCountRequest(m.getMessageId().longValue(), 0).send(self(), 4, StringDecryptor.decrypt(""));
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            case 34:
                DateTheme t = (DateTheme) msg.obj;
                // Only a type 3 theme flagged as single opens the single-theme screen; every other
                // theme opens the detail screen.
                if (t.getType() == 3 && t.isSingle()) {
                    IntentUtils.startActivityWithSerializable(getActivity(), SingleThemeActivity.class, StringDecryptor.decrypt(""), "" + t.getId());
                } else {
                    IntentUtils.startActivityWithSerializable(getActivity(), DateThemeDetailActivity.class,StringDecryptor.decrypt(""), "" + t.getId());
                }
                break;
            case 35:
                EventReporter.reportLogin();
                // Tells the host activity with position -1, not a real row index.
                itemRemovedListener.onItemRemoved(-1);
                selectedMessage = (AppointmentMessage) msg.obj;
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(getActivity(), DetailTestActivitiy.class);
                // The message id and guest user id are stored in preferences before the screen
                // starts; its result comes back through onActivityResult.
                PrefsUtils.putLong(StringDecryptor.decrypt(""), selectedMessage.getMessageId().longValue());
                PrefsUtils.putLong(StringDecryptor.decrypt(""), selectedMessage.getGuest().getUserId().longValue());
                PrefsUtils.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                startActivityForResult(intent, REQUEST_DETAIL);
                break;
            case 36: // 点击详情
                // msg.obj is an Integer index into the current message list and must be within
                // range.
                clickedMessage = cityDate.getMessages().get((Integer) msg.obj);
                onMessageClicked(clickedMessage);
                break;
            case 37: // 打开广告
                Ad ad = (Ad) msg.obj;
                AnalyticsEvents.logEventText53(ad.getContent());
                // The ad content is used as both the package name and the file name base; the
                // image URL is the download source.
                openOrDownloadFile(ad.getContent(), ad.getImageUrl());
                break;
            default:
                break;
            }
        }
    };

    private RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Any in-progress load-more indicator is stopped before refreshing. When offline, the
            // header is closed after 200 ms and a toast is shown instead.
            sendRequest(StringDecryptor.decrypt(""));
            listView.onLoadComplete();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                requestRefresh();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(StringDecryptor.decrypt(""),
                                StringDecryptor.decrypt(""));
                        listView.onRefreshComplete();
                    }
                }, 200);
                showCenterToast(StringDecryptor.decrypt(""));
            }
        }
    };

    /**
     * Attached only after a response reports that more pages exist.
     */
    RefreshListView.OnLoadListener loadListener = new RefreshListView.OnLoadListener() {
        @Override
        public void onLoad() {
            sendRequest(StringDecryptor.decrypt(""));
            listView.onRefreshComplete();
            MobclickAgent.onEvent(getActivity(), StringDecryptor.decrypt(""));
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                requestMore();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onLoadComplete();
                    }
                }, 200);
                showCenterToast(StringDecryptor.decrypt(""));
            }
        }
    };

    /**
     * Launches the installed app if there is one. Otherwise it installs the file already in
     * Downloads, or starts a download when online. filePath is treated as a package name for the
     * install check.
     */
    private void openOrDownloadFile(String filePath, String url) {
        if (ApkFileUtils.isAppInstalled(getContext(), filePath)) {
            ApkFileUtils.launchApp(getActivity(), filePath);
            ApkFileUtils.onAppOpened(filePath);
        } else {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File f = new File(downloadDir, filePath + StringDecryptor.decrypt(""));
            // The request is dropped silently when the built name resolves outside Downloads. For
            // example, a name containing "../" gives a parent other than the Downloads directory.
            if (!isDirectChild(downloadDir, f)) {
                return;
            }
            if (ApkFileUtils.fileExists(f)) {
                // An existing file that fails the APK check is not installed or replaced; only a
                // toast is shown.
                if (ApkFileUtils.isValidApk(getContext(), f.getPath())) {
                    ApkFileUtils.installApk(getContext(), Uri.fromFile(f));
                    ApkFileUtils.recordPackage(filePath);
                } else {
                    showToast(StringDecryptor.decrypt(""));
                }
            } else {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    ApkFileUtils.download(getContext(), url, f.getName());
                    ApkFileUtils.recordPackage(filePath);
                    AnalyticsEvents.logEventText54(filePath);
                    showToast(StringDecryptor.decrypt(""));
                } else {
                    showToast(StringDecryptor.decrypt(""));
                }
            }
        }
    }

    /**
     * Canonical forms resolve ".." and symbolic links before the parents are compared. If either
     * path cannot be resolved, the result is false, so nothing is opened.
     */
    private static boolean isDirectChild(File dir, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    public interface OnItemRemovedListener {
        void onItemRemoved(int position);
    }

    /**
     * 用于通知Activity，Item被移除了
     */
    private OnItemRemovedListener itemRemovedListener;

    public static DateListFragment newInstance(int sectionNumber) {
        Bundle args = new Bundle();
        args.putInt(StringDecryptor.decrypt(""), sectionNumber);
        DateListFragment fragment = new DateListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // ----------- Lifecycle matters ---------------
    public DateListFragment() {
        cityDate = new CityDate();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a DateListActivity throws ClassCastException here, before the
        // listener cast is tried.
        listActivity = (DateListActivity) activity;
        try {
            itemRemovedListener = (OnItemRemovedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + StringDecryptor.decrypt(""));
        }
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept for the life of the fragment, so the views are set up and the
        // first request is sent only once. On later calls, the view is detached from its old
        // parent so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_datelist_nearby_listview, container, false);
            initViews();
            initData();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {

        listView = (RefreshListView) rootView.findViewById(R.id.date_lv);
        emptyText = (TextView) rootView.findViewById(R.id.date_lv_nullTx);
        emptyText.setText(StringDecryptor.decrypt(""));
        setupListView();
        // The adapter is given the CityDate's own list object; later setMessages calls swap it.
        adapter = new DateListAdapter(getActivity(), cityDate.getMessages(), handler);
        listView.setAdapter(adapter);
    }

    private void setupListView() {
        listView.init();
        listView.setOnRefreshListener(refreshListener);
        listView.setOnMyScrollListener(listActivity.scrollListener);
        listView.setCanRefresh(true);
        // Load-more stays off until a refresh response reports more pages.
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    protected void initData() {
        cache = new MemoryCache<CityDate>();
        cityDate = cache.get(StringDecryptor.decrypt(""));
        if (cityDate != null) {
            adapter.setMessages(cityDate.getMessages());
        }
        // A refresh is always requested, even when cached data was shown.
        requestRefresh();
    }

    protected void requestRefresh() {
        Logger.log(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""));

        // No logged-in user, a null sex, or any value other than 0 or 1 all give 2.
        Integer gender = MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getSex();
        // 0 and 1 are swapped, anything else maps to 2
        Integer sexRequire = gender != null && gender == 0 ? 1 : gender != null && gender == 1 ? 0 : 2;

        // The response is handled as request code 21 in onResponse.
        ApiRequests.buildCreateOrderRequest(StringDecryptor.decrypt(""), sexRequire,
                PrefsUtils.getInt(StringDecryptor.decrypt(""), 0),
                PrefsUtils.getInt(StringDecryptor.decrypt(""), 0),
                PrefsUtils.getInt(StringDecryptor.decrypt(""), -1),
                PrefsUtils.getString(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")),
                PrefsUtils.getString(StringDecryptor.decrypt("")),
                PrefsUtils.getString(StringDecryptor.decrypt("")))
                .send(self(), 21, StringDecryptor.decrypt(""));
    }

    protected void requestMore() {
        Logger.log(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""));

        Integer gender = MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getSex();
        // 0 and 1 are swapped, anything else maps to 2
        Integer sexRequire = gender != null && gender == 0 ? 1 : gender != null && gender == 1 ? 0 : 2;
        // The page token is the next page reported by the last response, turned into a string. The
        // response is handled as request code 22.
        ApiRequests.buildCreateOrderRequest("" + cityDate.getNextPage(), sexRequire,
                PrefsUtils.getInt(StringDecryptor.decrypt(""), 0),
                PrefsUtils.getInt(StringDecryptor.decrypt(""), 0),
                PrefsUtils.getInt(StringDecryptor.decrypt(""), -1),
                PrefsUtils.getString(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")),
                PrefsUtils.getString(StringDecryptor.decrypt("")),
                PrefsUtils.getString(StringDecryptor.decrypt("")))
                .send(self(), 22, StringDecryptor.decrypt(""));
    }

    @Override
    public void onResponse(ApiResponse response,int requestCode) {
        super.onResponse(response,requestCode);
        JSONObject json = response.getJson();
        switch (requestCode) {
        case 4:
            int rs = json.optInt(StringDecryptor.decrypt(""));
            if (rs == 0) {
                removeItem(pendingPosition);
            } else {
                showToast(json.optString(StringDecryptor.decrypt("")));
            }
            break;
        case 21:
            int result = json.optInt(StringDecryptor.decrypt(""));
            if (result == 0) {
                cityDate = BeanParser.parseCityDate(response.getJson());
                // Emptiness is checked before pushed rows are added, so a list that holds only
                // pushed rows still shows the empty text.
                emptyText.setVisibility(cityDate.getMessages().isEmpty() ? View.VISIBLE : View.GONE);
                appendPushedMessages(cityDate.getMessages(), response.getJson());
                onRefreshFinished();
                // Stored under the key that initData reads, so a recreated fragment can show this
                // page before its own refresh returns.
                MemoryCache.put(StringDecryptor.decrypt(""), cityDate);
            } else {
                showToast(json.optString(StringDecryptor.decrypt("")));
            }
            break;
        case 22:
            int result1 = json.optInt(StringDecryptor.decrypt(""));
            if (result1 == 0) {
                CityDate cityDate1 = BeanParser.parseCityDate(response.getJson());
                // Pushed rows are placed within the new page before it is merged, so their anchor
                // ids are looked up only in that page.
                appendPushedMessages(cityDate1.getMessages(), response.getJson());
                cityDate.getMessages().addAll(cityDate1.getMessages());
                cityDate.setHasMore(cityDate1.hasMore());
                cityDate.setNextPage(cityDate1.getNextPage());
                onLoadFinished();
            } else {
                showToast(json.optString(StringDecryptor.decrypt("")));
            }
            break;
        case 444:
            // Closes the loading dialog that sendAppointment opened.
            dismissLoadingDialog();
            int result2 = json.optInt(StringDecryptor.decrypt(""));
            if (result2 == 0) {
                // 只有非VIP才累计消息数
                if (!MyApplication.hasValidUser()) {
                    MyApplication.appSettings.setMessageCount(MyApplication.appSettings.getMessageCount() + 1);
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + MyApplication.appSettings.getMessageCount());
                }
                // clickedMessage must still be the row tapped when this request was sent; a later
                // tap would replace it.
                RongMessageHelper.saveConversationFlags("" + clickedMessage.getGuest().getUserId().longValue(), null, true,
                        false, "" + clickedMessage.getMessageId().longValue());
                // 发送融云消息
                String rongBody = JsonBuilder.buildPayJson(StringDecryptor.decrypt(""),
                        clickedMessage.getMessageId().longValue(),
                        Long.parseLong(json.optString(StringDecryptor.decrypt(""))),
                        MyApplication.currentUser.getUserId().longValue(), StringDecryptor.decrypt(""));
                RongMessageHelper.sendPrivateTextMessage(StringDecryptor.decrypt(""),
                        "" + clickedMessage.getGuest().getUserId().longValue(),
                        rongBody, null, 0);
                RongMessageHelper.setConversationState("" + clickedMessage.getGuest().getUserId().longValue(), 1);
                RongMessageHelper.refreshConversation("" + clickedMessage.getGuest().getUserId().longValue());

                // 报名统计
                AnalyticsEvents.logEvent48();
                // Priority 1 makes a later tap on this row show a toast instead of sending the
                // request again.
                clickedMessage.setPriority(1);
                adapter.notifyDataSetChanged();
                showToast(StringDecryptor.decrypt(""));
            } else {
                showToast(json.optString(StringDecryptor.decrypt("")));
            }
            break;
        default:
            break;
        }
    }

    // 把推送的主题插入列表
    private void appendPushedMessages(List<AppointmentMessage> msgs, JSONObject object) {
        // Each push becomes a synthetic row that carries only a remark and a create time. A null
        // message id appends it at the end, -1 puts it at the head, and any other id inserts it
        // just after the first row with that id. If no row matches, it is dropped. For example,
        // rows [A(5), B(7)] with a push for id 7 become [A, B, push]. Synthetic rows have null
        // ids, so they never serve as anchors for later pushes.
        List<DateThemePush> pushes = BeanParser.parseDateThemePushes(object);
        for (int j = 0; j < pushes.size(); j++) {
            DateThemePush fakePush = pushes.get(j);
            // 构建假见面时间
            AppointmentMessage fakeMsg = new AppointmentMessage();
            fakeMsg.setRemark(StringDecryptor.decrypt(""));
            fakeMsg.setCreateTime(fakePush.getPushTime());
            if (fakePush.getMessageId() == null) {
                msgs.add(fakeMsg);
            } else if (fakePush.getMessageId() != -1) {
                for (int k = 0; k < msgs.size(); k++) {
                    AppointmentMessage msg = msgs.get(k);
                    if (msg.getMessageId() != null && msg.getMessageId().equals(fakePush.getMessageId())) {
                        msgs.add(k + 1, fakeMsg);
                        break;
                    }
                }
            } else {
                msgs.add(0, fakeMsg);
            }
        }
    }

    private void removeItem(int position) {
        // The row is taken out of the shared list, then the adapter is told which position
        // changed.
        cityDate.getMessages().remove(position);
        adapter.refreshItem(position);
    }

    @Override
    public void onRequestEnd(int requestCode) {
        super.onRequestEnd(requestCode);
        // Runs after every request, so both spinners stop whatever the result.
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }

    private void onLoadFinished() {
        adapter.setMessages(cityDate.getMessages());
        listView.onLoadComplete();
        // Unlike onRefreshFinished, this never turns load-more back on; it keeps the listener or
        // switches load-more off.
        if (cityDate.hasMore()) {
            listView.setOnLoadListener(loadListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    private void onRefreshFinished() {
        adapter.setMessages(cityDate.getMessages());
        listView.onRefreshComplete();
        if (cityDate.hasMore()) {
            listView.setOnLoadListener(loadListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

    // ---------------------------------------------------------------------------------
    // 点击消息回调

    private void onMessageClicked(AppointmentMessage message) {
        int status = message.getStatus();
        // The user's own appointment only shows a toast. Otherwise status decides: 0 with priority
        // 0 signs up, 0 with priority 1 shows a toast, and 1 to 6 show status toasts, with 4 to 6
        // sharing one message.
        if (message.getGuest().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
            showToast(StringDecryptor.decrypt(""));
        } else {
            switch (status) {
            case 0:
                if (message.getPriority() == 0) {
                    sendAppointment(message);
                } else if (message.getPriority() == 1) {
                    showToast(StringDecryptor.decrypt(""));
                }
                break;
            case 1:
                showToast(StringDecryptor.decrypt(""));
                break;
            case 2:
                showToast(StringDecryptor.decrypt(""));
                break;
            case 3:
                showToast(StringDecryptor.decrypt(""));
                break;
            case 4:
            case 5:
            case 6:
                showToast(StringDecryptor.decrypt(""));
                break;
            default:
                break;
            }
        }
    }

    // 向服务器请求报名
    protected void sendAppointment(AppointmentMessage m) {
        Double score = m.getScore();
        // intValue truncates the score, so a score of 0.5 counts as 0 and does not send a
        // non-valid user to the VIP screen.
        if (!MyApplication.hasValidUser() && score != null && score.intValue() != 0) {
            // 普通用户报名VIP约会，提示充值
            startActivity2(VipActivity.class);
        } else {
            showLoadingDialog(StringDecryptor.decrypt(""));
            // The response is handled as request code 444.
            ApiRequests.buildProfileRequest(m.getMessageId(), null, null, null, 0L, 0)
                    .send(self(), 444, StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK marks the row as signed up and 507 clears that mark; any other code leaves it
        // unchanged. selectedMessage must have been set by handler message 35.
        if (requestCode == REQUEST_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                selectedMessage.setPriority(1);
                adapter.notifyDataSetChanged();
            } else if (resultCode == 507) {
                selectedMessage.setPriority(0);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
