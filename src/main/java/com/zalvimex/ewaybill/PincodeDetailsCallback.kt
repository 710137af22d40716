/*
 * Fills the state and city fields from a pincode lookup response. isDispatchFrom picks whether the
 * dispatch-from or the ship-to fields are written.
 */
package com.zalvimex.ewaybill

import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.google.gson.JsonObject

class PincodeDetailsCallback(
    private val isDispatchFrom: Boolean,
    private val activity: EwayBillActivity
) : BKOnlineApi.Companion.ApiCallback {
    override fun success(apiResponse: Any) {
        val jsonObject = apiResponse as JsonObject
        val dataObject = jsonObject.getAsJsonObject("data")

        // Each field is set only when its key is present, so a missing key keeps the field's
        // current text.
        if (dataObject.has("state_name")) {
            val stateName = dataObject.get("state_name").asString
            if (isDispatchFrom) activity.binding.etDispFromState.setText(stateName)
            else activity.binding.etShipToState.setText(stateName)
        }
        if (dataObject.has("district_name")) {
            val placeName = dataObject.get("district_name").asString
            if (isDispatchFrom) activity.binding.etDispFromPlaceCity.setText(placeName)
            else activity.binding.etShipToPlaceCity.setText(placeName)
        }
    }

    /**
     * A failed lookup leaves both fields unchanged.
     */
    override fun failure() {
    }
}
