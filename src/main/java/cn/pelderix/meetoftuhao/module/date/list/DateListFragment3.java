/*
 * Pages appointment messages for one target into a list through the PageListFragment hooks. The
 * constructor hands the starting lastId to the base class, and each page request carries targetId
 * and the boolean flag. Replies go through parsePageList, and onLoadFinished switches the
 * placeholder text on or off depending on whether the adapter has rows.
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

@SuppressLint("ValidFragment")
public class DateListFragment3 extends PageListFragment<AppointmentMessage> {
    private PageList<AppointmentMessage> pageList;
    /**
     * Target whose messages are listed; sent as-is with every request, so it is null after the
     * no-argument constructor.
     */
    private Long targetId;
    /**
     * Sent unchanged with every request; it is false unless the four-argument constructor sets it.
     */
    private boolean flag = false;

    public DateListFragment3() {
    }

    public DateListFragment3(PageListAdapter<AppointmentMessage> adapter,String lastId ,Long targetId,boolean flag) {
        // Unlike the other list fragments, this one passes a starting cursor to the base class.
        super(adapter,lastId);
        this.targetId = targetId;
        this.flag = flag;
    }


    @Override
    public RequestParams createRequest(String lastId) {
        // When lastId matches the decrypted sentinel, the decrypted value is passed rather than
        // null. The sentinel's equals is called on lastId, so a null lastId takes the else branch
        // instead of throwing.
        return StringDecryptor.decrypt("").equals(lastId)?ApiRequests.buildFlagRequest(StringDecryptor.decrypt(""),targetId,flag):ApiRequests.buildFlagRequest(lastId,targetId,flag);
    }

    @Override
    public PageList<AppointmentMessage> parsePageList(ApiResponse apiResponse) {
        pageList = BeanParser.parseAppointmentPage2(apiResponse.getBody());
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
    public void onResponse(ApiResponse apiResponse, int requestCode) {
        // Only delegates to the base handler; no request code gets extra handling here.
        super.onResponse(apiResponse, requestCode);
    }


    @Override
    public void onLoadFinished() {
        // Shows the placeholder when the adapter's list is empty and hides it otherwise.
        if(getAdapter().getPageList().size() == 0){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecryptor.decrypt(""));
        }else{
            titleView.setVisibility(View.GONE);
        }
    }
}
