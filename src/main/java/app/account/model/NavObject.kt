/*
 * Serializable start and end longitude/latitude plus a destination name, defaulting to zero and
 * empty.
 */
package app.account.model

import java.io.Serializable

data class NavObject(
    var fromLng: Double = 0.0,
    var fromLat: Double = 0.0,
    var toLng: Double = 0.0,
    var toLat: Double = 0.0,
    var toName: String = ""
) : Serializable
