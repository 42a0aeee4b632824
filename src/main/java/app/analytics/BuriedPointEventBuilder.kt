/*
 * Collects named properties for one analytics event and sends them to Umeng. Use create() with a
 * non-empty name, chain add() calls, then call send(). Each add() stores the raw value in
 * mGrowingProperties and a string-style copy in mProperties, both keyed by the enum constant's
 * name; send() passes mGrowingProperties.
 */
package app.analytics

import android.util.ArrayMap
import app.base.BaseApplication
import app.network.StringUtils
import com.umeng.analytics.MobclickAgent
import org.json.JSONArray
import java.util.Date

class BuriedPointEventBuilder private constructor(private val mEventName: String) {

    init {
        // An empty event name throws IllegalArgumentException here, so create() fails before any
        // properties can be added.
        if (StringUtils.isEmpty(mEventName)) {
            throw IllegalArgumentException("EventName can not be empty")
        }
    }

    companion object {
        fun create(eventName: String): BuriedPointEventBuilder {
            return BuriedPointEventBuilder(eventName)
        }
    }

    private val mGrowingProperties = ArrayMap<String, Any>()
    private val mProperties = ArrayMap<String, Any>()

    fun add(key: Enum<*>, value: String): BuriedPointEventBuilder {
        // A repeated key overwrites the earlier value in both maps.
        mGrowingProperties[key.name] = value

        val umValue = if (StringUtils.isEmpty(value)) {
            "空"
        } else {
            value
        }
        mProperties[key.name] = umValue
        return this
    }

    fun add(key: Enum<*>, value: Number): BuriedPointEventBuilder {
        mGrowingProperties[key.name] = value
        mProperties[key.name] = value.toString()
        return this
    }

    fun add(key: Enum<*>, value: Boolean): BuriedPointEventBuilder {
        mGrowingProperties[key.name] = value
        // Booleans become "1" for true and "0" for false.
        mProperties[key.name] = (if (value) "1" else "0")
        return this
    }

    fun add(key: Enum<*>, value: JSONArray): BuriedPointEventBuilder {
        mGrowingProperties[key.name] = value
        mProperties[key.name] = "暂不支持"
        return this
    }

    fun add(key: Enum<*>, value: Date): BuriedPointEventBuilder {
        mGrowingProperties[key.name] = value
        mProperties[key.name] = value.toString()
        return this
    }

    fun add(key: Enum<*>, value: List<String>): BuriedPointEventBuilder {
        mGrowingProperties[key.name] = value
        mProperties[key.name] = value
        return this
    }

    fun send() {
        MobclickAgent.onEventObject(BaseApplication.CONTEXT, mEventName, mGrowingProperties)
    }

}
