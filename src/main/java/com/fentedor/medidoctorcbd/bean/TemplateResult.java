/*
 * Wraps a single TemplateEntity, which stays null until it is set.
 */
package com.fentedor.medidoctorcbd.bean;

public class TemplateResult {
    private TemplateEntity template;

    public TemplateEntity getTemplate() {
        return template;
    }

    public void setTemplate(TemplateEntity template) {
        this.template = template;
    }
}
