/*
 * Feeds a RecyclerView from a list of ImageUploadInfo entries. Each bound item shows the entry's
 * name and the image that Glide loads from imageURL, and it carries its own position in its tag.
 * One click listener from the caller serves every item and learns which one was tapped from that
 * tag.
 */
package com.quabedor.fakecall.newfbdata.Adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabedor.fakecall.R;
import com.quabedor.fakecall.newfbdata.Model.ImageUploadInfo;

import java.util.ArrayList;

/**
 * Horizontal list of apps on the exit screen: each item shows the app's image and name
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder> {
    Context context;
    /**
     * The list is held as given, not copied, and items are read from it by position; the adapter
     * only shows changes to it once the owner notifies the adapter.
     */
    ArrayList<ImageUploadInfo> apps;
    //Shared by every item; it reads the item's position from its tag
    View.OnClickListener onClickListener;

    public MoreAppsAdapter(Context context, ArrayList<ImageUploadInfo> apps, View.OnClickListener onClickListener) {
        this.context = context;
        this.apps = apps;
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_more_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageUploadInfo app = apps.get(position);
        holder.name.setText(app.imageName);
        Glide.with(context).load(app.getImageURL()).centerCrop().into(holder.image);
        // The tag and the listener are set again on every bind, because a recycled view moves
        // between positions and would otherwise report an old one.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        public ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            name = v.findViewById(R.id.name);
        }
    }
}
