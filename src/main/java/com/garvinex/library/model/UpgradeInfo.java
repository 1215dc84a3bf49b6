package com.garvinex.library.model;

import java.io.Serializable;

/**
 * A newer version offered by the update check, shown by UpgradeDialog.
 */
public class UpgradeInfo implements Serializable {

    public enum UpgradeMode {
        FORCE, IGNORE, NEXT
    }

    public UpgradeMode mode;
    /** HTML text of what changed. */
    public String description;
    /** Id of the notification posted when the user agrees to update. */
    public int notificationId;
}
