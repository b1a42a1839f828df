/*
 * Keeps journeys in memory by eid, so a journey saved again replaces the earlier copy.
 */
package com.vallelix.storage.repository.journey

import com.vallelix.module.data.model.domain.JourneyModel
import com.vallelix.storage.repository.InMemoryStore

class JourneyRepository : InMemoryStore<String, JourneyModel>() {
    fun observeJourney(journeyEid: String) = observe(journeyEid)

    fun save(journey: JourneyModel) = put(journey.eid, journey)
}
