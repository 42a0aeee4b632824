/*
 * Passes the clipboard token's channel to setChannel, or "0" when there is no token or channel.
 */
package e.b.a.a.G.login

import app.device.util.ClipBoardUtil
import cn.ixrelia.ju.ellatia.ui.login.LoginActivity

// 顶层挂起函数实现
suspend fun LoginActivity.loginInitChannel() {
    val channel = ClipBoardUtil.getClipToken(this@loginInitChannel)?.channel ?: "0";
    setChannel(channel);
}
