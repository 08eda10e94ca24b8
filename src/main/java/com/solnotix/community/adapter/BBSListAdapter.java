/*
 * Renders the forum feed, one row per BBSListItem: avatar, name, rank badge, read count, time,
 * red-packet mark, linkified body text and, by post type, either a red-packet entry or a grid of
 * up to six images. getView builds or reuses a BBSItemHolder and bindView fills it. Tagged links
 * in the body are resolved through a map built from the item's iBBSSpecialJump list, and taps open
 * the author page or the live score screen. Red-packet and grid taps open the post detail activity
 * or the image viewer with the item's full image list. currentItem is scratch state overwritten on
 * each bind.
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

public class BBSListAdapter extends BaseAdapter {

    private ArrayList<BBSListItem> items;
    private Context context;
    private BBSListItem currentItem;

    /**
     * Null becomes an empty list; otherwise the list is held by reference.
     */
    public BBSListAdapter(Context context, ArrayList<BBSListItem> items) {
        this.context = context;
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    /**
     * Callers must call notifyDataSetChanged afterwards; a null list makes getCount return 0.
     */
    public void setItems(ArrayList<BBSListItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BBSItemHolder holder;

        // Child views are looked up only for a newly inflated row; reused rows recover their
        // holder from the tag.
        if (convertView == null) {
            holder = new BBSItemHolder();
            convertView = View.inflate(context, R.layout.bbs_item, null);

            holder.icon = (CircularImage) convertView.findViewById(R.id.civ_bbs_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_bbs_item_name);
            holder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_bbs_item_rank);
            holder.messageIcon = (ImageView) convertView.findViewById(R.id.iv_bbs_item_message);
            holder.readPeople = (TextView) convertView.findViewById(R.id.tv_bbs_item_read_people);
            holder.time = (TextView) convertView.findViewById(R.id.tv_bbs_item_time);
            holder.letter = (TextViewFixTouchConsume) convertView.findViewById(R.id.tv_bbs_item_letter);
            holder.allLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bbs_item_all);
            holder.imagesGrid = (GridView) convertView.findViewById(R.id.gv_bbs_item_images);
            holder.hongbaoLayout=(LinearLayout)convertView.findViewById(R.id.ll_bbs_item_hongbao);
            holder.hongbaoIcon=(ImageView)convertView.findViewById(R.id.civ_bbs_item_hongbao_icon);
            holder.hongbaoFlag=(ImageView)convertView.findViewById(R.id.ivHongbao);
            convertView.setTag(holder);
        } else {
            holder = (BBSItemHolder) convertView.getTag();
        }

        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, BBSItemHolder holder) {
        currentItem = items.get(position);

        String imgUrl = currentItem.getImgUrl();
        ImageLoader2.loadImage(context, imgUrl, R.drawable.user_photo_default, holder.icon);

        String name = currentItem.getName();
        holder.name.setText(TextUtils.isEmpty(name) ? "——" : name);

        String rank = currentItem.getRank();
        // Ranks 100 and 101 get their own badges; 0 and every other value hide the badge, so a
        // reused row never keeps an old one.
        if ("0".equals(rank)) {
            holder.rankIcon.setVisibility(View.GONE);
        } else if ("100".equals(rank)) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.drawable.bbs_guan);
        } else if ("101".equals(rank)) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.drawable.bbs_zhuanjia);
        } else {
            holder.rankIcon.setVisibility(View.GONE);
        }

        String readPeople = currentItem.getReadPeople();
        holder.readPeople.setText(TextUtils.isEmpty(readPeople) ? "——" : readPeople);

        String time = currentItem.getTime();
        holder.time.setText(TextUtils.isEmpty(time) ? "——" : time);

        //显示红包标记
        if (null!=currentItem.getHasRedPacket()&&currentItem.getHasRedPacket().equals("1")){
            holder.hongbaoFlag.setVisibility(View.VISIBLE);
        }else{
            holder.hongbaoFlag.setVisibility(View.GONE);
        }

        String letter = currentItem.getLetter();
        List<BBSSpecialJump> iBBSSpecialJumps = currentItem.getiBBSSpecialJump();

        //按文字索引跳转数据
        Map<String, BBSSpecialJump> jumpMap = null;
        // Keys are each jump's letter text. Null jumps and jumps without a letter are skipped, and
        // when two jumps share a letter the later one wins. A null jump list leaves the map null,
        // so every link tap then shows the error toast.
        if (iBBSSpecialJumps != null) {
            jumpMap = new TreeMap<>();
            for (BBSSpecialJump jump : iBBSSpecialJumps) {
                if (jump == null || jump.getLetter() == null) {
                    continue;
                }
                jumpMap.put(jump.getLetter(), jump);
            }
        }
        // Copied into a final local so the anonymous listener can capture it.
        final Map<String, BBSSpecialJump> finalJumpMap = jumpMap;
        // On a tap the listener looks up the link's extra in the map; a miss shows a data-error
        // toast instead of navigating.
        TextLinkifier.linkifyWithTags(context, letter, iBBSSpecialJumps, holder.letter, new TextLinkifier.LinkClickListener() {
            @Override
            public void onLinkClick(String extra) {
                if (finalJumpMap == null || finalJumpMap.get(extra) == null) {
                    ToastUtil.show(context, "网络返回数据错误");
                    return;
                }
                BBSSpecialJump senderJump = finalJumpMap.get(extra);
                String type = senderJump.getType();
                String jumpID = senderJump.getJumpID();
                // Type 1 opens the author's page with jumpID passed as the usertoken extra; type 2
                // opens the live score screen for jumpID; any other type does nothing.
                if (type.equals("1")) {//发文者跳转
                    Intent intent = new Intent(context, BBSTaDeActivity2.class);
                    intent.putExtra("usertoken", jumpID);
                    context.startActivity(intent);
                } else if (type.equals("2")) {
                    LiveScoreActivity.start(context, jumpID, 6);
                }
            }
        });



        String type = currentItem.getType();
        // Type 1 posts show the red-packet entry only when hasRedPacket is "1" and otherwise hide
        // the whole attachment area. Type 2 shows the image grid, and every other type hides the
        // area.
        if ("1".equals(type)) {//水贴
            if (null!=currentItem.getHasRedPacket()&&currentItem.getHasRedPacket().equals("1")){
                //红包水贴
                holder.allLayout.setVisibility(View.VISIBLE);
                // The grid is hidden so a recycled image row does not show its old pictures.
                holder.imagesGrid.setVisibility(View.GONE);
                holder.hongbaoLayout.setVisibility(View.VISIBLE);
                ImageLoader2.loadResourceImage(context,holder.hongbaoIcon,R.drawable.hb_listicon);
                holder.hongbaoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the item at tap time from the adapter's current list, at the
                        // position captured when this row was bound.
                        BBSListItem bbsListItem=items.get(position);
                        Intent intent = new Intent(context, BBSXqActivity.class);
                        intent.putExtra("shuoshuoId",bbsListItem.getShuoshuoID());
                        context.startActivity(intent);
                    }
                });
            }else{
                holder.allLayout.setVisibility(View.GONE);
            }

        } else if ("2".equals(type)) {//有图贴

            // Final so the grid click listener can reach it.
            final BBSListItem item = items.get(position);
            holder.allLayout.setVisibility(View.VISIBLE);
            holder.imagesGrid.setVisibility(View.VISIBLE);
            holder.hongbaoLayout.setVisibility(View.GONE);
            // The cast needs getiBBSImage to return a non-null ArrayList, since its size is read
            // next.
            final ArrayList<BBSImage> images = (ArrayList<BBSImage>) item.getiBBSImage();
            //大图列表最多显示6个
            ArrayList<BBSImage> images2 = new ArrayList<>();
            // With 9 images only the first 6 go to the grid, yet the viewer still receives all 9,
            // so it can page past the sixth. With 6 or fewer the same list is shared.
            int size = images.size();
            if (size > 6) {
                for (int i = 0; i < 6; i++) {
                    images2.add(images.get(i));
                }
            } else {
                images2 = images;
            }
            // A new grid adapter is created on every bind, recycled rows included, and is told
            // whether the post carries a red packet.
            holder.imagesGrid.setAdapter(new ImageGridAdapter(context, images2, BBSListAdapter.this, item.getHasRedPacket()));
            holder.imagesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // For red-packet posts, cell 0 opens the post detail and cell n opens image
                    // n-1 in the viewer; otherwise cell n opens image n. This position parameter
                    // shadows the row position.
                    if (null!=item.getHasRedPacket()&&item.getHasRedPacket().equals("1")){
                        if (position==0){
                            Intent intent = new Intent(context, BBSXqActivity.class);
                            intent.putExtra("shuoshuoId",item.getShuoshuoID());
                            context.startActivity(intent);
                        }else{
                            BBSImage bbsImage = images.get(position-1);
                            ImageShowLauncher.openImageViewer(context, position-1, images);
                        }
                    }else{
                        BBSImage bbsImage = images.get(position);
                        ImageShowLauncher.openImageViewer(context, position, images);
                    }
                }
            });
        } else {
            holder.allLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Child views of one row, looked up once per inflated view.
     */
    class BBSItemHolder {
        public CircularImage icon;
        public TextView name;
        public ImageView rankIcon;
        public ImageView messageIcon;
        public TextView readPeople;
        public TextView time;
        public TextViewFixTouchConsume letter;
        public RelativeLayout allLayout;
        public GridView imagesGrid;
        public LinearLayout hongbaoLayout;
        public ImageView hongbaoIcon;
        private ImageView hongbaoFlag;
    }
}
