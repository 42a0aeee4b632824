/*
 * Gives an activity typed getters for the views of the withdrawals layout; each access runs
 * findViewById again.
 */
package kotlinx.android.synthetic.main.activity_withdrawals

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ixrelia.ju.ellatia.R

/**
 * The declared type must match the view in the layout, because findViewById casts to it.
 */
val Activity.cons_all: LinearLayout get() = findViewById(R.id.cons_all)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_tx_recode: TextView get() = findViewById(R.id.tv_tx_recode)
val Activity.rv_withdrawals: RecyclerView get() = findViewById(R.id.rv_withdrawals)
val Activity.tv_hint: TextView get() = findViewById(R.id.tv_hint)
