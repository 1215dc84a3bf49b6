package com.drarivo.ui.lockpattern;

import java.util.List;

/**
 * Follows a code as it is entered on LockNumberView.
 */
public interface LockPatternCallback {

    /**
     * The first key of a new entry was pressed.
     */
    void onPatternStart();

    /**
     * A complete entry (four keys), in the order they were pressed.
     */
    <T extends LockCell> void onPatternDetected(List<T> pattern);

    /**
     * The entry was cleared before it was complete.
     */
    void onPatternCleared();

    /**
     * A key was added; the list holds every key of the entry so far.
     */
    <T extends LockCell> void onPatternProgress(List<T> pattern);
}
