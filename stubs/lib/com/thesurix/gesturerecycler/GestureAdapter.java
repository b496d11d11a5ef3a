/* Stand-in for GestureRecycler's GestureAdapter (com.thesurix.gesturerecycler, not served): a RecyclerView
   adapter over a list of items that GestureManager can reorder (drag) and remove (swipe), telling the
   OnDataChangeListener. */
package com.thesurix.gesturerecycler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class GestureAdapter<T, K extends GestureViewHolder<T>> extends RecyclerView.Adapter<K> {

    public interface OnDataChangeListener<T> {
        void onItemRemoved(T item, int position);

        void onItemReorder(T item, int fromPos, int toPos);
    }

    private final List<T> mData = new ArrayList<>();
    private OnDataChangeListener<T> mListener;

    public GestureAdapter() {
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    public boolean add(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
        onNewItemAddorRemoved(true);
        return true;
    }

    public void insert(T item, int position) {
        mData.add(position, item);
        notifyItemInserted(position);
        onNewItemAddorRemoved(true);
    }

    public T remove(int position) {
        T item = mData.remove(position);
        notifyItemRemoved(position);
        onNewItemAddorRemoved(false);
        return item;
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /** Called after an item was added (true) or removed (false). */
    public void onNewItemAddorRemoved(boolean isAdd) {
    }

    public void setDataChangeListener(OnDataChangeListener<T> listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.bind(mData.get(position));
    }

    /** Drag step from GestureManager. */
    boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= mData.size() || toPosition >= mData.size()) return false;
        Collections.swap(mData, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // Here the listener hears every single drag step, whereas the library reports a reorder
        // once, when the drag ends, with the drag's start and end positions.
        if (mListener != null) mListener.onItemReorder(mData.get(toPosition), fromPosition, toPosition);
        return true;
    }

    /** Swipe from GestureManager. */
    void onItemDismissed(int position) {
        if (position < 0 || position >= mData.size()) return;
        T item = remove(position);
        if (mListener != null) mListener.onItemRemoved(item, position);
    }
}
