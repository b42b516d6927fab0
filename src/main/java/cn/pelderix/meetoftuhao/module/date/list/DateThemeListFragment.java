/*
 * Supplies the paged list framework with the request, the parser and the view ids for the list of
 * date themes, where the last id doubles as the page number. Each response body is parsed into a
 * page that is also kept in a field. After each load the empty hint shows only when the adapter
 * holds no rows.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.list.PageListFragment;

/**
 * Paged list of the date themes. The first page is asked as page 1, the next ones by the page number the list holds.
 */
@SuppressLint("ValidFragment")
public class DateThemeListFragment extends PageListFragment<DateTheme> {
    private PageList<DateTheme> pageList;

    /**
     * The empty constructor is the one the framework can use to recreate the fragment; the
     * two-argument one hands the adapter and the starting id to the base class.
     */
    public DateThemeListFragment() {
    }

    public DateThemeListFragment(PageListAdapter<DateTheme> adapter, String lastId) {
        super(adapter, lastId);
    }

    @Override
    public RequestParams createRequest(String lastId) {
        // When lastId equals the decrypted marker string, the first page is asked for; any other
        // value must be a decimal integer, or Integer.parseInt throws NumberFormatException.
        // Example: lastId "3" asks for page 3.
        return StringDecryptor.decrypt("").equals(lastId) ? ApiRequests.buildPageRequest(1) : ApiRequests.buildPageRequest(Integer.parseInt(lastId));
    }

    @Override
    public PageList<DateTheme> parsePageList(ApiResponse apiResponse) {
        pageList = BeanParser.parseDateThemePage(apiResponse.getBody());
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
