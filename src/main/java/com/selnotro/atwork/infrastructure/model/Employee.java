/*
 * Holds one employee record that Gson fills from server JSON, with each field mapped to the
 * snake_case key named on it.
 */
package com.selnotro.atwork.infrastructure.model;

import com.selnotro.atwork.infrastructure.model.employee.Participant;
import com.selnotro.atwork.infrastructure.model.employee.Position;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An employee of an organization, as the employee queries return it.
 */
public class Employee {

    @SerializedName("user_id")
    public String userId;

    @SerializedName("domain_id")
    public String domainId;

    @SerializedName("username")
    public String username;

    @SerializedName("nickname")
    public String nickName;

    @SerializedName("name")
    public String name;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("email")
    public String email;

    @SerializedName("pinyin")
    public String pinyin;

    @SerializedName("gender")
    public String gender;

    @SerializedName("birthday")
    public String birthday;

    @SerializedName("status")
    public String status;

    /**
     * When the "positions" key is absent, this empty list stays in place, because Gson builds the
     * object with its no-argument constructor.
     */
    @SerializedName("positions")
    public List<Position> positions = new ArrayList<>();

    public boolean mSelect;

    public Participant mParticipant = Participant.USER;
}
