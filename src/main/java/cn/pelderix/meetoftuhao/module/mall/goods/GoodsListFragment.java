/*
 * Supplies a paged goods list: the base list fragment calls createRequest for each page, hands the
 * server response to parsePageList and calls onLoadFinished after loading, which toggles an
 * empty-list label. The request kind comes from the shared MyApplication.pendingJump, so that must
 * be set before a page is requested. Category and sort order come from the constructor.
 */
package cn.pelderix.meetoftuhao.module.mall.goods;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.list.PageListFragment;

/**
 * The lint suppression covers the non-default constructor; a fragment the system recreates goes
 * through the no-argument one, so it gets categoryId 0 and sortType 2.
 */
@SuppressLint("ValidFragment")
public class GoodsListFragment extends PageListFragment<Goods> {

    private int categoryId;
    private int sortType = 2;
    private PageList<Goods> pageList;

    public GoodsListFragment() {

    }

    public GoodsListFragment(PageListAdapter<Goods> pageListAdapter, int categoryId, int sortType) {
        super(pageListAdapter);
        this.sortType = sortType;
        this.categoryId = categoryId;
    }

    @Override
    public RequestParams createRequest(String page) {


        // The page string must be numeric, otherwise Integer.valueOf throws NumberFormatException.
        int pageNum = Integer.valueOf(page);
        RequestParams requestParams = null;

        final JumpMall jumpMall = MyApplication.pendingJump;
        // Type 1 builds an order request, 2 an update request, and 3 or any other value a cancel
        // request; each passes the category, sort, page and a trailing 1.
        if (jumpMall.type == 1) {
            requestParams = ApiRequests.buildOrderRequest(jumpMall.param, categoryId, sortType, pageNum, 1);
        } else if (jumpMall.type == 2) {
            requestParams = ApiRequests.buildOrderUpdateRequest(jumpMall.param, categoryId, sortType, pageNum, 1);
        } else if (jumpMall.type == 3) {
            requestParams = ApiRequests.buildOrderCancelRequest(jumpMall.param, categoryId, sortType, pageNum, 1);
        } else {
            requestParams = ApiRequests.buildOrderCancelRequest(jumpMall.param, categoryId, sortType, pageNum, 1);
        }

        return requestParams;
    }

    @Override
    public PageList<Goods> parsePageList(ApiResponse response) {
        // The parsed page is also kept in the pageList field before being returned to the base
        // fragment.
        pageList = BeanParser.parseGoodsPage(response.getData());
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
        hideLoading();

        // Reads the total from the adapter's page list, so a total of 0 shows the label with a
        // decrypted message and anything else hides it.
        if (getAdapter().getPageList().getTotalCount() == 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecryptor.decrypt(""));
        } else
            titleView.setVisibility(View.GONE);


    }
}
