/*
 * Callback interface through which file search results come back, one item per call.
 */
package com.selnotro.atwork.modules.file.service

import com.selnotro.atwork.infrastructure.model.ShowListItem

interface OnSearchListener {
    /**
     * 文件搜索结果回调监听器 包含搜索关键字和搜索结果
     */
    fun onResult(searchKey: String, fileTransfer: ShowListItem)
}
