/*
 * Shows BBSListItem posts in rows inflated from bbs_item, keeping each row's BbsViewHolder in the
 * view tag so recycled rows skip the view lookups. getView only creates or recovers the holder,
 * then calls bindView. bindView fills every field from the item at the position, attaches click
 * handlers, and picks the lower section by the item type: a red packet banner, an image grid, or
 * nothing. The handlers open the user's own post page or another user's page, a tagged user or
 * live score page, the post detail, or an image viewer. The shared context is used for inflating,
 * image loading, colours and starting activities.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.solnotix.community.activity.usercenter.UserCenterMyBBSActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.BBSImage;
import com.solnotix.community.network.bean.BBSListItem;
import com.solnotix.community.network.bean.BBSSpecialJump;
import com.solnotix.community.network.bean.HWUser;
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

public class BbsListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor swaps a null list for an empty one, but setItems stores whatever it
     * receives, including null, which getCount then reports as zero rows.
     */
    private ArrayList<BBSListItem> items;
    /**
     * Overwritten by every bindView call, so it only holds the row bound most recently; click
     * listeners therefore read items.get(position) or a captured final item instead of this field.
     */
    private BBSListItem currentItem;

    public BbsListAdapter(Context context, ArrayList<BBSListItem> items) {
        this.context = context;
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    /**
     * Only the reference is replaced and no observers are notified, so the list keeps its old rows
     * until notifyDataSetChanged is called on this adapter.
     */
    public void setItems(ArrayList<BBSListItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        BbsViewHolder holder;
        // A row is inflated only when the list offers no recycled view; the found child views go
        // into the tag so later calls just read them back.
        if (contentView == null) {
            holder = new BbsViewHolder();
            contentView = View.inflate(context, R.layout.bbs_item, null);
            holder.avatar = (CircularImage) contentView.findViewById(R.id.civ_bbs_item_icon);
            holder.nameText = (TextView) contentView.findViewById(R.id.tv_bbs_item_name);
            holder.rankIcon = (ImageView) contentView.findViewById(R.id.iv_bbs_item_rank);
            holder.messageIcon = (ImageView) contentView.findViewById(R.id.iv_bbs_item_message);
            holder.readPeopleText = (TextView) contentView.findViewById(R.id.tv_bbs_item_read_people);
            holder.timeText = (TextView) contentView.findViewById(R.id.tv_bbs_item_time);
            holder.letterText = (TextViewFixTouchConsume) contentView.findViewById(R.id.tv_bbs_item_letter);
            holder.rowLayout = (RelativeLayout) contentView.findViewById(R.id.rl_bbs_item_all);
            holder.imageGrid = (GridView) contentView.findViewById(R.id.gv_bbs_item_images);
            holder.hongbaoLayout = (LinearLayout) contentView.findViewById(R.id.ll_bbs_item_hongbao);
            holder.hongbaoIcon = (ImageView) contentView.findViewById(R.id.civ_bbs_item_hongbao_icon);
            holder.redPacketIcon = (ImageView) contentView.findViewById(R.id.ivHongbao);
            contentView.setTag(holder);
        } else {
            holder = (BbsViewHolder) contentView.getTag();
        }
        // Binding runs for fresh and recycled rows alike, so bindView must set each visibility,
        // text and listener it uses, or values from the row's previous item would stay on screen.
        bindView(position, holder);
        return contentView;
    }

    private void bindView(final int position, BbsViewHolder holder) {

        currentItem = items.get(position);

        String avatar = currentItem.getImgUrl();
        ImageLoader2.loadImage(context, avatar, R.drawable.user_photo_default, holder.avatar);
        // The lookup runs at click time against the current list. When a user is logged in and
        // their ID equals the poster's, their own post page opens. With no user, or a different
        // ID, BBSTaDeActivity2 opens with the poster's ID under "usertoken".
        holder.avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HWUser user = YPanApplication.getInstance().getHWUser();
                if (user != null && user.getUserID().equals(items.get(position).getUserID())) {
                    Intent intent = new Intent(context,UserCenterMyBBSActivity.class);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, BBSTaDeActivity2.class);
                    intent.putExtra("usertoken", items.get(position).getUserID());
                    context.startActivity(intent);
                }
            }
        });

        String name = currentItem.getName();
        // name may be null here; it then gets the default colour and the fallback text. The two
        // official names are shown in a different colour.
        if ("官方账号一".equals(name) || "官方账号二".equals(name)) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.red_ee7526));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.red_596c8f));
        }
        holder.nameText.setText(TextUtils.isEmpty(name) ? "——" : name);

        // Rank "100" shows bbs_guan and "101" shows bbs_zhuanjia. Rank "0", null and any other
        // value hide the icon, so a recycled row never keeps a stale badge.
        String rank = currentItem.getRank();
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
        // An empty or null value shows the dash placeholder instead of a blank field.
        holder.readPeopleText.setText(TextUtils.isEmpty(readPeople) ? "——" : readPeople);

        String time = currentItem.getTime();
        holder.timeText.setText(TextUtils.isEmpty(time) ? "——" : time);

        // Only the exact string "1" counts as having a red packet; null or any other value hides
        // the marker.
        if(currentItem.getHasRedPacket() !=null && currentItem.getHasRedPacket().equals("1")){
            holder.redPacketIcon.setVisibility(View.VISIBLE);
        }else{
            holder.redPacketIcon.setVisibility(View.GONE);
        }

        String letter = currentItem.getLetter();
        final List<BBSSpecialJump> list = currentItem.getiBBSSpecialJump();

        // Indexes the jump entries by their letter string. Null entries and entries without a
        // letter are skipped, which also keeps TreeMap.put from receiving a null key. A later
        // entry with the same letter replaces an earlier one. A null list leaves the map null, so
        // every link click then shows the error toast.
        final Map jumpMap;
        if (list != null) {
            jumpMap = new TreeMap();
            for (BBSSpecialJump bean : list) {
                if (bean == null || bean.getLetter() == null)
                    continue;
                jumpMap.put(bean.getLetter(), bean);
            }
        } else {
            jumpMap = null;
        }
        // The raw post text, the jump list and a listener go to TextLinkifier. The listener looks
        // up the clicked string in jumpMap. Type "1" opens a user page with the jump ID as
        // "usertoken", type "2" opens LiveScoreActivity with the jump ID and 6, and any other type
        // does nothing. A missing map or key shows a toast.
        TextLinkifier.linkifyWithTags(context, letter, list, holder.letterText, new TextLinkifier.LinkClickListener() {
            @Override
            public void onLinkClick(String str) {

                if (jumpMap != null && jumpMap.get(str) != null) {
                    BBSSpecialJump bean = (BBSSpecialJump) jumpMap.get(str);
                    String type = bean.getType();
                    String jumpID = bean.getJumpID();
                    if (type.equals("1")) {
                        Intent intent = new Intent(context, BBSTaDeActivity2.class);
                        intent.putExtra("usertoken", jumpID);
                        context.startActivity(intent);
                    } else if (type.equals("2")) {
                        LiveScoreActivity.start(context, jumpID, 6);
                    }
                } else {
                    ToastUtil.show(context, "网络返回数据错误");
                }
            }
        });


        // Type "1" with a red packet shows the banner and hides the grid, and type "1" without one
        // hides the whole section. Type "2" shows the grid and hides the banner. Every other type
        // hides the section.
        String type = currentItem.getType();
        if ("1".equals(type)) {
            if(currentItem.getHasRedPacket()!=null && currentItem.getHasRedPacket().equals("1")){
                holder.rowLayout.setVisibility(View.VISIBLE);
                holder.imageGrid.setVisibility(View.GONE);
                holder.hongbaoLayout.setVisibility(View.VISIBLE);
                ImageLoader2.loadResourceImage(context,holder.hongbaoIcon,R.drawable.hb_listicon);
                holder.hongbaoIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BBSListItem item = items.get(position);
                        Intent intent = new Intent(context, BBSXqActivity.class);
                        intent.putExtra("shuoshuoId", item.getShuoshuoID());
                        context.startActivity(intent);
                    }
                });
            }else{
                holder.rowLayout.setVisibility(View.GONE);
            }
        } else if ("2".equals(type)) {
            final BBSListItem item = items.get(position);
            holder.rowLayout.setVisibility(View.VISIBLE);
            holder.imageGrid.setVisibility(View.VISIBLE);
            holder.hongbaoLayout.setVisibility(View.GONE);
            final ArrayList<BBSImage> images = (ArrayList<BBSImage>) item.getiBBSImage();
            // The grid receives at most six images. For example, nine images give indices 0 to 5,
            // while six or fewer pass through unchanged as the same list.
            ArrayList<BBSImage> limitImage = new ArrayList<>();
            if (images.size() > 6) {
                for (int i = 0; i < 6; i++) {
                    limitImage.add(images.get(i));
                }
            } else {
                limitImage = images;
            }
            // The grid adapter receives the red packet flag along with the limited list, and this
            // adapter as its third argument.
            holder.imageGrid.setAdapter(new ImageGridAdapter(context, limitImage,this,item.getHasRedPacket()));
            holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if(item.getHasRedPacket()!=null && item.getHasRedPacket().equals("1")){
                        // with a red packet the first grid cell is the red packet, images follow
                        if (position == 0){
                            Intent intent = new Intent(context, BBSXqActivity.class);
                            intent.putExtra("shuoshuoId", item.getShuoshuoID());
                            context.startActivity(intent);
                        }else{
                            // Shifts past the red packet cell. For example, cell 3 maps to image
                            // index 2. The viewer receives the full images list, not the six-item
                            // limit, so the index points into the full list.
                            int showPosition = position - 1;
                            BBSImage image = images.get(position - 1);
                            ImageShowLauncher.openImageViewer(context, showPosition, images);
                        }
                    }else{
                        // With no red packet cell, the grid cell index and the image index are the
                        // same.
                        BBSImage image = images.get(position);
                        ImageShowLauncher.openImageViewer(context, position, images);
                    }
                }
            });
        } else {
            holder.rowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the child views found once per inflated row so that bindView can rebind them on
     * reuse.
     */
    class BbsViewHolder {
        public CircularImage avatar; /*用户头像*/
        public TextView nameText; /*用户名称*/
        public ImageView rankIcon; /*专家、官方标识*/
        public ImageView messageIcon;
        public TextView readPeopleText; /*阅读人数*/
        public TextViewFixTouchConsume letterText; /*断言*/
        public TextView timeText; /*发帖时间*/
        public RelativeLayout rowLayout; /*图片、红包区域*/
        public GridView imageGrid; /*图片类帖子九宫格*/
        public LinearLayout hongbaoLayout;/*红包布局*/
        public ImageView hongbaoIcon;/*红包图标*/
        private ImageView redPacketIcon;
    }

}
