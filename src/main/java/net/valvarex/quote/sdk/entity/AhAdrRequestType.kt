package net.valvarex.quote.sdk.entity

/** Which side an A/H/ADR query was made for */
enum class AhAdrRequestType { HS, HK, ADR, UNKNOWN }
