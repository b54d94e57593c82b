/*
 * Feeds a RecyclerView with wallpaper thumbnails from a list whose element type depends on the
 * view mode: asset-relative path strings in mode 0, drawable resource ids in any other mode.
 * Picasso loads and resizes each image from MainActivity's static screen width, and each cell's
 * size comes from the width and height given to the constructor.
 */
package com.mitabex.ambedkarlivewallpaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {

    private Context context;
    LayoutInflater inflater;
    ArrayList<Integer> images;
    int width,height,viewMode;
    public class WallpaperViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        public WallpaperViewHolder(View itemView) {
            super(itemView);
            image=(ImageView)itemView.findViewById(R.id.ivPic);
        }
    }

    /**
     * The raw list must match viewMode: String asset paths for 0, Integer drawable ids otherwise,
     * because onBindViewHolder picks its load call from the mode alone.
     */
    public WallpaperAdapter(Context context, ArrayList images, int width, int height, int viewMode) {
        this.context= context;
        this.images=images;
        this.width=width;
        this.height =height;
        this.viewMode=viewMode;

        inflater =(LayoutInflater)this.context
                .getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, final int position) {
        // Mode 0 holds asset paths, any other mode drawable resource ids
        if (viewMode==0)
        Picasso.with(context).load("file:///android_asset/" + String.valueOf(images.get(position))).resize((int) (MainActivity.screenWidth / 2.5f), (int) (MainActivity.screenWidth / 1.5f)).into(holder.image);
        else
            Picasso.with(context).load(images.get(position)).resize((int) (MainActivity.screenWidth / 2.5f), (int) (MainActivity.screenWidth / 1.5f)).placeholder(R.drawable.appicon).into(holder.image);
        // Cells are a third of the constructor width wide and height/3.8 tall, so 1080x1920 gives
        // 360x505, while Picasso decodes at 1080/2.5f = 432 by 1080/1.5f = 720.
        holder.image.getLayoutParams().width = (int) (width/3.0);
        holder.image.getLayoutParams().height = (int) (height/3.8);
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_card1, parent, false);
        return new WallpaperViewHolder(view);
    }
}
