/*
 * Lists the hot places of a single theme under a header that shows the theme's image and title.
 * Each page request sends the theme id and a numeric page cursor. The header values are taken from
 * the parsed theme, stored in MemoryCache after replies with codes 1 and 2, and read back before
 * the next request so the header can be filled before the network answers. Only pull-to-refresh is
 * enabled; loading more is turned off.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.MemoryCache;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.list.PageListFragment;

public class SingleThemeListFragment extends PageListFragment<HotPlace> {

    private View headerView;
    private SimpleDraweeView headerImage;
    private TextView headerTitle;
    private String themeId;
    private String imageUrl;
    private String summary;
    private String titleDesc;
    private MemoryCache<String> cache;
    private ScreenInfo screenInfo;
    /**
     * Header image height in pixels, kept at a 720:450 ratio to the screen width.
     */
    private int headerImageHeight;
    /**
     * Last parsed theme; parsePageList refreshes the header fields from it.
     */
    private SingleTheme theme;

    public SingleThemeListFragment() {

    }

    @SuppressLint("ValidFragment")
    public SingleThemeListFragment(HotPlaceAdapter adapter, String themeId, String lastId) {
        super(adapter, lastId);
        this.themeId = themeId;
        screenInfo = MyApplication.deviceInfo;
        // Integer math: a 1080 px wide screen gives 1080*450/720 = 675, and 1079 gives 674 because
        // the fraction is dropped.
        headerImageHeight = screenInfo.width * 450 / 720;
    }


    @Override
    public int listViewId() {
        return R.id.date_lv;
    }

    @Override
    public int titleViewId() {
        return R.id.date_lv_nullTx;
    }

    @Override
    public int layoutId() {
        return R.layout.yh_datelist_nearby_listview;
    }


    @Override
    public RequestParams createRequest(String lastId) {
        // Both strings must be numeric: themeId is parsed as a long and lastId as an int, and any
        // other text throws NumberFormatException.
        return ApiRequests.buildVoteRequest(Long.parseLong(themeId), Integer.parseInt(lastId));
    }

    @Override
    public PageList<HotPlace> parsePageList(ApiResponse apiResponse) {
        // Besides returning the places, copies image, title and summary into fields so
        // refreshHeader and onResponse can use them.
        theme = BeanParser.parseSingleTheme(apiResponse.getBody());
        imageUrl = theme.getImageUrl();
        titleDesc = theme.getTitle();
        summary = theme.getSummary();
        return theme.getPlaces();
    }

    @Override
    public void initViews() {
        //header
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.yh_date_single_theme_header, null);
        // The header is inflated with no parent, so its root layout params come from the list once
        // addHeaderView attaches it.
        headerImage = (SimpleDraweeView) headerView.findViewById(R.id.yh_date_single_theme_header_img);//加载图片
        // Applies the ratio-based height computed in the constructor before the header is
        // attached.
        headerImage.getLayoutParams().height = headerImageHeight;
        headerTitle = (TextView) headerView.findViewById(R.id.yh_date_single_theme_header_titledesc_tx);//标题
        listView.addHeaderView(headerView);
    }

    @Override
    public void setupRefresh() {
        listView.setOnRefreshListener(refreshListener);
        // Pull-to-refresh stays on while load-more is off, so this list is never extended past its
        // first page by scrolling.
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
    }

    @Override
    public void requestPage(String type, String lastId, int code) {
        cache = new MemoryCache<String>();
        // Reads cached header values keyed by a decrypted prefix plus themeId; both are null when
        // nothing was cached for this theme.
        imageUrl = cache.get(StringDecryptor.decrypt("") + themeId);
        titleDesc = cache.get(StringDecryptor.decrypt("") + themeId);
        // The header is drawn early only if a cached image URL exists; otherwise it waits for the
        // reply.
        if (!TextUtils.isEmpty(imageUrl))
            refreshHeader();
        setUrl(lastId);
        super.requestPage(type, lastId, code);
    }

    @Override
    public void onResponse(ApiResponse apiResponse, int requestCode) {
        // The loading indicator is hidden first, so it disappears on every reply no matter which
        // code arrives.
        hideLoading();
        super.onResponse(apiResponse, requestCode);
        switch (requestCode) {
            case 1:
            case 2:
                // Codes 1 and 2 both save the header values held at this point under the same
                // prefix-plus-themeId keys that requestPage reads.
                MemoryCache.put(StringDecryptor.decrypt("") + themeId, imageUrl);
                MemoryCache.put(StringDecryptor.decrypt("") + themeId, titleDesc);
                break;


        }
    }

    @Override
    public void refreshHeader() {
        // The image collapses to zero height only when both image URL and title are empty; if
        // either one exists, the header is filled.
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(titleDesc))
            headerImage.getLayoutParams().height = 0;
        else {
            // normalizePrefix prepares the stored URL before Uri.parse, since the raw value may
            // lack the expected prefix.
            headerImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(imageUrl)));
            Logger.log(StringDecryptor.decrypt(""), "" + summary);
            headerTitle.setText(StringDecryptor.decrypt("") + titleDesc);
        }

    }


}
