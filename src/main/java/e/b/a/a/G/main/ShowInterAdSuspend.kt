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
    if (isAdCloseSet()) {
        return;
    }
    // Set before the openAdvert check, so later calls return early whatever openAdvert is.
    setAdClose(true);

    // A null openAdvert counts as false.
    if (AppConfigManager.getOpenAdvert() ?: false) {
        return;
    }
}
