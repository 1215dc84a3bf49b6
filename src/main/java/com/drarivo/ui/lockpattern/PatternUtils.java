package com.drarivo.ui.lockpattern;

import java.util.List;

/**
 * Turns an entered code into the string that is stored and compared. Two encodings of the same
 * cells exist; a stored code matches when it equals either.
 */
public class PatternUtils {

    /**
     * The digits of the pressed keys, e.g. "1234".
     */
    public static <T extends LockCell> String toKey(List<T> cells) {
        StringBuilder key = new StringBuilder(cells.size());
        for (T cell : cells) {
            key.append(getDigit(cell.getRow(), cell.getColumn()));
        }
        return key.toString();
    }

    /**
     * The pattern form: each cell's index (row * 3 + column) as one letter from 'a', e.g. "abcd"
     * for 1234. It never equals a digit key.
     */
    public static <T extends LockCell> String toAltKey(List<T> cells) {
        StringBuilder key = new StringBuilder(cells.size());
        for (T cell : cells) {
            key.append((char) ('a' + cell.getRow() * 3 + cell.getColumn()));
        }
        return key.toString();
    }

    /**
     * The digit of a keypad key: rows 0-2 hold 1-9, and the middle of row 3 holds 0.
     */
    static int getDigit(int row, int column) {
        return row < 3 ? row * 3 + column + 1 : 0;
    }
}
