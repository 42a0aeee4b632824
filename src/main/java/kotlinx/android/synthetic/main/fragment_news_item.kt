/*
 * Typed getters for the news list and its refresh layout; each calls requireView, so it throws
 * while the fragment has no view.
 */
package kotlinx.android.synthetic.main.fragment_news_item

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.ixrelia.ju.ellatia.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.rv_home_news: RecyclerView get() = requireView().findViewById(R.id.rv_home_news)
val Fragment.refresh_layout: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
