package com.zalranix.shift.ui.screen.home

/** The home screen's shifts are the plan's days. */
typealias ShiftModel = plans.DayPlanModel
