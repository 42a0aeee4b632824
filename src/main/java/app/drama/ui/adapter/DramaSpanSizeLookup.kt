package app.drama.ui.adapter

import androidx.recyclerview.widget.GridLayoutManager

class DramaSpanSizeLookup(private val adapter: DramaListAdapter) : GridLayoutManager.SpanSizeLookup() {

    // Native ads take three spans, drama items one.
    override fun getSpanSize(position: Int): Int {
        return when (adapter.getItemType(position)) {
            // GridLayoutManager throws if its span count is below this size.
            DramaListAdapter.TYPE_AD -> 3

            else -> 1
        }
    }

}
