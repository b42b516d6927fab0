/*
 * Supplies the paged list framework with the request, the parser and the view ids for one theme's
 * dates. Each page request is built from the last id, the current sex filter and the theme tag.
 * Each response body is parsed into a page that is also kept in a field, and after each load the
 * empty hint is shown only when the adapter holds no rows.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.list.PageListFragment;

/**
 * Dates of one theme (by its tag), filtered by sex (2 = all, 1 = male, 0 = female).
 */
@SuppressLint("ValidFragment")
public class DateListFragment4 extends PageListFragment<AppointmentMessage> {
    private PageList<AppointmentMessage> pageList;
    private String themeTag;
    private int sexFilter;

    /**
     * The empty constructor leaves themeTag null and sexFilter 0, so a fragment built this way
     * sends requests with neither a tag nor the sex value the other constructor was given.
     */
    public DateListFragment4() {
    }

    public DateListFragment4(PageListAdapter<AppointmentMessage> adapter, String lastId, String themeTag, int sexFilter) {
        super(adapter, lastId);
        this.themeTag = themeTag;
        this.sexFilter = sexFilter;
    }

    /**
     * The new filter takes effect on the next createRequest; it does not reload the list by
     * itself.
     */
    public void setSexFilter(int sexFilter) {
        this.sexFilter = sexFilter;
    }

    @Override
    public RequestParams createRequest(String lastId) {
        return ApiRequests.buildSearchPageRequest(lastId, sexFilter, themeTag);
    }

    @Override
    public PageList<AppointmentMessage> parsePageList(ApiResponse apiResponse) {
        pageList = BeanParser.parseAppointmentPage(apiResponse.getBody());
        return pageList;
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
    public void onLoadFinished() {
        if (getAdapter().getPageList().size() == 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecryptor.decrypt(""));
        } else {
            titleView.setVisibility(View.GONE);
        }
    }
}
