package app.event2

import app.account.model.UserInfo
import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * 用户登录后，EventBus发通知
 */
class UserLoginEvent(val user: UserInfo) : LiveEvent {
}
