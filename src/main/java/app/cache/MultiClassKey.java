/*
 * Holds three Class values as one composite key, with equality and hash built from all three. A
 * lookup therefore has to match on each of them. set lets one key object be refilled in place, so
 * a key must not be changed while it sits in a hash-based collection, or its hash stops matching
 * where it was stored.
 */
package app.cache;

import com.bumptech.glide.util.Util;

public class MultiClassKey {
    public Class<?> first;
    public Class<?> second;
    public Class<?> third;

    public MultiClassKey() {
    }

    public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
        this.set(first, second, third);
    }

    public void set(Class<?> first, Class<?> second, Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Only an object of exactly this class can be equal. first and second are dereferenced here,
     * so they must be non-null on the receiving key, while third may be null on either side.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && MultiClassKey.class == o.getClass()) {
            MultiClassKey other = (MultiClassKey)o;
            if (!this.first.equals(other.first)) {
                return false;
            } else if (!this.second.equals(other.second)) {
                return false;
            } else if (!Util.bothNullOrEqual(this.third, other.third)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Combines as (first * 31 + second) * 31 + third, with a null third counting as 0; for
        // example, hashes 1, 2 and null give (31 + 2) * 31 = 1023.
        int hash = this.first.hashCode();
        hash = hash * 31 + this.second.hashCode();
        Class<?> thirdClass = this.third;
        hash = hash * 31;
        int thirdHash;
        if (thirdClass != null) {
            thirdHash = thirdClass.hashCode();
        } else {
            thirdHash = 0;
        }

        return hash + thirdHash;
    }

    public String toString() {
        return "MultiClassKey{first=" + this.first + ", second=" + this.second + '}';
    }
}
