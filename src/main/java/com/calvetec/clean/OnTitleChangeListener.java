package com.calvetec.clean;

/**
 * 当需要更新标题时的监听器
 */
public interface OnTitleChangeListener {
    /**
     * 当需要更新标题时调用
     *
     * @param title 标题
     */
    void onTitleChanged(String title);
}
