/*
 * Feeds a list view with forum post rows. getView inflates or reuses a bbs_item row and caches its
 * child views in a BbsListViewHolder, then bindView fills them from the BBSListItem at that
 * position. Binding sets the avatar, nickname, rank badge, read count, time and red-packet flag.
 * It turns the post text into clickable tags that are resolved through the item's jump entries.
 * Finally it picks a layout by the item's type: a red-packet icon, a grid of up to six thumbnails
 * served by ImageGridAdapter, or nothing.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.activity.LiveScoreActivity;
import com.solnotix.community.activity.bbs.BBSTaDeActivity2;
import com.solnotix.community.activity.bbs.BBSXqActivity;
import com.solnotix.community.network.bean.BBSImage;
import com.solnotix.community.network.bean.BBSListItem;
import com.solnotix.community.network.bean.BBSSpecialJump;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.ImageShowLauncher;
import com.solnotix.community.util.TextLinkifier;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.CircularImage;
import com.solnotix.community.view.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BbsListAdapter2 extends BaseAdapter {

    private Context context;
    private ArrayList<BBSListItem> items;
    /**
     * Item being bound by the latest bindView call. It is overwritten for every row, so it only
     * describes the row currently being filled, never the row a later click belongs to.
     */
    private BBSListItem currentItem;

    /**
     * A null list is replaced by an empty one so getCount and bindView have a list to read. A
     * non-null list is kept by reference, not copied.
     */
    public BbsListAdapter2(Context context, ArrayList<BBSListItem> items) {
        this.context = context;
        if (items == null) {
            this.items = new ArrayList<BBSListItem>();
        } else {
            this.items = items;
        }
    }

    /**
     * Unlike the constructor, this accepts null, and getCount then reports 0 rows. The list is not
     * notified here, so it redraws only after notifyDataSetChanged.
     */
    public void setItems(ArrayList<BBSListItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;//若items为空返回0，否则返回大小
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BbsListViewHolder holder;

        // Only a fresh row inflates the layout and looks up its children. A recycled row reuses
        // the holder stored in its tag, so bindView must reset every view that a row of another
        // kind may have changed.
        if (convertView == null) {
            holder = new BbsListViewHolder();
            convertView = View.inflate(context, R.layout.bbs_item, null);

            holder.avatar = (CircularImage) convertView.findViewById(R.id.civ_bbs_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_bbs_item_name);
            holder.rank = (ImageView) convertView.findViewById(R.id.iv_bbs_item_rank);
            holder.message = (ImageView) convertView.findViewById(R.id.iv_bbs_item_message);
            holder.readCount = (TextView) convertView.findViewById(R.id.tv_bbs_item_read_people);
            holder.time = (TextView) convertView.findViewById(R.id.tv_bbs_item_time);
            holder.letter = (TextViewFixTouchConsume) convertView.findViewById(R.id.tv_bbs_item_letter);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bbs_item_all);
            holder.imageGrid = (GridView) convertView.findViewById(R.id.gv_bbs_item_images);
            holder.hongbaoLayout = (LinearLayout) convertView.findViewById(R.id.ll_bbs_item_hongbao);
            holder.hongbaoIcon = (ImageView) convertView.findViewById(R.id.civ_bbs_item_hongbao_icon);
            holder.hongbaoFlag = (ImageView) convertView.findViewById(R.id.ivHongbao);

            convertView.setTag(holder);
        } else {
            holder = (BbsListViewHolder) convertView.getTag();
        }

        bindView(position, holder);
        return convertView;
    }

    private void bindView(final int position, BbsListViewHolder holder) {
        currentItem = items.get(position);

        /**
         * 头像
         */
        String imgUrl = currentItem.getImgUrl();
        ImageLoader2.loadImage(context, imgUrl, R.drawable.user_photo_default, holder.avatar);

        /**
         * 昵称
         */
        String name = currentItem.getName();
        // This text and the read count and time below fall back to a dash placeholder when the
        // value is null or empty.
        holder.name.setText(TextUtils.isEmpty(name) ? "——" : name);

        String rank = currentItem.getRank();
        // Only the rank strings "100" and "101" show a badge, each with its own drawable. "0",
        // null and any other value hide the view, which matters on recycled rows that last showed
        // a badge.
        if ("0".equals(rank)) {
            holder.rank.setVisibility(View.GONE);
        } else if ("100".equals(rank)) {
            holder.rank.setVisibility(View.VISIBLE);
            holder.rank.setImageResource(R.drawable.bbs_guan);
        } else if ("101".equals(rank)) {
            holder.rank.setVisibility(View.VISIBLE);
            holder.rank.setImageResource(R.drawable.bbs_zhuanjia);
        } else {
            holder.rank.setVisibility(View.GONE);
        }

        /**
         * 阅读数
         */
        String readPeople = currentItem.getReadPeople();
        holder.readCount.setText(TextUtils.isEmpty(readPeople) ? "——" : readPeople);

        /**
         * 发表时间
         */
        String time = currentItem.getTime();
        holder.time.setText(TextUtils.isEmpty(time) ? "——" : time);

        /**
         * 红包
         */
        if (currentItem.getHasRedPacket() != null && "1".equals(currentItem.getHasRedPacket()))
            holder.hongbaoFlag.setVisibility(View.VISIBLE);
        else
            holder.hongbaoFlag.setVisibility(View.GONE);

        /**
         * 说说文字
         */
        final String letter = currentItem.getLetter();
        // Builds a lookup from each jump entry's letter text to the entry, which the link callback
        // uses to resolve a tapped tag. Null entries and entries without a letter are skipped.
        // When two entries share a letter, the later one replaces the earlier in the TreeMap.
        final List<BBSSpecialJump> list = currentItem.getiBBSSpecialJump();
        final Map<String, BBSSpecialJump> jumpMap;
        if (list != null) {
            jumpMap = new TreeMap<String, BBSSpecialJump>();
            for (BBSSpecialJump bbsSpecialJump : list) {
                if (bbsSpecialJump != null && bbsSpecialJump.getLetter() != null) {
                    jumpMap.put(bbsSpecialJump.getLetter(), bbsSpecialJump);
                }
            }
        } else {
            // With no jump list the map stays null, so any tap on a tag ends in the error toast
            // below.
            jumpMap = null;
        }

        // The raw jump list is handed to TextLinkifier to mark the tags. The string it reports on
        // a click is then used as the key into jumpMap.
        TextLinkifier.linkifyWithTags(context, letter, list, holder.letter, new TextLinkifier.LinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                // A tag whose text has no entry in the map shows an error toast instead of
                // navigating.
                if (jumpMap == null || jumpMap.get(url) == null) {
                    ToastUtil.show(context, "网络返回数据错误");
                    return;
                }
                BBSSpecialJump jump = jumpMap.get(url);
                String linkType = jump.getType();
                String jumpID = jump.getJumpID();
                // Jump type "1" opens BBSTaDeActivity2 with the jump ID passed as "usertoken".
                // Type "2" opens LiveScoreActivity with the jump ID. Any other type does nothing.
                if (linkType.equals("1")) {
                    Intent intent = new Intent(context, BBSTaDeActivity2.class);
                    intent.putExtra("usertoken", jumpID);
                    context.startActivity(intent);
                } else if (linkType.equals("2")) {
                    LiveScoreActivity.start(context, jumpID, 6);
                }
            }
        });

        /***
         * 根据type处理不同的布局
         * type=1：有红包时显示红包图标，否则隐藏
         * type=2：显示图片墙
         */
        String type = currentItem.getType();
        // Type "1" shows the content area only when the post carries a red packet, with the grid
        // hidden and the red-packet icon shown. Without a red packet the whole content area is
        // hidden.
        if ("1".equals(type)) {
            if (currentItem.getHasRedPacket() != null && currentItem.getHasRedPacket().equals("1")) {
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.imageGrid.setVisibility(View.GONE);
                holder.hongbaoLayout.setVisibility(View.VISIBLE);
                ImageLoader2.loadResourceImage(context, holder.hongbaoIcon, R.drawable.hb_listicon);
                holder.hongbaoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the item from the list by position at click time rather than from
                        // currentItem, which by then holds whichever row was bound last.
                        BBSListItem item1 = (BBSListItem) items.get(position);

                        Intent intent = new Intent(context, BBSXqActivity.class);
                        intent.putExtra("shuoshuoId", item1.getShuoshuoID());
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.contentLayout.setVisibility(View.GONE);
            }
        } else if ("2".equals(type)) {
            // Held in a final local so the grid click handler below refers to this row's item and
            // its full image list.
            final BBSListItem item = items.get(position);

            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.imageGrid.setVisibility(View.VISIBLE);
            holder.hongbaoLayout.setVisibility(View.GONE);

            final ArrayList<BBSImage> images = (ArrayList<BBSImage>) item.getiBBSImage();
            ArrayList<BBSImage> NineImages = new ArrayList<BBSImage>();

            // The grid gets at most the first six images. With nine images, NineImages holds
            // indices 0 to 5. With six or fewer, the item's own list is reused without copying.
            if (images.size() > 6) {
                for (int i = 0; i < 6; i++) {
                    NineImages.add(images.get(i));
                }
            } else {
                NineImages = images;
            }

            //配置adapter：图片墙
            holder.imageGrid.setAdapter(new ImageGridAdapter(context, NineImages, this, item.getHasRedPacket()));
            // When the post has a red packet, the grid adapter puts the red-packet icon at cell 0
            // and shifts the images by one. Cell 0 then opens the post detail and cell i opens the
            // viewer at image i - 1; for example, tapping cell 3 opens image 2. Without a red
            // packet, cell i maps straight to image i. The viewer receives the full image list,
            // not only the six shown.
            holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (item.getHasRedPacket() != null && item.getHasRedPacket().equals("1")) {
                        if (i == 0) {
                            Intent intent = new Intent(context, BBSXqActivity.class);
                            intent.putExtra("shuoshuoId", item.getShuoshuoID());
                            context.startActivity(intent);
                        } else {
                            BBSImage image = images.get(i - 1);
                            //所有url
                            ImageShowLauncher.openImageViewer(context, i - 1, images);
                        }
                    } else {
                        BBSImage image = images.get(i);
                        //所有url
                        ImageShowLauncher.openImageViewer(context, i, images);
                    }
                }
            });
        } else {
            // Any other type, including null, hides the content area.
            holder.contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 说说列表项ViewHolder
     */
    class BbsListViewHolder {
        /**
         * Views of one row, looked up once when the row is inflated and then kept in its tag.
         */
        public CircularImage avatar;
        public TextView name;
        public ImageView rank;
        public ImageView message;//消息
        public TextView readCount;
        public TextView time;
        public TextViewFixTouchConsume letter;
        public RelativeLayout contentLayout;
        public GridView imageGrid;
        public LinearLayout hongbaoLayout;//红包
        public ImageView hongbaoIcon;//红包图标
        public ImageView hongbaoFlag;//Flag
    }
}
