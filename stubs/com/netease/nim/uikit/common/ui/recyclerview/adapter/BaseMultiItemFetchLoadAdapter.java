// Stand-in for the NetEase NIM UIKit's BaseMultiItemFetchLoadAdapter; written from this app's calls.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A fetch/load adapter whose items have several view types. Each type registered with
 * {@link #addItemType} has a layout and a RecyclerViewHolder class; one RecyclerViewHolder is
 * created per view holder (through its constructor taking this adapter) and binds the items.
 */
public abstract class BaseMultiItemFetchLoadAdapter<T, K extends BaseViewHolder> extends BaseFetchLoadAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();
    private final SparseArray<Class<? extends RecyclerViewHolder>> holderClasses = new SparseArray<>();
    private final Map<RecyclerView.ViewHolder, RecyclerViewHolder> binders = new WeakHashMap<>();

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, data);
    }

    /** Registers view type {@code type}: rows inflate {@code layoutResId} and are bound by {@code viewHolderClass}. */
    protected void addItemType(int type, int layoutResId, Class<? extends RecyclerViewHolder> viewHolderClass) {
        layouts.put(type, layoutResId);
        holderClasses.put(type, viewHolderClass);
    }

    /** View type of {@code item}, one of those given to addItemType. */
    protected abstract int getViewType(T item);

    /** Stable key of {@code item} (e.g. a message uuid). */
    protected abstract String getItemKey(T item);

    @Override
    protected int getDefItemViewType(int dataIndex) {
        return getViewType(mData.get(dataIndex));
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layout = layouts.get(viewType, 0);
        if (layout == 0) {
            throw new IllegalStateException("no layout registered for view type " + viewType);
        }
        K holder = createBaseViewHolder(inflate(parent, layout));
        binders.put(holder, newBinder(viewType));
        return holder;
    }

    private RecyclerViewHolder newBinder(int viewType) {
        Class<? extends RecyclerViewHolder> cls = holderClasses.get(viewType);
        for (Constructor<?> c : cls.getDeclaredConstructors()) {
            Class<?>[] params = c.getParameterTypes();
            if (params.length == 1 && params[0].isInstance(this)) {
                try {
                    c.setAccessible(true);
                    return (RecyclerViewHolder) c.newInstance(this);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + cls.getName(), e);
                }
            }
        }
        throw new IllegalStateException(cls.getName() + " has no constructor taking " + getClass().getName());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(K holder, T item, int position, boolean isScrolling) {
        RecyclerViewHolder binder = binders.get(holder);
        if (binder == null) {
            binder = newBinder(holder.getItemViewType());
            binders.put(holder, binder);
        }
        binder.convert(holder, item, position, isScrolling);
    }
}
