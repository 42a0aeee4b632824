/*
 * Application base that stores itself in CONTEXT and forces the light theme. It then runs either
 * initOnMainProcess or initOnOtherProcess, depending on whether the current process name matches
 * the package name.
 */
package app.base

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import app.network.StringUtils
import kotlin.properties.Delegates

/**
 * 应用基类
 */
abstract class BaseApplication : MultiDexApplication() {

    companion object {

        var clipboardCheckState: Int = 0

        /**
         * Context
         * */
        var CONTEXT: Application by Delegates.notNull()

    }

     /**
     * 是否为主进程
     */
    open fun isAppMainProcess(): Boolean {
        try {
            val pid = android.os.Process.myPid()
            val process = getAppNameByPID(this, pid)
            // An empty name or an exception falls back to true, so an unidentified process is
            // treated as the main one.
            if (!StringUtils.isEmpty(process)) {
                return packageName.equals(process, ignoreCase = true);
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true;
    }

    /**
     * 根据Pid得到进程名
     */
    open fun getAppNameByPID(context: Context, pid: Int): String {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        // Empty when no running process has the given pid.
        return ""
    }



    /**
     * 非主进程初始化
     */
    abstract fun initOnOtherProcess()

    /**
     * 主进程初始化
     */
    abstract fun initOnMainProcess()

    override fun onCreate() {
        super.onCreate()
        // Set before the init hooks so they can read CONTEXT; reading it earlier throws
        // IllegalStateException.
        CONTEXT = this
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        if (isAppMainProcess()) {
            initOnMainProcess()
        } else {
            initOnOtherProcess()
        }
    }
}
