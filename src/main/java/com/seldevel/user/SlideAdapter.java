/*
 * Feeds a RecyclerView one full-width image page per URL, with Glide loading each image into a
 * plain ImageView built in code.
 */
package com.seldevel.user;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class SlideAdapter extends RecyclerView.Adapter<SlideAdapter.ViewHolder> {
    public final Activity activity;
    public final String[] urls;

    public SlideAdapter(Activity activity, String[] urls) {
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        // The width is the RecyclerView's width when the holder is made, so each page spans it;
        // CENTER_CROP fills the page and crops the overflow.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cast holds because every holder wraps the ImageView built above; Glide replaces any
        // load still pending on a recycled view.
        Glide.with(activity).load(urls[position]).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return urls.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(ImageView view) {
            super(view);
        }
    }
}
