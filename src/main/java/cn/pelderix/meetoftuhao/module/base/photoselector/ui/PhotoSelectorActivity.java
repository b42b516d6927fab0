/*
 * Lets the user pick one image, or up to four in multi-select mode, from a grid that can be
 * filtered by album through a slide-down folder list. onCreate sets up the image loader, the views
 * and the adapters, then asks PhotoLoader for all photos and for the album list. Those results
 * arrive through photoCallback and folderCallback. Selection changes arrive as messages on the
 * handler given to PhotoAdapter, which updates the shared selectedPaths list and the count label.
 * The result goes back through setResult: a single path at once in single mode, or the whole list
 * when the finish button is pressed.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.base.photoselector.loader.PhotoLoader;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.FolderModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Shown as the title at start; onItemClick also compares a folder's name with it to choose
     * between loading all photos and loading one album.
     */
    public static final String ALL_PHOTOS_TITLE = StringDecryptor.decrypt("");
    private TextView emptyView;
    private LinearLayout backLayout;
    private LinearLayout titleLayout;
    private TextView titleView;
    private ImageView arrowView;
    private GridView photoGrid;
    private RelativeLayout bottomBar;
    private LinearLayout finishLayout;
    private TextView selectedCountView;
    private RelativeLayout folderPopup;
    private RelativeLayout folderPopupBg;
    private ListView folderList;
    private PhotoLoader loader;
    private PhotoAdapter photoAdapter;
    private FolderAdapter folderAdapter;
    private boolean multiSelect;
    private int thumbnailSize;
    /**
     * Paths chosen so far, in selection order; seeded from the launching intent and returned as
     * the result in multi-select mode.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * True from the moment showFolderList runs until hideFolderList runs, even while the slide
     * animation is still playing.
     */
    private boolean folderListShown = false;
    private TranslateAnimation slideInAnim;
    private TranslateAnimation slideOutAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_base_choice_photo);
        ScreenInfo screenInfo = MyApplication.deviceInfo;
        // Three columns sharing 20 dp of padding: a 1080-pixel screen at 3x density gives (1080 -
        // 60) / 3 = 340 pixels. It must be set before checkDateChange, which uses it for the cache
        // size limits.
        thumbnailSize = (screenInfo.screenWidth - screenInfo.dpToPx(20)) / 3;
        checkDateChange();
        loader = new PhotoLoader(getApplicationContext());
        emptyView = (TextView) findViewById(R.id.nullTx);
        backLayout = (LinearLayout) findViewById(R.id.top_default_back_ll);
        titleLayout = (LinearLayout) findViewById(R.id.top_default_center_ly);
        titleView = (TextView) findViewById(R.id.top_default_center_tx);
        arrowView = (ImageView) findViewById(R.id.top_default_center_img);
        photoGrid = (GridView) findViewById(R.id.photo_choice_girdview);
        bottomBar = (RelativeLayout) findViewById(R.id.photo_choice_bottom_rl);
        finishLayout = (LinearLayout) findViewById(R.id.photo_choice_finish_ly);
        selectedCountView = (TextView) findViewById(R.id.photo_choice_choice_num_tx);
        folderPopup = (RelativeLayout) findViewById(R.id.photo_folder_float_rl);
        folderPopupBg = (RelativeLayout) findViewById(R.id.photo_folder_float_bg_rl);
        folderList = (ListView) findViewById(R.id.photo_folder_listview);
        // The folder list takes four sevenths of the screen height, for example 1920 * 4 / 7 =
        // 1097 pixels.
        folderList.getLayoutParams().height = MyApplication.deviceInfo.screenHeight * 4 / 7;
        initAnimations();
        titleView.setMaxWidth(MyApplication.deviceInfo.screenWidth / 2);
        titleView.setText(ALL_PHOTOS_TITLE);
        multiSelect = getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false);
        if (multiSelect) {
            bottomBar.setVisibility(View.VISIBLE);
            // Paths already chosen by the caller start out selected, so they count toward the
            // limit of four and show in the label.
            List<String> originallySelected = getIntent().getStringArrayListExtra(StringDecryptor.decrypt(""));
            if (originallySelected != null && !originallySelected.isEmpty()) {
                selectedPaths.addAll(originallySelected);
            }
            selectedCountView.setText(selectedPaths.size() + StringDecryptor.decrypt(""));
            finishLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty selection finishes with RESULT_CANCELED and no data; otherwise the
                    // list is returned with RESULT_OK.
                    if (selectedPaths.isEmpty()) {
                        setResult(RESULT_CANCELED);
                    } else {
                        Intent data = new Intent();
                        data.putStringArrayListExtra(StringDecryptor.decrypt(""), selectedPaths);
                        setResult(RESULT_OK, data);
                    }
                    finish();
                }
            });
        } else {
            bottomBar.setVisibility(View.GONE);
        }
        // Tapping the popup background closes the list; while the list is hidden this does
        // nothing.
        folderPopupBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderListShown) {
                    hideFolderList(folderList);
                }
            }
        });
        // Back closes the folder list first if it is open, and only finishes the activity on the
        // next tap.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderListShown) {
                    hideFolderList(folderList);
                } else {
                    finish();
                }
            }
        });
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!folderListShown) {
                    showFolderList(folderList);
                } else {
                    hideFolderList(folderList);
                }
            }
        });
        folderList.setOnItemClickListener(this);
        photoAdapter = new PhotoAdapter(getApplicationContext(), new ArrayList<PhotoModel>(), handler, thumbnailSize);
        photoGrid.setAdapter(photoAdapter);
        folderAdapter = new FolderAdapter(getApplicationContext(), new ArrayList<FolderModel>());
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(this);
        // Both loads start after the adapters exist, because the callbacks call update on them.
        loader.loadAllPhotos(photoCallback);
        loader.loadAlbums(folderCallback);
    }

    private void checkDateChange() {
        // Configures the Universal Image Loader singleton for thumbnails: cache extras are capped
        // at thumbnailSize, and LIFO order serves the most recently requested images first.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_picture_loading).showImageOnFail(R.drawable.ic_picture_loadfailed).cacheInMemory(true).cacheOnDisk(true)
                .resetViewBeforeLoading(true).considerExifParams(false).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(thumbnailSize, thumbnailSize)
                .diskCacheExtraOptions(thumbnailSize, thumbnailSize, null)
                .threadPoolSize(5)
                .threadPriority(5)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache((2 * 1024 * 1024)))
                .memoryCacheSize((2 * 1024 * 1024))
                .memoryCacheSizePercentage(13)
                .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(StorageUtils.getCacheDirectory(this,true)))
                .diskCacheSize((50 * 1024 * 1024))
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator())
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(this))
                .imageDecoder(new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(false))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Message 333 selects a photo and message 444 deselects one; other codes are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 333:
                PhotoModel m = (PhotoModel) msg.getData().get(StringDecryptor.decrypt(""));
                // Single-select mode returns the tapped path at once and closes the screen.
                if (!multiSelect) {
                    Intent data = new Intent();
                    data.putExtra(StringDecryptor.decrypt(""), m.getPath());
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // At most four paths: with four already chosen, a fifth tap only shows a toast
                    // and leaves the selection, the flag and the label unchanged.
                    if (selectedPaths.size() >= 4) {
                        showToastCentered(StringDecryptor.decrypt(""));
                        break;
                    }
                    // msg.obj carries the tapped item's layout, which is made visible to mark the
                    // new selection.
                    LinearLayout cbLayout = (LinearLayout) msg.obj;
                    m.setSelected(true);
                    cbLayout.setVisibility(View.VISIBLE);
                    selectedPaths.add(m.getPath());
                    selectedCountView.setText(selectedPaths.size() + StringDecryptor.decrypt("") + "");
                }
                break;
            case 444:
                String path = (String) msg.obj;
                // Removes only the first matching path; a path that is not in the list leaves it
                // unchanged, but the label is still refreshed.
                selectedPaths.remove(path);
                selectedCountView.setText(selectedPaths.size() + StringDecryptor.decrypt("") + "");
                break;

            default:
                break;
            }
        }
    };

    private FolderCallback folderCallback = new FolderCallback() {

        @Override
        public void onFoldersLoaded(List<FolderModel> albums) {
            folderAdapter.update(albums);
        }
    };

    private PhotoCallback photoCallback = new PhotoCallback() {

        @Override
        public void onPhotosLoaded(List<PhotoModel> photos) {
            // A null or empty result shows the empty view and still hands the list, possibly null,
            // to the adapter.
            if (photos == null || photos.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                photoAdapter.update(photos);
            } else {
                emptyView.setVisibility(View.GONE);
                // Re-marks photos whose path is already chosen, so selections survive switching
                // between folders, then scrolls back to the top.
                for (PhotoModel photo : photos) {
                    if (selectedPaths.contains(photo.getPath())) {
                        photo.setSelected(true);
                    }
                }
                photoAdapter.update(photos);
                photoGrid.smoothScrollToPosition(0);
            }
        }
    };

    /**
     * Callback passed to PhotoLoader for each photo query.
     */
    public interface PhotoCallback {
        void onPhotosLoaded(List<PhotoModel> photos);
    }

    public interface FolderCallback {
        void onFoldersLoaded(List<FolderModel> albums);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (folderListShown) {
            hideFolderList(folderList);
        }
        // Choosing the folder that is already selected only closes the list; otherwise exactly one
        // folder is flagged selected, the title follows it and its photos are loaded.
        FolderModel folder = (FolderModel) parent.getItemAtPosition(position);
        if (!folder.isSelected()) {
            for (int i = 0; i < parent.getCount(); i++) {
                FolderModel album = (FolderModel) parent.getItemAtPosition(i);
                if (i == position) {
                    album.setSelected(true);
                } else {
                    album.setSelected(false);
                }
            }
            folderAdapter.notifyDataSetChanged();
            titleView.setText(folder.getName());
            // A name equal to the shared title picks loadAllPhotos; any other name is passed to
            // loadAlbumPhotos as the album to filter on.
            if (folder.getName().equals(ALL_PHOTOS_TITLE)) {
                loader.loadAllPhotos(photoCallback);
            } else {
                loader.loadAlbumPhotos(folder.getName(), photoCallback);
            }
        }
    }

    private void showFolderList(View target) {
        folderListShown = true;
        arrowView.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
        // The popup is shown before the slide starts, so the list is visible for the whole
        // animation.
        folderPopup.setVisibility(View.VISIBLE);
        target.startAnimation(slideInAnim);
    }

    private void hideFolderList(View target) {
        folderListShown = false;
        arrowView.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
        target.startAnimation(slideOutAnim);
    }

    private void initAnimations() {
        // Y runs from -1 to 0 parent heights, so the list slides down from just above its parent
        // in 200 ms; slideOutAnim reverses that.
        slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0);
        slideInAnim.setDuration(200);
        slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1);
        slideOutAnim.setDuration(200);
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs only after the slide-out finishes, so the list stays on screen while it
                // moves.
                folderPopup.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (folderListShown) {
            hideFolderList(folderList);
            return false;
        } else {
            return super.handleKeyDown(keyCode, event);
        }
    }

}
