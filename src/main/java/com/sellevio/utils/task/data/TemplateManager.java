package com.sellevio.utils.task.data;

import android.text.TextUtils;

import com.sellevio.utils.adboost.AdBoostConfig;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.common.http.HttpClient;
import com.sellevio.utils.common.http.HttpRequest;
import com.sellevio.utils.common.http.HttpResponse;
import com.sellevio.utils.task.model.TaskTemplate;
import com.sellevio.utils.task.manager.TaskFileManager;
import com.sellevio.utils.task.util.TaskConfig;

import java.io.File;

/**
 * 模版管理
 */
public class TemplateManager {

	private static final TemplateManager INSTANCE = new TemplateManager();

	private TemplateManager() {
	}

	public static TemplateManager getInstance() {
		return INSTANCE;
	}

	public void loadDefaultTemplate() {
		// Without a stored TaskTemplate nothing happens, and neither the html directory nor a
		// download is set up.
		Object objTemplate = TaskStorage.getInstance().getObject("defaultTemplateKey");
		if (null != objTemplate && objTemplate instanceof TaskTemplate) {
			TaskTemplate template = (TaskTemplate) objTemplate;
			String templatePath = template.getTemplatePath();
			String fileName = getTemplateDir(templatePath);
			// the house-ad offer page (taskdetail.p, unpacked as taskdetail.htm) comes in this template
			AdBoostConfig.htmlDir = getLocalTemplatePath(fileName);
			boolean needUpdateTemplate = template.isUpdateTemplate();
			boolean isTemplateDownloaded = isTemplateDownloaded(fileName);
			String url = buildTemplateUrl(templatePath);
			// Example: when offerwall.html already exists but isUpdateTemplate is true, the
			// template is downloaded again anyway.
			if (!isTemplateDownloaded || needUpdateTemplate) {
				// 需要下载模版文件
				downloadTemplate(url, fileName, template);
			}
		}
	}

	public String getTemplateDir(String path) {
		String fileName = null;
		TaskFileManager tfm = TaskFileManager.getInstance();
		fileName = tfm.extractFileName(path);
		return fileName;
	}

	/**
	 * An empty directory name counts as not downloaded; otherwise the check is whether
	 * offerwall.html exists inside it.
	 */
	public boolean isTemplateDownloaded(String templateDir) {
		boolean isTemplateDownloaded = false;
		if (!TextUtils.isEmpty(templateDir)) {
			String templatePath = getLocalTemplatePath(templateDir);
			templatePath += "/offerwall.html";
			Logger.debug(" task template path:" + templatePath);
			File tmpFile = new File(templatePath);
			isTemplateDownloaded = tmpFile.exists();
		}
		return isTemplateDownloaded;
	}

	public void downloadTemplate(String url, String fileName,
			TaskTemplate template) {
		if (Logger.isDebugEnabled()) {
			Logger.debug("task template url path:" + url);
		}
		// Set before the request starts; only TemplateManagerCallback clears it, on either
		// outcome.
		TaskConfig.templateDownloading = true;
		TemplateCallback delegate = new TemplateManagerCallback(this);
		DownloadCallback rc = new DownloadCallback(url, fileName, template,
				delegate);
		HttpRequest request = new HttpRequest(url);
		HttpClient.execute(request, rc);
	}

	public void removeTemplate(String savedTemplateFileName) {
		TaskFileManager.getInstance().deleteZipFile(savedTemplateFileName);
	}

	public File getTemplateFile(HttpResponse response, String fileName) {
		String savedFilePath = TaskConfig.templateRootDir + File.separator;
		File zipFile = TaskFileManager.getInstance().saveZipFile(response,
				fileName, savedFilePath);
		return zipFile;
	}

	public void unzipTemplateFile(File zipFile) {
		if (zipFile != null) {
			TaskFileManager.getInstance().unzipFile(zipFile);
		}
	}

	/**
	 * The path is appended with no separator, so it must carry its own leading slash.
	 */
	public String buildTemplateUrl(String path) {
		StringBuilder sb = new StringBuilder();
		sb.append("https://");
		sb.append(TaskConfig.templateHost);
		sb.append(path);
		return sb.toString();
	}

	public String getLocalTemplatePath(String prefix) {
		StringBuilder sb = new StringBuilder();
		sb.append(TaskConfig.templateRootDir);
		sb.append(File.separator);
		sb.append(prefix);
		return sb.toString();
	}

	public String getTemplateUrl(String type, boolean isDetail) {
		Object objTemplate = TaskStorage.getInstance().getObject("defaultTemplateKey");
		String templateUrl = null;
		if (null != objTemplate) {
			TaskTemplate template = (TaskTemplate) objTemplate;
			String path = TaskConfig.templateRootDir;
			String prefix = getTemplateDir(template.getTemplatePath());
			StringBuilder sb = new StringBuilder();
			sb.append("file://");
			sb.append(path);
			sb.append(File.separator);
			sb.append(prefix);
			sb.append(File.separator);

			if (TextUtils.isEmpty(type)) {
				if (isDetail) {
					type = "taskdetail";
				} else {
					type = "offerwall";
				}
			}
			sb.append(type);
			sb.append(".html");
			templateUrl = sb.toString();
		}
		return templateUrl;
	}
}
