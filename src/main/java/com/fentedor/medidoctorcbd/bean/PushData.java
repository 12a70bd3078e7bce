/*
 * Push payload made of an int type, two ids, an isThrough string and an optional JumpData target.
 * Nothing is initialised, so the Strings and jumpData start null and type starts at 0.
 */
package com.fentedor.medidoctorcbd.bean;

public class PushData {

    private int type;
    private String abstractId;
    private String memberId;
    /**
     * This is held as a String rather than a boolean, so callers compare its text.
     */
    private String isThrough;
    private JumpData jumpData;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAbstractId() {
        return abstractId;
    }

    public void setAbstractId(String abstractId) {
        this.abstractId = abstractId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getIsThrough() {
        return isThrough;
    }

    public void setIsThrough(String isThrough) {
        this.isThrough = isThrough;
    }

    public JumpData getJumpData() {
        return jumpData;
    }

    public void setJumpData(JumpData jumpData) {
        this.jumpData = jumpData;
    }
}
