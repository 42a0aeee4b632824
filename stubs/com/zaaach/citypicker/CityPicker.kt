// Stand-in for CityPicker (com.zaaach.citypicker): a plain dialog listing the located city and a short
// list of cities; the pick, or the cancel, goes to the OnPickListener.
package com.zaaach.citypicker

import android.app.AlertDialog
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.LocatedCity

class CityPicker private constructor(private val context: () -> Context) {
    private var animation = false
    private var locatedCity: LocatedCity? = null
    private var listener: OnPickListener? = null

    fun enableAnimation(enable: Boolean): CityPicker {
        animation = enable
        return this
    }

    fun setLocatedCity(city: LocatedCity?): CityPicker {
        locatedCity = city
        return this
    }

    fun setOnPickListener(listener: OnPickListener?): CityPicker {
        this.listener = listener
        return this
    }

    fun show() {
        // Unlike the library's full-screen picker with search over all cities, this shows a plain
        // list of the located city and ten fixed hot cities; a null or blank located city is left
        // out, and onLocate is never called.
        val cities = listOfNotNull(locatedCity?.takeIf { it.name.isNotBlank() }) + HOT_CITIES
        val labels = cities.map { if (it is LocatedCity) "当前定位：${it.name}" else it.name }
        val dialog = AlertDialog.Builder(context())
            .setTitle("选择城市")
            .setItems(labels.toTypedArray()) { _, which -> listener?.onPick(which, cities[which]) }
            .setOnCancelListener { listener?.onCancel() }
            .create()
        if (!animation) dialog.window?.setWindowAnimations(0)
        dialog.show()
    }

    companion object {
        private val HOT_CITIES = listOf(
            City("北京", "北京", "110100"), City("上海", "上海", "310100"),
            City("广州", "广东", "440100"), City("深圳", "广东", "440300"),
            City("杭州", "浙江", "330100"), City("南京", "江苏", "320100"),
            City("武汉", "湖北", "420100"), City("成都", "四川", "510100"),
            City("重庆", "重庆", "500100"), City("西安", "陕西", "610100")
        )

        @JvmStatic
        fun from(activity: FragmentActivity) = CityPicker { activity }

        @JvmStatic
        fun from(fragment: Fragment) = CityPicker { fragment.requireActivity() }
    }
}
