package com.sellevio.utils.task.model;

import java.io.Serializable;

/**
 * The offer wall page template: where it is fetched from, its version and whether it must be fetched again.
 */
public class TaskTemplate implements Serializable {

    private static final long serialVersionUID = 1L;

    private String templatePath;
    private String templateVersion;
    private boolean updateTemplate;

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }

    public boolean isUpdateTemplate() {
        return updateTemplate;
    }

    public void setUpdateTemplate(boolean updateTemplate) {
        this.updateTemplate = updateTemplate;
    }

}
