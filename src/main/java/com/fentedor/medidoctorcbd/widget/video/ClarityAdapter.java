/*
 * Shows a list of clarity labels in a RecyclerView, drawing the selected index in a highlight
 * colour and all others in white. Tapping a different row moves the selection, redraws the list
 * and reports the new index through OnItemClick. setCurrentClarity changes the selection without
 * notifying.
 */
package com.fentedor.medidoctorcbd.widget.video;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;

import java.util.List;

public class ClarityAdapter extends RecyclerView.Adapter<ClarityAdapter.ViewHolder> {
    private OnItemClick onItemClick;
    private List<String> list;
    /**
     * Index of the highlighted row, starting at the first entry.
     */
    private int mPosition = 0; //当前清晰度

    public ClarityAdapter(List<String> getlist) {
        this.list = getlist;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_clarity, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvClarity.setText(list.get(position));
        if (position == mPosition) {
            holder.tvClarity.setTextColor(Color.parseColor("#D43E72"));
        } else {
            holder.tvClarity.setTextColor(Color.parseColor("#FFFFFF"));
        }
        holder.tvClarity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the already selected row does nothing, so the callback fires only on an
                // actual change.
                if (position != mPosition) {
                    mPosition = position;
                    // Redraws every row so the old selection loses its highlight colour and the
                    // new one gains it.
                    notifyDataSetChanged();
                    onItemClick.onItemClick(position);
                }
            }
        });


    }

    /**
     * Does not refresh bound rows; call it before the list is shown or notify the adapter
     * afterwards.
     */
    public void setCurrentClarity(int position) {
        mPosition = position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvClarity;


        public ViewHolder(View itemView) {
            super(itemView);
            tvClarity = (TextView) itemView.findViewById(R.id.tv_clarity);
        }
    }

    public void setOnItemClick(OnItemClick OnItemClick) {
        this.onItemClick = OnItemClick;
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }
}
