/*
 * Lists saved items whose TextHolder text is a file path, showing each as a Glide thumbnail scaled
 * to 400x400 and opening the preview screen for that path on tap. RecyclerView's
 * onCreateViewHolder and onBindViewHolder only forward to createCreationViewHolder and
 * bindVideoItem. The chosen path reaches the preview through a static field on the preview
 * activity rather than the Intent, so that field must be set before the activity starts.
 */
package fortune.watercam.water.watercamera.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import fortune.watercam.water.watercamera.R;
import fortune.watercam.water.watercamera.activity.Water_cam_PreviewActivity;
import fortune.watercam.water.watercamera.media.TextHolder;

import java.io.File;
import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so the item count follows this list's current size.
     */
    private ArrayList<TextHolder> videos;
    Context context;

    public CreationAdapter(Context context, ArrayList<TextHolder> videos){
        this.context= context;
        this.videos=videos;
    }

    public CreationViewHolder createCreationViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapteritem, parent, false);
        return new CreationViewHolder(itemView);
    }


    public class CreationViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        private LinearLayout container;

        public CreationViewHolder(View itemView)
        {
            super(itemView);
            this.thumbnail=itemView.findViewById(R.id.videoitem);
            this.container =itemView.findViewById(R.id.VideoViewly);

        }
    }

    /**
     * The path is read once at bind time and captured by the click listener, so a recycled holder
     * opens whatever item it was last bound to.
     */
    public void bindVideoItem(CreationViewHolder holder, final int position){

        final String path = videos.get(position).getText();

        Glide.with(context).load(Uri.fromFile(new File(path))).override(400, 400).into(holder.thumbnail);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Assigned before startActivity so the preview screen finds the path already set
                // when it starts.
                Water_cam_PreviewActivity.videoPath=path;
                Log.e("Mycreationadapter","Videopath" +path);
                context.startActivity(new Intent(context, Water_cam_PreviewActivity.class));

            }
        });
    }


    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CreationViewHolder
        // instances.
        bindVideoItem((CreationViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCreationViewHolder(parent,viewType);
    }
}
