package com.fentedor.medidoctorcbd.listener;

/**
 * Receives the raw version check answer (chat server address, red-dot flags, newest version).
 */
public interface ChatUrlListener {

    void onUpdateInfo(String updateInfo);
}
