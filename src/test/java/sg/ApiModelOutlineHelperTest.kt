/*
 * Checks that each ApiModelOutlineHelper call returns what it names: a ClassValue lookup, a
 * configured StringJoiner and an unfinished CompletableFuture. asBiFunction returns null for null
 * and throws ClassCastException for a String.
 */
package sg

import com.google.android.play.core.client.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import sg.bigo.ads.common.compat.ApiModelOutlineHelper

class ApiModelOutlineHelperTest {

    @Test
    fun helpersBuildWhatTheyName() {
        val names = object : ClassValue<String>() {
            override fun computeValue(type: Class<*>) = type.simpleName
        }

        assertEquals("String", ApiModelOutlineHelper.get(names, String::class.java))
        assertEquals("[a,b]", ApiModelOutlineHelper.newStringJoiner(",", "[", "]").add("a").add("b").toString())
        assertFalse(ApiModelOutlineHelper.newCompletableFuture().isDone)
        assertNull(ApiModelOutlineHelper.asBiFunction(null))
        assertThrows(ClassCastException::class.java) { ApiModelOutlineHelper.asBiFunction("text") }
        assertEquals(2131952199, R.style.Theme_PlayCore_Transparent)
    }
}
