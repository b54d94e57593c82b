/*
 * Binds a list of asset-relative image paths into a RecyclerView of square thumbnails. Picasso
 * reads each image from the app's assets and resizes it from SettingsActivity's static screen
 * width, while each cell's layout size comes from the width passed to the constructor.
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

public class FlowerAdapter extends RecyclerView.Adapter<FlowerAdapter.FlowerViewHolder> {

    private Context context;
    LayoutInflater inflater;
    ArrayList<String> paths;
    int width,height;
    public class FlowerViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        public FlowerViewHolder(View itemView) {
            super(itemView);
            image=(ImageView)itemView.findViewById(R.id.ivPic);
        }
    }

    public FlowerAdapter(Context context, ArrayList<String> paths, int width, int height) {
        this.context= context;
        this.paths=paths;
        this.width=width;
        this.height=height;

        // The inflater is fetched once here and reused by onCreateViewHolder for every row.
        inflater =(LayoutInflater)this.context
                .getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(FlowerViewHolder holder, final int position) {

        Picasso.with(context).load("file:///android_asset/"+paths.get(position)).resize((int) (SettingsActivity.screenWidth/5.2f), (int) (SettingsActivity.screenWidth/5.2f)).into(holder.image);
        // Width and height both come from the constructor width, giving a square cell; with width
        // 1080 each side is (int)(1080/5.2) = 207.
        holder.image.getLayoutParams().width = (int) (width/5.2);
        holder.image.getLayoutParams().height = (int) (width/5.2);
    }

    @Override
    public FlowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_card, parent, false);
        return new FlowerViewHolder(view);
    }
}
