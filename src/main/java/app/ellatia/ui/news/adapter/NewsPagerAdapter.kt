/*
 * Supplies a ViewPager2 with one NewsItemFragment per news category, each built from the category
 * at that position in mData.
 */
package app.ellatia.ui.news.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ellatia.ui.news.NewsItemFragment
import app.home.model.WeArticleNewsClassify

/**
 * <p>
 *  新闻分类的页面适配器，每个分类对应一个列表页
 * </p>
 */
class NewsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    val mData = ArrayList<WeArticleNewsClassify>()

    /**
     * Replaces the whole list and redraws every page, so callers must pass the full category set
     * each time.
     */
    fun setNewsData(newData: List<WeArticleNewsClassify>) {
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun createFragment(position: Int): Fragment {
        return NewsItemFragment.newInstance(mData[position])
    }

    public fun getNewsItem(position: Int): WeArticleNewsClassify {
        return mData[position]
    }

}
