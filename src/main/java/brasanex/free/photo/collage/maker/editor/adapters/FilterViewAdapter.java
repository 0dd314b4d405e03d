package brasanex.free.photo.collage.maker.editor.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import brasanex.free.photo.collage.maker.editor.filters.FilterListener;
import ja.burhanrashid52.photoeditor.PhotoFilter;

//One item per photo editor filter, showing its name

public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.ViewHolder> {

    private final FilterListener filterListener;
    private final PhotoFilter[] filters = PhotoFilter.values();

    public FilterViewAdapter(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tvFilterName = new TextView(parent.getContext());
        tvFilterName.setPadding(24, 24, 24, 24);
        return new ViewHolder(tvFilterName);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PhotoFilter filter = filters[position];
        holder.tvFilterName.setText(filter.name());
        holder.tvFilterName.setOnClickListener(v -> filterListener.onFilterSelected(filter));
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvFilterName;

        ViewHolder(TextView itemView) {
            super(itemView);
            tvFilterName = itemView;
        }
    }
}
