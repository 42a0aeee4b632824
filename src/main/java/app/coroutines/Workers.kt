/*
 * Helpers that hand a Runnable to WorkerScope on the main, IO or default dispatcher; none of them
 * waits for the work to finish.
 */
package app.coroutines

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 代码块放入主线程 utils
 */
fun runOnMainThread(runnable:Runnable) {
    // With Main.immediate, a call already on the main thread runs the Runnable before returning.
    WorkerScope.launch {
        runnable.run()
    }
}
/**
 * 代码块放入IO线程
 */
fun runIO(runnable:Runnable) {
    WorkerScope.launch(Dispatchers.IO){
        runnable.run()
    }
}

/**
 * 代码块放入常规调度后台运行
 */
fun runBackground(runnable:Runnable) {
    //如果已经不在主线程则直接运行
    if (Looper.myLooper() != Looper.getMainLooper()) {
        // Off the main thread, this runs synchronously on the caller's thread.
        runnable.run()
    }else{
        WorkerScope.launch(Dispatchers.Default){
            runnable.run()
        }
    }
}
