package net.raltatia.shield.springboot.h2;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Present when the H2 console is on; BootConfig looks it up by the name H2Config.
 */
@Component("H2Config")
@ConditionalOnProperty(name = "spring.h2.console.enabled", havingValue = "true")
public class H2Config {

    @Value("${spring.h2.console.path:/h2-console}")
    String h2ConsolePath;

    public String getH2ConsolePath() {
        return this.h2ConsolePath;
    }
}
