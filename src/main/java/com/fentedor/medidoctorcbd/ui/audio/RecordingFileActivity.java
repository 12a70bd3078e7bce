/*
 * Lists recordings from the app's own store and from the system, newest first, and uploads the one
 * the user taps. The upload goes through UploadRecordingPresenter, and on success the URL and size
 * go to HybridActionRecord.callBackJsData and the screen closes. initView builds the list before
 * initData creates the presenter, and onResume rebuilds the list so files added meanwhile appear.
 */
package com.fentedor.medidoctorcbd.ui.audio;

import android.view.View;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.RecordingFileAdapter;
import com.fentedor.medidoctorcbd.audio.RecordingUtils;
import com.fentedor.medidoctorcbd.bean.AudioBean;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionRecord;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.view.MRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordingFileActivity extends BaseSwileBackActivity implements RecyclerViewAdapter.OnItemClickListener, UploadRecordingContract.view {

    private UploadRecordingContract.presenter mPresenter;

    private RecordingFileAdapter mAdapter;

    private MRecyclerView rvAudios; // 音频文件列表

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.recording_file_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.select_recording);
    }

    @Override
    protected void initView() {
        rvAudios = (MRecyclerView) findViewById(R.id.rv_audio_files);
        rvAudios.setPullRefreshEnabled(false);
        rvAudios.setLoadingMoreEnabled(false);
        // The adapter starts with the current files, and onResume replaces them on every resume,
        // including the first one.
        mAdapter = new RecordingFileAdapter(this, rvAudios, getRecordingFile());
        rvAudios.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mAdapter.setOnItemClickListener(this);
        // start() must run before any item click, because the presenter only creates its model
        // there and rejects uploads while the model is null.
        mPresenter = new UploadRecordingPresenter(this, this);
        mPresenter.start();
    }

    @Override
    public void onItemClick(View view, Object o, int position) {
        // An item whose getSize() is 10 or more is refused with a toast and never uploaded.
        if (((AudioBean)o).getSize() >= 10.0f) {
            ToastUtil.showMessage("录音文件过大");
        } else {
            // The duration is passed as the size value that later comes back in
            // showUploadRecordingSuccess.
            mPresenter.uploadRecording(((AudioBean)o).getFileUrl(), ((AudioBean)o).getDuration());
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void showLoading(String msg) {
        showLoadView();
    }

    @Override
    public void hideLoading() {
        hideLoadView();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void showUploadRecordingSuccess(String url, long audioSize) {
        // Hands the uploaded URL and size to the hybrid record action, then closes this screen.
        HybridActionRecord.callBackJsData(url, audioSize);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdapter.replaceAll(getRecordingFile());
    }

    /**
     * 获取录音文件对象列表，按创建时间倒序
     */
    private List<AudioBean> getRecordingFile() {
        List<AudioBean> list = new ArrayList<>();
        list.addAll(DataManager.getInstance(this).getAudioFile()); // 获取应用内录音文件
        list.addAll(RecordingUtils.getAllAudio(this)); // 获取系统录音文件
        // Sorts by create time in descending order: compare returns 1 when o1 is older, so create
        // times 5 and 9 end up ordered 9, 5. Equal times keep their relative order because
        // Collections.sort is stable.
        Collections.sort(list, new Comparator<AudioBean>() {
            public int compare(AudioBean o1, AudioBean o2) {
                return o1.getCreateTime() < o2.getCreateTime() ? 1 : (o1.getCreateTime() == o2.getCreateTime() ? 0 : -1);
            }
        });
        return list;
    }

}
