/*
 * Receives the icon that Glide loads for one row and puts it into that row's ImageView.
 */
package com.seldevel.user;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class ItemImageTarget extends CustomTarget<Drawable>
{
    private final VendorProductAdafter.ViewHolder holder;

    public ItemImageTarget(VendorProductAdafter.ViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        Drawable drawable = resource;
        this.holder.icon.setImageDrawable(drawable);
    }

    /**
     * Nothing is removed from the view here, so the last drawable stays shown after Glide releases
     * the load.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
