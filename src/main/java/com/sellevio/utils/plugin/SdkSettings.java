package com.sellevio.utils.plugin;

/**
 * The log service settings that the configuration's "aliyun_log_service" brings.
 */
public class SdkSettings {
    public String accessKeyId;
    public String accessKeySecret;
    public String endpoint;
    public String logTopic;
    public String logSource;
    public String projectName;
}
