/*
 * Base list adapter holding a source object and a list of wrapped items, both replaced through
 * setters that notify the list to redraw. isEmpty depends only on data, so an adapter with items
 * but null data reports empty.
 */
package com.drasato.cjpc.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseDataAdapter<T> extends BaseAdapter {
    protected T data;  //原始数据对象
    protected List<T> items; // 包装后的数据
    protected Context context;

    public BaseDataAdapter(Context context) {
        this.context = context;
    }

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return this.items;
    }

    @Override
    public boolean isEmpty() {
        return data == null;
    }
}
