package app.plan

/** The plan fetcher under the package DelayCallback imports it from. */
typealias PlanFetcher = app.plans.PlanFetcher
