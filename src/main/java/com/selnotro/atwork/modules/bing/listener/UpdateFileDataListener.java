package com.selnotro.atwork.modules.bing.listener;

import com.selnotro.atwork.infrastructure.model.file.FileStatusInfo;

/**
 * Told when a file's state (status, path) changed.
 */
public interface UpdateFileDataListener {

    void update(FileStatusInfo info);
}
