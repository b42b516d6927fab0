/*
 * Builds the screen for composing a post from text, photos or a recorded video, and hands the
 * finished post to PublishQueue. onCreate binds the views, installs the picture adapter and then
 * sets up the mode read from the intent: a preset-type post, a prefilled draft, or editing an
 * entry already in PublishQueue.pendingPublishes. Picked media arrive through onActivityResult and
 * through handler messages, and each one updates the shared picturePaths list and publishKind. The
 * publish click turns that state into one PublishStateBean and enqueues it. Camera and video
 * actions first pass a permission check, and its result callback replays the same action.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.activity.RecordVideoActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PublishPicAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.view.AvatarSourceDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ThumbnailLoader;

import frame.cache.Logger;
import frame.image.BitmapLoader;
import frame.listener.ClickDebouncer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Dynamic publish screen.
 * Supports text, photo and video posts, and editing a queued post.
 */
public class PublishDynamicActivity extends DynamicShowStateActivity {

    /**
     * Text read from the intent in the draft mode and placed into the editor with the cursor at
     * its end.
     */
    private String draftContent;
    /**
     * Intent extra that selects the setup branch in initPublishViews and, on publish, whether a
     * text-only post must carry media.
     */
    private String publishType;

    private TextView titleText;
    private LinearLayout backLayout;
    private RelativeLayout addLayout;
    private ImageView addImage;
    private ImageView videoImage;
    private ImageView playImage;
    private EditText contentEdit;
    private TextView wordCountText;
    private ImageView publishIcon;
    private RelativeLayout syncLayout;
    private RelativeLayout picLayout;
    private GridView picGrid;
    private TextView syncText;
    private ToggleButton syncToggle;
    private LinearLayout publishButton;

    /**
     * Cap on pictures, passed to the adapter and the gallery; the handler refuses new picks once
     * picturePaths reaches it.
     */
    private int maxPicCount = 6;
    private File cameraFile;

    /**
     * The same list instance is given to PublishPicAdapter, so changing it and calling
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private LinkedList<String> picturePaths = new LinkedList<>();

    /**
     * Filled by extractSegments on publish with each tag-wrapped segment found in the content,
     * tags included, and stored as the post's topic names.
     */
    private List<String> extractedTopics = new ArrayList<>();

    /**
     * Follows the sync toggle: 0 when checked, 1 when unchecked. Preset modes force 1, and a
     * text-only publish sets it to null before it is stored as the topic id.
     */
    private Integer syncState = 0;
    /**
     * Video duration from the recorder; null when the result had no duration.
     */
    private Double videoLength;
    private String videoUrl;
    private String videoPath;

    private PhotoDetailDialog picPreviewDialog;

    private PublishPicAdapter picAdapter;
    private AvatarSourceDialog pickerDialog;
    private int columnWidth;

    /**
     * Post type sent to the queue: -1 until something is picked, 0 for text only or after every
     * picture is removed, 1 for pictures, 2 for video.
     */
    private Integer publishKind = -1;

    /**
     * The queued entry being edited; it is removed from the queue on publish so that the new bean
     * replaces it.
     */
    private PublishStateBean editingState;
    private boolean isEditing = false;
    /**
     * Set when an edited entry carries a positive visibility, so that publish applies the same
     * media checks as the preset-type mode.
     */
    private boolean hasPresetMode = false;

