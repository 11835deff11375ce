/*
 * Logs startup information once the Spring Boot application has started, and collects selected
 * settings into a result map for later reading. Injected properties and beans supply the values.
 * Spring Boot calls run after the context is ready; it writes the log lines and puts entries
 * through a wrapper built on configMap, which getConfigMap returns. Debug-only entries are added
 * only when runtime.debug is true.
 */
package net.raltatia.shield.springboot.config;

import java.io.Serializable;
import java.util.Map;

import javax.annotation.Resource;

import net.raltatia.shield.common.dto.result.ResultDTO;
import net.raltatia.shield.common.dto.result.wapper.ResultDTOMapWrapper;
import net.raltatia.shield.springboot.h2.H2Config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component("shield-BootConfig")
public class BootConfig implements Serializable, CommandLineRunner {
    private static final Logger log = LoggerFactory.getLogger(BootConfig.class);

    /**
     * Defaults to false when runtime.debug is unset, so debug details are neither logged nor added
     * to the map.
     */
    @Value("${runtime.debug:false}")
    boolean debugMode;

    /**
     * Empty string when runtime.timestamp is absent.
     */
    @Value("${runtime.timestamp:}")
    String version;

    @Resource
    SpringDocProperties springDocProperties;

    @Resource
    Application application;

    @Resource
    Runtime runtime;

    @Resource
    ApplicationContext context;

    Object h2;

    @ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
    Object h2Config(){
        h2 = new Object();
        return h2;
    }

    private final ResultDTO<Map<String, Serializable>> configMap = ResultDTOMapWrapper.emptyMap();
    private final ResultDTOMapWrapper<String, Serializable> resultDTOMapWrapper = new ResultDTOMapWrapper<>(configMap);

    @Override
    public void run(String... args) throws Exception {
        log.info("------------------------------------------------");
        log.info("---springboot项目已启动");
        log.info("---应用信息:" + application);
        log.info("---运行环境:" + runtime);
        log.info("---构建版本:" + version);
        log.info("---您可以通过这个地址访问本项目首页:" + runtime.getIndexUrl());
        log.info("---您可以通过这个地址确认已经启动:" + runtime.getIndexUrl() + "/check");

        if (springDocProperties.isEnable()) {
            log.info("---您可以通过这个地址访问api文档:" + runtime.getIndexUrl() + "/doc.html");
        }

        // The check is by bean name, so an H2Config registered under another name is skipped; the
        // bean itself is then fetched by type.
        if (context.containsBean("H2Config")) {
            H2Config h2Config = context.getBean(H2Config.class);
            log.info("---您可以通过这个地址访问H2数据库:" + runtime.getIndexUrl() + h2Config.getH2ConsolePath());
        }

        // Only in debug mode do application, runtime and version go into configMap; otherwise it
        // may hold just the apiDocs entry or nothing.
        if (debugMode) {
            log.info("---您可以通过这个地址看到更完整的信息:" + runtime.getIndexUrl() + "/config");
            resultDTOMapWrapper.put("应用信息", application);
            resultDTOMapWrapper.put("运行环境", runtime);
            resultDTOMapWrapper.put("构建版本", version);
        }

        // Reads the fields directly, independent of isEnable and of debugMode.
        if (springDocProperties.apiDocsEnable) {
            resultDTOMapWrapper.put("apiDocs", springDocProperties.apiDocsPath);
        }

        log.info("------------------------------------------------");
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public String getVersion() {
        return version;
    }

    public ResultDTO<Map<String, Serializable>> getConfigMap() {
        return configMap;
    }
}
