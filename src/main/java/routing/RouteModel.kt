package routing

import com.zalranix.driver.models.base.BasePaginationModel
import zone.Zone

/** The routes of a city: the zones a shift can cover. */
data class RouteModel(val success: Boolean = false, val data: BasePaginationModel<List<Zone>>? = null)
