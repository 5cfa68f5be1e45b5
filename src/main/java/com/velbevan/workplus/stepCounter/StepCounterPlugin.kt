/*
 * Exposes step counts from a bound step-counting service as a plugin, delivering results through
 * callbacks instead of return values. Each query goes through getStubInterface, which reuses a
 * live stub or else queues the callback and starts and binds the service. The connection callback
 * then drains that queue. Step lists arrive from the service as JSON strings and are parsed into
 * TodayStepData lists with Gson.
 */
package com.velbevan.workplus.stepCounter

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import com.selnotro.atwork.infrastructure.Presenter.BasePresenter
import com.selnotro.atwork.infrastructure.model.step.TodayStepData
import com.selnotro.atwork.infrastructure.plugin.WorkplusPlugin
import com.selnotro.atwork.infrastructure.plugin.step.IStepCounterPlugin
import com.selnotro.atwork.infrastructure.utils.LogUtil
import com.selnotro.atwork.infrastructure.utils.ServiceCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.today.step.lib.ISportStepInterface
import com.today.step.lib.TodayStepManager
import com.today.step.lib.TodayStepService

class StepCounterPlugin : BasePresenter(), IStepCounterPlugin {

    private var iSportStepInterface: ISportStepInterface? = null

    private var serviceConnection: ServiceConnection? = null

    /**
     * Callbacks waiting for a stub; filled while no live stub exists, emptied when the service
     * connects or when binding fails.
     */
    private val pendingCallbacks = mutableListOf<(ISportStepInterface) -> Unit>()

    /**
     * Registers this instance under the IStepCounterPlugin key, so a lookup by that interface
     * returns this object.
     */
    override fun getWorkplusPlugin(): MutableMap<Class<out WorkplusPlugin>, WorkplusPlugin> {
        val map = hashMapOf<Class<out WorkplusPlugin>, WorkplusPlugin>()
        map.put(IStepCounterPlugin::class.java, this)
        return map
    }

    override fun init(application: Application) {
        TodayStepManager.init(application)
    }

    /**
     * 获取计步器实体类
     */
    private fun getStubInterface(context: Context, onGetISportStepInterface: ((ISportStepInterface) -> Unit)) {
        // check() probes the existing binder; a RemoteException means the remote side is gone, so
        // the stub is dropped and the request falls through to queuing.
        if (null != iSportStepInterface) {
            try {
                iSportStepInterface!!.check()
                onGetISportStepInterface(iSportStepInterface!!)
                return
            }catch (e : RemoteException) {
                e.printStackTrace()
                iSportStepInterface = null
            }
        }

        pendingCallbacks.add(onGetISportStepInterface)
        if (null != serviceConnection) {
            // A binding already exists; the callback runs once it connects.
            return
        }

        // Binding uses the application context when one exists, so the binding does not depend on
        // the lifetime of the caller's context.
        val appContext = context.applicationContext ?: context
        val intent = Intent(context, TodayStepService::class.java)
        ServiceCompat.startServiceCompat(context, intent)
        val connection = object: ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service)
                // The queue is copied and cleared before any callback runs, so a callback that
                // issues another request does not change the list while it is being iterated.
                val callbacks = pendingCallbacks.toList()
                pendingCallbacks.clear()
                callbacks.forEach { it(iSportStepInterface!!) }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                LogUtil.e("TodayStepService  onServiceDisconnected")
                // Clearing the stub makes the next request wait for the binding to reconnect
                // instead of using a dead binder.
                iSportStepInterface = null
            }
        }
        serviceConnection = connection
        // When bindService returns false, no connection callback will come, so the connection is
        // forgotten and queued callbacks are dropped without being called; the next request tries
        // to bind again.
        if (!appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            serviceConnection = null
            pendingCallbacks.clear()
        }
    }


    override fun getCurrentTimeSportStep(context: Context, getStepCount : ((Int) -> Unit)) {
        getStubInterface (context) {
            getStepCount(it.currentTimeSportStep)
        }
    }

    override fun getTodaySportStepArray(context: Context, getStepArray : ((List<TodayStepData>) -> Unit)) {
        getStubInterface(context) {
            val todaySportStepArray = it.todaySportStepArray
            // The TypeToken carries the generic List<TodayStepData> type to Gson, which plain
            // List::class.java would lose.
            val list = Gson().fromJson<List<TodayStepData>>(todaySportStepArray, object : TypeToken<List<TodayStepData>>(){}.type)
            getStepArray(list)
        }
    }

    override fun getTodaySportStepArrayByDate(context: Context, date: String, getStepArray : ((List<TodayStepData>) -> Unit)) {
        getStubInterface(context) {
            // Unlike the two array queries above it, this one passes a caller-supplied date string
            // straight to the service.
            val todaySportStepArrayByDate = it.getTodaySportStepArrayByDate(date)
            val list = Gson().fromJson<List<TodayStepData>>(todaySportStepArrayByDate, object : TypeToken<List<TodayStepData>>(){}.type)
            getStepArray(list)
        }
    }

    override fun getTodaySportStepArrayByStartDateAndDays(context: Context, date: String, days: Int, getStepArray: (List<TodayStepData>) -> Unit) {
        getStubInterface(context) {
            // Passes both the start date string and the day count to the service unchanged, then
            // parses the JSON it returns in the same way as the other two list queries.
            val todaySportStepArrayByStartDateAndDays = it.getTodaySportStepArrayByStartDateAndDays(date, days)
            val list = Gson().fromJson<List<TodayStepData>>(todaySportStepArrayByStartDateAndDays, object : TypeToken<List<TodayStepData>>(){}.type)
            getStepArray(list)
        }
    }

}
