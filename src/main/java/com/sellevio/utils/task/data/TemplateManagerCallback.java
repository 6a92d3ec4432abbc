/*
 * Completes a template download for TemplateManager. Both outcomes clear
 * TaskConfig.templateDownloading. On success the response is saved as a zip under the template
 * root, unzipped, and the saved zip deleted; the template is then stored back with its update flag
 * cleared, so loadDefaultTemplate stops downloading it while offerwall.html exists.
 */
package com.sellevio.utils.task.data;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.common.http.HttpRequest;
import com.sellevio.utils.common.http.HttpResponse;
import com.sellevio.utils.task.model.TaskTemplate;
import com.sellevio.utils.task.util.TaskConfig;

import java.io.File;
import java.io.IOException;

class TemplateManagerCallback implements TemplateCallback {

	final TemplateManager manager;

	TemplateManagerCallback(TemplateManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onFailure(HttpRequest request, IOException e,
			String url, String fileName) {
		if (Logger.isDebugEnabled()) {
			Logger.debug("TaskTemplateImpl down template fail:" + fileName);
		}
		TaskConfig.templateDownloading = false;
	}

	@Override
	public void onSuccess(HttpResponse response, String url, String fileName,
			TaskTemplate taskTemplate) {
		if (Logger.isDebugEnabled()) {
			Logger.debug("TaskTemplateImpl down template success:" + fileName);
		}
		TaskConfig.templateDownloading = false;
		File zipFile = manager.getTemplateFile(response, fileName);
		manager.unzipTemplateFile(zipFile);
		manager.removeTemplate(fileName);
		// The update flag is cleared and stored only if the zip was saved, so when saving fails
		// the flag stays set and the next load tries again.
		if (taskTemplate != null && zipFile != null) {
			taskTemplate.setUpdateTemplate(false);
			TaskStorage.getInstance().putObject("defaultTemplateKey",
					taskTemplate);
		}
	}

}
