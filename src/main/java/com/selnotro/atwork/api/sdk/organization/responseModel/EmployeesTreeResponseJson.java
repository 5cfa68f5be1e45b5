/*
 * Holds a server response listing organization nodes, each with its own employee list and
 * child-organization list, and moves the response and its Employee records through Android
 * Parcels. Organization.subContactModel rebuilds one flat list per node, employees first and then
 * children, and flags the last entry of each list. isSelected walks the same two lists recursively
 * to decide whether a whole node counts as chosen. Employee copies its wire fields into the app's
 * own Employee and Position models and supplies the text shown for list rows. Each Parcel
 * constructor must read fields in exactly the order its writeToParcel writes them, because a
 * Parcel stores values without names.
 */
package com.selnotro.atwork.api.sdk.organization.responseModel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON;
import com.selnotro.atwork.infrastructure.model.ContactModel;
import com.selnotro.atwork.infrastructure.model.ShowListItem;
import com.selnotro.atwork.infrastructure.model.employee.DataSchema;
import com.selnotro.atwork.infrastructure.model.employee.EmployeePropertyRecord;
import com.selnotro.atwork.infrastructure.model.employee.Participant;
import com.selnotro.atwork.infrastructure.model.employee.Position;
import com.selnotro.atwork.infrastructure.model.user.User;
import com.selnotro.atwork.infrastructure.utils.ListUtil;
import com.selnotro.atwork.infrastructure.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EmployeesTreeResponseJson extends BasicResponseJSON implements Parcelable {

    /**
     * Starts as an empty list, so the field stays non-null when the JSON has no "result" key.
     */
    @SerializedName("result")
    public List<Organization> result = new ArrayList<>();

    public enum VisibleRange {
        ALL,
        SENIOR,
        SELF,
        INVISIBLE;
    }

    public enum OpsRange {
        BOTH,
        TERMINAL,
        ADMIN,
        FINAL;
    }

    public EmployeesTreeResponseJson() {
    }


    public class Organization extends ContactModel {

        /**
         * num() reports this total, not employeeCount.
         */
        @SerializedName("all_employee_count")
        public int allEmployeeCount;

        @SerializedName("employee_count")
        public int employeeCount;

        @SerializedName("sn")
        public String sn;

        @SerializedName("counting")
        public boolean counting;

        /**
         * employees and children are the two lists that subContactModel merges and isSelected
         * checks; either one may be null.
         */
        public List<Employee> employees;

        public List<Organization> children;

        /**
         * This one list is reused: each subContactModel call clears and refills it, so every list
         * the method returned earlier changes with it.
         */
        public List<ContactModel> contactModels;


        @Override
        public ContactType type() {
            return ContactType.Organization;
        }

        @Override
        public int num() {
            return allEmployeeCount;
        }

        /**
         * Rebuilds the cached list on each call and marks entries along the way. For example, with
         * 3 employees and 2 children, the third employee gets isLast and isLoadCompleted (3 < 10),
         * and the second child gets isLast. With 10 or more employees, isLoadCompleted is left as
         * it was.
         */
        @Override
        public List<ContactModel> subContactModel() {

            if (null == contactModels) {
                contactModels = new ArrayList<>();
            }

            // Clearing first stops repeated calls from appending the same entries again.
            contactModels.clear();

            if (!ListUtil.isEmpty(employees)) {
                // These flags are only ever set to true here and never cleared, so an entry that
                // was once last keeps the flag after the list grows.
                employees.get(employees.size() - 1).isLast = true;

                if (employees.size() < 10) {
                    employees.get(employees.size() - 1).isLoadCompleted = true;
                }
            }

            // Employees are added before children, so list rows show a node's own people ahead of
            // its sub-organizations.
            if (!ListUtil.isEmpty(employees)) contactModels.addAll(employees);

            if (!ListUtil.isEmpty(children)) {
                children.get(children.size() - 1).isLast = true;
                contactModels.addAll(children);
            }


            return contactModels;
        }

        /**
         * A node with no employees and no children returns its own selected flag. Otherwise it is
         * selected only when every employee is selected and every child is selected, checked
         * recursively. When checkYou is true, the current user is skipped. So a node whose only
         * employee is the current user counts as selected even if that user is not. Calling
         * subContactModel here also rebuilds the cached list and sets its flags.
         */
        public boolean isSelected(Context context, boolean checkYou) {
            if (subContactModel().size() == 0) {
                return selected;

            }

            // Swapping in an empty list lets a null employee list pass through the loop without a
            // null check.
            for (Employee employee : ListUtil.isEmpty(employees) ? new ArrayList<Employee>() : employees) {
                if (checkYou) {
                    if (User.isYou(context, employee.userId)) {
                        continue;
                    }
                }
                if (!employee.selected) {
                    return false;
                }

            }

            // The recursion goes as deep as the organization tree, and it stops at the first child
            // that is not fully selected.
            for (Organization orgChirld : ListUtil.isEmpty(children) ? new ArrayList<Organization>() : children) {
                if (!orgChirld.isSelected(context, checkYou)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * One employee as sent by the server, also used as a selectable contact row; toEmployee turns
     * it into the app's Employee model.
     */
    public static class Employee extends ContactModel implements ShowListItem {

        @SerializedName("user_id")
        public String userId;

        public String mobile;

        public String email;

        @SerializedName("pinyin")
        public String pinyin;

        public List<PositionResult> positions;

        @SerializedName("tenant_Id")
        public String tenantId;

        @SerializedName("sort_order")
        public int sortOrder;

        public boolean senior;

        @SerializedName("username")
        public String username;

        @SerializedName("nickname")
        public String nickName;

        @SerializedName("gender")
        public String gender;

        public String sn;

        public long birthday;

        public String initial;

        public String province;

        public String city;

        public String tel;

        public String fax;

        @SerializedName("work_phone")
        public String workPhone;

        @SerializedName("other_phone")
        public String otherPhone;

        @SerializedName("other_email")
        public String otherEmail;

        public String industry;

        public String region;

        public String label;

        public String extended1;

        public String extended2;

        public String extended3;

        public boolean disable;

        public String location;

        public String status;

        @SerializedName("data_schemas")
        public List<DataSchema> mDataSchemaList;

        @SerializedName("properties")
        public List<EmployeePropertyRecord> mEmployeePropertyRecord;


        /**
         * mOnline and mParticipant are not written to the Parcel, so an Employee rebuilt through
         * CREATOR gets them at false and USER.
         */
        public boolean mOnline = false;

        public Participant mParticipant = Participant.USER;


        /**
         * parentModel is not parceled either, so it is null after a Parcel round trip.
         */
        public ContactModel parentModel;

        public Employee() {
        }

        /**
         * Reads must follow writeToParcel's order exactly; any mismatch shifts every later field.
         * Each list is created before readList because readList adds into an existing list. A list
         * that was null when written therefore comes back empty, not null.
         */
        protected Employee(Parcel in) {
            userId = in.readString();
            mobile = in.readString();
            email = in.readString();
            pinyin = in.readString();
            positions = new ArrayList<PositionResult>();
            in.readList(positions, PositionResult.class.getClassLoader());
            tenantId = in.readString();
            sortOrder = in.readInt();
            senior = in.readByte() != 0;
            username = in.readString();
            nickName = in.readString();
            gender = in.readString();
            sn = in.readString();
            birthday = in.readLong();
            initial = in.readString();
            province = in.readString();
            city = in.readString();
            tel = in.readString();
            fax = in.readString();
            workPhone = in.readString();
            otherPhone = in.readString();
            otherEmail = in.readString();
            industry = in.readString();
            region = in.readString();
            label = in.readString();
            extended1 = in.readString();
            extended2 = in.readString();
            extended3 = in.readString();
            disable = in.readByte() != 0;
            location = in.readString();
            status = in.readString();
            mDataSchemaList = new ArrayList<>();
            in.readList(mDataSchemaList, DataSchema.class.getClassLoader());

            mEmployeePropertyRecord = new ArrayList<>();
            in.readList(mEmployeePropertyRecord, EmployeePropertyRecord.class.getClassLoader());
            // name, avatar, domainId and selected come from ContactModel and are read last,
            // matching the end of writeToParcel.
            name = in.readString();
            avatar = in.readString();
            domainId = in.readString();
            selected = in.readByte() != 0;
        }


        public static final Parcelable.Creator<Employee> CREATOR = new Parcelable.Creator<Employee>() {
            @Override
            public Employee createFromParcel(Parcel in) {
                return new Employee(in);
            }

            @Override
            public Employee[] newArray(int size) {
                return new Employee[size];
            }
        };

        @Override
        public ContactType type() {
            return ContactType.Employee;
        }

        /**
         * An employee is a leaf, so this returns a new empty list and tree walks stop here.
         */
        @Override
        public List<ContactModel> subContactModel() {
            return new ArrayList<>();
        }

        /**
         * Copies only the identity, contact and selection fields; tenantId, phones, address fields
         * and the schema lists are not carried over. birthday becomes its decimal string, so 0
         * turns into "0".
         */
        public com.selnotro.atwork.infrastructure.model.Employee toEmployee() {
            com.selnotro.atwork.infrastructure.model.Employee employee = new com.selnotro.atwork.infrastructure.model.Employee();
            employee.userId = userId;
            employee.domainId = domainId;
            employee.username = username;
            employee.nickName = nickName;
            employee.avatar = avatar;
            employee.mobile = mobile;
            employee.name = name;
            employee.birthday = String.valueOf(birthday);
            employee.email = email;
            employee.pinyin = pinyin;
            employee.mSelect = selected;
            employee.gender = gender;
            employee.status = status;
            employee.positions = toPositions();
            employee.mParticipant = mParticipant;

            return employee;
        }

        /**
         * Prefers name, falls back to nickName, and returns "" instead of null when both are
         * empty.
         */
        public String getShowName() {
            if (!StringUtils.isEmpty(name)) {
                return name;
            }
            if (!StringUtils.isEmpty(nickName)) {
                return nickName;
            }
            return "";
        }

        /**
         * Only the first position is used. For example, corpName "North", an empty orgName and
         * jobTitle "Lead" give "North-Lead".
         */
        public String getJobTitle() {
            StringBuilder stringBuilder = new StringBuilder();
            if (!ListUtil.isEmpty(positions) ) {
                getShowJobTitleFromPosition(stringBuilder, positions.get(0));
            }
            return stringBuilder.toString();
        }

        /**
         * A dash goes in only when the builder already has text, and that includes text the caller
         * put there before this call. position must not be null.
         */
        public void getShowJobTitleFromPosition(StringBuilder stringBuilder, PositionResult position) {
            if (!StringUtils.isEmpty(position.corpName)) {
                stringBuilder.append(position.corpName);
            }
            if (!StringUtils.isEmpty(position.orgName)) {
                if (stringBuilder.length() != 0) {
                    stringBuilder.append("-");
                }
                stringBuilder.append(position.orgName);
            }
            if (!StringUtils.isEmpty(position.jobTitle)) {
                if (stringBuilder.length() != 0) {
                    stringBuilder.append("-");
                }
                stringBuilder.append(position.jobTitle);
            }
        }

        /**
         * A null positions list gives an empty list. corpName is not copied, since Position has no
         * field for it here.
         */
        private List<Position> toPositions() {
            List<Position> positionList = new ArrayList<>();
            List<PositionResult> result = positions;
            if (result == null) {
                return positionList;
            }
            for(PositionResult positionResult: result) {
                Position position = new Position();
                position.employeeId = positionResult.employeeId;
                position.orgId = positionResult.orgId;
                position.orgName = positionResult.orgName;
                position.jobTitle = positionResult.jobTitle;
                position.primary = positionResult.primary;
                position.path = positionResult.path;
                position.type = positionResult.type;
                position.chief = positionResult.chief;
                positionList.add(position);
            }
            return positionList;
        }

        @Override
        public String getTitle() {
            return getShowName();
        }

        /**
         * The context is not used; the result depends only on mParticipant.
         */
        @Override
        public String getTitleI18n(Context context) {
            return  getParticipantTitle();
        }

        @Override
        public String getTitlePinyin() {
            return pinyin;
        }

        /**
         * USER participants show nickName, even when it is empty; every other participant falls
         * back to getShowName.
         */
        @Override
        public String getParticipantTitle() {
            if (Participant.USER == mParticipant) {
                return nickName;
            }
            return getTitle();
        }

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public String getId() {
            return userId;
        }

        @Override
        public String getDomainId() {
            return domainId;
        }

        @Override
        public String getStatus() {
            return status;
        }

        @Override
        public void select(boolean isSelect) {
            selected = isSelect;
        }

        @Override
        public boolean isOnline() {
            return mOnline;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(mobile);
            dest.writeString(email);
            dest.writeString(pinyin);
            dest.writeList(positions);
            dest.writeString(tenantId);
            dest.writeInt(sortOrder);
            dest.writeByte((byte) (senior ? 1 : 0));
            dest.writeString(username);
            dest.writeString(nickName);
            dest.writeString(gender);
            dest.writeString(sn);
            dest.writeLong(birthday);
            dest.writeString(initial);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(tel);
            dest.writeString(fax);
            dest.writeString(workPhone);
            dest.writeString(otherPhone);
            dest.writeString(otherEmail);
            dest.writeString(industry);
            dest.writeString(region);
            dest.writeString(label);
            dest.writeString(extended1);
            dest.writeString(extended2);
            dest.writeString(extended3);
            dest.writeByte((byte) (disable ? 1 : 0));
            dest.writeString(location);
            dest.writeString(status);
            dest.writeList(mDataSchemaList);
            dest.writeList(mEmployeePropertyRecord);
            dest.writeString(name);
            dest.writeString(avatar);
            dest.writeString(domainId);
            dest.writeByte((byte) (selected ? 1 : 0));
        }

        @Override
        public String getInfo() {
            return null;
        }

        @Override
        public boolean isSelect() {
            return selected;
        }

        /**
         * -1 marks an employee row, where Organization reports a head count.
         */
        @Override
        public int num() {
            return -1;
        }
    }


    /**
     * Being Serializable is what lets writeList store these in the Employee Parcel.
     */
    public static class PositionResult implements java.io.Serializable {

        @SerializedName("employee_id")
        public String employeeId;

        @SerializedName("chief")
        public boolean chief;

        @SerializedName("corp_name")
        public String corpName;

        @SerializedName("job_title")
        public String jobTitle;

        @SerializedName("org_id")
        public String orgId;

        @SerializedName("org_name")
        public String orgName;

        @SerializedName("path")
        public String path;

        @SerializedName("type")
        public String type;

        @SerializedName("primary")
        public boolean primary;
    }

    public class Options {

    }

    /**
     * status and message are inherited from BasicResponseJSON and are read in the same order
     * writeToParcel writes them, before the organization list.
     */
    protected EmployeesTreeResponseJson(Parcel in) {
        status = in.readInt();
        message = in.readString();
        result = new ArrayList();
        in.readList(result, Organization.class.getClassLoader());
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeList(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EmployeesTreeResponseJson> CREATOR = new Parcelable.Creator<EmployeesTreeResponseJson>() {
        @Override
        public EmployeesTreeResponseJson createFromParcel(Parcel in) {
            return new EmployeesTreeResponseJson(in);
        }

        @Override
        public EmployeesTreeResponseJson[] newArray(int size) {
            return new EmployeesTreeResponseJson[size];
        }
    };
}
