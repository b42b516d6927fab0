/*
 * Shows VIP renewal packages fetched from the server and forwards the chosen one to PayActivity1.
 * onCreate inflates the layout, wires the views, shows a progress dialog and sends a request
 * tagged 123. onResponse fills the list with a VipTagAdapter that is given this activity's
 * handler. The adapter reports a tapped package index back as message 123, and the handler builds
 * a PayTag from that package, starts the payment screen and finishes this one.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.callback.response.ApiResponse;

public class VipRenewActivity extends BaseActivity {

    private ListView packageListView;
    private LinearLayout backLayout;

    private VipTagAdapter adapter;
    private Vip vip;

    /**
     * Index into vip.getVipTags(). It is boxed because the message payload is cast directly and
     * may be null.
     */
    private Integer selectedVipIndex;

    private VipTag selectedVipTag;
    private PayTag payTag;

    private Boolean autoRenew = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_renew_main);
        // Must run before the request so that packageListView exists when onResponse sets the
        // adapter.
        checkDateChange();
        showCustomDialog("");
        // Request code 123 is matched again in onResponse, which receives the reply through the
        // BaseActivity callback.
        ApiRequests.buildRemarkRequest(0).send(getSelf(), 123);
    }

    private void checkDateChange() {
        packageListView = (ListView) findViewById(R.id.vip_renew_package_lv);
        backLayout = (LinearLayout) findViewById(R.id.vip_renew_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VipRenewActivity.this.finish();
            }
        });
    }

    @Override
    public void onResponse(ApiResponse mApiResponse, int type) {
        // Dismissed before the switch, so the progress dialog closes for any response type.
        dismissProgress();
        switch (type) {
            case 123:
                // A zero status field counts as success. Otherwise the server's message is shown
                // and the list stays empty.
                if (mApiResponse.getJsonObject().optInt(StringDecryptor.decrypt("")) == 0) {// 返回成功
                	vip = BeanParser.parseVip(mApiResponse.getJsonObject());
                	adapter = new VipTagAdapter(getSelf(), vip.getVipTags(),handler);
                    packageListView.setAdapter(adapter);
                    // Recomputes the list's height from its items once the adapter has been set.
                    GainFcionActivity.setListViewHeight(packageListView);
                }else{
                   showToast2( mApiResponse.getString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }

    /**
     * vip is already set when a selection arrives, because the adapter that sends it only exists
     * after a successful response.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 123:
                    selectedVipIndex = (Integer) msg.obj;
                    // A null payload is ignored and the screen stays open.
                    if (selectedVipIndex != null) {
                        selectedVipTag = vip.getVipTags().get(selectedVipIndex);
                        payTag = new PayTag();
                        payTag.setDescription(selectedVipTag.getDescription());
                        // Price and pay type are stored as strings, so a price of 30 becomes "30".
                        payTag.setPrice(""+selectedVipTag.getPrice());
                        payTag.setPayType("" + selectedVipTag.getPayType());
                        // Replaces the description copied two lines earlier, so the PayTag carries
                        // this fixed text.
                        payTag.setDescription(StringDecryptor.decrypt(""));

                        // Renew type 0 means no auto-renewal, and any other value turns it on.
                        if (selectedVipTag.getRenewType() == 0) {
                            autoRenew = false;
                        } else {
                            autoRenew = true;
                        }
                        payTag.setAutoRenew(autoRenew);

                        Intent intent = new Intent();
                        intent.setClass(VipRenewActivity.this, PayActivity1.class);
                        Bundle bundle = new Bundle();
                        // The PayTag travels to PayActivity1 as a Serializable extra under this
                        // key.
                        bundle.putSerializable(StringDecryptor.decrypt(""), payTag);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing here means that going back from the payment screen does not
                        // return to this list.
                        VipRenewActivity.this.finish();
                    }
                    break;
            }
        }
    };

}
