/*
 * Builds the mall home screen, but only for a signed-in user: with no `MyApplication.currentUser`
 * it hands off to the login flow and finishes at once. Otherwise it sizes the commodity grid from
 * the screen width and fills it with twelve fixed garment categories. It then shows a progress
 * dialog and sends one list request under code 111. `onResponse` closes that dialog. On a zero
 * status it fills the brand grid from the parsed option list and the special grid from the parsed
 * tag list; on any other status it toasts the server's message.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.SpecialItem;
import cn.pelderix.meetoftuhao.module.mall.adapter.BrandAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.GarmentAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.SpecialAdapter;
import cn.pelderix.meetoftuhao.module.mall.topbar.MallTopBar;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import frame.callback.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MallActivity extends BaseActivity {
    private MyGridView brandGridView;
    private MyGridView specialGridView;
    private GridView commodityGridView;
    private List<GarmentItem> garments;
    private GarmentAdapter garmentAdapter;
    private BrandAdapter brandAdapter;
    private SpecialAdapter specialAdapter;
    private List<Brand> brands;
    private List<SpecialItem> specialItems;

    private int padding;
    private int gridHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null) {
            // The activity finishes right after handing off, so none of the view setup below runs
            // without a user.
            IntentUtils.startActivityOrLogin(getSelf(), MallActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_mall_main);

            commodityGridView = (GridView) findViewById(R.id.mall_commodity_gridview);
            brandGridView = (MyGridView) findViewById(R.id.mall_brand_gridview);
            specialGridView = (MyGridView) findViewById(R.id.mall_special_gridview);

            MallTopBar headerView = new MallTopBar(getSelf(), findViewById(R.id.mall_head));
            headerView.titleText.setText(StringDecryptor.decrypt(""));
            headerView.searchButton.setVisibility(View.GONE);

            padding = dpToPx(this, 28);
            padding = dpToPx(this, 20);
            // Integer division truncates the third. For example, on a 1080px-wide screen at
            // density 3.0: thirdWidth = 360 and padding = dpToPx(20) = 60, so gridHeight = 360*4 -
            // 60 = 1380.
            int thirdWidth = getWindowManager().getDefaultDisplay().getWidth() / 3;
            gridHeight = thirdWidth * 4 - padding;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commodityGridView.getLayoutParams();
            // This changes the grid's own params object in place, and the new height applies at
            // the first layout pass after onCreate.
            layoutParams.height = gridHeight;

            // The grid shows items in list order, not typeId order; typeIds 1 to 12 are each used
            // once, and every flag starts at 0.
            garments = new ArrayList<>();
            garments.add(new GarmentItem(1, R.drawable.profile_garment_icon_head, StringDecryptor.decrypt(""), 0));
            garments.add(new GarmentItem(6, R.drawable.profile_garment_icon_shoulder, StringDecryptor.decrypt(""), 0));
            garments.add(new GarmentItem(3, R.drawable.profile_garment_icon_coat, StringDecryptor.decrypt(""), 0));
            garments.add(new GarmentItem(7, R.drawable.profile_garment_icon_hand, StringDecryptor.decrypt(""), 0));
            garments.add(new GarmentItem(5, R.drawable.profile_garment_icon_foot, StringDecryptor.decrypt(""), 0));
            garments.add(new GarmentItem(4, R.drawable.profile_garment_icon_leg, StringDecryptor.decrypt(""), 0));
            garments.add(new GarmentItem(2, R.drawable.profile_garment_icon_neck, StringDecryptor.decrypt(""), 0));
            garments.add(new GarmentItem(8, R.drawable.profile_garment_icon_trinket, StringDecryptor.decrypt(""), 0));
            garments.add(new GarmentItem(9, R.drawable.profile_garment_icon_pet, StringDecryptor.decrypt(""), 0));
            garments.add(new GarmentItem(10, R.drawable.profile_garment_icon_house, StringDecryptor.decrypt(""), 0));
            garments.add(new GarmentItem(11, R.drawable.profile_garment_icon_car, StringDecryptor.decrypt(""), 0));
            garments.add(new GarmentItem(12, R.drawable.profile_garment_icon_more, StringDecryptor.decrypt(""), 0));

            garmentAdapter = new GarmentAdapter(this, garments);
            // A transparent selector hides the default press/selection highlight on grid cells.
            commodityGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            commodityGridView.setAdapter(garmentAdapter);


            brandGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));


            // The progress dialog stays up until `onResponse` dismisses it for this request.
            showCustomDialog(null);
            ApiRequests.buildListRequest().execute(getSelf(), 111, StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void onResponse(ApiResponse response, int reqCode) {
        JSONObject obj = response.getJson();
        dismissProgress();
        // Only request code 111 is handled; any other code just dismisses the progress dialog.
        if (reqCode == 111) {
            // A status of 0 counts as success. Both grids get new adapters built from the same
            // response object.
            if (obj.optInt(StringDecryptor.decrypt("")) == 0) {
                brands = BeanParser.parseOptionList(obj);
                brandAdapter = new BrandAdapter(this, brands);
                brandGridView.setAdapter(brandAdapter);
                specialItems = BeanParser.parseTagList(obj);
                specialAdapter = new SpecialAdapter(this, specialItems);
                specialGridView.setAdapter(specialAdapter);
            } else {
                showToast2(obj.optString(StringDecryptor.decrypt("")));
            }
        }
    }

    /**
     * Holds one garment category for the commodity grid: a type id, an icon resource, a title and
     * a flag. It is a non-static inner class, so each instance keeps a reference to the activity.
     */
    public class GarmentItem {
        public int typeId;
        public int iconRes;
        public String title;
        public int flag;

        public GarmentItem(int typeId, int iconRes, String title, int flag) {
            this.typeId = typeId;
            this.iconRes = iconRes;
            this.title = title;
            this.flag = flag;
        }
    }

    /**
     * Converts dp to pixels by the display density and rounds to the nearest integer by adding 0.5
     * before truncating. For example, 20dp at density 1.5 gives 30.0 + 0.5, which truncates to 30.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    };

    /**
     * D-pad centre and Enter key events are consumed here, so they never reach any view. Every
     * other key goes to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }
}
