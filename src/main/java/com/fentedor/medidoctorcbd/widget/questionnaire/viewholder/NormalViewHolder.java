/*
 * Wraps a header or footer view unchanged; the status argument is ignored.
 */
package com.fentedor.medidoctorcbd.widget.questionnaire.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NormalViewHolder extends RecyclerView.ViewHolder {

    public NormalViewHolder(View itemView, int status) {
        super(itemView);
    }
}
