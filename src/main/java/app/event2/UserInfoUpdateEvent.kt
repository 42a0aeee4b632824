package app.event2

import app.account.model.UserInfo
import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * 用户信息更新后，EventBus发通知
 */
class UserInfoUpdateEvent(val user: UserInfo) : LiveEvent {
}
