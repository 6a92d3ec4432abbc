/*
 * Forwards the outcome of a template download to a TemplateCallback, together with the url, target
 * file name and template that the request was made for, so the delegate knows which download
 * finished. When no delegate was supplied, both failure and success are silently ignored.
 */
package com.sellevio.utils.task.data;

import com.sellevio.utils.common.http.HttpRequest;
import com.sellevio.utils.common.http.HttpResponse;
import com.sellevio.utils.common.http.RequestCallback;
import com.sellevio.utils.task.model.TaskTemplate;

import java.io.IOException;

class DownloadCallback implements RequestCallback {

	private final TemplateCallback callback;
	private final String url;
	private final String fileName;
	private final TaskTemplate template;

	public DownloadCallback(String url, String fileName, TaskTemplate template,
			TemplateCallback callback) {
		super();
		this.url = url;
		this.fileName = fileName;
		this.callback = callback;
		this.template = template;
	}

	@Override
	public void onFailure(HttpRequest request, IOException e) {
		if (callback != null) {
			callback.onFailure(request, e, this.url, this.fileName);
		}
	}

	@Override
	public void onResponse(HttpResponse response) {
		if (callback != null) {
			// The stored template goes only to the success path; the failure path gets the request
			// instead.
			callback.onSuccess(response, this.url, this.fileName, template);
		}
	}
}
