/*
 * Checks under Robolectric that a DecimalInputFilter on an EditText rejects a third digit after
 * the point but still accepts a digit added before it.
 */
package app.ui.filter

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DecimalInputFilterTest {

    @Test
    fun twoDecimalsStopFurtherDecimalsButNotTheIntegerPart() {
        val amount = EditText(RuntimeEnvironment.getApplication()).apply { filters = arrayOf(DecimalInputFilter()) }
        amount.setText("12.34")
        // Index 5 is the end of "12.34", so this adds a third decimal digit, and the text must
        // stay as it was.
        amount.text.insert(5, "5")
        assertEquals("12.34", amount.text.toString())
        amount.text.insert(0, "9")
        assertEquals("912.34", amount.text.toString())
    }
}
