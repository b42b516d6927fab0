/*
 * Shows one user's videos and photos: the videos sit in a grid inside the list header, and the
 * photos fill the body of the list. A paged request loads the data, and the response handlers
 * replace or extend the shared videos and pics lists. refreshPics and refreshVideos then push
 * those lists into the two adapters and show or hide the empty views. When the viewed user is the
 * signed-in user, edit mode lets items be selected and deleted in one batch, the add buttons open
 * publishing, and leaving the screen returns the current URLs to the caller. Adapter taps arrive
 * as Handler messages 33 to 36, and child screens report back through request codes 331, 551 and
 * 552.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.module.date.view.CoinPromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicShowStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.user.adapter.PhotoGridAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.VideoGridAdapter;
import cn.pelderix.meetoftuhao.module.user.view.VideoHeaderView;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.callback.response.ApiResponse;
import frame.cache.Logger;
import frame.cache.MemoryCache;
import frame.cache.PrefsUtils;
import frame.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 视频&相册
 */
public class VideoAndPhotoActivity extends DynamicShowStateActivity {
    /**
     * Read from preferences in onCreate. It is the suffix of the cache keys and the subject of
     * every level request.
     */
    private Long userId;
    private RelativeLayout topLayout;
    private LinearLayout backLayout, editLayout, bottomLayout, deleteLayout;
    private TextView editText;
    private RefreshListView listView;

    private VideoHeaderView headerView;
    private VideoGridAdapter videoAdapter;
    private PhotoGridAdapter photoAdapter;

    /**
     * Changed by the edit button, the back key and a successful delete. It is passed to both
     * adapters on every setData call so they can draw selection state.
     */
    private Boolean editMode = false;
    /**
     * True only when userId numerically equals the current user's id. It controls the edit
     * controls, cache use and the result that is set on exit.
     */
    private Boolean isSelf = false;

    /**
     * Both lists are replaced as whole objects by loadUserMedia and handleVideoPage, not cleared,
     * so the adapters only see new data through setData. The code that adds to them checks for
     * null first.
     */
    private List<Video> videos = new ArrayList<>();
    private List<Pic> pics = new ArrayList<>();
    private MemoryCache<List<Video>> videoCache;
    private MemoryCache<List<Pic>> picCache;
    /**
     * Pixel heights computed in setupControls. refreshVideos uses them to size the video area of
     * the header.
     */
    private int emptyHeight, videoItemHeight;
    /**
     * Page number for the next load-more request, set to the page in the response plus one.
     */
    private int pageIndex = 0;
    private CoinPromptDialog confirmDialog;

    /**
     * For the user's own profile, shows cached lists at once through checkDateChange, then always
     * asks the server for fresh data. It needs the adapters and heights, so it must run after
     * initList and setupControls.
     */
    private void loadUserMedia() {
        if (isSelf) {
            videoCache = new MemoryCache<List<Video>>();
            picCache = new MemoryCache<List<Pic>>();

            // The key is a prefix plus userId, the same form handleVideoPage uses when it stores
            // results for the user's own profile.
            videos = videoCache.get(StringDecryptor.decrypt("") + userId);
            pics = picCache.get(StringDecryptor.decrypt("") + userId);
            checkDateChange();
        }
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_videoandphoto);

        /** init and data */
        userId = PrefsUtils.getLong(StringDecryptor.decrypt(""));
        // Compares longValue on both sides because == on two Long objects compares references, not
        // numbers.
        if (MyApplication.currentUser.getUserId().longValue() == userId.longValue())
            isSelf = true;
        else
            isSelf = false;
        // Clears any dynamic left from earlier, so that onPublishStateChanged adds only items
        // published while this screen is open.
        MyApplication.selectedDynamic = null;
        /** view */
        bindViews();
        // The order matters: initList needs listView from bindViews, and setupControls and
        // loadUserMedia need the headerView and adapters that initList creates.
        initList();
        setupControls();

