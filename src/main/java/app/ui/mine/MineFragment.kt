/*
 * Renders the account page: the login header, wallet figures, a grid of service shortcuts and the
 * invite and buy-VIP entries. initView draws the header from AccountRepository and sets up
 * pull-to-refresh and the three-column grid. bindData observes the view models: refresh results
 * close the refresh spinner, wallet config fills the money fields, and page config goes to
 * renderMinePageConfig. That method can write fresh user info back to AccountRepository and then
 * redraw the header. updateLoginState always reads AccountRepository rather than a cached copy, so
 * every caller sees the latest stored user.
 */
package app.ui.mine

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.account.model.MinePageConfig
import app.account.model.CommonService
import app.base.BaseViewModel
import app.config2.AccountRepository
import app.config2.AppConfigManager
import app.device.util.EllaTiaRouter
import app.drama.ui.DramaViewModel
import app.event2.UserInfoUpdateEvent
import app.event2.UserLoginEvent
import app.event2.UserLogoutEvent
import app.network.view.hide
import app.network.image.loadImage
import app.network.view.show
import app.router.PageRouter
import app.ellatia.ui.BaseAppFragment
import app.ui.mine.adapter.MineServiceAdapter
import com.blankj.utilcode.util.ClipboardUtils
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.login.LoginActivity
import cn.ixrelia.ju.ellatia.ui.setting.SettingsActivity
import cn.ixrelia.ju.ellatia.ui.withdrawals.WithdrawalsActivity
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseAppFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun getPageName(): String = "我的"

    override fun getStatusBarColorId(): Int = R.color.color_common_page_background

    override fun needImmersionBar(): Boolean = false

    private val mineViewModel by viewModels<MineViewModel>()
    // A DramaViewModel that supplies the wallet figures through withdrawalsConfig and reloads them
    // through getWallet.
    private val walletViewModel by viewModels<DramaViewModel>()
    private val serviceAdapter by lazy { MineServiceAdapter() }

    // Lives as long as this fragment instance, so requestInitialData runs on the first onResume
    // only and not on later returns to the page.
    private var firstLoad = false

    override fun setListener() {
        super.setListener()
        tv_withdrawals.setOnClickListener {
            // Opens nothing if the fragment is no longer attached to an activity.
            activity?.let {
                startActivity(Intent(it, WithdrawalsActivity::class.java))
            }
        }
        btn_login.setOnClickListener {
            startActivity(Intent(requireContext(), LoginActivity::class.java))
        }
        tv_setting.setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }
        tv_renewal.setOnClickListener {
            val userInfo = AccountRepository.getUserInfo()
            ClipboardUtils.copyText(userInfo?.invite_code)
            ToastUtils.showShort("复制成功")
        }

        // Items are cast to CommonService, and each item's own target decides where EllaTiaRouter
        // sends the user.
        serviceAdapter.setOnItemClickListener { adapter, _, pos ->
            val item: CommonService = adapter.data[pos] as CommonService
            EllaTiaRouter.redirect(requireContext(),item.target)
        }
    }

    override fun initView() {
        updateLoginState()
        initRefreshLayout()
        initServiceList()
    }

    override fun onResume() {
        // Runs on every resume, so the dark status-bar text is set again whenever the page comes
        // back.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        super.onResume()
        if (!firstLoad) {
            requestInitialData()
            firstLoad = true
        }
    }

    override fun bindData() {
        // Ends the refresh or load-more animation with a success or failure flag; states not
        // listed here are ignored.
        mineViewModel.refreshState.observe(this){
            when(it) {
                BaseViewModel.RefreshState.REFRESH_FAILED -> {
                    refresh_layout.finishRefresh(false)
                }
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> {
                    refresh_layout.finishRefresh(true)
                }
                BaseViewModel.RefreshState.LOAD_MORE_FAILED -> {
                    refresh_layout.finishLoadMore(false)
                }
                BaseViewModel.RefreshState.LOAD_MORE_SUCCESS -> {
                    refresh_layout.finishLoadMore(true)
                }
                BaseViewModel.RefreshState.NO_MORE_DATA -> {
                    refresh_layout.setNoMoreData(true)
                }
                else -> {

                }
            }
        }
        walletViewModel.withdrawalsConfig.observe(this){
            // money is shown as given, while gold_coin is turned into text first.
            tv_money_value.text = it.money
            tv_my_gold_value.text = it.gold_coin.toString()
        }
        mineViewModel.serviceListData.observe(this) {
            renderMinePageConfig(it)
        }
        // bindDataCoroutine is suspended whenever the fragment is not resumed.
        lifecycleScope.launchWhenResumed {
            bindDataCoroutine()
        }
    }

    // Login and logout both reload the page config and redraw the header, while a user-info update
    // only redraws the header.
    fun initObservers() {
        LiveEventBus.get(UserLoginEvent::class.java).observe(this) {
            mineViewModel.loadPageConfig()
            updateLoginState()
        }

        LiveEventBus.get(UserLogoutEvent::class.java).observe(this) {
            mineViewModel.loadPageConfig()
            updateLoginState()
        }
        LiveEventBus.get(UserInfoUpdateEvent::class.java).observe(this){
            updateLoginState()
        }
    }

    /**
     * 初始化
     */
    private fun initRefreshLayout() {
        refresh_layout.setOnRefreshListener {
            // The spinner keeps going until refreshState reports a result through the observer in
            // bindData.
            updateLoginState()
            mineViewModel.loadPageData()
            walletViewModel.getWallet()
        }
        // Only pull-to-refresh is enabled here; load-more is switched off.
        refresh_layout.setEnableLoadMore(false)
    }

    private fun initServiceList() {
        rv_mine_service.layoutManager = GridLayoutManager(context,3)
        rv_mine_service.adapter = serviceAdapter
    }

    private fun requestInitialData() {
        if (AppConfigManager.getOpenAdvert()==true) {
        }
    }

    /**
     * 根据不同的登录状态，给UI做适配
     */
    private fun updateLoginState() {
        // getUserInfo is force-unwrapped, so the repository must hold a user whenever isLoggedIn
        // is true, or this throws.
        if (AccountRepository.isLoggedIn()) {
            val userInfo = AccountRepository.getUserInfo()!!
            tv_user_name.text = userInfo.nickname
            iv_head_image.loadImage(userInfo.head_img)

            val spannableString = SpannableString(userInfo.invite_code)
            // The color covers the invite code alone, from 0 to its length: with code "AB12" that
            // is 0 to 4. The "邀请码： " label added in front keeps the default color.
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.color_FFB160)),
                0,
                userInfo.invite_code.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            val spannableBuilder = SpannableStringBuilder()
                .append("邀请码： ")
                .append(spannableString)
            tv_expiration_date.text = spannableBuilder

            tv_expiration_date.show()
            btn_login.hide()
            tv_user_name.show()
            // Type 1 shows the VIP and asset rows and type 2 hides them. Any other value leaves
            // them as they were last set.
            when (userInfo.user_type) {
                1 -> {
                    ll_open_vip.show()
                    ll_asset.show()
                }
                2 -> {
                    ll_open_vip.hide()
                    ll_asset.hide()
                }
            }

        } else {
            // The logged-out branch leaves ll_open_vip and ll_asset as they were last set.
            tv_expiration_date.hide()
            btn_login.show()
            tv_user_name.hide()

        }
    }

    private fun renderMinePageConfig(mineConfig: MinePageConfig) {
        // A null or empty icon list hides the whole grid.
        if (mineConfig.icons.isNullOrEmpty()) {
            rv_mine_service.hide()
        } else {
            rv_mine_service.show()
            serviceAdapter.setList(mineConfig.icons)
        }
        if (mineConfig.invite!=null) {
            ll_invite.show()
            tv_invite_title.text = mineConfig.invite?.title
            tv_invite_sub_title.text = mineConfig.invite?.subtitle
            // The listener reads mineConfig.invite again at tap time and force-unwraps its target.
            ll_invite.setOnClickListener {
                PageRouter.open(requireContext(),mineConfig.invite?.target!!)
            }
        } else {
            ll_invite.hide()
        }
        // Without a buy-VIP entry in the config, a tap opens nothing.
        tv_buy_vip.setOnClickListener {
            mineConfig.buy_vip?.target?.let { PageRouter.open(requireContext(), it) }
        }

        // Server-side user info is stored first, so the header redraw that follows reads the new
        // values from the repository.
        val userInfo = mineConfig.user_info
        if (userInfo!=null) {
            AccountRepository.updateUserInfo(userInfo)
            updateLoginState()
        }
    }

}
