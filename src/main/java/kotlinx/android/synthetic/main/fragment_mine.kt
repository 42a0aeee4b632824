/*
 * Gives a fragment typed getters for the views of its mine layout. Each getter calls requireView,
 * so it throws whenever the fragment has no view, for example before onCreateView returns or after
 * the view is destroyed. Each access also searches the view tree again, so code that reads the
 * same view often may keep it in a local.
 */
package kotlinx.android.synthetic.main.fragment_mine

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.ixrelia.ju.ellatia.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * fragment_news_item's package has a getter with this same name and type, so a file that imports
 * both is ambiguous.
 */
val Fragment.refresh_layout: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
val Fragment.iv_head_image: ImageView get() = requireView().findViewById(R.id.iv_head_image)
val Fragment.tv_user_name: TextView get() = requireView().findViewById(R.id.tv_user_name)
val Fragment.tv_expiration_date: TextView get() = requireView().findViewById(R.id.tv_expiration_date)
/**
 * btn_login is typed as Button and the ll_ getters as LinearLayout; the layout's views must be of
 * these classes or the cast fails when the getter is read.
 */
val Fragment.btn_login: Button get() = requireView().findViewById(R.id.btn_login)
val Fragment.tv_renewal: TextView get() = requireView().findViewById(R.id.tv_renewal)
val Fragment.ll_open_vip: LinearLayout get() = requireView().findViewById(R.id.ll_open_vip)
val Fragment.tv_buy_vip: TextView get() = requireView().findViewById(R.id.tv_buy_vip)
val Fragment.ll_asset: LinearLayout get() = requireView().findViewById(R.id.ll_asset)
val Fragment.tv_my_gold_value: TextView get() = requireView().findViewById(R.id.tv_my_gold_value)
val Fragment.tv_money_value: TextView get() = requireView().findViewById(R.id.tv_money_value)
val Fragment.tv_withdrawals: TextView get() = requireView().findViewById(R.id.tv_withdrawals)
val Fragment.tv_setting: TextView get() = requireView().findViewById(R.id.tv_setting)
val Fragment.ll_invite: LinearLayout get() = requireView().findViewById(R.id.ll_invite)
val Fragment.tv_invite_title: TextView get() = requireView().findViewById(R.id.tv_invite_title)
val Fragment.tv_invite_sub_title: TextView get() = requireView().findViewById(R.id.tv_invite_sub_title)
val Fragment.rv_mine_service: RecyclerView get() = requireView().findViewById(R.id.rv_mine_service)
