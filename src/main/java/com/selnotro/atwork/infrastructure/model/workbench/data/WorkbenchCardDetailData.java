/*
 * Gson model of a card's detail settings: an id plus a nested display block whose fields vary with
 * the card type. The display block uses boxed Boolean and Integer so that callers can tell a
 * missing setting apart from false or zero. HeaderButton and SubModule are the raw JSON entries
 * that WorkbenchCardHeaderButton.parse and WorkbenchCardSubModule.parse copy.
 */
package com.selnotro.atwork.infrastructure.model.workbench.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A card's own settings: how it is displayed. A setting left out is null.
 */
public class WorkbenchCardDetailData {

    @SerializedName("id")
    public long id;

    /**
     * Null when the key is absent; WorkbenchBannerCard.parse checks for that before it reads
     * intervalSeconds.
     */
    @SerializedName("display_definitions")
    public DisplayDefinitions workbenchCardDisplayDefinitions;

    public static class DisplayDefinitions {

        @SerializedName("header_show")
        public Boolean headerShow;

        /**
         * Each entry feeds one WorkbenchCardHeaderButton through that class's parse method.
         */
        @SerializedName("header_buttons")
        public List<HeaderButton> headerButton;

        @SerializedName("sub_module_count")
        public Integer subModuleCount;

        /**
         * Each entry is copied into one WorkbenchCardSubModule by that class's parse method.
         */
        @SerializedName("sub_modules")
        public List<SubModule> subModule;

        @SerializedName("link_url")
        public String linkUrl;

        // Banner cards: seconds between two banners.
        @SerializedName("interval_seconds")
        public Integer intervalSeconds;
    }

    public static class HeaderButton {

        @SerializedName("name")
        public String name;

        @SerializedName("en_name")
        public String enName;

        @SerializedName("tw_name")
        public String twName;

        @SerializedName("type")
        public String type;

        @SerializedName("icon")
        public String icon;

        @SerializedName("link_url")
        public String linkUrl;

        /**
         * May be null, in which case WorkbenchCardHeaderButton.parse keeps its own empty list.
         */
        @SerializedName("platforms")
        public List<String> platforms;
    }

    public static class SubModule {

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("en_name")
        public String enName;

        @SerializedName("tw_name")
        public String twName;

        @SerializedName("icon")
        public String icon;

        @SerializedName("link_url")
        public String linkUrl;
    }
}
