/*
 * Lazily creates one ConfigManager. On the first getConfig call it loads the properties file into
 * a new Config and into Config's static fields, and later calls return that cached object. Both
 * methods are synchronized, so concurrent first calls load the file only once.
 */
package com.jay.sdk.hm.constant;

import com.jay.sdk.hm.control.AllNeedContext;
import com.jay.sdk.hm.utils.HMLog;

import java.io.InputStream;
import java.util.Properties;

/**
 * 第一次 getConfig() 时读取 assets 中的配置文件。
 */
public class ConfigManager {

    private static final String CONFIG_FILE = "hm_config.properties";

    private static ConfigManager instance;
    private Config config;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public synchronized Config getConfig() {
        if (config == null) {
            Properties p = new Properties();
            // Needs AllNeedContext.context set by HmManager.init. A null context or a missing file
            // is caught here, and every key is then left absent.
            try (InputStream in = AllNeedContext.context.getAssets().open(CONFIG_FILE)) {
                p.load(in);
            } catch (Exception e) {
                HMLog.printStackTrace(e);
            }
            Config c = new Config();
            c.baseUrl = p.getProperty("baseUrl");
            c.apiVersion = p.getProperty("apiVersion");
            c.secretAcccessKeyID = p.getProperty("secretAccessKeyID");
            Config.secretAccessKey = p.getProperty("secretAccessKey");
            Config.GAME_ID = p.getProperty("gameId");
            Config.ServerType = p.getProperty("serverType");
            Config.WECHAT_APP_ID = p.getProperty("wechatAppId");
            Config.QQ_LOGIN_APP_ID = p.getProperty("qqAppId");
            Config.FaceBook_APP_ID = p.getProperty("facebookAppId");
            Config.Google_APP_ID = p.getProperty("googleAppId");
            // Only "true", in any letter case, gives true; an absent key gives false.
            Config.IsCBT = Boolean.parseBoolean(p.getProperty("isCBT"));
            // An absent key defaults to 1. A non-numeric value throws here, before config is
            // assigned, so nothing is cached and the next call reloads the file.
            Config.localEnviron = Integer.parseInt(p.getProperty("localEnviron", "1"));
            config = c;
        }
        return config;
    }
}
