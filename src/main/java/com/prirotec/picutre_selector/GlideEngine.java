/*
 * Implements PictureSelector's ImageEngine by forwarding each request to Glide with the caller's
 * context. A single shared instance comes from createGlideEngine. Plain loads go straight into the
 * ImageView, and folder covers reuse the centre-cropped grid load. The five-argument load decodes
 * to a bitmap in a custom target, which shows and hides the loading callback and then picks the
 * view that receives the image.
 */
package com.prirotec.picutre_selector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loading, handed on to Glide.
 */
public class GlideEngine implements ImageEngine {
    /**
     * Created on the first createGlideEngine call and returned by every later call.
     */
    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Long images are shown in longImageView when there is one, otherwise in imageView.
     */
    @Override
    public void loadImage(Context context, String url, final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // asBitmap is used so the decoded result can be given as a Bitmap either to
        // SubsamplingScaleImageView or to the ImageView.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                // callback may be null, so each use of it is guarded.
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // On failure only the loading indicator is hidden, and neither view receives an
                // image.
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (longImageView != null) {
                    // The bitmap is wrapped through ImageSource.cachedBitmap for the subsampling
                    // view.
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    imageView.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers reuse the same centre-cropped load as grid cells.
        loadGridImage(context, url, imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // centerCrop fills the whole cell, cutting off whatever overflows it.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
