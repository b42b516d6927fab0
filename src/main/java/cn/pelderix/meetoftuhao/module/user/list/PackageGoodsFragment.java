/*
 * Loads a user's gift package page by page through PageListFragment. It sends requests built by
 * buildAckSendRequest from the page number, owner id and type, parses goods pages, and toggles the
 * empty text after each load. The no-argument constructor sets no adapter, owner or type.
 */
package cn.pelderix.meetoftuhao.module.user.list;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.list.PageListFragment;

/**
 * 礼物包裹
 */

@SuppressLint("ValidFragment")
public class PackageGoodsFragment extends PageListFragment<Goods> {

    private Long ownerId;//用户Id
    private int goodsType;//页面类型
    /**
     * Keeps the page parsed last, which is the same object parsePageList hands back.
     */
    private PageList<Goods> goodsPage;//页面数据列表

    public PackageGoodsFragment(){

    }

    @SuppressLint("ValidFragment")
    public PackageGoodsFragment(PageListAdapter<Goods> adapter, Long ownerId, int goodsType){
        super(adapter);
        this.ownerId = ownerId;
        this.goodsType = goodsType;
    }


    @Override
    public int listViewId() {
        return R.id.package_lv;
    }

    @Override
    public int titleViewId() {
        return R.id.package_lv_nullTx;
    }

    @Override
    public int layoutId() {
        return R.layout.yh_package_listview;
    }

    @Override
    public RequestParams createRequest(String page) {
        // The page string is parsed as a decimal int, so "2" sends 2, and non-numeric input throws
        // NumberFormatException.
        return ApiRequests.buildAckSendRequest(Integer.parseInt(page), ownerId, goodsType);
    }

    @Override
    public PageList<Goods> parsePageList(ApiResponse response) {
        goodsPage = BeanParser.parseGoodsPageList(response.getJson());//转实体类
        return goodsPage;
    }

    @Override
    public void onLoadFinished() {
        // Only the empty text is managed here: it is visible with its StringDecryptor message when
        // there are zero goods, and gone otherwise.
        if ( getAdapter().getPageList().getCount() == 0 ){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecryptor.decrypt(""));
        }else {
            titleView.setVisibility(View.GONE);
        }

    }
}
