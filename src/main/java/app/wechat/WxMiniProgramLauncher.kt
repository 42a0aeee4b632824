/*
 * Opens a WeChat mini program. It creates an IWXAPI using the weixin_key string resource, fills a
 * launch request with the given user name and optional path, then sends the request.
 */
package app.wechat

import android.content.Context
import cn.ixrelia.ju.ellatia.R
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxMiniProgramLauncher {

    fun launchMiniProgram(context: Context, userName: String, path: String, miniprogramType: Int) {
        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(context, context.getString(R.string.weixin_key))
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.miniprogramType = miniprogramType
        // With an empty path, req.path is left unset.
        if (path.isNotEmpty()) {
            req.path = path
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        iwxapi.sendReq(req)
    }

}
