/*
 * Typed getters for the views of the withdrawal-record layout, each looked up by id on every
 * access.
 */
package kotlinx.android.synthetic.main.activity_withdrawals_recode

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ixrelia.ju.ellatia.R

/**
 * The withdrawals layout's package has a getter with the same name, so a file that imports both
 * must pick one.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.rv_withdrawals_recode: RecyclerView get() = findViewById(R.id.rv_withdrawals_recode)
