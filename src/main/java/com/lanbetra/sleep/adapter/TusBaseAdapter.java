/*
 * Generic list adapter that holds rows of type T and leaves view creation and binding to
 * subclasses. getView reuses the recycled row view unless setNewView(true) forces a fresh one from
 * newView(). It then calls both dataFillView overloads with that row's item. Each method that
 * changes the data alters the held list and calls notifyDataSetChanged so the attached list view
 * redraws. A click listener is stored for subclasses to fetch through getOnItemViewClickListener;
 * this class itself never invokes it.
 */
package com.lanbetra.sleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class TusBaseAdapter<T> extends BaseAdapter {
    private Context mContext;
    /**
     * When true, getView ignores any recycled view and builds every row anew through newView().
     */
    private boolean newView = false;

    public TusBaseAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener l) {
        mOnItemViewClickListener = l;
    }

    public OnItemViewClickListener getOnItemViewClickListener() {
        return mOnItemViewClickListener;
    }

    public static interface OnItemViewClickListener {
        public void onItemViewClick(int position, Object itemObject);
    }

    private OnItemViewClickListener mOnItemViewClickListener;

    private List<T> mListData = new LinkedList<T>();

    public List<T> getData() {
        return mListData;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up here; null is ignored and the current data stays.
     */
    public void updateData(List<T> data) {
        if (data != null) {
            mListData = data;
            notifyDataSetChanged();
        }
    }

    public void appendToList(List<T> data) {
        if (data != null) {
            mListData.addAll(data);
            notifyDataSetChanged();
        }
    }
    
    
    /**
     * Inserts the whole batch ahead of the existing rows and keeps its order: existing [C] plus
     * data [A, B] gives [A, B, C].
     */
    public void appendToTopList(List<T> data) {
        if (data != null) {
            mListData.addAll(0, data);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mListData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end yields null instead of throwing: with 3 items, position 3
        // returns null.
        return position > mListData.size() - 1 ? null : mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift whenever rows are inserted at the top.
        return position;
    }

    /**
     * 更新列表，每次都生成新的实例。
     */
    public void setNewView(boolean newView) {
        this.newView = newView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || newView) {
            convertView = newView();
        }

        // The cast is unchecked, and t can be null when the position lies past the end of the
        // list.
        T t = (T) getItem(position);
        // Both overloads run, in this order: subclasses must implement the two-argument one and
        // may override the three-argument one when binding needs the position.
        dataFillView(convertView, t);

        dataFillView(convertView, t, position);

        return convertView;
    }

    /**
     * new view
     */
    protected abstract View newView();

    /**
     * fill the item view
     */
    protected abstract void dataFillView(View convertView, T t);

    /**
     * fill the item view with the position
     */
    protected void dataFillView(View convertView, T t, int position) {
    }

    /**
     * a LayoutInflater instance
     */
    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }
}
