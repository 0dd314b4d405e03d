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

//Thumbnails of the selected photos; the remove control takes one out

public class SelectedImgAdapter extends RecyclerView.Adapter<SelectedImgAdapter.ViewHolder> {

    private final ArrayList<Uri> selectedUris;
    private final Context context;
    private final GalleryImgListener listener;

    public SelectedImgAdapter(ArrayList<Uri> selectedUris, Context context, GalleryImgListener listener) {
        this.selectedUris = selectedUris;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_selected_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.imgSelected.setImageURI(selectedUris.get(position));
        holder.imgRemove.setOnClickListener(v -> listener.onRemoveImgListener(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return selectedUris.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgSelected;
        final ImageView imgRemove;

        ViewHolder(View itemView) {
            super(itemView);
            imgSelected = itemView.findViewById(R.id.img_selected);
            imgRemove = itemView.findViewById(R.id.img_remove);
        }
    }
}
