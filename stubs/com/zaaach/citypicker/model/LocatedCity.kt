// Stand-in for CityPicker (com.zaaach.citypicker): the city the device is located in, shown first.
package com.zaaach.citypicker.model

class LocatedCity(name: String?, province: String?, code: String?) :
    City(name.orEmpty(), province.orEmpty(), code.orEmpty())
