/*
 * Shows a user's gift list in a fragment, with a title drop-down that filters it by gift type, a
 * shop shortcut when viewing someone else's list, and server requests that act on the selected
 * gift. List rows and the popup report back through the shared handler: codes 661, 662 and 663
 * send a request whose reply comes back to onResponse under the same code, and 443 carries the
 * chosen popup row. onResponse updates the selected Goods, the app-wide user data and the adapter,
 * and sets giftChanged. When the viewer owns the list, leaving passes giftChanged back to the
 * caller as the activity result. onResume removes an item whose id arrives in the latest intent.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.market.adapter.PopupAdapter;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.GiftListAdapter;
import cn.pelderix.meetoftuhao.module.user.list.PackageGoodsFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.callback.response.ApiResponse;
import frame.cache.Logger;
import frame.cache.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class GiftActivity extends BaseActivity {
    private LinearLayout titleLayout, returnLayout;
    private TextView titleText;
    private ImageView titleArrow;
    private final int pageSize = 70;
    private int pageIndex = 0;
    private User receiver;
    private Goods selectedGoods;
    private PageList<Goods> goodsPage = new PageList<Goods>();
    private GiftListAdapter giftAdapter;
    private PopupWindow popupWindow;
    /**
     * isSelf is true when the list belongs to the logged-in user, and it decides whether a result
     * is returned and whether the shop icon shows. giftChanged is set by every successful change
     * and is the value returned to the caller.
     */
    private Boolean isSelf = false, isLoaded = false, giftChanged = false;
    private List<String> typeNames;
    /**
     * Indexed by the popup row number in case 443 to get the type id handed to the fragment, so it
     * must hold one entry per name in typeNames.
     */
    private int[] typeIds = new int[]{};
    private ImageView storeIcon;
    private PackageGoodsFragment giftFragment;
    private Long userId;
    /**
     * A selectedIndex of -1 means no type has been picked, and the dismiss listener then shows the
     * default title instead of a type name.
     */
    private int selectedTypeId = -1, selectedIndex = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_gift);
        // Id of the user whose gifts are listed, read from preferences. The check below compares
        // primitive values because comparing two Long objects with == would test identity.
        userId = PrefsUtils.getLong(StringDecryptor.decrypt(""));
        if (MyApplication.currentUser.getAccountId().longValue() == userId.longValue())
            isSelf = true;
        else
            isSelf = false;
        // Must run after setContentView because it looks up views. It also builds the first list
        // with tag 0, which creates the giftAdapter and giftFragment that onResume and onResponse
        // use.
        checkDateChange();
    }

    /**
     * Each call builds a new adapter over the same goodsPage and a new fragment for tagId, and
     * replaces whatever occupies the container. The handler goes to the adapter so that rows can
     * post 661 to 663.
     */
    protected void showGiftList(int tagId) {
        giftAdapter = new GiftListAdapter(getSelf(), goodsPage, handler);
        giftFragment = new PackageGoodsFragment(giftAdapter, userId, tagId);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.gift_listview_rl, giftFragment);
        fragmentTransaction.commit();
    }

    void checkDateChange() {
        titleLayout = (LinearLayout) findViewById(R.id.personal_gift_main_title_ll);
        titleText = (TextView) findViewById(R.id.personal_gift_main_title_tx);
        titleText.setText(StringDecryptor.decrypt(""));
        titleArrow = (ImageView) findViewById(R.id.personal_gift_main_title_img);
        returnLayout = (LinearLayout) findViewById(R.id.personal_gift_main_return_ll);

        titleText.setVisibility(View.VISIBLE);
        titleArrow.setVisibility(View.VISIBLE);
        returnLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The owner's result is set before finish so the caller can read giftChanged;
                // other viewers just close.
                if (isSelf) {
                    finishWithResult();
                }
                finish();
            }
        });

        titleLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new popup is built on every tap. The arrow points up while it is open and the
                // dismiss listener turns it back down.
                PopupWindow popupWindow = createPopup();
                popupWindow.showAsDropDown(titleLayout);
                titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
            }
        });
        storeIcon = (ImageView) findViewById(R.id.personal_gift_ent_store_iv);
        // The shop entry is hidden when the user views their own gifts.
        storeIcon.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        storeIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startPage(MallActivity.class);
            }
        });
        showGiftList(0);
    }

    /***
     * 创建弹出框
     */
    private PopupWindow createPopup() {
        View layout = LayoutInflater.from(getSelf()).inflate(R.layout.yh_tradingmarket_blackmarket_pop, null, false);
        popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 点击空白处消失
        List<String> strings = new ArrayList<String>();
        // The names come from loadTypeNames, which also refreshes typeNames, the list the dismiss
        // listener reads by selectedIndex.
        if (strings.size() == 0) {
            strings = loadTypeNames();
        }
        ListView popListView = (ListView) layout.findViewById(R.id.yh_market_main_pop_lv);
        PopupAdapter adapter = new PopupAdapter(getSelf(), handler, strings);
        popListView.setAdapter(adapter);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Shows the name of the chosen type, or the default title while nothing is chosen.
                if (selectedIndex > -1) {
                    titleText.setText(typeNames.get(selectedIndex));
                } else if (selectedIndex == -1) {
                    titleText.setText(StringDecryptor.decrypt(""));
                }
                titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
            }
        });
        return popupWindow;
    }

    private List<String> loadTypeNames() {
        // Copied into an ArrayList because Arrays.asList returns a fixed-size view backed by the
        // shared array.
        List<String> items = Arrays.asList(MyApplication.tagNamesF);
        typeNames = new ArrayList<String>(items);
        return typeNames;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 661 and 662 send the same switch request for the selected gift with flag 1 or 0.
                // Each reply returns under its own code.
                case 661:
                    showCustomDialog(StringDecryptor.decrypt(""));
                    ApiRequests.buildSwitchRequest(Long.valueOf(selectedGoods.getGoodsId()), 1)
                            .send(getSelf(), 661, StringDecryptor.decrypt(""));
                    break;
                case 662:
                    showCustomDialog(StringDecryptor.decrypt(""));
                    ApiRequests.buildSwitchRequest(Long.valueOf(selectedGoods.getGoodsId()), 0)
                            .send(getSelf(), 662, StringDecryptor.decrypt(""));
                    break;
                case 663:
                    showCustomDialog(StringDecryptor.decrypt(""));
                    // For 663, msg.obj is the receiving User and msg.arg2 is passed straight to
                    // the link request. receiver is kept so onResponse can compare it with the
                    // cached user.
                    receiver = (User) msg.obj;
                    ApiRequests.buildLinkRequest(Long.valueOf(selectedGoods.getGoodsId()), msg.arg2,
                            receiver.getAccountId()).send(getSelf(), 663, StringDecryptor.decrypt(""));
                    break;
                case 443:
                    // arg1 is the tapped popup row. It is kept for the title, mapped through
                    // typeIds to a type id, and the popup is dismissed before the list is rebuilt
                    // for that type.
                    int actualLength = msg.arg1;
                    selectedIndex = actualLength;
                    selectedTypeId = typeIds[actualLength];
                    popupWindow.dismiss();
                    showGiftList(selectedTypeId);
                    break;
            }
        }

    };

    @Override
    public void onResponse(ApiResponse r, int bizType) {
        // The progress dialog is closed first, whatever the outcome.
        dismissProgress();
        JSONObject result = r.getJson();
        int status = result.optInt(StringDecryptor.decrypt(""));
        if (status == 0) {
            switch (bizType) {
                case 661:
                    // A successful 661 marks the gift status 0 and drops it from the current
                    // user's goods keyed by type id; 662 does the reverse with status 1.
                    selectedGoods.setStatus(0);
                    MyApplication.currentUser.goods.remove(Integer.valueOf(selectedGoods.getTypeId()));
                    giftAdapter.notifyDataSetChanged();
                    giftChanged = true;
                    showToast2(StringDecryptor.decrypt(""));
                    break;
                case 662:
                    selectedGoods.setStatus(1);
                    MyApplication.currentUser.goods.put(selectedGoods.getTypeId(), selectedGoods);
                    giftAdapter.notifyDataSetChanged();
                    giftChanged = true;
                    showToast2(StringDecryptor.decrypt(""));
                    break;
                case 663:
                    // If the gift went to the cached user, it is also added to the app-wide
                    // goodsList, which is created on first use. In every case it leaves this list
                    // and the fragment is refreshed.
                    if (receiver != null && MyApplication.cachedUser != null && receiver.getAccountId()
                            .longValue() == MyApplication.cachedUser.getAccountId().longValue()) {
                        if (MyApplication.goodsList == null)
                            MyApplication.goodsList = new Vector<Goods>();
                        MyApplication.goodsList.add(selectedGoods);
                    }
                    showToast2(StringDecryptor.decrypt(""));
                    goodsPage.removeItem(selectedGoods);
                    giftAdapter.notifyDataSetChanged();
                    giftFragment.refresh();
                    giftChanged = true;
                    break;
            }
            // Any successful reply may carry a new weight. Only a positive value is stored and
            // saved.
            int weight = result.optInt(StringDecryptor.decrypt(""));
            if (weight > 0) {
                MyApplication.currentUser.setWeight(weight);
                MyApplication.saveUserData();
            }
        } else {
            // On a non-zero status the server message is shown, and appending "" turns a missing
            // value into a string.
            showToast2(result.optString(StringDecryptor.decrypt("")) + "");
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets onResume read the extras of the newest launch rather than the
        // first one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent broadcastIntent = getIntent();
        String goodsId = broadcastIntent.getStringExtra(StringDecryptor.decrypt(""));
        Logger.log(StringDecryptor.decrypt(""), "" + goodsId);
        // With no goods id there is nothing to remove.
        if (TextUtils.isEmpty(goodsId)) {
            return;
        } else {
            long gid = Long.parseLong(goodsId);
            int index;
            Goods tempGoods;
            // Linear search by goods id. If nothing matches, the loop ends with index equal to the
            // size, for example 3 for a three-item list, and the check below turns that into -1.
            for (index = 0; index < giftAdapter.getPageList().getList().size(); index++) {
                tempGoods = (Goods) giftAdapter.getPageList().getList().get(index);
                if (gid == tempGoods.getGoodsId()) {
                    break;
                }
            }
            // 未找到对应商品
            if (index >= giftAdapter.getPageList().getList().size()) {
                index = -1;
            }
            if (-1 != index) {
                // The matching gift is removed from the adapter's page, the views are refreshed
                // and the change is recorded for the result.
                giftAdapter.getPageList().removeAt(index);
                giftAdapter.notifyDataSetChanged();
                giftFragment.refresh();
                giftChanged = true;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The owner's result is set here, and super.onKeyDown still performs the normal
                // back handling that closes the screen.
                if (isSelf) {
                    finishWithResult();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets result code -1 (Activity.RESULT_OK) with giftChanged but does not finish, so every
     * caller finishes or lets back handling do it.
     */
    void finishWithResult() {
        Intent i = new Intent();
        i.putExtra(StringDecryptor.decrypt(""), giftChanged);
        setResult(-1, i);

    }
}
