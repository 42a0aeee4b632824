package app.ui.filter

import android.text.InputFilter
import android.text.Spanned

// Rejects further decimals once the text already holds two digits after the decimal point
class DecimalInputFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // A lone "." typed into an empty field becomes "0.".
        if (source!! == ".") {
            if (dest.toString().isEmpty()) {
                return "0."
            }
        }
        if (dest.toString().contains(".")) {
            val index = dest.toString().indexOf(".")
            val decimal = dest.toString().substring(index)
            // The substring keeps the point, so length 3 means two decimals: "12.34" gives ".34".
            // Input before the point still edits the integer part.
            if (decimal.length == 3 && dstart > index) {
                return ""
            }
        }
        return source
    }
}
