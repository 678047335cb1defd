/*
 * Binds the Earth View grid. Positions 0 to size − 1 show the list's pictures, loaded by Glide,
 * and position size holds the footer. getItemCount and getItemViewType must agree on that one
 * extra slot. A tap on a picture passes its path to the listener set by setOnItemClickListener;
 * the footer binds nothing and takes no taps.
 */
package com.eltetor.mapwallpaper.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltetor.mapwallpaper.R;
import com.eltetor.mapwallpaper.bean.EarthBean;

import java.util.List;

/**
 * The Earth View pictures in a grid, then one footer item after the last picture.
 */
public class EarthViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context mContext;
    private final List<EarthBean> mEarthBeanList;
    private OnItemClickListener mOnItemClickListener;

    public EarthViewAdapter(Context context, List<EarthBean> earthBeanList) {
        mContext = context;
        mEarthBeanList = earthBeanList;
    }

    @Override
    public int getItemViewType(int position) {
        // With four pictures, positions 0 to 3 are items and position 4, equal to size, is the
        // footer.
        return position == mEarthBeanList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FOOTER ? R.layout.item_earth_footer : R.layout.item_earth_view;
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; neither layout
        // needs view lookups.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        final String imagePath = mEarthBeanList.get(position).getPath();
        // The cast needs the root of item_earth_view to be an ImageView.
        Glide.with(mContext).load(imagePath).into((ImageView) holder.itemView);
        // The listener field is read at tap time, so a listener set after binding still gets taps.
        // The path is captured on each bind, so a recycled holder reports its current picture.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(view, imagePath);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the pictures, for the footer; an empty list still shows the footer alone.
        return mEarthBeanList.size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View view, String imagePath);
    }
}
