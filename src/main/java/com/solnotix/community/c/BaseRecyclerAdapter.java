/*
 * Generic RecyclerView adapter that keeps its own copy of the item list, inflates one row layout
 * for all items and can put a single header view at position 0. Subclasses only fill rows in
 * convertItem, while the base turns layout positions into data indexes by subtracting the header,
 * skips binding the header row and attaches the optional item click listener.
 */
package com.solnotix.community.c;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装了ViewHolder 的 RecyclerView adapter
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    private int layoutResId;
    /**
     * The constructor and appendData copy elements into this list, so later edits to a caller's
     * list are not seen here.
     */
    private List<T> data = new ArrayList<>();
    private View headerView;
    /**
     * 0 without a header and 1 after addHeaderView; it is added to the row count and subtracted
     * from positions.
     */
    private int headerCount = 0;
    private OnItemClickListener<T> listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * HEADER_VIEW_TYPE = 0,NORMAL_VIEW_TYPE = 1,
     *
     * @param context
     * @param data
     * @param layoutResId
     */
    public BaseRecyclerAdapter(Context context, List<T> data, int layoutResId) {
        this.context = context;
        this.data.addAll(data);
        this.layoutResId = layoutResId;
    }

    public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder;
        // The header row reuses the one headerView instance, and every other row inflates
        // layoutResId without attaching it to the parent, as RecyclerView requires.
        if (viewType == 0 && headerView != null) {
            holder = new RecyclerViewHolder(context, headerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            holder = new RecyclerViewHolder(parent.getContext(), view);
        }
        return holder;
    }

    public void bindHolder(RecyclerViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType != 0) {
            // Example: with a header, layout position 3 maps to data index 2; without one it stays
            // 3.
            final int dataPosition = getDataPosition(holder);//获取实际数据位置
            convertItem(holder, data.get(dataPosition), dataPosition);
            // The listener is read at bind time, so one set after binding only applies once rows
            // are rebound; the click uses the index captured at this bind.
            if (listener != null) {
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(view, data.get(dataPosition), dataPosition);
                    }
                });
            }
        }
    }

    //返回实际数据位置
    public int getDataPosition(RecyclerViewHolder holder) {
        int layoutPosition = holder.getLayoutPosition();
        return headerView != null ? layoutPosition - headerCount : layoutPosition;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items plus a header give 11 rows.
        return headerView == null ? data.size() : data.size() + headerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 only for row 0 when a header exists; every other row is type 1.
        return headerView != null && position == 0 && headerView != null ? 0 : 1;
    }

    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        this.headerCount = 1;
        // Reports one row inserted at 0, so existing rows shift down by one.
        notifyItemInserted(0);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void appendData(List<T> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void replaceData(List<T> data) {
        // Clears first and then appends, so only one notifyDataSetChanged is sent.
        this.data.clear();
        appendData(data);
    }

    public abstract void convertItem(RecyclerViewHolder holder, T data, int position);

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }
}
