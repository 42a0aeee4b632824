package app.event2

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * 用户退出登录后，EventBus发通知
 */
class UserLogoutEvent() : LiveEvent {
}
