/*
 * Pages appointment records into a list by filling in the PageListFragment hooks: request
 * building, parsing, layout ids and the empty-state rule. The base class calls createRequest with
 * a cursor id, parses each reply through parsePageList, and finally calls onLoadFinished. The type
 * fixed at construction is sent with every request.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.AppointmentRecord;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.list.PageListFragment;

@SuppressLint("ValidFragment")
public class DateListFragment2 extends PageListFragment<AppointmentRecord> {

    private PageList<AppointmentRecord> pageList;
    /**
     * Category code passed to buildIdTypeRequest on every page; it stays 0 when the no-argument
     * constructor is used.
     */
    private int type;

    public DateListFragment2(){

    }
    public DateListFragment2(PageListAdapter<AppointmentRecord> adapter,int type) {
        super(adapter);
        this.type = type;
    }

    @Override
    public RequestParams createRequest(String lastId) {
        // If lastId equals the decrypted sentinel, this is the first page and the cursor is sent
        // as null; otherwise lastId itself becomes the cursor.
        return lastId.equals(StringDecryptor.decrypt(""))?ApiRequests.buildIdTypeRequest(null,type):ApiRequests.buildIdTypeRequest(lastId,type);
    }

    @Override
    public PageList<AppointmentRecord> parsePageList(ApiResponse apiResponse) {
        pageList = BeanParser.parseAppointmentEntryPage(apiResponse.getBody());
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
        // Emptiness is read from the adapter's page list, so the placeholder text shows only when
        // the list itself has no rows.
        if(getAdapter().getPageList().size() == 0){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecryptor.decrypt(""));
        }else{
            titleView.setVisibility(View.GONE);
        }
    }


}
