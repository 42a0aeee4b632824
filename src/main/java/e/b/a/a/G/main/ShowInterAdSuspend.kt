package e.b.a.a.G.main

import app.config2.AppConfigManager
import cn.ixrelia.ju.ellatia.ui.main.MainActivity
import cn.ixrelia.ju.ellatia.ui.main.MainPageDialogDelegate
import kotlinx.coroutines.delay

// 顶层挂起函数：延迟500后记录广告状态
suspend fun MainPageDialogDelegate.showInterAdDelayed() {
    delay(500);
    if (activity !is MainActivity) {
        return;
    }
    val isAdClose: Boolean = isAdCloseSet();
    if (isAdClose) {
        return;
    }
    // Set before the firstFlag check, so later calls return early whatever firstFlag is.
    setAdClose(true);

    // A null firstFlag counts as false.
    if (AppConfigManager.getFirstFlag() ?: false) {
        return;
    }
}
