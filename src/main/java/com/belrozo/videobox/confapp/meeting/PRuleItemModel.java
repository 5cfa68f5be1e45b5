/*
 * Pairs a row type code with a payload, so one list can mix header rows and item rows for must and
 * must-not rules. equals and hashCode both combine type and data, so two rows match only when both
 * agree.
 */
package com.belrozo.videobox.confapp.meeting;

import java.util.Objects;

public class PRuleItemModel<T>{
    public static final int MUST_RULE_HEADER = 0;
    public static final int MUST_RULE_ITEM = 1;
    public static final int MUST_NOT_RULE_HEADER = 2;
    public static final int MUST_NOT_RULE_ITEM = 3;

    public int type;
    public T data;

    public PRuleItemModel(int type, T data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a base-class instance.
        if (o == null || getClass() != o.getClass()) return false;
        PRuleItemModel<?> that = (PRuleItemModel<?>) o;
        return type == that.type && Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, data);
    }
}
