package com.solnotix.community.wheel;

/**
 * Range describing wheel view items
 */
public class ItemRange {
    private int count, min;

    /**
     * Creates a range starting at min and holding count items
     *
     * @param min   the wheel min
     * @param count the items count
     */
    public ItemRange(int min, int count) {
        this.min = min;
        this.count = count;
    }

    /**
     * Default constructor
     * Creates a range with empty items
     */
    public ItemRange() {
        this(0, 0);
    }

    /**
     * Gets wheel min
     *
     * @return the wheel min
     */
    public int getMin() {
        return min;
    }

    /**
     * Gets wheel max
     *
     * @return the wheel max
     */
    public int getMax() {
        // Max is inclusive: min 3 with count 5 gives 7. A count of 0 gives min - 1, so contains()
        // is false for every index.
        return getMin() + getCount() - 1;
    }

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    public int getCount() {
        return count;
    }

    public boolean contains(int index) {
        return index >= getMin() && index <= getMax();
    }
}
