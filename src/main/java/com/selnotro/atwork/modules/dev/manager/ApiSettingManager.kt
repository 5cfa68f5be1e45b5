/*
 * Fills the store of test environments on first use. Each environment is stored as a display key
 * mapped to its BeeWorks JSON. The default entry comes from the app's built-in BeeWorks config,
 * and the others come from asset files. Afterwards the default is made current and any saved
 * hand-set address is cleared. This is the data that ApiSettingFragment lists and switches
 * between.
 */
package com.selnotro.atwork.modules.dev.manager

import android.text.TextUtils

import com.selnotro.atwork.infrastructure.BaseApplicationLike
import com.selnotro.atwork.infrastructure.beeworks.BeeWorks
import com.selnotro.atwork.infrastructure.shared.ApiSettingInfo
import com.selnotro.atwork.infrastructure.shared.BeeWorksTestApiData
import com.selnotro.atwork.infrastructure.utils.FileUtil
import com.selnotro.atwork.infrastructure.utils.ListUtil
import com.selnotro.atwork.infrastructure.utils.StringUtils

object ApiSettingManager {

    /**
     * 判断配置文件是否为空以及进行初始化
     */
    fun checkInitDefaultApiSetting() {
        // Uses the application context, so it can be called without an Activity.
        val context = BaseApplicationLike.baseContext

        val dataList = BeeWorksTestApiData.getInstance().getTestApiKeyList(context)
        // Seeding only happens when no key is stored, so later calls leave user choices untouched.
        // A partly filled list is never topped up.
        if (ListUtil.isEmpty(dataList)) {
            //默认项
            BeeWorksTestApiData.getInstance().setBeeWorksTestApiData(context, "默认环境", BeeWorks.getBeeWorksJson())

            //把所有的配置列录入
            val devBeeData = FileUtil.getFromAssets(context, "BeeWorks_DEV.json")
            if (!StringUtils.isEmpty(devBeeData)) {
                BeeWorksTestApiData.getInstance().setBeeWorksTestApiData(context, "3.0 开发环境", devBeeData)
            }
            val testBeeData = FileUtil.getFromAssets(context, "BeeWorks_TEST.json")
            if (!StringUtils.isEmpty(testBeeData)) {
                BeeWorksTestApiData.getInstance().setBeeWorksTestApiData(context, "3.0 测试环境", testBeeData)
            }
            val devBeeData_V4 = FileUtil.getFromAssets(context, "BeeWorks_DEV_V4.json")
            if (!StringUtils.isEmpty(devBeeData_V4)) {
                BeeWorksTestApiData.getInstance().setBeeWorksTestApiData(context, "4.0 开发环境", devBeeData_V4)
            }
            val testBeeData_V4 = FileUtil.getFromAssets(context, "BeeWorks_TEST_V4.json")
            if (!StringUtils.isEmpty(testBeeData_V4)) {
                BeeWorksTestApiData.getInstance().setBeeWorksTestApiData(context, "4.0 测试环境", testBeeData_V4)
            }
            val devBeeData_V4_Outer = FileUtil.getFromAssets(context, "BeeWorks_DEV_V4_Outer.json")
            if (!StringUtils.isEmpty(devBeeData_V4_Outer)) {
                BeeWorksTestApiData.getInstance().setBeeWorksTestApiData(context, "4.0 开发环境(外网)", devBeeData_V4_Outer)
            }
            val testBeeData_V4_Outer = FileUtil.getFromAssets(context, "BeeWorks_TEST_V4_Outer.json")
            if (!StringUtils.isEmpty(testBeeData_V4_Outer)) {
                BeeWorksTestApiData.getInstance().setBeeWorksTestApiData(context, "4.0 测试环境(外网)", testBeeData_V4_Outer)
            }
            val proBeeData = FileUtil.getFromAssets(context, "BeeWorks_PRO_V4.json")
            if (!TextUtils.isEmpty(proBeeData)) {
                BeeWorksTestApiData.getInstance().setBeeWorksTestApiData(context, "4.0 正式环境", proBeeData)
            }
            val cloudBeeData = FileUtil.getFromAssets(context, "BeeWorks_CLOUD.json")
            if (!StringUtils.isEmpty(cloudBeeData)) {
                BeeWorksTestApiData.getInstance().setBeeWorksTestApiData(context, "正式环境", cloudBeeData)
            }

            // Makes the built-in config the selected environment on a fresh store.
            BeeWorksTestApiData.getInstance().setCurrentTestApiDataKey(context, "默认环境")
            // Clears any saved hand-set address, so no leftover address stays in place next to the
            // newly chosen default.
            ApiSettingInfo.getInstance().clear(BaseApplicationLike.baseContext)
        }
    }

}
