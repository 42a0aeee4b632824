// Stand-in for CityPicker (com.zaaach.citypicker): a city that can be picked.
package com.zaaach.citypicker.model

open class City(val name: String, val province: String, val code: String)
