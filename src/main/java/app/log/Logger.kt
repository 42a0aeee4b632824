/*
 * Logging contract taking a message plus any number of extra arguments.
 */
package app.log

interface Logger {

    fun log(msg: String, vararg args: Any)

}
