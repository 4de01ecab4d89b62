package com.alnevio.mobile.features.credits

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CreditCampaignJsonTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun readsCampaignWithPlacementCopy() {
        val list = moshi.adapter(CreditCampaignList::class.java).fromJson(
            """{"claimable":true,"campaigns":[{"campaignId":"c1","campaignKey":"spring","claimStatus":"CLAIMABLE",
               "benefit":{"amount":50},"placements":[{"type":"popup","content":{"en":{"title":"Gift"}}}]}]}""",
        )!!
        val campaign = list.campaigns.single()
        assertEquals(true, list.claimable)
        assertEquals(50, campaign.benefit!!.amount)
        assertEquals("Gift", campaign.placements.single().content.getValue("en").title)
    }

    @Test
    fun absentBenefitAmountAndTitleStayNull() {
        val list = moshi.adapter(BenefitsCampaignList::class.java).fromJson(
            """{"campaigns":[{"campaignId":"b1","claimStatus":"CLAIMED","benefit":{}}]}""",
        )!!
        assertNull(list.claimable)
        assertNull(list.campaigns.single().benefit!!.amount)
        assertNull(moshi.adapter(CampaignCopy::class.java).fromJson("{}")!!.title)
    }
}
