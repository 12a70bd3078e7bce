/*
 * Lists recorded audio files in a RecyclerView, one row each with title, formatted duration and
 * creation time.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.audio.RecordingUtils;
import com.fentedor.medidoctorcbd.bean.AudioBean;
import com.fentedor.medidoctorcbd.utils.DateUtils;

import java.util.List;

public class RecordingFileAdapter extends BaseRecyclerViewAdapter<AudioBean> {

    public RecordingFileAdapter(Context context, RecyclerView recyclerView, @Nullable List<AudioBean> data) {
        super(context, recyclerView, data, R.layout.item_recording_file);
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, AudioBean audioBean, int position, boolean isScrolling) {
        TextView tvName = helper.getItemView().findViewById(R.id.tv_name);
        TextView tvCreateTime = helper.getItemView().findViewById(R.id.tv_created_time);
        TextView tvDuration = helper.getItemView().findViewById(R.id.tv_duration);
        tvName.setText(audioBean.getTitle());
        // The duration is turned into display text by RecordingUtils.timeParse rather than shown
        // raw.
        tvDuration.setText(RecordingUtils.timeParse(audioBean.getDuration()));
        // Appending an empty string turns the creation time into a String, the form in which
        // DateUtils.getTime is called here and in the questionnaire list.
        tvCreateTime.setText(DateUtils.getTime(audioBean.getCreateTime() + ""));
    }
}
