package brasanex.free.photo.collage.maker.editor.adapters;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import brasanex.free.photo.collage.maker.editor.model.ControlButton;

//Editor tools, each its icon above its name

public class ControlButtonAdapter extends RecyclerView.Adapter<ControlButtonAdapter.ViewHolder> {

    public interface CtrlBtnClickListener {
        void ctrlBtnClick(int position);
    }

    private final List<ControlButton> ctrlBtnList;
    private final CtrlBtnClickListener listener;

    public ControlButtonAdapter(List<ControlButton> ctrlBtnList, CtrlBtnClickListener listener) {
        this.ctrlBtnList = ctrlBtnList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tvCtrlBtn = new TextView(parent.getContext());
        tvCtrlBtn.setGravity(Gravity.CENTER);
        tvCtrlBtn.setPadding(24, 8, 24, 8);
        return new ViewHolder(tvCtrlBtn);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ControlButton ctrlBtn = ctrlBtnList.get(position);
        holder.tvCtrlBtn.setText(ctrlBtn.getName());
        holder.tvCtrlBtn.setCompoundDrawablesWithIntrinsicBounds(0, ctrlBtn.getIcon(), 0, 0);
        holder.tvCtrlBtn.setOnClickListener(v -> listener.ctrlBtnClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return ctrlBtnList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCtrlBtn;

        ViewHolder(TextView itemView) {
            super(itemView);
            tvCtrlBtn = itemView;
        }
    }
}
