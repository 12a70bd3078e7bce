/*
 * Describes one symptom or vital sign to collect, together with the answer given, as a
 * Serializable object whose type decides which of its parts apply. A numeric item carries its
 * range in option, and a two-number item such as blood pressure carries a second range in option2.
 * Choice items take their entries from list. value and station hold the answer twice, once in the
 * form that is sent and once in the form that is shown.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A symptom or vital sign to collect. type: 1 one number picked in a range, 2 a choice from list, 3
 * options from list, 4 two numbers (e.g. blood pressure), 5 typed in. value is what is sent,
 * station what is shown.
 */
public class CollectionBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private int type;
    private String value;
    private String station;
    private OptionEntity option;
    /**
     * Range of the second number of a type 4 item.
     */
    private OptionEntity option2;
    private List<String> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public OptionEntity getOption() {
        return option;
    }

    public void setOption(OptionEntity option) {
        this.option = option;
    }

    public OptionEntity getOption2() {
        return option2;
    }

    public void setOption2(OptionEntity option2) {
        this.option2 = option2;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Number range of a numeric item: low..high by interval, numStatus decimal places, default
     * value, unit and label.
     */
    public static class OptionEntity implements Serializable {
        /**
         * Needed on its own because a nested Serializable class is versioned separately from
         * CollectionBean.
         */
        private static final long serialVersionUID = 1L;

        private String name;
        private double low;
        private double high;
        private double interval;
        private int numStatus;
        /**
         * The default is kept as text, like value and station, rather than as a double.
         */
        private String defVal;
        private String unit;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getLow() {
            return low;
        }

        public void setLow(double low) {
            this.low = low;
        }

        public double getHigh() {
            return high;
        }

        public void setHigh(double high) {
            this.high = high;
        }

        public double getInterval() {
            return interval;
        }

        public void setInterval(double interval) {
            this.interval = interval;
        }

        public int getNumStatus() {
            return numStatus;
        }

        public void setNumStatus(int numStatus) {
            this.numStatus = numStatus;
        }

        public String getDefVal() {
            return defVal;
        }

        public void setDefVal(String defVal) {
            this.defVal = defVal;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
