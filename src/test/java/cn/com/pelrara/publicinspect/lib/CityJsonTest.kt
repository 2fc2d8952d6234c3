package cn.com.pelrara.publicinspect.lib

import cn.com.pelrara.publicinspect.lib.bean.CityBean
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The city server's flags come as 1/0, "true"/"0" or true/false: all read as the city's switches. */
class CityJsonTest {
    @Test
    fun serverFlagsInEveryFormReadAsBooleans() {
        val json = """[{"cn":"临沂","cc":371300,"izy":0,"iv":"true","isf":1,"it":false},
                       {"cn":"兰山","cc":371302,"izy":"1","iv":"0","isf":true}]"""
        val cities = Gson().fromJson(json, Array<CityBean>::class.java)

        assertEquals(371300, cities[0].cityCode)
        assertFalse(cities[0].isZY)
        assertTrue(cities[0].isVue)
        assertTrue(cities[0].isForce)
        assertFalse(cities[0].isDebug)
        assertTrue(cities[1].isZY)
        assertFalse(cities[1].isVue)
        assertTrue(cities[1].isForce)
        assertTrue(Gson().toJson(cities[1]).contains("\"izy\":true"))
    }
}
