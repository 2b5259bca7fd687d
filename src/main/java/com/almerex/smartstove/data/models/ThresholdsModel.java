/*
 * Holds a pair of automatic thresholds, a minimum and a maximum, as nullable Double values
 * compared by value.
 */
package com.almerex.smartstove.data.models;

import java.util.Objects;

public class ThresholdsModel {

    private Double autoMinThreshold;
    private Double autoMaxThreshold;

    public ThresholdsModel(Double autoMinThreshold, Double autoMaxThreshold)
    {
        this.autoMinThreshold = autoMinThreshold;
        this.autoMaxThreshold = autoMaxThreshold;
    }

    public Double getAutoMinThreshold() {
        return autoMinThreshold;
    }

    public void setAutoMinThreshold(Double autoMinThreshold) {
        this.autoMinThreshold = autoMinThreshold;
    }

    public Double getAutoMaxThreshold() {
        return autoMaxThreshold;
    }

    public void setAutoMaxThreshold(Double autoMaxThreshold) {
        this.autoMaxThreshold = autoMaxThreshold;
    }


    /**
     * Two models are equal when both thresholds match through Objects.equals, which counts two
     * nulls as equal; getClass is compared, so an instance of a subclass never equals an instance
     * of this class.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        ThresholdsModel that = (ThresholdsModel) o;
        return Objects.equals(autoMinThreshold, that.autoMinThreshold) &&
                Objects.equals(autoMaxThreshold, that.autoMaxThreshold);
    }

    /**
     * Built from the same two fields as equals, so equal models hash alike, and null fields are
     * accepted.
     */
    @Override
    public int hashCode() {
        return Objects.hash(autoMinThreshold, autoMaxThreshold);
    }
}
