/*
 * Spring bean holding spring.application.name for getName and for toString's Application(name=...)
 * form.
 */
package net.raltatia.shield.springboot.config;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("shield-Application")
public class Application implements Serializable {

    /**
     * The empty default after the colon leaves name empty instead of failing start-up when the
     * property is unset.
     */
    @Value("${spring.application.name:}")
    String name;

    @Override
    public String toString() {
        return "Application(name=" + this.getName() + ")";
    }

    public String getName() {
        return this.name;
    }
}
