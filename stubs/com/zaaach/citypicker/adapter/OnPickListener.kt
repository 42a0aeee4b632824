// Stand-in for CityPicker (com.zaaach.citypicker): what the picker reports.
package com.zaaach.citypicker.adapter

import com.zaaach.citypicker.model.City

interface OnPickListener {
    fun onPick(position: Int, data: City)

    fun onLocate()

    fun onCancel()
}
