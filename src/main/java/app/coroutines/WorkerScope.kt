/*
 * Shared app-wide scope whose coroutines start on the main thread.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object WorkerScope : CoroutineScope{

    /**
     * SupervisorJob means one failing child does not cancel its siblings.
     */
    private val context = Dispatchers.Main.immediate + SupervisorJob() 
    override val coroutineContext: CoroutineContext
       get() = context
    
      
}
