/*
 * Exception that carries a numeric status and a text message as its own fields.
 */
package app.model

class ApiException(val status: Int, val msg: String) :Exception()
