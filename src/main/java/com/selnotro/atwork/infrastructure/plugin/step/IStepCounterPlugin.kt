package com.selnotro.atwork.infrastructure.plugin.step

import android.content.Context
import com.selnotro.atwork.infrastructure.model.step.TodayStepData
import com.selnotro.atwork.infrastructure.plugin.WorkplusPlugin

/**
 * Plugin contract for the step counter: the steps of today, and the step records of given days.
 */
interface IStepCounterPlugin : WorkplusPlugin {

    fun getCurrentTimeSportStep(context: Context, getStepCount: ((Int) -> Unit))

    fun getTodaySportStepArray(context: Context, getStepArray: ((List<TodayStepData>) -> Unit))

    fun getTodaySportStepArrayByDate(context: Context, date: String, getStepArray: ((List<TodayStepData>) -> Unit))

    fun getTodaySportStepArrayByStartDateAndDays(context: Context, date: String, days: Int, getStepArray: (List<TodayStepData>) -> Unit)
}
