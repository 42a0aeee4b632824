/*
 * Event carrying the state, code and error code of a WeChat auth response.
 */
package app.push

import com.jeremyliao.liveeventbus.core.LiveEvent


class WxAuthEvent(
  val state: String,
  val code: String,
  val errcode: Int
) : LiveEvent
