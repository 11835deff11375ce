/*
 * Gathers facts about this process (profile, port, context path, local IP, pid and host) and
 * builds the home page URL from them. Spring injects the property fields first, then calls init,
 * which fills the derived fields; the getters and toString only read them.
 */
package net.raltatia.shield.springboot.config;

import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("shield-Runtime")
public class Runtime implements Serializable {
    private static final Logger log = LoggerFactory.getLogger(Runtime.class);

    @Value("${spring.profiles.active:dev}")
    String env;

    @Value("${server.servlet.context-path:}")
    String contextPath;

    @Value("${server.port:8080}")
    private int port;

    private String host;
    private int pid;

    @Value("${logging.file.path:}")
    private String loggingFilePath;

    private String indexUrl;

    private String localIp;

    /**
     * Runs after injection, so port and contextPath are already set when indexUrl is built.
     */
    @PostConstruct
    public void init() {
        try {
            localIp = InetAddress.getLocalHost().getHostAddress();
            String name = ManagementFactory.getRuntimeMXBean().getName();
            // The runtime bean name usually has the form "pid@host", e.g. "12345@server1" gives
            // pid 12345 and host "server1".
            String[] names = name.split("@");
            pid = Integer.parseInt(names[0]);
            host = names[1];

            indexUrl = "http://" + localIp + ":" + port + contextPath;
        } catch (Throwable e) {
            log.error("解析pid错误", e);
        }
    }

    @Override
    public String toString() {
        return "Runtime(env=" + this.getEnv() + ", contextPath=" + this.getContextPath() + ", port=" + this.getPort() + ", host=" + this.getHost() + ", pid=" + this.getPid() + ", loggingFilePath=" + this.getLoggingFilePath() + ", indexUrl=" + this.getIndexUrl() + ", localIp=" + this.getLocalIp() + ")";
    }

    public String getEnv() {
        return this.env;
    }

    public String getContextPath() {
        return this.contextPath;
    }

    public int getPort() {
        return this.port;
    }

    public String getHost() {
        return this.host;
    }

    public int getPid() {
        return this.pid;
    }

    public String getLoggingFilePath() {
        return this.loggingFilePath;
    }

    public String getIndexUrl() {
        return this.indexUrl;
    }

    public String getLocalIp() {
        return this.localIp;
    }
}
