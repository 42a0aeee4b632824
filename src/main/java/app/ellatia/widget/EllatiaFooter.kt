package app.ellatia.widget

import android.content.Context
import androidx.core.content.ContextCompat
import cn.ixrelia.ju.ellatia.R
import com.scwang.smart.refresh.footer.ClassicsFooter

/**
 * The app's load-more footer: the classic footer in the accent colour, like the refresh header.
 */
class EllatiaFooter(context: Context) : ClassicsFooter(context) {
    init {
        setAccentColor(ContextCompat.getColor(context, R.color.colorAccent))
    }
}
