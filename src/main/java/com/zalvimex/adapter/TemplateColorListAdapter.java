/*
 * Shows a list of colour swatches and marks the one that matches selectedColor with a visible
 * imageView. A row is drawn as one swatch or as two halves, depending on isSingleColor. A click
 * stores the new selection, tells the listener, and rebinds both the previous and the clicked rows
 * so the mark moves. The bind step and the click handler share selectedColor and
 * prevSelectedPosition: binding records where the match sits, and clicking reads and updates that
 * position.
 */
package com.zalvimex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;
import com.zalvimex.model.TemplateColor;

import java.util.List;

public class TemplateColorListAdapter extends RecyclerView.Adapter<TemplateColorListAdapter.MyViewHolder> {

    private Context context;
    private TemplateColor selectedColor;
    private OnItemClickListener onItemClickListener;
    private List<TemplateColor> colorList;
    /**
     * Starts at 0, and every bind of a matching row overwrites it, so it holds the position of the
     * matching row bound most recently. The next click clears the mark at this position.
     */
    private int prevSelectedPosition = 0;

    /**
     * selectedColor must not be null, because onBindViewHolder calls getPrimaryColor on it for
     * every row.
     */
    public TemplateColorListAdapter(@NonNull Context context, TemplateColor selectedColor, List<TemplateColor> colorList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.selectedColor = selectedColor;
        this.colorList = colorList;
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(TemplateColor templateColor);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_color_list, parent, false);
        return new MyViewHolder(view);
    }

    public TemplateColor getItem(int position) {
        return colorList.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The position is read once at bind time and captured by the click lambda, so the lambda
        // uses that captured value rather than reading it again at click time.
        int thisItemPosition = holder.getAdapterPosition();
        // The order matters: selectedColor changes first, so the two rebinds compare rows against
        // the new choice. For example, with the mark on row 2 and a click on row 5, rows 2 and 5
        // are rebound, row 2 hides its mark, row 5 shows it, and prev becomes 5.
        holder.itemView.setOnClickListener(v -> {
            selectedColor = getItem(thisItemPosition);
            onItemClickListener.onItemClick(getItem(thisItemPosition));
            notifyItemChanged(prevSelectedPosition);
            notifyItemChanged(thisItemPosition);
            prevSelectedPosition = thisItemPosition;
        });
        if (getItem(thisItemPosition).isSingleColor()) {
            holder.linearDoubleColorView.setVisibility(View.GONE);
            holder.coloredView.setVisibility(View.VISIBLE);
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // on text it cannot parse, so every colour string must be in such a form.
            holder.coloredView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(getItem(thisItemPosition).getPrimaryColor())));
            // A single-colour row matches on the primary colour alone. A two-colour row below must
            // match both the primary and the secondary colour.
            if (selectedColor.getPrimaryColor().equals(getItem(thisItemPosition).getPrimaryColor())) {
                prevSelectedPosition = thisItemPosition;
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
        } else {
            holder.coloredView.setVisibility(View.GONE);
            holder.linearDoubleColorView.setVisibility(View.VISIBLE);
            holder.buttonLeft.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(getItem(thisItemPosition).getPrimaryColor())));
            holder.buttonRight.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(getItem(thisItemPosition).getSecondaryColor())));
            if (selectedColor.getPrimaryColor().equals(getItem(thisItemPosition).getPrimaryColor()) && selectedColor.getSecondaryColor().equals(getItem(thisItemPosition).getSecondaryColor())) {
                prevSelectedPosition = thisItemPosition;
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    /**
     * Caches the row's views: coloredView shows a single swatch, linearDoubleColorView holds the
     * buttonLeft and buttonRight halves, and imageView is the selection mark.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView imageView;
        View coloredView;
        LinearLayout linearDoubleColorView;
        AppCompatImageView buttonLeft, buttonRight;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            coloredView = itemView.findViewById(R.id.colored_view);
            imageView = itemView.findViewById(R.id.image_view);
            buttonLeft = itemView.findViewById(R.id.button_left);
            buttonRight = itemView.findViewById(R.id.button_right);
            imageView = itemView.findViewById(R.id.image_view);
            linearDoubleColorView = itemView.findViewById(R.id.linearDoubleColorView);
        }
    }
}
