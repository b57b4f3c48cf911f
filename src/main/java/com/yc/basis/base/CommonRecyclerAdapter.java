/*
 * RecyclerView adapter over a list it holds, using one row layout and a RecyclerViewHolder for
 * each row. A click listener is attached to each row when it is created. A tap reports the row's
 * current position to the listener set with setRecyclerOnIntemClickListener, and nothing happens
 * if no listener is set.
 */
package com.yc.basis.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list, one layout for every row; a tap on a row goes to the click listener.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * Held by reference: after changing it, call the notify methods.
     */
    private final List<T> mData;
    private final int layout;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CommonRecyclerAdapter(Context context, List<T> mData, int layout) {
        this.mData = mData;
        this.layout = layout;
    }

    public void setRecyclerOnIntemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        // The listener is checked at tap time, so it can be set or replaced after the rows exist.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the row is tapped rather than when it is bound, so it
                // follows later moves in the list.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public abstract void convert(RecyclerViewHolder holder, T t, int position);
}
