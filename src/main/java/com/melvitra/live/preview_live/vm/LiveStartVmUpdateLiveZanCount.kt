package com.melvitra.live.preview_live.vm

import com.melvitra.live.preview_live.http.LiveRepository

/**
 * 更新直播点赞信息
 */
fun LiveStartVm.updateLiveZanCount(liveId: Int, zanCount: Int) {
	// Fire-and-forget; the server response is ignored, so failures go unreported.
	launchGo(
		{
			LiveRepository.increaseZanCount(liveId, zanCount)
		},
		{
			// The result of the update is not used.
		}
	)
}
