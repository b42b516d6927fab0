/*
 * Lays out a paged list of Goods two to a list row. getCount halves the item count and rounds up.
 * getView then binds item position*2 to the left cell and item position*2+1 to the right cell,
 * hiding the right cell when no such item exists. A tap on either cell's image or bottom area
 * sends message 111 carrying that Goods to the handler given at construction, so whoever owns that
 * handler decides what a tap does. Cell size comes from the screen width at construction, prices
 * are shortened by formatCount, and items are keyed by id for the base adapter.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;

import java.text.DecimalFormat;

@TargetApi(8)
public class GoodsAdapter extends PageListAdapter<Goods> {
    private Context adapterContext;
    /**
     * Receives message 111 with the tapped Goods as its object. The adapter itself never handles
     * that message.
     */
    private Handler handler;

    public GoodsAdapter(Context context, PageList<Goods> pageList, Handler handler) {
        super(context, pageList);
        this.adapterContext = context;
        this.handler = handler;
        // Each cell is a square whose side is half the screen width minus dpToPx(24). If
        // dpToPx(24) returned 72 on a 1080-pixel-wide screen, the side would be 540 - 72 = 468
        // pixels. The size is computed once, so a later change in width does not resize the cells.
        itemSize = MyApplication.deviceInfo.width / 2 - MyApplication.deviceInfo.dpToPx(24);
        Logger.log("", StringDecryptor.decrypt("") + itemSize);
    }

    // Each row shows two goods
    @Override
    public int getCount() {
        // Rounds up so that an odd last item still gets its own row: 5 goods give (5 + 1) / 2 = 3
        // rows, 4 goods give 2, and an empty list gives 0.
        return (pageList.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index rather than a Goods, since one row holds two items. Code that
        // needs the goods must read them from the page list.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @TargetApi(8)
    public View getView(final int position, View listViewContainer, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its left and right cell views are looked up once. A recycled
        // row returns its holder through getTag, so every view state below has to be set again on
        // each bind.
        if (listViewContainer == null) {
            viewHolder = new ViewHolder();
            listViewContainer = LayoutInflater.from(adapterContext).inflate(R.layout.yh_mall_detail_item, null);
            viewHolder.leftBottomLayout = ((LinearLayout) listViewContainer.findViewById(R.id.detail_item_left_bottom_ll));
            viewHolder.leftContainer = ((LinearLayout) listViewContainer.findViewById(R.id.detail_item_left_ly));
            viewHolder.leftLayout = ((RelativeLayout) listViewContainer.findViewById(R.id.detail_item_left_rl));
            viewHolder.leftHornImage = ((ImageView) listViewContainer.findViewById(R.id.detail_item_left_horn_img));
            viewHolder.leftImage = ((SimpleDraweeView) listViewContainer.findViewById(R.id.detail_item_left_img));
            viewHolder.leftTagImage = ((ImageView) listViewContainer.findViewById(R.id.detail_item_left_tag_img));
            viewHolder.leftNameText = ((TextView) listViewContainer.findViewById(R.id.detail_item_left_name_text));
            viewHolder.leftFcoinLayout = ((LinearLayout) listViewContainer.findViewById(R.id.detail_item_left_fcoin_ly));
            viewHolder.leftFcoinText = ((TextView) listViewContainer.findViewById(R.id.detail_item_left_fcoin_tx));
            viewHolder.leftCoinLayout = ((LinearLayout) listViewContainer.findViewById(R.id.detail_item_left_coin_ly));
            viewHolder.leftCoinText = ((TextView) listViewContainer.findViewById(R.id.detail_item_left_coin_tx));
            viewHolder.rightContainer = ((LinearLayout) listViewContainer.findViewById(R.id.detail_item_right_ly));
            viewHolder.rightBottomLayout = ((LinearLayout) listViewContainer.findViewById(R.id.detail_item_right_bottom_ll));
            viewHolder.rightLayout = ((RelativeLayout) listViewContainer.findViewById(R.id.detail_item_right_rl));
            viewHolder.rightHornImage = ((ImageView) listViewContainer.findViewById(R.id.detail_item_right_horn_img));
            viewHolder.rightImage = ((SimpleDraweeView) listViewContainer.findViewById(R.id.detail_item_right_img));
            viewHolder.rightTagImage = ((ImageView) listViewContainer.findViewById(R.id.detail_item_right_tag_img));
            viewHolder.rightNameText = ((TextView) listViewContainer.findViewById(R.id.detail_item_right_name_text));
            viewHolder.rightFcoinLayout = ((LinearLayout) listViewContainer.findViewById(R.id.detail_item_right_fcoin_ly));
            viewHolder.rightFcoinText = ((TextView) listViewContainer.findViewById(R.id.detail_item_right_fcoin_tx));
            viewHolder.rightCoinLayout = ((LinearLayout) listViewContainer.findViewById(R.id.detail_item_right_coin_ly));
            viewHolder.rightCoinText = ((TextView) listViewContainer.findViewById(R.id.detail_item_right_coin_tx));
            listViewContainer.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) listViewContainer.getTag();
        }

        // Row p shows item 2p on the left. That item exists for every row getCount reports; for
        // example, row 2 of five goods shows item 4.
        final Goods goods = (Goods) getPageItem(position * 2);
        // Both cells get the square itemSize on every bind, which replaces the layout params the
        // inflated layout gave them.
        viewHolder.leftLayout.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
        viewHolder.rightLayout.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
        viewHolder.leftNameText.setText(goods.getName() + "");
        // Both price layouts are hidden first and shown again only for a nonzero price, so a
        // recycled row does not keep a price from the goods it showed before.
        viewHolder.leftCoinLayout.setVisibility(android.view.View.GONE);
        viewHolder.leftFcoinLayout.setVisibility(android.view.View.GONE);
        viewHolder.leftImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(goods.getImageUrl())));

        // Both left listeners capture this bind's goods, so a tap sends the item the row shows
        // until the row is bound again.
        viewHolder.leftBottomLayout.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                handler.obtainMessage(111, goods).sendToTarget();
            }
        });
        viewHolder.leftImage.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                handler.obtainMessage(111, goods).sendToTarget();
            }
        });
        // A price of exactly 0.0 leaves its layout hidden. A coin price of 25000, for example,
        // goes through formatCount and is shown as "2.5" followed by two suffix strings.
        if (goods.getCoinPrice() != 0.0) {
            viewHolder.leftCoinLayout.setVisibility(android.view.View.VISIBLE);
            viewHolder.leftCoinText.setText(formatCount(goods.getCoinPrice()) + StringDecryptor.decrypt(""));
        }
        if (goods.getFcoinPrice() != 0.0) {
            viewHolder.leftFcoinLayout.setVisibility(View.VISIBLE);
            viewHolder.leftFcoinText.setText(formatCount(goods.getFcoinPrice()) + StringDecryptor.decrypt(""));
        }
        // When both flags are nonzero the horn image is hidden. When only the man flag or only the
        // woman flag is nonzero, the matching icon is shown.
        if ((goods.getForMan() != 0) && (goods.getForWoman() != 0)) {
            viewHolder.leftHornImage.setVisibility(View.GONE);
        } else if (goods.getForMan() != 0) {
            viewHolder.leftHornImage.setVisibility(View.VISIBLE);
            viewHolder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_man);
        } else if (goods.getForWoman() != 0) {
            viewHolder.leftHornImage.setVisibility(View.VISIBLE);
            viewHolder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
        }
        // The tag image is made visible before the switch, so the cases that hide it have to set
        // GONE again: type 1 and any value outside 0 to 7. Types 0 and 2 to 7 each pick a
        // drawable, and a null type hides the image.
        if (goods.getTagType() != null) {
            viewHolder.leftTagImage.setVisibility(android.view.View.VISIBLE);
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            switch (goods.getTagType()) {
                case 0:
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    viewHolder.leftTagImage.setImageResource(R.drawable.goods_icon_shelves);
                    break;
                case 1:
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    viewHolder.leftTagImage.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.leftTagImage.setImageResource(R.drawable.goods_icon_detonation);
                    break;
                case 3:
                    viewHolder.leftTagImage.setImageResource(R.drawable.goods_icon_hot);
                    break;
                case 4:
                    viewHolder.leftTagImage.setImageResource(R.drawable.goods_icon_limit);
                    break;
                case 5:
                    viewHolder.leftTagImage.setImageResource(R.drawable.goods_icon_new);
                    break;
                case 6:
                    viewHolder.leftTagImage.setImageResource(R.drawable.goods_icon_promotion);
                    break;
                case 7:
                    viewHolder.leftTagImage.setImageResource(R.drawable.goods_icon_out);
                    break;
                default:
                    viewHolder.leftTagImage.setVisibility(View.GONE);
                    break;
            }
        } else {
            viewHolder.leftTagImage.setVisibility(android.view.View.GONE);
        }

        // The right cell uses item 2p + 1. When that index reaches the list size, as for row 2 of
        // five goods (index 5 of 5), the right container is hidden and none of its child views are
        // rebound.
        final int i = position * 2 + 1;
        Goods rightGoods = null;
        if (position * 2 + 1 >= pageList.size()) {
            viewHolder.rightContainer.setVisibility(android.view.View.GONE);
        } else {
            viewHolder.rightContainer.setVisibility(android.view.View.VISIBLE);
            // The right item is read from pageList directly by index i, and the bounds check above
            // guarantees that i is in range.
            Goods rightGoods2 = (Goods) pageList.get(i);
            rightGoods = rightGoods2;
            // Uses the same tag mapping as the left cell: types 0 and 2 to 7 pick a drawable,
            // while type 1 and any other value hide the image.
            if (rightGoods.getTagType() != null) {
                viewHolder.rightTagImage.setVisibility(View.VISIBLE);
                switch (rightGoods.getTagType()) {
                    case 0:
                        viewHolder.rightTagImage.setImageResource(R.drawable.goods_icon_shelves);
                        break;
                    case 1:
                        viewHolder.rightTagImage.setVisibility(View.GONE);
                        break;
                    case 2:
                        viewHolder.rightTagImage.setImageResource(R.drawable.goods_icon_detonation);
                        break;
                    case 3:
                        viewHolder.rightTagImage.setImageResource(R.drawable.goods_icon_hot);
                        break;
                    case 4:
                        viewHolder.rightTagImage.setImageResource(R.drawable.goods_icon_limit);
                        break;
                    case 5:
                        viewHolder.rightTagImage.setImageResource(R.drawable.goods_icon_new);
                        break;
                    case 6:
                        viewHolder.rightTagImage.setImageResource(R.drawable.goods_icon_promotion);
                        break;
                    case 7:
                        viewHolder.rightTagImage.setImageResource(R.drawable.goods_icon_out);
                        break;
                    default:
                        viewHolder.rightTagImage.setVisibility(View.GONE);
                }
            } else {
                viewHolder.rightTagImage.setVisibility(View.GONE);
            }
            viewHolder.rightNameText.setText(rightGoods.getName() + "");
            // As in the left cell, both price layouts are reset before the nonzero checks, so a
            // recycled row does not show stale prices.
            viewHolder.rightCoinLayout.setVisibility(View.GONE);
            viewHolder.rightFcoinLayout.setVisibility(View.GONE);
            if (rightGoods.getCoinPrice() != 0.0) {
                viewHolder.rightCoinLayout.setVisibility(View.VISIBLE);
                viewHolder.rightCoinText.setText(formatCount(rightGoods.getCoinPrice()) + StringDecryptor.decrypt(""));
            }
            if (rightGoods.getFcoinPrice() != 0.0) {
                viewHolder.rightFcoinLayout.setVisibility(View.VISIBLE);
                viewHolder.rightFcoinText.setText(formatCount(rightGoods.getFcoinPrice()) + StringDecryptor.decrypt(""));
            }
            if ((rightGoods.getForMan() != 0) && (rightGoods.getForWoman() != 0)) {
                viewHolder.rightHornImage.setVisibility(View.GONE);
            } else if (rightGoods.getForMan() != 0) {
                viewHolder.rightHornImage.setVisibility(View.VISIBLE);
                viewHolder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_man);
            } else if (rightGoods.getForWoman() != 0) {
                viewHolder.rightHornImage.setVisibility(View.VISIBLE);
                viewHolder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
            }
            // A separate final copy is needed because rightGoods is assigned twice above, and
            // anonymous listener classes can only capture final locals.
            final Goods rightGoods1 = rightGoods;
            viewHolder.rightBottomLayout.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    handler.obtainMessage(111, rightGoods1).sendToTarget();
                }
            });
            viewHolder.rightImage.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    handler.obtainMessage(111, rightGoods1).sendToTarget();
                }
            });
            viewHolder.rightImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(rightGoods.getImageUrl())));
        }
        return listViewContainer;
    }

    /**
     * Set once in the constructor. Every bind uses it for the width and height of both cells.
     */
    private int itemSize;

    /**
     * Holds the views of both cells, found once per inflated row and reused whenever the row is
     * recycled.
     */
    class ViewHolder {
        LinearLayout leftContainer;
        LinearLayout leftBottomLayout;
        RelativeLayout leftLayout;
        ImageView leftHornImage;
        SimpleDraweeView leftImage;
        ImageView leftTagImage;
        TextView leftNameText;
        LinearLayout leftFcoinLayout;
        TextView leftFcoinText;
        LinearLayout leftCoinLayout;
        TextView leftCoinText;
        LinearLayout rightContainer;
        LinearLayout rightBottomLayout;
        RelativeLayout rightLayout;
        ImageView rightHornImage;
        SimpleDraweeView rightImage;
        ImageView rightTagImage;
        TextView rightNameText;
        LinearLayout rightFcoinLayout;
        TextView rightFcoinText;
        LinearLayout rightCoinLayout;
        TextView rightCoinText;

        ViewHolder() {
        }
    }

    /**
     * Sets selected to false on every item in the page list without redrawing anything.
     */
    public void clearSelection() {
        for (Goods item : pageList.getList()) {
            item.selected = false;
        }
    }

    /**
     * resetSelection adds notifyDataSetChanged to clearSelection, so visible rows are rebound at
     * once.
     */
    public void resetSelection() {
        clearSelection();
        notifyDataSetChanged();
    }

    /**
     * Values of 10000 or more are divided by 10000 and joined to a suffix by plain double-to-text
     * conversion, skipping both patterns: 25000 gives "2.5" and 10000 gives "1.0" before the
     * suffix. Smaller values go through format1's pattern.
     */
    public String formatCount(double count) {
        DecimalFormat format1 = new DecimalFormat(StringDecryptor.decrypt(""));
        DecimalFormat format = new DecimalFormat(StringDecryptor.decrypt(""));
        if (count >= 10000.0) {
            return count / 10000.0 + StringDecryptor.decrypt("");
        }
        return format1.format(count);
    }

    @Override
    public String getCacheKeyPrefix() {
        // The prefix is the key of the page list that the base adapter currently holds.
        return getPageList().key;
    }

    @Override
    public String getCacheName() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String getItemKey(Goods goods) {
        // Keys each item by its id converted to text.
        return goods.getId() + "";
    }
}
