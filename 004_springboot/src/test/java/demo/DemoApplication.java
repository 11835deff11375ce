package demo;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * A minimal app outside net.raltatia.shield: only the jar's auto-configuration brings its beans in.
 */
@SpringBootApplication
public class DemoApplication {
}
