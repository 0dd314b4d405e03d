package brasanex.free.photo.collage.maker.editor.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brasanex.free.photo.collage.maker.editor.R;
import brasanex.free.photo.collage.maker.editor.interfaces.GalleryImgListener;

//Thumbnails of the gallery's photos; a tap selects one

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private final ArrayList<Uri> imgUris;
    private final Context context;
    private final GalleryImgListener listener;

    public GalleryAdapter(ArrayList<Uri> imgUris, Context context, GalleryImgListener listener) {
        this.imgUris = imgUris;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Uri uri = imgUris.get(position);
        holder.imgGallery.setImageURI(uri);
        holder.imgGallery.setOnClickListener(v ->
                listener.onSelectImgListener(0, uri, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return imgUris.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgGallery;

        ViewHolder(View itemView) {
            super(itemView);
            imgGallery = itemView.findViewById(R.id.img_gallery);
        }
    }
}
