/*
 * Base list adapter holding its items by reference and a single row layout. getView obtains a
 * CommonViewHolder for that layout and passes it with the item to the subclass's convert.
 * addItems, replaceItems and clear change the list and then notify the view.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

//封装ListView子类一般的通用操作和数据管理
public abstract class CommonListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    protected final int layoutId;

    public CommonListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        // Must be non-null and mutable, since getCount reads it and the add and clear methods
        // change it.
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = createHolder(convertView, parent, position);
        convert(holder, items.get(position), position);
        return holder.getConvertView();
    }

    private CommonViewHolder createHolder(View convertView, ViewGroup parent, int position) {
        return CommonViewHolder.get(context, convertView, parent, layoutId, position);
    }

    public abstract void convert(CommonViewHolder holder, T item, int position);

    public void addItems(List<T> newItems) {
        items.addAll(newItems);
        this.notifyDataSetChanged();
    }

    /**
     * Clears first, then appends; passing the adapter's own list therefore leaves it empty.
     */
    public void replaceItems(List<T> items) {
        this.items.clear();
        addItems(items);
    }

    public void clear() {
        items.clear();
        this.notifyDataSetChanged();
    }
}
