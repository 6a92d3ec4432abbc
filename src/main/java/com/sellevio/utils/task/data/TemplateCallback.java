/*
 * Receives the result of a template download, with the url and file name that were requested, plus
 * the template on success.
 */
package com.sellevio.utils.task.data;

import com.sellevio.utils.common.http.HttpRequest;
import com.sellevio.utils.common.http.HttpResponse;
import com.sellevio.utils.task.model.TaskTemplate;

import java.io.IOException;

interface TemplateCallback {

	public void onFailure(HttpRequest request, IOException e,
			String url, String fileName);

	public void onSuccess(HttpResponse response, String url,
			String fileName, TaskTemplate taskTemplate);

}
