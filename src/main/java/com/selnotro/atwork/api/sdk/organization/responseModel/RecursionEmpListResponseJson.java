/*
 * Maps a JSON response whose "result" array holds employees onto the app's Employee model; the
 * list starts empty, so it stays non-null when the key is absent.
 */
package com.selnotro.atwork.api.sdk.organization.responseModel;

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON;
import com.selnotro.atwork.infrastructure.model.Employee;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 递归返回人员数据
 */

public class RecursionEmpListResponseJson extends BasicResponseJSON {

    @SerializedName("result")
    public List<Employee> empList = new ArrayList<>();

}
