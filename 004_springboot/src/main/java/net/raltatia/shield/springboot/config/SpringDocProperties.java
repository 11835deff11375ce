/*
 * Spring bean reading three API-document settings, each with the default used when its property is
 * absent: knife4j off, springdoc api-docs on, served at /v3/api-docs.
 */
package net.raltatia.shield.springboot.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("shield-SpringDocProperties")
public class SpringDocProperties {

    @Value("${knife4j.enable:false}")
    boolean enable;

    @Value("${springdoc.api-docs.enabled:true}")
    boolean apiDocsEnable;

    @Value("${springdoc.api-docs.path:/v3/api-docs}")
    String apiDocsPath;

    public boolean isEnable() {
        return this.enable;
    }
}