        loadUserMedia();
        initStateViews();
    }

    private void bindViews() {
        /** top view */
        topLayout = (RelativeLayout) findViewById(R.id.user_videoandphoto_top_rl);
        topLayout.setOnClickListener(clickListener);
        backLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_back_ly);
        backLayout.setOnClickListener(clickListener);
        editLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_edit_ly);

        /** photo list */
        bottomLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_bottom_ly);
        deleteLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_delete_ly);
        editText = (TextView) findViewById(R.id.user_videoandphoto_edit_tx);
        listView = (RefreshListView) findViewById(R.id.user_videoandphoto_photo_gw);
    }

    private void initList() {
        /** header */
        headerView = new VideoHeaderView(this);
        // The header is added before setAdapter is called on the list, as older ListView versions
        // require.
        listView.addHeaderView(headerView.rootView);

        /** video list */
        List<Video> adapterVideos = new ArrayList<Video>();
        // Both adapters start with empty lists. The real data arrives later through setData in
        // refreshVideos and refreshPics.
        videoAdapter = new VideoGridAdapter(handler, getSelf(), adapterVideos, editMode, isSelf);
        /** add videos gridview */
        headerView.videoGrid.setAdapter(videoAdapter);

        /** photo list */
        List<Pic> adapterPics = new ArrayList<Pic>();
        photoAdapter = new PhotoGridAdapter(handler, getSelf(), adapterPics, editMode, isSelf);
        listView.setAdapter(photoAdapter);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(refreshListener);
        // Load-more stays off until a page response reports that more pages exist.
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);

    }

    private void setupControls() {
        emptyHeight = MyApplication.deviceInfo.dp2px(169);
        // This is one third of the screen width minus 20dp, plus 174dp. For example, at density 3
        // on a 1080px screen: (1080 − 60) / 3 + 522 = 862px. emptyHeight there is 507px.
        videoItemHeight = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dp2px(20)) / 3 + MyApplication.deviceInfo.dp2px(174);
        if (isSelf) {
            editLayout.setVisibility(View.VISIBLE);
            editLayout.setOnClickListener(clickListener);
            headerView.addVideoButton.setOnClickListener(clickListener);
            headerView.addPhotoButton.setOnClickListener(clickListener);
            deleteLayout.setOnClickListener(clickListener);
        } else {
            // Other users get different button text and no click listeners on the add buttons or
            // the edit and delete controls.
            headerView.addVideoButton.setText(StringDecryptor.decrypt(""));
            headerView.addPhotoButton.setText(StringDecryptor.decrypt(""));
        }
    }

    private void loadData() {
        showCustomDialog(StringDecryptor.decrypt(""));
        // Requests page 0 with code 111, which onResponse sends to handleVideoPage.
        ApiRequests.buildLevelRequest(userId, 0).send(getSelf(), 111, StringDecryptor.decrypt(""));
    }

    /**
     * Receives taps from both grid adapters. msg.what selects the action, and for item taps
     * msg.arg1 carries the tapped position.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 34:
                    // Opens photo detail with the whole pics list and the tapped index. The edited
                    // list comes back under request code 551.
                    Intent toPhotoDetail = new Intent(getSelf(), PhotoDetailActivity.class);
                    toPhotoDetail.putExtra(StringDecryptor.decrypt(""), (Serializable) pics);
                    toPhotoDetail.putExtra(StringDecryptor.decrypt(""), msg.arg1);
                    toPhotoDetail.putExtra(StringDecryptor.decrypt(""), isSelf);
                    startActivityForResult(toPhotoDetail, 551);
                    break;
                case 35:
                    // Adding is ignored while edit mode is on, so a selection session is not
                    // interrupted.
                    if (editMode)
                        return;
                    // Video publishing opens only on API level 14 or higher. Older devices get a
                    // version dialog.
                    if (Build.VERSION.SDK_INT >= 14) {
                        Intent toPublishVideo = new Intent(VideoAndPhotoActivity.this, PublishDynamicActivity.class);
                        toPublishVideo.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        // The integer extra is 2 here and 1 for photos. This is the only
                        // difference between the two publish intents.
                        toPublishVideo.putExtra(StringDecryptor.decrypt(""), 2);
                        startActivityForResult(toPublishVideo, 331);
                    } else {
                        showVersionDialog();
                    }
                    break;
                case 33:
                    if (editMode)
                        return;
                    Intent toPublishPhotoIntent = new Intent(VideoAndPhotoActivity.this, PublishDynamicActivity.class);
                    toPublishPhotoIntent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    toPublishPhotoIntent.putExtra(StringDecryptor.decrypt(""), 1);
                    startActivityForResult(toPublishPhotoIntent, 331);
                    break;
                case 36:
                    // Each video is wrapped as a Dynamic with type 0 and mode 0 for the pager
                    // screen. A deleted video's id comes back under request code 552.
                    List<Dynamic> dynamics = new ArrayList<>();
                    for (int i = 0; i < videos.size(); i++) {
                        Dynamic dynamic = new Dynamic();
                        dynamic.setTitle(videos.get(i).getTitle());
                        dynamic.setId(videos.get(i).getId());
                        dynamic.setType(0);
                        dynamic.setMode(0);
                        dynamic.setCover(videos.get(i).getCover());
                        dynamic.setVideoUrl(videos.get(i).getUrl());
                        dynamics.add(dynamic);
                    }
                    Intent toVideoPager = new Intent(getSelf(), DynamicVideoPicDetailActivity.class);
                    toVideoPager.putExtra(StringDecryptor.decrypt(""), (Serializable) dynamics);
                    toVideoPager.putExtra(StringDecryptor.decrypt(""), msg.arg1);
                    startActivityForResult(toVideoPager, 552);
                    break;
                default:
                    break;
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_videoandphoto_top_rl:
                    // Tapping the top bar scrolls the list back to its first row.
                    listView.smoothScrollToPosition(0);
                    break;
                case R.id.user_videoandphoto_back_ly:
                    // Sets the result before finish() so the caller receives the current URLs.
                    if (isSelf && videoAdapter != null && photoAdapter != null) {
                        showFailedState();
                    }
                    finish();
                    break;
                case R.id.user_videoandphoto_addvideo_btn:
                    handler.sendEmptyMessage(35);
                    break;
                case R.id.user_videoandphoto_addphoto_btn:
                    handler.sendEmptyMessage(33);
                    break;
                case R.id.user_videoandphoto_edit_ly:
                    // Leaving edit mode clears every selection, so old ticks do not carry into the
                    // next edit session or a later delete.
                    if (editMode) {
                        clearSelection();
                        editText.setText(StringDecryptor.decrypt(""));
                        bottomLayout.setVisibility(View.GONE);
                        editMode = false;
                    } else {
                        // With both lists empty, edit mode is not entered, and the break skips the
                        // adapter updates below.
                        if ((pics == null || pics.size() == 0) && (videos == null || videos.size() == 0)) {
                            break;
                        }
                        editText.setText(StringDecryptor.decrypt(""));
                        bottomLayout.setVisibility(View.VISIBLE);
                        editMode = true;
                    }
                    videoAdapter.setData(videos, editMode);
                    photoAdapter.setData(pics, editMode);
                    break;
                case R.id.user_videoandphoto_delete_ly:
                    // Collects the ids of the selected items as strings, videos and photos
                    // separately, for one batch request.
                    List<String> photoIds = new ArrayList<String>(), videoIds = new ArrayList<String>();
                    for (int i = 0; i < videos.size(); i++) {
                        if (videos.get(i).isSelected()) {
                            videoIds.add(videos.get(i).getId() + "");
                        }
                    }
                    for (int i = 0; i < pics.size(); i++) {
                        if (pics.get(i).isSelected()) {
                            photoIds.add(pics.get(i).getId() + "");
                        }
                    }
                    // With nothing selected, only a toast is shown. Otherwise a confirm dialog
                    // sends the batch request under code 223.
                    if (photoIds.size() == 0 && videoIds.size() == 0) {
                        showToast2(StringDecryptor.decrypt(""));
                    } else {
                        confirmDialog = new CoinPromptDialog(getSelf(), R.style.Dialog);
                        confirmDialog.setPromptText(StringDecryptor.decrypt(""));
                        confirmDialog.setConfirmListener(new CoinPromptDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                showCustomDialog(StringDecryptor.decrypt(""));
                                ApiRequests.buildBatchRequest(videoIds, photoIds).send(getSelf(), 223, StringDecryptor.decrypt(""));
                            }
                        });
                        confirmDialog.show();
                    }
                    break;
            }
        }
    };

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        // The progress dialog is dismissed for every response before it is routed by request code.
        dismissProgress();
        JSONObject json = response.getJson();
        Logger.log(StringDecryptor.decrypt(""), json.toString());
        if (requestCode == 111) {// 初次加载
            handleVideoPage(json);
        } else if (requestCode == 112) {// 下拉刷新
            handleVideoPage(json);
        } else if (requestCode == 113) {// 上拉加载更多
            handleMorePics(json);
        } else if (requestCode == 223) {
            // On status 0, the selected items are removed from the local lists instead of
            // reloading, then edit mode is left and both views are refreshed.
            if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                showToast2(StringDecryptor.decrypt(""));
                List<Video> removeVideos = new ArrayList<Video>();
                for (Video v : videos) {
                    if (v.isSelected()) {
                        removeVideos.add(v);
                    }
                }
                // The selected items are collected first and removed afterwards, because removing
                // inside the for-each would throw ConcurrentModificationException.
                videos.removeAll(removeVideos);

                List<Pic> removePics = new ArrayList<Pic>();
                for (Pic pic : pics) {
                    if (pic.isSelected()) {
                        removePics.add(pic);
                    }
                }
                pics.removeAll(removePics);

                editText.setText(StringDecryptor.decrypt(""));
                bottomLayout.setVisibility(View.GONE);
                editMode = false;

                checkDateChange();
            } else {
                showToast2(json.optString(StringDecryptor.decrypt("")));
            }
        }
    }

    /**
     * Ends the pull-to-refresh state, replaces both lists with the parsed page, and stores them in
     * the cache for the user's own profile.
     */
    private void handleVideoPage(JSONObject json) {
        listView.onRefreshComplete();
        if (json.optInt(StringDecryptor.decrypt("")) == 0) {
            videos = BeanParser.parseVideos(json);
            pics = BeanParser.parsePics(json);

            if (isSelf) {
                MemoryCache.put(StringDecryptor.decrypt("") + userId, videos);
                MemoryCache.put(StringDecryptor.decrypt("") + userId, pics);
            }

            // For example, a response with page 0 and the more flag set gives pageIndex 1, so the
            // next load-more asks for page 1.
            if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
                pageIndex = json.optInt(StringDecryptor.decrypt("")) + 1;
                listView.setOnLoadListener(loadMoreListener);
            } else {
                listView.setCanLoadMore(false);
            }
            checkDateChange();
        } else {
            showToast2(json.optString(StringDecryptor.decrypt("")));
        }
        // Refresh is enabled again whether or not the request succeeded.
        listView.setCanRefresh(true);
    }

    /**
     * Appends only photos. The video list is left as it is, and only the photo adapter is
     * notified.
     */
    private void handleMorePics(JSONObject json) {
        listView.onLoadComplete();
        if (json.optInt(StringDecryptor.decrypt("")) == 0) {
            List<Pic> morePics = BeanParser.parsePics(json);

            pics.addAll(morePics);
            if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
                pageIndex = json.optInt(StringDecryptor.decrypt("")) + 1;
                listView.setOnLoadListener(loadMoreListener);
            } else {
                listView.setCanLoadMore(false);
            }
            photoAdapter.notifyDataSetChanged();
        } else {
            showToast2(json.optString(StringDecryptor.decrypt("")));
        }
    }

    @Override
    public void onNetworkError(int requestCode) {
        // Ends both the refresh and the load states so the list does not keep its spinner after a
        // failed request.
        super.onNetworkError(requestCode);
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }

    private RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            showProgressDialog(StringDecryptor.decrypt(""), null);
            // Any load-more in progress is ended first, so only one list state is active at a
            // time.
            listView.onLoadComplete();
            if (NetworkUtils.isNetworkAvailable(VideoAndPhotoActivity.this)) {
                ApiRequests.buildLevelRequest(userId, 0).send(getSelf(), 112, StringDecryptor.decrypt(""));
            } else {
                // When offline, the refresh header is closed after 200ms instead of at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 200L);
                dismissProgress();
                showToast2(StringDecryptor.decrypt(""));
            }
        }
    };

    RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {
        @Override
        public void onLoad() {
            showProgressDialog(StringDecryptor.decrypt(""), null);
            // Mirrors the refresh listener: any refresh in progress is ended, then the page stored
            // in pageIndex is requested under code 113.
            listView.onRefreshComplete();
            if (NetworkUtils.isNetworkAvailable(VideoAndPhotoActivity.this)) {
                ApiRequests.buildLevelRequest(userId, pageIndex).send(getSelf(), 113, StringDecryptor.decrypt(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onLoadComplete();
                    }
                }, 200L);
                dismissProgress();
                showToast2(StringDecryptor.decrypt(""));
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. For these, data is used without a null check.
        if (resultCode == RESULT_OK) {
            Logger.log(StringDecryptor.decrypt(""), requestCode + "");
            switch (requestCode) {
                case 331:
                    Dynamic dynamic = (Dynamic) data.getSerializableExtra(StringDecryptor.decrypt(""));
                    if (dynamic != null) {
                        // Type 1 becomes a Pic and type 2 becomes a Video. Each is put at the
                        // front of its list, and other types are ignored.
                        switch (dynamic.getType()) {
                            case 1:
                                Pic pic = new Pic();
                                pic.setId(dynamic.getId());
                                pic.setTime(dynamic.getTime());
                                pic.setUrl(dynamic.getPicUrl());
                                pics.add(0, pic);
                                refreshPics();
                                break;
                            case 2:
                                Video video = new Video();
                                video.setId(dynamic.getId());
                                video.setTime(dynamic.getTime());
                                video.setUrl(dynamic.getVideoUrl());
                                videos.add(0, video);
                                refreshVideos();
                                break;
                        }
                    }

                    break;
                case 551:
                    // The returned list replaces the contents of pics in place, so the same list
                    // object stays shared with the adapter and the cache.
                    List<Pic> tempPics = (List<Pic>) data.getSerializableExtra(StringDecryptor.decrypt(""));
                    if (tempPics != null) {
                        pics.clear();
                        pics.addAll(tempPics);
                        refreshPics();
                    }
                    break;
                case 552:
                    String removeId = data.getStringExtra(StringDecryptor.decrypt(""));
                    if (removeId != null) {
                        if (videos != null) {
                            // The returned id string is parsed into a Long, and any video whose id
                            // matches it is removed.
                            Long id = Long.valueOf(removeId);
                            for (int i = 0; i < videos.size(); i++) {
                                if (videos.get(i).getId().longValue() == id) {
                                    videos.remove(i);
                                    refreshVideos();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Re-renders both sections from the current lists.
     */
    void checkDateChange() {
        refreshPics();
        refreshVideos();
    }

    private void refreshPics() {
        // A null or empty list shows the empty-photo placeholder. The adapter is updated in either
        // case.
        if (pics == null || pics.size() == 0) {
            headerView.emptyPhotoView.setVisibility(View.VISIBLE);
        } else {
            headerView.emptyPhotoView.setVisibility(View.GONE);
        }
        photoAdapter.setData(pics, editMode);
    }

    private void refreshVideos() {
        if (videos == null || videos.size() == 0) {
            headerView.emptyVideoView.setVisibility(View.VISIBLE);
            headerView.videoLayout.getLayoutParams().height = emptyHeight;
        } else {
            headerView.emptyVideoView.setVisibility(View.GONE);
            // Example: 3 or more videos get videoItemHeight, while 1 or 2 videos get emptyHeight,
            // the same height as the empty state.
            headerView.videoLayout.getLayoutParams().height = videos.size() > 2 ? videoItemHeight : emptyHeight;
        }
        videoAdapter.setData(videos, editMode);
    }

    /**
     * Resets the selected flag on every item in both lists. Null or empty lists are skipped.
     */
    private void clearSelection() {
        if (videos != null && videos.size() > 0) {
            for (int i = 0; i < videos.size(); i++) {
                videos.get(i).setSelected(false);
            }
        }
        if (pics != null && pics.size() > 0) {
            for (int i = 0; i < pics.size(); i++) {
                pics.get(i).setSelected(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While in edit mode, back only leaves edit mode. super is not called, so the
                // screen stays open.
                if (editMode) {
                    clearSelection();
                    editText.setText(StringDecryptor.decrypt(""));
                    bottomLayout.setVisibility(View.GONE);
                    editMode = false;
                    videoAdapter.setData(videos, editMode);
                    photoAdapter.setData(pics, editMode);
                    return false;
                }
            // When not in edit mode, the back case falls through to here, so the result is set
            // before the default back handling closes the screen.
            default:
                if (isSelf && videoAdapter != null && photoAdapter != null) {
                    showFailedState();
                }
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds a result holding arrays of the video URLs and photo URLs. An empty list adds no
     * extra. It only sets the result and does not finish the screen.
     */
    void showFailedState() {
        Intent data = new Intent();
        if (videos != null && videos.size() > 0) {
            String[] vsd = new String[videos.size()];
            for (int i = 0; i < videos.size(); i++) {
                vsd[i] = videos.get(i).getUrl();
            }
            data.putExtra(StringDecryptor.decrypt(""), vsd);
        }
        if (pics != null && pics.size() > 0) {
            String[] ind = new String[pics.size()];
            for (int i = 0; i < pics.size(); i++) {
                ind[i] = pics.get(i).getUrl();
            }
            data.putExtra(StringDecryptor.decrypt(""), ind);
        }
        // The result is RESULT_OK even when neither extra was added.
        setResult(RESULT_OK, data);
    }

    @Override
    protected void onPublishStateChanged() {
        super.onPublishStateChanged();
        if (MyApplication.selectedDynamic != null) {
            if (MyApplication.selectedDynamic.getType() == 0) {
                Video video = new Video();
                video.setId(MyApplication.selectedDynamic.getId());
                video.setTime(MyApplication.selectedDynamic.getTime());
                video.setUrl(MyApplication.selectedDynamic.getVideoUrl());
                video.setStatus(MyApplication.selectedDynamic.getStatus());
                // In review mode, new items are marked with review state 1.
                if (MyApplication.userConfig != null && MyApplication.userConfig.isReviewMode())
                    video.setReviewState(1);
                if (videos == null) {
                    videos = new ArrayList<Video>();
                }
                videos.add(0, video);
                refreshVideos();
            } else if (MyApplication.selectedDynamic.getType() == 1 && MyApplication.selectedDynamic.getPictures() != null) {
                for (MultiPictureBean mpb : MyApplication.selectedDynamic.getPictures()) {
                    Pic pic = new Pic();
                    pic.setId(mpb.getId());
                    pic.setUrl(mpb.getUrl());
                    pic.setTime(mpb.getTime());
                    pic.setSize(mpb.getSize());
                    pic.setStatus(MyApplication.selectedDynamic.getStatus());

                    if (MyApplication.userConfig != null && MyApplication.userConfig.isReviewMode())
                        pic.setReviewState(1);
                    if (pics == null) {
                        pics = new ArrayList<Pic>();
                    }
                    // Each picture is put at the front of the list, so their order is reversed.
                    // For example, pictures A, B end up as B, A at the top.
                    pics.add(0, pic);
                }
                refreshPics();
            }
            // Cleared after use so the same dynamic is not added twice on a later state change.
            MyApplication.selectedDynamic = null;
        }
    }
}
