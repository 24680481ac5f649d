/*
 * Pairs a string index with two int values. Equality, hash code and ordering all use only index.
 */
package com.inet.calista.erp.data;

import java.util.Objects;

public class RotationDTO implements Comparable<RotationDTO> {
    private String index;
    private int leadOfNo;
    private int value;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null index contributes 0, so the hash is 31 * 1 + 0 = 31. Otherwise it is 31 plus the
        // index's hash.
        result = prime * result + ((index == null) ? 0 : index.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof RotationDTO))
            return false;
        RotationDTO other = (RotationDTO) obj;

        return Objects.equals(index, other.index);
    }

    // descending order by index
    @Override
    public int compareTo(final RotationDTO other) {
        // Both indexes must be non-null, because compareTo is called on them directly. Sorting "A"
        // and "B" places "B" first.
        return other.index.compareTo(index);
    }

    public String getIndex() {
        return index;
    }

    public int getLeadOfNo() {
        return leadOfNo;
    }

    public int getValue() {
        return value;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setLeadOfNo(int leadOfNo) {
        this.leadOfNo = leadOfNo;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
