/*
 * Wraps a single URL string as a domain value.
 */
package com.vallelix.module.data.model.domain

data class ActivityControlStatementModel(val url: String)
