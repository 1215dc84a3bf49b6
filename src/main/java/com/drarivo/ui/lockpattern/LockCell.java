package com.drarivo.ui.lockpattern;

/**
 * One cell of a lock grid, addressed by row and column: a key of LockNumberView or a dot of
 * LockNumberIndicator.
 */
public abstract class LockCell {

    public abstract int getRow();

    public abstract int getColumn();
}
