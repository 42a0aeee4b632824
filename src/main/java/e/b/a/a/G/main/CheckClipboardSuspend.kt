/*
 * Waits 500 ms, then runs only while clipboardCheckState is not 2. A clipboard token is cleared,
 * marked handled and saved as the last clip content. With no token, the state is marked unhandled
 * and the update dialog event is posted, unless it was already posted.
 */
package e.b.a.a.G.main

import app.base.BaseApplication
import app.device.util.ClipBoardUtil
import app.event2.ShowUpdateDialogEvent
import cn.ixrelia.ju.ellatia.ui.main.MainPageDialogDelegate
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.delay

// 顶层挂起函数：延迟500后检查剪贴板
suspend fun MainPageDialogDelegate.checkClipboardDelayed() {
    delay(500)
    // clipboardCheckState is set to 2 below, so calls after the first return here.
    if (BaseApplication.clipboardCheckState == 2) {
        return
    }
    BaseApplication.clipboardCheckState = 2;

    // 检查剪贴板是否有复制口令
    val clipToken = ClipBoardUtil.getClipToken(activity)
    if (clipToken != null) {
        // 有复制口令时：清除剪贴板
        ClipBoardUtil.clearClipboard(activity)
        ClipBoardUtil.setTokenHandled(true)  // 设置已处理状态
        setLastClipContent(clipToken)
    } else {
        // 无复制口令时：不清剪贴板
        ClipBoardUtil.setTokenHandled(false)  // 设置为未处理状态
        // 事件只发送一次
        if (!isUpDataShowSet()) {
            LiveEventBus.get(ShowUpdateDialogEvent::class.java).post(ShowUpdateDialogEvent())
            setUpDataShow(true);
        }
    }
}
