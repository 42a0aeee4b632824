package cn.ixrelia.ju.ellatia.wxapi

import app.push.WxLoginCallbackActivity

/**
 * The activity WeChat opens with its answer (it looks for `<package>.wxapi.WXEntryActivity`).
 */
class WXEntryActivity : WxLoginCallbackActivity()
