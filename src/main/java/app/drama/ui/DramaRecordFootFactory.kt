/*
 * Inflates a new drama record footer view with the fragment's inflater, unattached to any parent.
 */
package app.drama.ui

import android.view.View
import cn.ixrelia.ju.ellatia.R

internal class DramaRecordFootFactory(private val fragment: DramaFragment) : () -> View {

    override fun invoke(): View {
        return fragment.layoutInflater.inflate(R.layout.view_drama_recode_foot, null)
    }

}
