/*
 * A horizontal RadioGroup bar in which each RadioButton added through addRadioButton is tied to a
 * Fragment, and checking it moves a ViewPager to that Fragment's page. Buttons and their Fragments
 * are recorded in a View-to-Fragment map, while views from addCustomButton take a slot but get no
 * page. setupWithViewPager must run after all buttons are added: it builds the pager adapter from
 * the map in child order and checks the first child. onCheckedChanged then maps the checked child
 * to its Fragment's page, and an optional listener can claim a touch release on a child before the
 * child sees it.
 */
package app.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import androidx.fragment.app.FragmentPagerAdapter

class BottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, ) : RadioGroup(context, attrs),
    RadioGroup.OnCheckedChangeListener {
    init {
        initView()
    }

    private lateinit var viewPager: ViewPager
    private lateinit var adapter: FragmentAdapter
    private var buttonClickListener: ((view: View) -> Boolean)? = null
    private var defaultTintColor = Color.BLACK
    /**
     * Keys are only the RadioButtons from addRadioButton, so custom views never map to a Fragment
     * or a page.
     */
    private val radioButtons by lazy(ViewFragmentMapFactory)

    /**
     * The getter reports the pager page, while the setter checks the child at that index; the two
     * agree only while no custom view comes before that button.
     */
    var currentItem: Int
        get() = viewPager.currentItem
        set(value) {
            (getChildAt(value) as? RadioButton)?.isChecked = true
        }
    val fragments: List<Fragment>
        get() = adapter.fragments

    private fun initView() {
        clipChildren = false
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        setOnCheckedChangeListener(this)
    }

    private fun switchFragment(index: Int) {
        // Maps child index to page index through the Fragment, e.g. children [button A, custom
        // view, button B] give pages [A, B], so checking child 2 selects page 1; needs
        // setupWithViewPager to have run first.
        viewPager.currentItem = fragments.indexOf(radioButtons[getChildAt(index)])
    }

    /**
     * 添加一个选项
     * @param text  选项文字
     * @param check   选中状态下的图标
     * @param uncheck 未选中状态下的图标
     */
    fun addRadioButton(text: String, @DrawableRes check: Int, @DrawableRes uncheck: Int = -1, fragment: Fragment): BottomView {
        val newUnCheck: Drawable
        val context = context
        if (uncheck == -1) {
            // Without an unchecked icon, the checked state shows the same icon tinted
            val newCheck = ContextCompat.getDrawable(context, check)!!
            // defaultTintColor is read here and for the text color below, so setTintColor only
            // affects buttons added after it is called.
            newUnCheck = generateDrawableChecker(context, getTintDrawable(newCheck, defaultTintColor), newCheck)
        } else {
            newUnCheck = generateDrawableChecker(context, check, uncheck)
        }
        // setCompoundDrawables draws with the drawable's current bounds, so they must be set first
        // or the icon does not show.
        newUnCheck.setBounds(0, 0, newUnCheck.intrinsicWidth, newUnCheck.minimumHeight)

        val button = RadioButton(context)
        // Zero width with weight 1 splits the bar's width equally among all children, custom views
        // included.
        val params = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        params.weight = 1f

        button.setTextColor(generateColorChecked(context, Color.GRAY, defaultTintColor))
        button.ellipsize = TextUtils.TruncateAt.MARQUEE
        button.gravity = Gravity.CENTER
        button.text = text
        // A transparent button drawable hides the radio circle, leaving only the icon and text.
        button.setButtonDrawable(android.R.color.transparent)
        button.setBackgroundResource(android.R.color.transparent)
        button.setLines(1)
        button.setPadding(0, 0, 0, 0)
        button.setCompoundDrawables(null, newUnCheck, null, null)
        button.layoutParams = params

        addView(button)
        radioButtons[button] = fragment

        return this
    }

    /**
     * The view is only clicked through the callback; not being a RadioButton, it never becomes
     * checked or selects a page.
     */
    fun addCustomButton(view: View, click: () -> Unit): BottomView {
        val params = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        params.weight = 1f
        view.setOnClickListener { click.invoke() }
        view.layoutParams = params
        addView(view)
        return this
    }

    /**
     * Width always comes from the spec; a wrap_content (AT_MOST) height becomes 48 dp, while other
     * modes keep the spec height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = dp2px(48f)
        }
        setMeasuredDimension(widthSize, heightSize)
    }

    private fun dp2px(dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to nearest, e.g. 48 dp at density 1.5 gives 72.5,
        // stored as 72.
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        for (i in 0 until childCount) {
            val button = getChildAt(i)
            if (button.id == checkedId) {
                switchFragment(i)
                break
            }
        }
    }

    /**
     * The listener runs only on ACTION_UP over a child; returning true here makes the child
     * receive a cancel instead, so it is not checked.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (buttonClickListener != null){
            findViewByXY(ev.x, ev.y)?.apply {
                // A listener returning false keeps the touch away from the button
                if (ev.action == MotionEvent.ACTION_UP && buttonClickListener?.invoke(this) == false) {
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    fun setOnClickListenerForButton(listener: (view: View) -> Boolean){buttonClickListener = listener}

    /**
     * Touch coordinates and child frames are both in this group's coordinates; the first child
     * whose frame holds the point wins, and a point in padding or gaps gives null.
     */
    fun findViewByXY(x: Float, y: Float): View? {
        for (i in 0 until childCount){
            val child = getChildAt(i)
            val outRect = Rect(child.left, child.top, child.right, child.bottom)
            if (outRect.contains(x.toInt(), y.toInt())) {
                return child
            }
        }
        return null
    }
    /**
     * A resource id of -1 leaves that state without a drawable.
     */
    private fun generateDrawableChecker(context: Context,
                                        @DrawableRes checked: Int,
                                        @DrawableRes unChecked: Int)
            = generateDrawableChecker(context, if (checked == -1) null
                                                else ContextCompat.getDrawable(context, checked),
                                                if (unChecked == -1) null
                                                else ContextCompat.getDrawable(context, unChecked))

    /**
     * StateListDrawable uses the first state that matches, so the checked entry is listed before
     * the unchecked one; state changes cross-fade over 160 ms.
     */
    private fun generateDrawableChecker(context: Context, checked: Drawable?, unChecked: Drawable?): Drawable {
        val drawable = StateListDrawable()
        drawable.addState(
            intArrayOf(android.R.attr.state_checked),
            checked
        )
        drawable.addState(
            intArrayOf(-android.R.attr.state_checked),
            unChecked
        )
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            drawable.setEnterFadeDuration(160)
            drawable.setExitFadeDuration(160)
        }
        return drawable
    }

    /**
     * Pairs each state set with the color at the same position: gray-like unchecked first, then
     * the tint for checked.
     */
    private fun generateColorChecked(context: Context, @ColorInt unchecked: Int, @ColorInt tintColor: Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val colors = intArrayOf(unchecked, tintColor)
        return ColorStateList(states, colors)
    }

    private fun getTintDrawable(drawableRes: Drawable, @ColorInt tintColor: Int): Drawable {
        // A copy from constantState, made mutable, is tinted so the tint stays off other drawables
        // loaded from the same resource; without a constant state the passed drawable itself is
        // wrapped.
        val drawable = DrawableCompat.wrap(drawableRes.constantState?.newDrawable() ?: drawableRes).mutate().apply {
            setBounds(0, 0, drawableRes.intrinsicWidth, drawableRes.intrinsicHeight)
            DrawableCompat.setTint(this, tintColor)
        }
        return drawable
    }

    fun setTintColor(@ColorInt color: Int): BottomView {
        defaultTintColor = color
        return this
    }

    /**
     * Call after every addRadioButton: only buttons present now become pages, in child order, and
     * the first child must be a RadioButton or the cast fails.
     */
    fun setupWithViewPager(viewPager: ViewPager, fm: FragmentManager) {
        this.viewPager = viewPager
        // viewPager is assigned before any check below, since checking triggers switchFragment,
        // which reads it.
        adapter = FragmentAdapter(fm).apply { viewPager.adapter = this }
        adapter.fragments = ArrayList<Fragment>().apply {
            // Every child is looked at, custom views included; only RadioButtons add a page.
            val n: Int = childCount
            for (i in 0 until n) {
                val childAt = getChildAt(i)
                radioButtons[childAt]?.apply { add(this) }
            }
        }
        (getChildAt(0) as RadioButton).apply { isChecked = true }
    }

    /**
     * Pages are hidden and shown instead of detached and reattached, so a Fragment leaving the
     * offscreen range keeps its view.
     */
    private inner class FragmentAdapter @JvmOverloads constructor(val fragmentManager: FragmentManager,
        list: List<Fragment>? = null): FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragmentList: MutableList<Fragment> by lazy { mutableListOf() }
        var fragments: List<Fragment>
            set(value) {
                // Replaces all pages at once and tells the pager the count changed.
                fragmentList.clear()
                fragmentList.addAll(value)
                notifyDataSetChanged()
            }
            get() { return fragmentList }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            fragmentManager.beginTransaction().hide(getItem(position)).commit()
        }
        override fun getItem(position: Int) = fragmentList[position]
        override fun getCount() = fragmentList.size
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // super reuses the Fragment already in the manager or adds it, and show undoes any
            // earlier hide from destroyItem.
            return (super.instantiateItem(container, position) as (Fragment))
                .apply { this@FragmentAdapter.fragmentManager.beginTransaction().show(this).commit() }
        }

        fun addFragment(fragment: Fragment) {
            fragmentList.add(fragment)
            notifyDataSetChanged()
        }
    }
}
