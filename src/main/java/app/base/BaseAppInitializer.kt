/*
 * Defines the init hooks an application delegates to, and keeps whether the privacy agreement was
 * accepted as a boolean preference under prefKey, which reads false until it is set.
 */
package app.base

import android.content.Context
import app.common.network.storage.prefs.getPreferences
import app.common.network.storage.prefs.savePreference

/**
 * 应用初始化
 * **/
abstract class BaseAppInitializer {
    companion object{
        const val prefKey="PREF_PRIVATE_REMIND_SHOWED"
    }

    /**
     * 应用创建时
     * */
    abstract fun onCreate(application: BaseApplication)

    /**
     * 是否签订用户隐私协议
     */
    fun isPrivateAgreementSigned(context: Context): Boolean {
        return context.getPreferences(prefKey, false)
    }

    /**
     * 签订用户隐私协议
     */
    fun setPrivateAgreementSigned(context: Context) {
        // Saved before the hook runs, so isPrivateAgreementSigned already returns true inside
        // initAfterAgreementSigned.
        context.savePreference(prefKey, true)
        initAfterAgreementSigned()
    }

    /**
     * 非主进程初始化
     */
    abstract fun initOnOtherProcess(application: BaseApplication)

    /**
     * 主进程初始化
     */
    abstract fun initOnMainProcess(application: BaseApplication)


    /**
     * 用户同意隐私协议后的初始化
     */
    abstract fun initAfterAgreementSigned()
}
