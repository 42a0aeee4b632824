package app.local.player

import app.local.player.adapter.VideoListAdapter

/**
 * 适配器创建函数。
 */
val VideoAdapterFactory : () -> VideoListAdapter = ::VideoListAdapter
