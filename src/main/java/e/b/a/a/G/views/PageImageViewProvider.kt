/*
 * Returns itemView's iv_page_image child, or null when the layout has no such view.
 */
package e.b.a.a.G.views

import android.view.View
import android.widget.ImageView
import cn.ixrelia.ju.ellatia.R

class PageImageViewProvider(private val itemView: View) : () -> ImageView? {
    override fun invoke(): ImageView? {
        return itemView.findViewById(R.id.iv_page_image);
    }
}
