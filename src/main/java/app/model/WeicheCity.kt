/*
 * Serializable city record whose identity is its id alone: equals and hashCode ignore the name and
 * coordinates, and toString gives only the city name.
 */
package app.model

import java.io.Serializable

/**
 * 城市结构
 */
class WeicheCity(val id:Int,
                 val city:String,
                 var cityPinyin:String?,
                 var province:String?,
                 var proPinyin: String?,
                 var latitude:Double,
                 var longitude:Double
) : Serializable {
    /**
     * Pinyin fields stay null and coordinates default to 0.0.
     */
    constructor(id:Int,city: String, province: String?) : this(id,city,null,province,null,0.0,0.0)
    /**
     * Field-by-field copy, so later changes to the copy's var fields leave the source unchanged.
     */
    constructor(c: WeicheCity) : this(c.id,c.city,c.cityPinyin,c.province,c.proPinyin,c.latitude,c.longitude)
    constructor(id:Int, city: String? = null) : this(id, city!!, null)
    companion object {
        const val serialVersionUID: Long = 1
    }
    override fun equals(other: Any?): Boolean {
        return (other != null && other is WeicheCity && other.id==id )
    }
    override fun hashCode(): Int {
        // Only the id, which is all that equals compares.
        return id
    }
    override fun toString(): String = city
}
