/*
 * Holds one action row as immutable values: an Action wrapping a string key, the row's position,
 * its label, whether it is enabled, two icon resource ids and whether a divider shows. Every field
 * is set once in the constructor and only read afterwards, so a change of state needs a new
 * FileItem.
 */
package com.belrozo.videobox.view.sip;

/**
 * One caller action of a monitored call as a list row: its action, label, icons and state.
 */
public class FileItem {

    /** The action a row stands for, by its key. */
    public static final class Action {
        /**
         * Action defines no equals or hashCode, so two instances with the same id are compared by
         * identity.
         */
        private final String id;

        public Action(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private final Action action;
    private final int position;
    private final String label;
    private final boolean enabled;
    private final int enabledIconRes;
    private final int disabledIconRes;
    private final boolean showDivider;

    public FileItem(Action action, int position, String label, boolean enabled, int enabledIconRes,
                    int disabledIconRes, boolean showDivider) {
        this.action = action;
        this.position = position;
        this.label = label;
        this.enabled = enabled;
        this.enabledIconRes = enabledIconRes;
        this.disabledIconRes = disabledIconRes;
        this.showDivider = showDivider;
    }

    public Action getAction() {
        return action;
    }

    public int getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getEnabledIconRes() {
        return enabledIconRes;
    }

    public int getDisabledIconRes() {
        return disabledIconRes;
    }

    public boolean isShowDivider() {
        return showDivider;
    }
}
