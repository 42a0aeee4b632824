/*
 * Shows a translucent full-screen dialog that previews the image of a prepared share action and
 * lets the user send it to one of two share platforms or close it. onCreate applies the theme and
 * dismisses at once when no share action was passed in. onCreateDialog dims the backdrop, and
 * onCreateView inflates the layout, wires the three click targets through initViews and fires
 * onShow. Each click handler shares if a share action exists, notifies the optional callback and
 * then dismisses.
 */
package app.share.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.network.image.ImageLoader
import cn.briletia.gumpert.umeng.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

/**
 * 文 件 名: ShareDialog
 */
class ShareDialog(private val shareAction: ShareAction? = null) : DialogFragment() {
    /**
     * Maps a view id to the View found for it in the current fragment view; only successful
     * lookups are stored, and onDestroyView empties it.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * onShow is fired from onCreateView; the other three are fired from the matching click
     * handlers, after any share call and before dismiss.
     */
    interface ShareDialogClickCallBack {
        fun onShow()
        fun onClose()
        fun shareToCircle()
        fun shareToFriends()
    }

    private var mShareCallBack: ShareDialogClickCallBack? = null

    /**
     * Returns this so it can be chained after construction; set it before the view is created, or
     * onShow is not delivered.
     */
    fun setShareCallBack(callback: ShareDialogClickCallBack): ShareDialog {
        this.mShareCallBack = callback
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar)
        // Recreated by the system (rotation, process restore), the dialog has no share action left,
        // so it closes.
        if (shareAction == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {

            //去除顶部的灰色条
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // FLAG_DIM_BEHIND with dimAmount 0.8 darkens whatever is behind the dialog;
            // reassigning attributes makes the window apply the changed values.
            window!!.run {
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                attributes.run {
                    //背景透明度
                    dimAmount = 0.8f
                    window!!.attributes = this
                }
            }
            // Touches outside the dialog content do not close it; only the buttons or a cancel do.
            setCanceledOnTouchOutside(false)


        }
    }

    private fun shareToCircle(view: View) {
        // With a null share action nothing is shared, yet the callback and dismiss still run.
        this.shareAction?.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)?.share()
        this.mShareCallBack?.shareToCircle()
        this.dismiss()
    }

    private fun onCloseClick(view: View) {
        this.mShareCallBack?.onClose()
        this.dismiss()
    }


    private fun shareToFriends(view: View) {
        this.shareAction?.setPlatform(SHARE_MEDIA.WEIXIN)?.share()
        this.mShareCallBack?.shareToFriends()
        this.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var root = inflater.inflate(R.layout.dialog_share, container)
        initViews(root)
        // Fires on every view creation, so it fires again if the view is recreated.
        mShareCallBack?.onShow()
        return root
    }

    /**
     * Returns null when the fragment has no view yet or the id is absent; a miss is not cached, so
     * a later call looks again.
     */
    fun getView(key: Int): View? {
        //缓存key值
        var keyView = viewCache[key]
        //判断keyView是否为null
        if (keyView == null) {
            //从当前的Fragment中去获取view对象
            keyView = view?.findViewById(key)
            //判断keyView是否为null
            if (keyView != null) {
                //将key和keyView放到viewCache里
                viewCache[key] = keyView
            } else {
                keyView = null
            }
        }
        return keyView
    }

    private fun initViews(root: View) {
        root.findViewById<View>(R.id.wx_friends_container).setOnClickListener { shareToFriends(it) }
        root.findViewById<View>(R.id.wx_circle_container).setOnClickListener { shareToCircle(it) }
        root.findViewById<View>(R.id.iv_close).setOnClickListener { onCloseClick(it) }
        val imageView = root.findViewById<ImageView>(R.id.iv_share_image)
        // Only UMImage media gets a preview; for any other media the image view keeps the
        // visibility set in the layout. The image style chooses the source (URL, file or resource
        // bitmap), and an unmatched style still makes the view visible without loading anything.
        val umImage = shareAction?.shareContent?.mMedia
        if (umImage is UMImage) {
            val imageStyle = umImage.imageStyle
            if (imageStyle == UMImage.URL_IMAGE) {
                ImageLoader.load(imageView, umImage.asUrlImage())
            } else if (imageStyle == UMImage.FILE_IMAGE) {
                ImageLoader.load(imageView, umImage.asFileImage())
            } else if (imageStyle == UMImage.RES_IMAGE) {
                ImageLoader.load(imageView, umImage.asBitmap())
            }
            imageView.visibility = View.VISIBLE
        }
    }

    /**
     * 清空缓存
     */
    fun clearViews() {
        viewCache.clear()
    }

    /**
     * The cached views belong to the destroyed hierarchy, so they are dropped here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

}
