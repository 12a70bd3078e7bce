/*
 * Nests two holder objects: officeMap of type ParseSpHomeToolsBean and docs of type
 * ParseSpHomeDoctorBean. Neither is created here, so both stay null until set.
 */
package com.fentedor.medidoctorcbd.bean.parse;

public class ParseSpHomeBean {
    private ParseSpHomeToolsBean officeMap;
    private ParseSpHomeDoctorBean docs;

    public ParseSpHomeToolsBean getOfficeMap() {
        return officeMap;
    }

    public void setOfficeMap(ParseSpHomeToolsBean officeMap) {
        this.officeMap = officeMap;
    }

    public ParseSpHomeDoctorBean getDocs() {
        return docs;
    }

    public void setDocs(ParseSpHomeDoctorBean docs) {
        this.docs = docs;
    }
}
