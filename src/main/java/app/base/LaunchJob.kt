/*
 * Runs a keyed suspend block, then removes the key from the view model's jobs and calls
 * onJobFinished.
 */
package app.base

class LaunchJob(
    private val block: suspend () -> Unit,
    private val viewModel: BaseViewModel,
    private val key: String
) {
    /**
     * 执行任务，完成后移除其记录
     */
    suspend operator fun invoke() {
        block()
        viewModel.jobs.remove(key)
        viewModel.onJobFinished()
    }
}
