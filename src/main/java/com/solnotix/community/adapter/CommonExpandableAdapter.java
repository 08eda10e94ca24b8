/*
 * Base for expandable-list adapters: it keeps the group list and a map from each group to its
 * children, answers the count and lookup calls from them, and leaves filling the views to
 * subclasses through convertGroup and convertChild. Row views come from CommonViewHolder.get with
 * the group or child layout id given to the constructor. Callers fill the collections through
 * getGroups and getChildrenMap and then call notifyDataSetChanged.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//封装ExpandableListView子类一般的通用操作和数据管理
public abstract class CommonExpandableAdapter<T, K> extends BaseExpandableListAdapter {
    protected List<T> groups;
    /**
     * A HashMap keyed by group, so groups that are equal share one child list. Every entry of
     * groups needs a key here, or getChildrenCount and getChild fail on the missing list.
     */
    protected Map<T, List<K>> childrenMap;
    protected Context context;
    private int groupLayoutId;
    private int childLayoutId;

    public CommonExpandableAdapter(Context context, int g, int c) {
        this.context = context;
        this.groupLayoutId = g;
        this.childLayoutId = c;
        groups = new ArrayList<>();
        childrenMap = new HashMap<>();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenMap.get(groups.get(groupPosition)).size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public K getChild(int groupPosition, int childPosition) {
        return childrenMap.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so children in different groups share ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup parent) {
        // Reuses the holder in convertView's tag when given one; otherwise inflates the group
        // layout.
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, groupLayoutId, groupPosition);
        convertGroup(holder, getGroup(groupPosition), groupPosition, b, convertView, parent);
        return holder.getConvertView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup parent) {
        // Child rows go through the same holder lookup with the child layout id.
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, childLayoutId, childPosition);
        convertChild(holder, getChild(groupPosition, childPosition), groupPosition, childPosition, b, convertView, parent);
        return holder.getConvertView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the live collections, not copies; changes made through them need
     * notifyDataSetChanged before they show.
     */
    public List<T> getGroups() {
        return groups;
    }

    public Map<T, List<K>> getChildrenMap() {
        return childrenMap;
    }

    //子项中对Holder的复用和View的解析填充
    public abstract void convertChild(CommonViewHolder holder, K item, int groupPosition, int childPosition, boolean b, View convertView, ViewGroup parent);

    //分组中对Holder的复用和View的解析填充
    public abstract void convertGroup(CommonViewHolder holder, T item, int position, boolean b, View convertView, ViewGroup parent);

}
