package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class EnvironmentAvailableModelDTOTest {
    private val adapter = Moshi.Builder().build().adapter(EnvironmentAvailableModelDTO::class.java)

    @Test
    fun snakeCaseKeysAndTheNestedModelFillTheDomainModel() {
        val model = adapter.fromJson(
            """{"model_id":"m1","server_model":{"display_name":"Server","price_factor":2.0},
               "promotion":{"rule_id":"r1","before_promotion_price_factor":3.0}}""",
        )!!.toDomain()!!
        assertEquals("m1", model.modelId)
        assertEquals("Server", model.displayName)
        assertEquals(2.0, model.priceFactor, 0.0)
        assertEquals("r1", model.promotion!!.ruleId)
        assertEquals(3.0, model.promotion!!.beforePromotionPriceFactor!!, 0.0)
    }

    @Test
    fun noIdDropsTheModelAndAnEmptyPromotionIsNull() {
        assertNull(adapter.fromJson("""{"display_name":"x"}""")!!.toDomain())
        assertNull(adapter.fromJson("""{"key":"k","promotion":{}}""")!!.toDomain()!!.promotion)
    }
}
