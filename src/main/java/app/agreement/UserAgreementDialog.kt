/*
 * Shows a consent dialog whose first paragraph carries two tappable phrases, the service agreement
 * and the privacy policy, each linked by a ClickableSpan to a web page. setupViews fills the two
 * text views, wires Cancel to end the process and Agree to dismiss, and calls buildAgreementText
 * to attach the spans. show() turns off cancelling, so back presses and outside taps leave the
 * dialog open and the buttons decide.
 */
package app.agreement

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import app.network.dialog.BaseDialog
import cn.ixrelia.ju.ellatia.R
import kotlin.system.exitProcess

/**
 * 用户协议弹窗
 */
class UserAgreementDialog : BaseDialog {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, themeResId: Int) : super(context, themeResId)

    override fun show() {
        super.show()
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
    }

    override fun setupViews() {
        val tvStaticContent = findViewById<TextView>(R.id.tv_static_content)
        val tvRemoteContent = findViewById<TextView>(R.id.tv_remote_content)

        val cancelBtn = findViewById<TextView>(R.id.tv_cancel)
        val agreeBtn = findViewById<TextView>(R.id.tv_agree)

        val resources =  context.resources
        val textColor = resources.getColor(R.color.colorAccent) // 定义获取的颜色值
        val contentStr1 = resources.getString(R.string.private_remind_content1)
        val contentStr2 = resources.getString(R.string.private_remind_content2)

        // 使用抽取的方法构建 SpannableString
        val spannableString = buildAgreementText(contentStr1, textColor)

        tvStaticContent.text = spannableString
        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans, so
        // neither link would respond.
        tvStaticContent.movementMethod = LinkMovementMethod.getInstance()
        tvRemoteContent.text = contentStr2

        // Declining ends the whole process with status 0, not just the dialog.
        cancelBtn.setOnClickListener { exitProcess(0) }
        agreeBtn.setOnClickListener { dismiss() }

        prepareContent()
        super.setupViews()
    }

    // 抽取出来的 SpannableString 构建方法
    private fun buildAgreementText(contentStr1: String, textColor: Int): SpannableString {
        val spannableString = SpannableString(contentStr1)

        // 处理 "用户服务协议"
        val userAgreementText = "《用户服务协议》"
        // Only the first occurrence gets linked, and the resource must contain the exact bracketed
        // phrase: indexOf returns -1 otherwise and setSpan rejects a negative start. Example: the
        // 8-character phrase found at index 10 is spanned from 10 to 18.
        val startIndex = contentStr1.indexOf(userAgreementText)
        spannableString.setSpan(
            UserAgreementSpan(this, textColor), // 传入颜色值
            startIndex,
            startIndex + userAgreementText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 处理 "隐私政策"
        val privacyPolicyText = "《隐私政策》"
        val privacyStartIndex = contentStr1.indexOf(privacyPolicyText)
        spannableString.setSpan(
            PrivacyPolicySpan(this, textColor), // 传入颜色值
            privacyStartIndex,
            privacyStartIndex + privacyPolicyText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_user_agreement // 用户协议对话框的布局ID
    }
}
