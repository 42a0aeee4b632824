/*
 * Looks up itemView's view_click_span child each time it is invoked.
 */
package e.b.a.a.G.views

import android.view.View
import cn.ixrelia.ju.ellatia.R

class ClickSpanViewProvider(private val itemView: View) : () -> View {
    override fun invoke(): View {
        return itemView.findViewById<View>(R.id.view_click_span);
    }
}
