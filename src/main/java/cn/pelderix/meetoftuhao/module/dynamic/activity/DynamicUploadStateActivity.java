/*
 * Lists the entries in PublishQueue.pendingPublishes with their upload state and lets the user act
 * on rows whose priority is 2. The activity holds that same list object, so the adapter, the
 * cancel action and the queue all work on one list. refreshList redraws it on each onResume and
 * whenever the broadcast registered in onResume arrives. Rows are text posts (type 0), image posts
 * (type 1) or video posts (type 2). Tapping a priority 2 row opens a dialog that either reopens
 * the entry in PublishDynamicActivity by its position or removes it from the queue.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import cn.pelderix.meetoftuhao.utils.ThumbnailLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DynamicUploadStateActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView emptyText;
    /**
     * Created lazily by the first refreshList call, which comes from onResume; after that,
     * refreshList only notifies it.
     */
    private UploadStateAdapter adapter = null;
    /**
     * The same list object as PublishQueue.pendingPublishes, assigned by reference, so removals
     * made here change the queue itself.
     */
    private List<PublishStateBean> publishStates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_upload_state_list);

        //设置标题
        TopBarView topBar = new TopBarView(getSelf(), findViewById(R.id.yh_top));
        topBar.setLeftIconAndTitle(R.drawable.x_yh_top_back, StringDecryptor.decrypt(""));
        topBar.leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        checkDateChange();
    }

    /**
     * Binds the queue list and the views. It runs from onCreate, ahead of the refreshList call in
     * onResume that needs all three.
     */
    private void checkDateChange() {
        publishStates = PublishQueue.pendingPublishes;
        emptyText = (TextView) findViewById(R.id.nullTx);
        listView = (ListView) findViewById(R.id.dynamic_upload_state_listview);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Only rows whose priority is 2 react; taps on any other row do nothing.
        if (publishStates.get(position).getPriority() != 0 && publishStates.get(position).getPriority() == 2) {
            //状态为2时显示确认对话框
            ConfirmDialog dialog = new ConfirmDialog(this, R.style.Dialog);
            dialog.setTitle(StringDecryptor.decrypt(""));
            dialog.setMessage(StringDecryptor.decrypt(""));
            dialog.setConfirmText(StringDecryptor.decrypt(""));
            dialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onConfirm() {
                    // 打开发布界面
                    Intent intent = new Intent(DynamicUploadStateActivity.this, PublishDynamicActivity.class);
                    intent.putExtra(StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt(""));
                    // The row index is passed as an extra, and it indexes the same shared queue
                    // list.
                    intent.putExtra(StringDecryptor.decrypt(""),
                            position);
                    startActivity(intent);
                }
            });
            dialog.setCancelListener(new ConfirmDialog.OnCancelListener() {

                @Override
                public void onCancel() {
                    // 从队列中移除
                    publishStates.remove(position);
                    refreshList();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so the receiver is only active while
        // the page is in front; the two calls must stay paired, because unregisterReceiver throws
        // for a receiver that is not registered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecryptor.decrypt(""));
        registerReceiver(refreshReceiver, intentFilter);
        // Redraws each time the page comes back, so the rows match the queue's current contents.
        refreshList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(refreshReceiver);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the action that was added to the filter in onResume triggers a redraw.
            if (action.equals(StringDecryptor.decrypt(""))) {
                refreshList();
            }
        }
    };

    /**
     * Sets the empty text from the list size, then either attaches the adapter the first time or
     * tells it that the shared list changed.
     */
    private void refreshList() {
        if (publishStates.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
        if (adapter == null) {
            adapter = new UploadStateAdapter(this, publishStates);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    class UploadStateAdapter extends BaseAdapter {

        private Context context;
        private List<PublishStateBean> items;

        public UploadStateAdapter(Context context, List<PublishStateBean> items) {
            this.context = context;
            // A null list is replaced by an empty one, so getCount and getItem still have a list
            // to work on.
            this.items = items == null ? new ArrayList<>() : items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they shift when an entry is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: a new row inflates the layout and caches its child views in the tag,
            // and a recycled row reuses them. Each branch below must set every view it shows,
            // because a recycled row keeps its old values.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_upload_state_item, null);
                holder = new ViewHolder();
                holder.pvLayout = (LinearLayout) convertView.findViewById(R.id.upload_state_item_pv_ly);
                holder.pvImage = (SimpleDraweeView) convertView.findViewById(R.id.upload_state_item_pv_img);
                holder.pvPlay = (ImageView) convertView.findViewById(R.id.upload_state_item_pv_play);
                holder.pvNumText = (TextView) convertView.findViewById(R.id.upload_state_item_pv_num_tx);
                holder.pvIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_pv_icon);
                holder.pvStateText = (TextView) convertView.findViewById(R.id.upload_state_item_pv_state_tx);
                holder.textLayout = (RelativeLayout) convertView.findViewById(R.id.upload_state_item_text_rl);
                holder.textView = (TextView) convertView.findViewById(R.id.upload_state_item_text_tx);
                holder.textIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_text_icon);
                holder.textStateText = (TextView) convertView.findViewById(R.id.upload_state_item_text_state_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PublishStateBean publishStateBean = items.get(position);
            // Type 0 shows only the text block, with a fixed prefix in front of the content.
            if (publishStateBean.getType() == 0) {
                holder.pvLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.textView.setText(StringDecryptor.decrypt("") + publishStateBean.getContent());
                // Priority 2 shows the warning icon and its own state text; every other priority
                // hides the icon and uses the other text.
                if (publishStateBean.getPriority() == 2) {
                    holder.textIcon.setVisibility(View.VISIBLE);
                    holder.textStateText.setText(StringDecryptor.decrypt(""));
                } else {
                    holder.textIcon.setVisibility(View.GONE);
                    holder.textStateText.setText(StringDecryptor.decrypt(""));
                }
            } else {
                holder.textLayout.setVisibility(View.GONE);
                holder.pvLayout.setVisibility(View.VISIBLE);
                // Image posts show the first image through a URI prefix plus its local path, along
                // with the image count; for example, three images show the first one and the text
                // 3.
                if (publishStateBean.getType() == 1) { //如果是图片
                    holder.pvPlay.setVisibility(View.GONE);
                    holder.pvNumText.setVisibility(View.VISIBLE);
                    if (publishStateBean.getImages() != null && !publishStateBean.getImages().isEmpty()) {
                        holder.pvImage.setImageURI(Uri.parse(StringDecryptor.decrypt("")
                                + ((PublishImgFileBean) publishStateBean.getImages().get(0)).getLocalPath()));
                        holder.pvNumText.setText(publishStateBean.getImages().size() + "");
                    }
                } else if (publishStateBean.getType() == 2) { //如果是视频
                    // Video posts show the play overlay, hide the count, and load a thumbnail from
                    // the media path, which is passed as both arguments.
                    holder.pvPlay.setVisibility(View.VISIBLE);
                    holder.pvNumText.setVisibility(View.GONE);
                    ThumbnailLoader loader = new ThumbnailLoader(publishStateBean.getMediaPath(), publishStateBean.getMediaPath());
                    loader.load(holder.pvImage, -1);
                }
                // Media rows follow the same priority 2 rule as text rows, using their own icon
                // and state text.
                if (publishStateBean.getPriority() == 2) {
                    holder.pvIcon.setVisibility(View.VISIBLE);
                    holder.pvStateText.setText(StringDecryptor.decrypt(""));
                } else {
                    holder.pvIcon.setVisibility(View.GONE);
                    holder.pvStateText.setText(StringDecryptor.decrypt(""));
                }
            }

            return convertView;
        }

        /**
         * Holds the views of both row variants; getView shows one block and hides the other
         * according to the type.
         */
        class ViewHolder {
            private LinearLayout pvLayout;
            private SimpleDraweeView pvImage;
            private ImageView pvPlay;
            private TextView pvNumText;
            private ImageView pvIcon;
            private TextView pvStateText;

            private RelativeLayout textLayout;
            private TextView textView;
            private ImageView textIcon;
            private TextView textStateText;
        }
    }

}