    /**
     * Permissions found missing by the last requestMissingPermissions call; cleared at the start
     * of every call.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    /**
     * Intent value, default -1, overwritten by an edited entry's visibility. A value of 2 makes
     * the add tile record video, and the value is saved as the post's visibility.
     */
    private int dynamicType;
    private List<PublishImgFileBean> imageFiles = new ArrayList<>();
    /**
     * One bean per screen, filled and enqueued by the publish click.
     */
    private PublishStateBean publishState = new PublishStateBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // A user with bind state 0 and no invitation code is sent to the invitation binding
        // screen, and this screen closes without building its layout.
        if (MyApplication.currentUser.getBindState() == 0 && TextUtils.isEmpty(MyApplication.currentUser.getInvitationCode())) {
            this.startPage(BindInvitationCodeActivity.class);
            this.finish();
        } else {
            // Clears the application-wide selected dynamic before this screen is set up.
            MyApplication.selectedDynamic = null;
            this.setContentView(R.layout.yh_dynamic_publish);
            publishType = this.getIntent().getStringExtra(StringDecryptor.decrypt(""));
            dynamicType = this.getIntent().getIntExtra(StringDecryptor.decrypt(""), -1);
            // Column size for the picture grid: the screen width minus 78 dp of margins, split
            // four ways. For example, if dpToPx(78) gives 234 on a 1080-pixel screen, each column
            // is (1080 - 234) / 4 = 211 pixels.
            columnWidth = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(78)) / 4;
            // Order matters: views must be bound before the adapter is attached to picGrid, and
            // initPublishViews may call refreshPictures, which needs both.
            checkDateChange();
            showFailedState();
            initPublishViews();
            initStateViews();
        }
    }

    /**
     * Despite its name, this looks up every view of the layout and attaches the text watcher, the
     * click listener and the sync toggle listener.
     */
    private void checkDateChange() {
        backLayout = (LinearLayout) findViewById(R.id.dynamic_publish_back_ly);
        titleText = (TextView) findViewById(R.id.yh_prompt_top_tx);
        addLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_add_rl);
        addImage = (ImageView) findViewById(R.id.dynamic_publish_add_img);
        videoImage = (ImageView) findViewById(R.id.dynamic_publish_video_img);
        playImage = (ImageView) findViewById(R.id.dynamic_publish_play_img);
        contentEdit = (EditText) findViewById(R.id.dynamic_publish_content_et);
        contentEdit.addTextChangedListener(contentWatcher);
        wordCountText = (TextView) findViewById(R.id.dynamic_publish_content_tv);
        publishIcon = (ImageView) findViewById(R.id.dynamic_publish_publish_btn_iv);
        picLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_pic_rl);
        picGrid = (GridView) findViewById(R.id.dynamic_publish_pic_gv);
        syncLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_sync_rl);
        syncText = (TextView) findViewById(R.id.dynamic_publish_sync_tx);
        syncToggle = (ToggleButton) findViewById(R.id.dynamic_publish_sync_tbtn);
        publishButton = (LinearLayout) findViewById(R.id.dynamic_publish_publish_btn1);
        backLayout.setOnClickListener(clickListener);
        // The add tile ignores repeat taps within 300 ms and the publish button within 500 ms, so
        // a double tap cannot enqueue the same post twice.
        addLayout.setOnClickListener(new ClickDebouncer(clickListener, 300));
        publishButton.setOnClickListener(new ClickDebouncer(clickListener, 500));
        syncToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    syncState = 0;
                    syncText.setText(StringDecryptor.decrypt(""));
                } else {
                    syncState = 1;
                    syncText.setText(StringDecryptor.decrypt(""));
                }
            }
        });
    }

    /**
     * Attaches the adapter over picturePaths; this overload takes no message, while the String
     * overload below only shows a toast.
     */
    private void showFailedState() {
        picAdapter = new PublishPicAdapter(PublishDynamicActivity.this, handler, picturePaths, maxPicCount);
        picGrid.setAdapter(picAdapter);
    }

    private void showFailedState(String message) {
        showToast2(message);
    }

    /**
     * Builds the preview and source-picker dialogs, then applies the mode from publishType. Only
     * one of the three branches runs, and when no branch matches, the screen stays a blank new
     * post.
     */
    private void initPublishViews() {
        playImage.setVisibility(View.GONE);
        picPreviewDialog = new PhotoDetailDialog(this, handler, true);
        pickerDialog = new AvatarSourceDialog(PublishDynamicActivity.this, R.style.Dialog);
        pickerDialog.setOnSourceSelectedListener(new AvatarSourceDialog.OnSourceSelectedListener() {
            @Override
            public void onSourceSelected(String source) {
                // Camera and video sources run only when ensurePermissions reports everything
                // granted. Otherwise onRequestPermissionsResult starts them later with the same
                // request code (3 for camera, 2 for video).
                if (TextUtils.equals(source, StringDecryptor.decrypt(""))) {
                    if (ensurePermissions(3)) {
                        openCamera();
                    }
                } else if (TextUtils.equals(source, StringDecryptor.decrypt(""))) {
                    openGallery();
                } else if (TextUtils.equals(source, StringDecryptor.decrypt(""))) {
                    if (ensurePermissions(2)) {
                        startVideoRecord();
                    }
                }
            }
        });

        // Preset-type mode hides the sync row and forces syncState 1 with the toggle off. When
        // dynamicType is 2, the add tile's listener is replaced so a tap records video instead of
        // opening the picker.
        if (publishType != null && publishType.equals(StringDecryptor.decrypt(""))) {
            syncLayout.setVisibility(View.GONE);
            titleText.setText(StringDecryptor.decrypt(""));
            syncText.setText(StringDecryptor.decrypt(""));
            syncState = 1;
            syncToggle.setChecked(false);
            if (dynamicType == 2) {
                addLayout.setOnClickListener(new ClickDebouncer(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (ensurePermissions(2)) {
                            startVideoRecord();
                        }
                    }
                }, 300));
            }
        } else if (publishType != null && publishType.equals(StringDecryptor.decrypt(""))) {
            // The draft extra is used without a null check, so this mode expects the caller to
            // always supply it.
            draftContent = getIntent().getStringExtra(StringDecryptor.decrypt(""));
            contentEdit.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
            contentEdit.setText(draftContent);
            contentEdit.setSelection(draftContent.length());
        } else if (publishType != null && publishType.equals(StringDecryptor.decrypt(""))) {
            // The index defaults to 0 and is used only when the queue holds more entries than it,
            // so an out-of-range index leaves the screen as a new post.
            int editIndex = getIntent().getIntExtra(StringDecryptor.decrypt(""), 0);
            if (PublishQueue.pendingPublishes != null && PublishQueue.pendingPublishes.size() > editIndex) {
                isEditing = true;
                editingState = PublishQueue.pendingPublishes.get(editIndex);
                if (!TextUtils.isEmpty(editingState.getContent())) {
                    contentEdit.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
                    contentEdit.setText(editingState.getContent());
                    contentEdit.setSelection(editingState.getContent().length());
                }
                // Restores the toggle from the saved topic id: it is unchecked only when the id
                // equals 1, matching syncState 1 for unchecked.
                syncToggle.setChecked(editingState.getTopicId() == null || editingState.getTopicId() != 1);
                // Type 1 copies each saved image's local path into picturePaths, so publish can
                // later match them back to their existing beans.
                if (editingState.getType() == 1) {
                    if (editingState.getImages() != null && !editingState.getImages().isEmpty()) {
                        publishKind = 1;
                        for (int i = 0; i < editingState.getImages().size(); i++) {
                            picturePaths.add(editingState.getImages().get(i).getLocalPath());
                        }
                        refreshPictures();
                    }
                } else if (editingState.getType() == 2) {
                    // Type 2 restores the video path, duration and thumbnail, and swaps the add
                    // icon for the play icon, the same way a fresh recording does in
                    // onActivityResult.
                    publishKind = 2;
                    addImage.setVisibility(View.GONE);
                    playImage.setVisibility(View.VISIBLE);
                    videoPath = editingState.getMediaPath();
                    videoLength = editingState.getDistance();
                    videoUrl = editingState.getMediaThumb();
                    ThumbnailLoader loader = new ThumbnailLoader(videoPath, videoPath);
                    loader.loadInto(videoImage, -1);
                }
                // A positive saved visibility replays the preset-type setup using that visibility
                // as dynamicType, and marks hasPresetMode for the publish checks.
                if (editingState.getVisibility() > 0) {
                    hasPresetMode = true;
                    dynamicType = editingState.getVisibility();
                    syncLayout.setVisibility(View.GONE);
                    titleText.setText(StringDecryptor.decrypt(""));
                    syncText.setText(StringDecryptor.decrypt(""));
                    syncState = 1;
                    syncToggle.setChecked(false);
                    if (dynamicType == 2) {
                        addLayout.setOnClickListener(new ClickDebouncer(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (ensurePermissions(2)) {
                                    startVideoRecord();
                                }
                            }
                        }, 300));
                    }
                }
            }
        }
    }

    private void startVideoRecord() {
        // On API 14 and above the in-app recorder is used, and its result returns under request
        // code 111; older versions defer to fallbackVideoAction.
        if (Build.VERSION.SDK_INT >= 14) {
            Intent intent = new Intent(PublishDynamicActivity.this, RecordVideoActivity.class);
            startActivityForResult(intent, 111);
        } else {
            fallbackVideoAction();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hideNotify is called only in editing mode, on every resume.
        if (isEditing) {
            hideNotify();
        }
    }

    /**
     * Saves the photo to a timestamped file under filesDirPath2, kept in cameraFile so that result
     * code 1 can add its path.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(StringDecryptor.decrypt(""));
        cameraFile = new File(MyApplication.filesDirPath2, StringDecryptor.decrypt("") + String.valueOf(System.currentTimeMillis())
                + StringDecryptor.decrypt(""));
        // The parent directory is created first. An existing file with the same name is deleted
        // and recreated empty, and a failure there is only printed.
        cameraFile.getParentFile().mkdirs();
        if (cameraFile.exists()) {
            cameraFile.delete();
            try {
                cameraFile.createNewFile();
            } catch (IOException error) {
                error.printStackTrace();
            }
        }
        Uri cameraUri = Uri.fromFile(cameraFile);
        cameraIntent.putExtra(StringDecryptor.decrypt(""), cameraUri);
        try {
            cameraIntent.putExtra(StringDecryptor.decrypt(""), true);
            // If no activity can take the capture intent, the exception is printed and nothing
            // further happens, so no result ever arrives.
            this.startActivityForResult(cameraIntent, 1);
        } catch (ActivityNotFoundException error) {
            error.printStackTrace();
        }
    }

    private void openGallery() {
        Intent galleryIntent = new Intent(PublishDynamicActivity.this, PhotoSelectorActivity.class);
        galleryIntent.putExtra(StringDecryptor.decrypt(""), true);
        galleryIntent.putExtra(StringDecryptor.decrypt(""), maxPicCount);
        // The current picks and the cap go to the selector, and result code 3 replaces
        // picturePaths with whatever list comes back.
        galleryIntent.putExtra(StringDecryptor.decrypt(""), picturePaths);
        this.startActivityForResult(galleryIntent, 3);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent resultData) {
        // Canceled or failed results are ignored for every request code, which leaves the current
        // media untouched.
        if (resultCode == RESULT_OK) {
            switch (reqCode) {
                case 1:
                    // A camera result appends one path to the existing pictures instead of
                    // replacing them, unlike the gallery case.
                    if (cameraFile != null) {
                        publishKind = 1;
                        picturePaths.add(cameraFile.getPath());
                        refreshPictures();
                    }
                    break;
                case 3:
                    ArrayList<String> selectedPaths = resultData.getStringArrayListExtra(StringDecryptor.decrypt(""));
                    if (selectedPaths != null && !selectedPaths.isEmpty()) {
                        publishKind = 1;
                        // The returned selection replaces the list, so it must contain the earlier
                        // picks for them to be kept; an empty or missing selection changes
                        // nothing.
                        picturePaths.clear();
                        picturePaths.addAll(selectedPaths);
                        refreshPictures();
                    }
                    break;
                case 111:
                    publishKind = 2;
                    addLayout.setVisibility(View.VISIBLE);
                    addImage.setVisibility(View.GONE);
                    playImage.setVisibility(View.VISIBLE);
                    videoPath = resultData.getExtras().getString(StringDecryptor.decrypt(""));
                    // -1000 serves as the missing-duration marker for getDouble and is turned into
                    // null below, so a bean never stores it.
                    videoLength = resultData.getExtras().getDouble(StringDecryptor.decrypt(""), -1000);
                    videoUrl = resultData.getExtras().getString(StringDecryptor.decrypt(""));
                    if (videoLength == -1000) {
                        videoLength = null;
                    }
                    ThumbnailLoader video = new ThumbnailLoader(videoPath, videoPath);
                    video.loadInto(videoImage, -1);
                    break;
            }
        }
    }

    /**
     * Drops the last path and repeats while more than nine remain. For example, eleven paths
     * become nine after two removals.
     */
    private void trimPicturePaths() {
        picturePaths.removeLast();
        if (picturePaths.size() > 9) {
            trimPicturePaths();
        }
    }

    /**
     * Syncs the publish icon, the video preview, the grid height and the adapter with
     * picturePaths. Every path that adds or removes a picture calls it.
     */
    private void refreshPictures() {
        // The "on" icon is used only when the text is empty and exactly one picture is present;
        // the text watcher applies the same rule.
        if (contentEdit.getText().toString().length() == 0 && picturePaths.size() == 1) {
            publishIcon.setImageResource(R.drawable.issue_dynamic_btn_confirm_on);
        } else {
            publishIcon.setImageResource(R.drawable.issue_dynamic_btn_confirm_off);
        }
        if (picturePaths.size() > 0) {
            // Pictures replace a video: if the add icon is hidden or the play icon is showing, the
            // play icon and the thumbnail are cleared.
            if (!addImage.isShown() || playImage.isShown()) {
                playImage.setVisibility(View.GONE);
                videoImage.setImageBitmap(null);
            }
            picLayout.setVisibility(View.VISIBLE);
            // The grid height follows the row count. For example, 3 pictures give one row
            // (columnWidth), 5 give two rows plus a 12 dp gap, and 9 give three rows plus 24 dp.
            if (picturePaths.size() < 4) {
                picGrid.getLayoutParams().height = columnWidth;
            } else if (picturePaths.size() >= 4 && picturePaths.size() <= 8) {
                picGrid.getLayoutParams().height = columnWidth * 2 + MyApplication.deviceInfo.dpToPx(12);
            } else if (picturePaths.size() > 8) {
                picGrid.getLayoutParams().height = columnWidth * 3 + MyApplication.deviceInfo.dpToPx(24);
                if (picturePaths.size() > 9) {
                    trimPicturePaths();
                }
            }

            if (picAdapter == null) {
                picAdapter = new PublishPicAdapter(PublishDynamicActivity.this, handler, picturePaths, maxPicCount);
                picGrid.setAdapter(picAdapter);
            } else {
                picAdapter.notifyDataSetChanged();
            }
        } else {
            // With no pictures left, the post falls back to text-only type 0, and the adapter is
            // refreshed to show the empty grid.
            publishKind = 0;
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives messages from the picture adapter and the preview dialog, which were both given
     * this handler. The message code picks the action, and arg1 carries the picture position.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1177 opens the source picker unless the cap is reached. With maxPicCount 6, a
                // sixth pick is refused and the toast shows maxPicCount - 1, which is 5.
                case 1177:
                    if (picturePaths.size() >= maxPicCount) {
                        showFailedState(StringDecryptor.decrypt("") + (maxPicCount - 1)
                                + StringDecryptor.decrypt(""));
                    } else {
                        if (pickerDialog != null) {
                            if (!pickerDialog.isShowing()) {
                                // The video option appears only when no pictures are picked and
                                // dynamicType is not 1; otherwise the picker offers photo sources
                                // only.
                                if (publishKind != 1 && dynamicType != 1) {
                                    pickerDialog.showVideoOption();
                                } else {
                                    pickerDialog.hideVideoOption();
                                }
                                pickerDialog.show();
                            }
                        }
                    }
                    break;
                // 114 previews all current pictures as MultiPictureBeans, starting at position
                // arg1.
                case 114:
                    int position = msg.arg1;
                    List<MultiPictureBean> dataList = new ArrayList<>();
                    for (int j = 0; j < picturePaths.size(); j++) {
                        MultiPictureBean bean = new MultiPictureBean();
                        bean.setPath(picturePaths.get(j));
                        dataList.add(bean);
                    }
                    picPreviewDialog.show(position, dataList);
                    picPreviewDialog.show();
                    break;
                // 115 removes the picture at arg1 and refreshes, which may reset publishKind to 0
                // when the last one goes.
                case 115:
                    int pos2 = msg.arg1;
                    picturePaths.remove(pos2);
                    refreshPictures();
                    break;
            }
        }
    };

    TextWatcher contentWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;
        private CharSequence previousText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Keeps the text from before the edit, and afterTextChanged checks its length against
            // the limit.
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current character count after each change.
            wordCountText.setText(s.length() + StringDecryptor.decrypt(""));
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0 && picturePaths.size() == 1) {
                publishIcon.setImageResource(R.drawable.issue_dynamic_btn_confirm_on);
            } else {
                publishIcon.setImageResource(R.drawable.issue_dynamic_btn_confirm_off);
            }
            // The selection is read after the change, so selectionStart - 1 points to the last
            // character typed.
            selectionStart = contentEdit.getSelectionStart();
            selectionEnd = contentEdit.getSelectionEnd();
            // Content is limited to 140 characters
            if (previousText.length() > 140) {
                // Over the limit, the span from the character before the cursor to the selection
                // end is deleted, the text is set again, and the cursor moves to the end.
                s.delete(selectionStart - 1, selectionEnd);
                contentEdit.setText(s);
                contentEdit.setSelection(s.length());
            }
        }
    };


    /**
     * Trims both ends, then replaces each match of the pattern with a blank line.
     */
    protected String normalizeContent(String raw) {
        return raw.trim().replaceAll(StringDecryptor.decrypt(""), "\n\n");
    }

    /**
     * Handles the back area, which hides the keyboard and closes, and the publish button, which
     * builds, validates and enqueues the post.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(android.view.View v) {
            InputMethodManager inputManager;
            switch (v.getId()) {
                case R.id.dynamic_publish_back_ly:
                    inputManager = (InputMethodManager) PublishDynamicActivity.this.getSystemService(StringDecryptor.decrypt(""));
                    inputManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                    finish();
                    break;
                case R.id.dynamic_publish_publish_btn1:
                    String content = normalizeContent(contentEdit.getText().toString());
                    // A video post copies the path, duration and thumbnail. When editing the same
                    // file, the uploaded URL and location names are carried over from the old
                    // entry.
                    if (publishKind == 2) {
                        publishState.setMediaPath(videoPath);
                        publishState.setDistance(videoLength);
                        publishState.setMediaThumb(videoUrl);
                        if (isEditing && videoPath.equals(editingState.getMediaPath())) {
                            publishState.setMediaUrl(editingState.getMediaUrl());
                            publishState.setLocationName(editingState.getLocationName());
                            publishState.setCityName(editingState.getCityName());
                            publishState.setDistrictName(editingState.getDistrictName());
                        }
                    } else if (publishKind == 1) {
                        // Rebuilds the image list from picturePaths in order. A path matching an
                        // edited entry's image reuses that bean; any other path gets a new bean
                        // with pixel sizes when BitmapLoader returns options.
                        imageFiles.clear();
                        for (int index = 0; index < picturePaths.size(); index++) {
                            // Reuse the already known image when editing, else describe a new one
                            PublishImgFileBean existing = null;
                            if (isEditing && editingState.getImages() != null) {
                                for (PublishImgFileBean image : editingState.getImages()) {
                                    if (picturePaths.get(index).equals(image.getLocalPath())) {
                                        existing = image;
                                        break;
                                    }
                                }
                            }
                            if (existing != null) {
                                imageFiles.add(existing);
                            } else {
                                PublishImgFileBean imageFile = new PublishImgFileBean();
                                imageFile.setLocalPath(picturePaths.get(index));
                                BitmapFactory.Options options = BitmapLoader.getImageOptions(picturePaths.get(index));
                                if (options != null) {
                                    imageFile.setWidth(options.outWidth);
                                    imageFile.setHeight(options.outHeight);
                                }
                                imageFiles.add(imageFile);
                            }
                        }
                        publishState.setImages(imageFiles);
                    } else {
                        // With no media, the preset modes refuse types 1 and 2 with a toast, and
                        // any other mode refuses empty content. Each refusal breaks out before
                        // anything is enqueued.
                        if (publishType != null && publishType.equals(StringDecryptor.decrypt("")) || hasPresetMode) {
                            if (dynamicType == 1) {
                                showFailedState(StringDecryptor.decrypt(""));
                                break;
                            }
                            if (dynamicType == 2) {
                                showFailedState(StringDecryptor.decrypt(""));
                                break;
                            }
                        } else if (content.equals("")) {
                            showFailedState(StringDecryptor.decrypt(""));
                            break;
                        }
                        // A text-only post is stored as type 0 with a null topic id, whatever the
                        // toggle shows.
                        publishKind = 0;
                        syncState = null;
                    }

                    // Only the side effect on extractedTopics is used here; the stripped text that
                    // is returned is discarded, and the full content is stored.
                    extractSegments(content, StringDecryptor.decrypt(""));
                    publishState.setTopicNames(extractedTopics);
                    publishState.setType(publishKind);
                    publishState.setContent(content);
                    publishState.setTopicId(syncState);
                    publishState.setVisibility(dynamicType);
                    // The edited entry is removed before the new bean is enqueued, so the queue
                    // does not hold both.
                    if (isEditing) {
                        PublishQueue.pendingPublishes.remove(editingState);
                    }
                    // The keyboard is hidden and the screen finishes only after a successful
                    // enqueue; the refusals above leave the screen open.
                    PublishQueue.enqueue(publishState);
                    InputMethodManager inputManager2 = (InputMethodManager) PublishDynamicActivity.this.getSystemService(StringDecryptor.decrypt(""));
                    inputManager2.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                    finish();
                default:
                    break;
            }
        }
    };

    /**
     * Collects every segment wrapped in the given tag into extractedTopics
     * and returns the text with those segments removed.
     */
    private String extractSegments(String source, String startTag) {
        // Finds the first segment between two copies of the tag. A null or empty match ends the
        // recursion and returns the source unchanged.
        String segment = findSegment(source, startTag, startTag);
        if (segment != null && !segment.equals("")) {

            // The same wrapped segment is removed everywhere it occurs, so a repeated topic is
            // added once. The search repeats only while the tag still appears.
            extractedTopics.add(startTag + segment + startTag);
            String modified = source.replace(startTag + segment + startTag, "");
            if (modified.contains(startTag)) {
                modified = extractSegments(modified, startTag);
            }

            return modified;
        } else {
            return source;
        }
    }

    /**
     * Returns the text between the first startTag and the next endTag. For example, with tag T and
     * source "aTxTb", it finds start 1, end 3 and returns "x"; without a closing tag it returns an
     * empty string.
     */
    private String findSegment(String source, String startTag, String endTag) {
        int tagLength = startTag.length();
        int startIndex = source.indexOf(startTag);
        if (tagLength < 0 || startIndex < 0) {
            return "";
        } else {
            // When endTag is null or empty, endIndex stays 0, and the substring then runs from
            // after the start tag to the end of the source.
            int endIndex = 0;
            if (endTag != null && endTag.length() != 0) {
                endIndex = source.indexOf(endTag, startIndex + tagLength);
            }

            if (endIndex < 0) {
                return "";
            } else {
                String matched = "";
                if (tagLength > 0) {
                    matched = endIndex > 0 ? source.substring(startIndex + tagLength, endIndex) : source.substring(startIndex + tagLength);
                }

                return matched;
            }
        }
    }

    /**
     * Checks a fixed pair of permissions, and the request code tells the result callback which
     * action to resume.
     */
    protected boolean ensurePermissions(int requestCode) {
        String[] permissions = new String[]{StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};
        return requestMissingPermissions(permissions, requestCode);
    }

    /**
     * Returns true only when every permission is already granted. Otherwise it requests the whole
     * array, not just the missing ones, and returns false.
     */
    public boolean requestMissingPermissions(String[] permissions, int requestCode) {
        pendingPermissions.clear();
        for (String permission : permissions) {
            // A value other than 0 (PackageManager.PERMISSION_GRANTED) counts as missing.
            if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                pendingPermissions.add(permission);
            }
        }

        boolean ready = false;
        if (pendingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        } else {
            ready = true;
        }

        return ready;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = true;

        // Stops at the first denied result. An empty results array leaves granted true.
        for (int result : grantResults) {
            granted = result == 0;
            if (!granted) {
                break;
            }
        }

        // When all permissions are granted, the action is resumed by request code: 3 opens the
        // camera and 2 starts recording. Denials simply leave the screen as it is.
        if (granted) {
            if (requestCode == 3) {
                openCamera();
            } else if (requestCode == 2) {
                startVideoRecord();
            }
        }

    }
}
