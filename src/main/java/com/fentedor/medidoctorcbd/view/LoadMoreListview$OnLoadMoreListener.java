package com.fentedor.medidoctorcbd.view;

public interface LoadMoreListview$OnLoadMoreListener {
    /**
     * 加载下一页
     */
    void onLoadMore();
}
