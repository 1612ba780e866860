package dayplan

/** The planner's day rows are the shift plan's days. */
typealias DayPlan = plans.DayPlanModel
