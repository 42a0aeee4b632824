package app.common.network.city

import app.model.WeicheCity

/**
 * Turns a city name, as the city picker or the Geocoder gives it ("上海" or "上海市"), into the
 * app's city with its id and province. A name outside the list gives null.
 */
object CityParser {

    private val cities = listOf(
        WeicheCity(1, "北京", "北京"),
        WeicheCity(2, "上海", "上海"),
        WeicheCity(3, "广州", "广东"),
        WeicheCity(4, "深圳", "广东"),
        WeicheCity(5, "天津", "天津"),
        WeicheCity(6, "重庆", "重庆"),
        WeicheCity(7, "杭州", "浙江"),
        WeicheCity(8, "南京", "江苏"),
        WeicheCity(9, "苏州", "江苏"),
        WeicheCity(10, "武汉", "湖北"),
        WeicheCity(11, "成都", "四川"),
        WeicheCity(12, "西安", "陕西"),
        WeicheCity(13, "长沙", "湖南"),
        WeicheCity(14, "郑州", "河南"),
        WeicheCity(15, "济南", "山东"),
        WeicheCity(16, "青岛", "山东"),
        WeicheCity(17, "沈阳", "辽宁"),
        WeicheCity(18, "大连", "辽宁"),
        WeicheCity(19, "厦门", "福建"),
        WeicheCity(20, "福州", "福建"),
        WeicheCity(21, "合肥", "安徽"),
        WeicheCity(22, "昆明", "云南"),
        WeicheCity(23, "哈尔滨", "黑龙江"),
        WeicheCity(24, "石家庄", "河北")
    )

    fun parse(name: String?): WeicheCity? {
        val key = name?.trim()?.removeSuffix("市") ?: return null
        return cities.firstOrNull { it.city == key }?.let { WeicheCity(it) }
    }
}
