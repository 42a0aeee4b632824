/*
 * Clickable span for the privacy-policy phrase in UserAgreementDialog: a tap opens
 * WebUrls.getUserPermissionUrl() through PageRouter with the dialog's context.
 */
package app.agreement

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.config.WebUrls
import app.router.PageRouter

// 隐私政策跳转
class PrivacyPolicySpan(
    private val dialog: UserAgreementDialog,
    private val textColor: Int // 保存传入的颜色值
) : ClickableSpan() {
    override fun onClick(widget: View) {
        PageRouter.open(dialog.context, WebUrls.getUserPermissionUrl())
    }

    override fun updateDrawState(ds: TextPaint) {
        // Replaces ClickableSpan's default link colour and underline with the colour given at
        // construction.
        ds.color = textColor // 使用传入的颜色值
        ds.isUnderlineText = false // 取消下划线
    }
}
